/*
 * Public string fields for role data, named as the keys of the JSON the test page sends to
 * setExtData.
 */
package com.h5.bean;

public class ExtInfo {
	public String sceneid;
	public String roleid;
	public String rolename;
	public String rolelevel;
	public String zoneid;
	public String zonename;
	public String blance;
	public String vip;
	public String partyname;
	public String role_create_time;
	public String role_update_time;
}
