/*
 * A region choice: province (pid, pname), city (cid, cname) and area (areaID, areaName), as
 * ConfigData holds it. Being Serializable, it can be put in an Intent, and toJsonStr turns it into
 * JSON.
 */
package com.calnenix.android.storesecretary.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 地区：省、市、区
 */
public class AddressBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pid;
	private String pname;
	private String cid;
	private String cname;
	private String areaID;
	private String areaName;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String toJsonStr() {
		// Makes a new Gson on each call; under Gson's default settings, null fields are left out
		// of the JSON.
		return new Gson().toJson(this);
	}
}
