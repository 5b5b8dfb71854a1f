/*
 * City entry with id, name and uname strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class CityBean {
    @Expose
    public String id;
    @Expose
    public String uname;
	@Expose
    public String name;
    
}
