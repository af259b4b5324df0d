/*
 * Stand-in for the platform's sign-in and billing SDK, which can't be had here: it signs in a guest
 * account it makes itself, answers sign-out, exit and follow with success and payment with unpaid,
 * and logs the role data and orders it gets.
 */
package com.sijiu7.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class Sjyx {
	private static final String TAG = "Sjyx";
	private static boolean followed;

	public static void applicationInit(Context context) {}
	public static void onCreate(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onRestart(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onstop(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	public static void applicationDestroy(Context context) {}
	public static void onNewIntent(Intent intent) {}
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

	public static void onConfigurationChanged(Configuration newConfig) {}
	public static void init(Context context, int appid, String appkey) {}

	public static void login(Activity activity, ApiListenerInfo listener) {
		Bundle account = new Bundle();
		account.putString("uid", "guest" + Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000));
		account.putString("token", UUID.randomUUID().toString());
		listener.onSuccess(account);
	}

	public static void logout(Activity activity, ApiListenerInfo listener) {
		listener.onSuccess(null);
	}

	public static void exit(Activity activity, ApiListenerInfo listener) {
		listener.onSuccess(null);
	}

	public static void setExtData(Context context, String... data) {
		Log.i(TAG, "setExtData " + Arrays.toString(data));
	}

	public static void payment(Activity activity, ApiListenerInfo listener, String... order) {
		Log.i(TAG, "payment " + Arrays.toString(order) + " unpaid");
		listener.onFailed("unpaid");
	}

	public static boolean hasFollow(Activity activity, String... role) {
		return followed;
	}

	public static void onFollow(Activity activity, ApiListenerInfo listener) {
		followed = true;
		listener.onSuccess(null);
	}

	// every account here is a guest, with no verified phone
	public static int getPhoneVerifyState(Activity activity) {
		return 0;
	}
}
