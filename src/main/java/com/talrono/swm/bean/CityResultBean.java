/*
 * Reply whose list holds CityBean entries.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CityResultBean extends DefaultBean{
	@Expose
	public List<CityBean> list;
	}
