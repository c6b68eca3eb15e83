/*
 * Produces an identifier string that stays the same across calls on one device.
 */
package com.prinolin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.prinolin.application.AppApplication;

import java.util.UUID;

/**
 * 设备号：系统的 ANDROID_ID，取不到时用第一次生成并保存下来的随机号
 */
public class DeviceUtils {

	public static String getDeviceId() {
		Context context = AppApplication.getInstance();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		// The fallback UUID is created only on the first call that finds no ANDROID_ID. Later
		// calls reuse it from preferences until the app data is cleared.
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("device_id", id).apply();
		}
		return id;
	}
}
