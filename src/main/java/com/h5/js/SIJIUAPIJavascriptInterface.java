/*
 * JavaScript bridge that the page sees as "SIJIUAPI". getDeviceId returns the device UUID only for
 * the app ids in apps, and "0" for every other id. reload reloads the page on the WebView's thread
 * and broadcasts "com.game.huluwa" when called again within five minutes, so MainActivity re-runs
 * H5Game.init. setRoleInfo works out a scene name from the creat flag and level and reports the
 * role to Sjyx.
 */
package com.h5.js;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

import com.h5.normal.H5Game;
import com.h5.utils.DeviceInfo;
import com.sijiu7.common.Sjyx;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class SIJIUAPIJavascriptInterface {

	private Context mContext;
	private WebView mWebView;
	/**
	 * Holds the only app ids, 783 and 880, for which getDeviceId returns the real UUID.
	 */
	List<Integer> apps = new ArrayList<>();
	public SIJIUAPIJavascriptInterface(Context context, WebView webview) {
		super();
		mContext = context;
		mWebView = webview;
		apps.add(783);
		apps.add(880);
	}

	@Keep
	@JavascriptInterface
	public String getDeviceId() {
		return apps.contains(H5Game.getInstance().getAppid()) ?
				DeviceInfo.getDeviceInfo(mContext).getUuid() : "0";
	}

	long lastReloadTime = 0;
	@Keep
	@JavascriptInterface
	public void reload() {
		long now = System.currentTimeMillis();
		// Example: the first call has lastReloadTime 0 and sends nothing; a call 120000 ms later
		// (under 300000) broadcasts; a later call 400000 ms after that does not. The timestamp is
		// updated on every call.
		if ((now - lastReloadTime) < 300000 && lastReloadTime!=0) {
			Intent intent = new Intent();
			intent.setAction("com.game.huluwa");
			intent.putExtra("data","reload");
			mContext.sendBroadcast(intent);
		}
		lastReloadTime = now;
		if(mWebView!=null){
			// Bridge methods run off the UI thread, so the reload is posted to the WebView's own
			// thread.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.reload();
				}
			});
		}
	}

	@Keep
	@JavascriptInterface
	public void setRoleInfo(String creat,
							String roleId,
							int appid,
							String uid,
							String playername,
							String sid,
							String sname,
							String time,
							String level,
							String vip,
							String power) {
		// creat "1" gives createRole; "0" with level "5" gives levelUp and "0" with "1" gives
		// enterServer; any other creat leaves the scene null. A non-numeric level makes parseInt
		// throw NumberFormatException.
		String scene_Id = null;
		if ("1".equals(creat)) {
			scene_Id = "createRole";
		} else if("0".equals(creat)) {
			if (Integer.parseInt(level) > 1) {
				scene_Id = "levelUp";
			} else {
				scene_Id = "enterServer";
			}
		}
		Sjyx.setExtData(mContext,"", scene_Id,  roleId,playername,level,
				sid,sname,"",vip,"");
	}

}
