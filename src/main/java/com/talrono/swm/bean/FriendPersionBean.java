/*
 * Reply that adds one user's avatar, username and user id to result and message.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class FriendPersionBean extends DefaultBean{
	@Expose
	public String appavatar;
	@Expose
	public String username;
	@Expose
	public String user_id;
     
    
}
