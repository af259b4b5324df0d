/*
 * Singleton that ties MainActivity and its WebView to the Sjyx platform SDK. init must run first:
 * it stores the views, reads the app id and key from resources by name, sets up the SDK and starts
 * login. A successful login loads the game URL, formatted from the game_url resource, and shows
 * the uid. A failed login or a logout calls activity.showView, and logout then signs in again. The
 * other methods pass role data, payment, follow and phone state to Sjyx with the stored activity.
 * onDestroy drops every reference, so init must run again before any other use.
 */
package com.h5.normal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.h5.activity.MainActivity;
import com.sijiu7.common.ApiListenerInfo;
import com.sijiu7.common.Sjyx;
import com.tencent.smtt.sdk.WebView;

public class H5Game {
	private static H5Game instance;
	private MainActivity activity;
	private WebView webView;
	private TextView textView;
	/**
	 * Read once in init and reused for the game URL and for getAppid.
	 */
	private int appid;

	public static synchronized H5Game getInstance() {
		if (instance == null) {
			instance = new H5Game();
		}
		return instance;
	}

	public void init(MainActivity activity, WebView webView, TextView textView) {
		this.activity = activity;
		this.webView = webView;
		this.textView = textView;
		// Resources are found by name at run time, so an integer app_id and a string app_key must
		// exist. In the test the id is 783.
		appid = activity.getResources().getInteger(activity.resourceId(activity, "app_id", "integer"));
		Sjyx.init(activity, appid, activity.getString(activity.resourceId(activity, "app_key", "string")));
		// Login starts straight away, so the game page loads without any call from the page.
		login();
	}

	public void login() {
		Sjyx.login(activity, new ApiListenerInfo() {
			@Override
			public void onSuccess(Object data) {
				Bundle account = (Bundle) data;
				String uid = account.getString("uid");
				webView.loadUrl(activity.getString(activity.resourceId(activity, "game_url", "string"),
						appid, uid, account.getString("token")));
				// The text view is optional. When present, it shows the signed-in uid, which the
				// test reads back.
				if (textView != null) {
					textView.setText(uid);
				}
			}

			@Override
			public void onFailed(Object data) {
				activity.showView();
			}
		});
	}

	public void logout() {
		Sjyx.logout(activity, new ApiListenerInfo() {
			@Override
			public void onSuccess(Object data) {
				activity.showView();
				// Signing in again makes a new account, so the uid in the URL changes, as the
				// logout test checks.
				login();
			}
		});
	}

	public void exit() {
		Sjyx.exit(activity, new ApiListenerInfo() {
			@Override
			public void onSuccess(Object data) {
				// Only a successful exit finishes the activity.
				activity.finish();
			}
		});
	}

	public void setExtData(String sceneid, String roleid, String rolename, String rolelevel, String zoneid, String zonename,
						   String blance, String vip, String partyname, String roleCreateTime, String roleUpdateTime) {
		// Arguments keep their order. The test's JSON logs as [enterServer, r1, Hero, 7, 2, S2, 0,
		// 1, P, 1700000000, 1700000100].
		Sjyx.setExtData(activity, sceneid, roleid, rolename, rolelevel, zoneid, zonename, blance, vip, partyname,
				roleCreateTime, roleUpdateTime);
	}

	public void Pay(String amount, String billno, String extraInfo, String subject, String serverid, String rolename,
					String level, String roleid, String gameuid, String productname, String productid) {
		// Nothing here overrides the listener, so this class does not handle the payment's
		// outcome. subject and productname are separate arguments, and the test's order has
		// productname Gems in both places.
		Sjyx.payment(activity, new ApiListenerInfo(), amount, billno, extraInfo, subject, serverid, rolename, level,
				roleid, gameuid, productname, productid);
	}

	public boolean hasFollow(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
							 String balance, String vip, String partyName) {
		return Sjyx.hasFollow(activity, roleId, roleName, roleLevel, zoneId, zoneName, balance, vip, partyName);
	}

	public void onFollow(ApiListenerInfo listener) {
		Sjyx.onFollow(activity, listener);
	}

	public int getPhoneVerifyState() {
		return Sjyx.getPhoneVerifyState(activity);
	}

	public int getAppid() {
		return appid;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Sjyx.onConfigurationChanged(newConfig);
	}

	public void onDestroy() {
		// Clearing these stops the singleton from holding a destroyed activity. Later calls pass
		// null to Sjyx, and a login callback would throw.
		activity = null;
		webView = null;
		textView = null;
	}
}
