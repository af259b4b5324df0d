/*
 * Public string fields for one order, named as the keys of the order JSON the test sends to
 * payment.
 */
package com.h5.bean;

public class PayInfo {
	public String amount;
	public String billno;
	public String extraInfo;
	public String productname;
	public String serverid;
	public String rolename;
	public String level;
	public String roleid;
	public String gameuid;
	public String productid;
}
