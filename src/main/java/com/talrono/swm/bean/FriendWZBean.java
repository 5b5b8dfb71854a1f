/*
 * Nested reply with a status and a result. The result holds a formatted address, business text and
 * an addressComponent with province, city, district, street, street number, direction and
 * distance.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class FriendWZBean {
	public static class ResultTwo{
		@Expose
		public String city;
		@Expose
		public String direction;
		@Expose
		public String distance;
		@Expose
		public String district;
		@Expose
		public String province;
		@Expose
		public String street;
		@Expose
		public String street_number;
	}
	public static class Result{
		@Expose
		public String formatted_address;
		@Expose
		public ResultTwo addressComponent;
		@Expose
		public String business;
	}
	@Expose
	public String status;
	@Expose
	public Result result;
}
