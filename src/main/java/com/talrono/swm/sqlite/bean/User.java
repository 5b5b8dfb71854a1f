/*
 * Maps one saved login account onto the "user" table through the column annotations. id has no
 * setter and is only read back through getId; username and pwd are the stored credentials.
 */
package com.talrono.swm.sqlite.bean;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 本地保存的登录账号
 */
@Table(name = "user")
public class User {
	@Id
	@Column(name = "id")
	private int id;
	@Column(name = "username")
	private String username;
	// 第三方登录保存为 "类型##ID"
	@Column(name = "pwd")
	private String pwd;

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
