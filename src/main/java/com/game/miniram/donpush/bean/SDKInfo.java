/*
 * Holds three strings that DB_Donpush_SDK copies to and from its sdk info table; every field
 * starts as an empty string rather than null.
 */
package com.game.miniram.donpush.bean;

public class SDKInfo {
	private String	sdk_version	= "";
	/**
	 * Stored in the table's sdk_log column, not in a column named log.
	 */
	private String	log			= "";
	private String	base_api	= "";

	public String getBase_api() {
		return base_api;
	}

	public String getLog() {
		return log;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public void setBase_api(String base_api) {
		this.base_api = base_api;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

}
