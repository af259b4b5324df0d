/*
 * Gives a per-install device id: a random UUID made on first request and saved in private
 * preferences, then read back, so it lasts across activity restarts.
 */
package com.h5.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
	private final SharedPreferences preferences;

	private DeviceInfo(Context context) {
		preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		return new DeviceInfo(context);
	}

	public String getUuid() {
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// apply writes to disk later but updates the in-memory preferences at once, so the
			// next call sees the same id.
			preferences.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}
}
