package com.torvato.channel.c_360;

import org.json.JSONObject;

/**
 * The 360 user carried in the login Bundle's cch_data, {"id":..}.
 */
public class QiHooUserInfo {

	private String id;

	/**
	 * Null for text that is not JSON or has no id.
	 */
	public static QiHooUserInfo parseJson(String json) {
		try {
			QiHooUserInfo info = new QiHooUserInfo();
			info.id = new JSONObject(json).getString("id");
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public String getId() {
		return id;
	}
}
