/*
 * Holds five strings that DB_Donpush_SDK copies to and from its user info table and that
 * DonpushSDK fills during login and logout. Fields start empty, but a row read from the database
 * may set them to null, which TextUtils.isEmpty treats as empty.
 */
package com.game.miniram.donpush.bean;

public class UserInfo {
	private String	email		= "";
	private String	ses			= "";
	private String	email_ses	= "";
	private String	imei		= "";
	private String	rw			= "";

	public String getEmail() {
		return email;
	}

	public String getEmail_ses() {
		return email_ses;
	}

	public String getImei() {
		return imei;
	}

	public String getRw() {
		return rw;
	}

	public String getSes() {
		return ses;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmail_ses(String email_ses) {
		this.email_ses = email_ses;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setRw(String rw) {
		this.rw = rw;
	}

	public void setSes(String ses) {
		this.ses = ses;
	}

}
