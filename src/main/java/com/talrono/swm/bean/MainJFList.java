/*
 * Reply whose list holds MainJF entries.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MainJFList extends DefaultBean {
	@Expose
	public List<MainJF> list;
}
