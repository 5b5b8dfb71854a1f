/*
 * One nearby user. km, xpoint and ypoint arrive as Strings, so distance and coordinates need
 * parsing before any arithmetic.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class NearFriendBean {
	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String avatar;
	@Expose
	public String km;
	@Expose
	public String xpoint;
	@Expose
	public String ypoint;
}
