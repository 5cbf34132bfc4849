/*
 * Holds the logged-in user's ID in memory, starting at 0, and writes the UUID into the shared
 * ConstantObj.getuuid field.
 */
package com.allaria.globalexchange.base;

import android.app.Application;

import com.allaria.globalexchange.constantobj.ConstantObj;

/**
 * 保存当前登录用户的ID和token
 */
public class BaseApplication extends Application {
	private int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUUID(String uuid) {
		ConstantObj.getuuid = uuid;
	}
}
