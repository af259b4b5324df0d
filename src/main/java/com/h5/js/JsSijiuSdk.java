/*
 * JavaScript bridge that the page sees as "sjyx" and that passes game account actions to H5Game.
 * setExtData and payment receive JSON strings, which Gson parses into ExtInfo and PayInfo on the
 * UI thread before their fields are forwarded. hasFollow and getPhoneVerifyState answer
 * synchronously on the bridge thread. onFollow registers a listener that reports success back to
 * the page as SJFollowCallback('success') through MainActivity.javaCalljs.
 */
package com.h5.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.h5.activity.MainActivity;
import com.h5.bean.ExtInfo;
import com.h5.bean.PayInfo;
import com.h5.normal.H5Game;
import com.sijiu7.common.ApiListenerInfo;

public class JsSijiuSdk {
	boolean isDebug = true;
	private Activity mContext;
	Gson gson;
	public JsSijiuSdk(Activity context){
		this.mContext = context;
		gson = new Gson();
	}

	private void log(String content){
		if (isDebug){
			Log.v("blend", content);
		}
	}

	@JavascriptInterface
	public void setExtData(final String json){
		log("setExtData:" +json);
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Parsing runs inside the posted Runnable, so a malformed string throws on the UI
				// thread and not in the bridge call.
				ExtInfo extInfo = gson.fromJson(json,ExtInfo.class);
				H5Game.getInstance().setExtData(extInfo.sceneid, extInfo.roleid, extInfo.rolename, extInfo.rolelevel, extInfo.zoneid, extInfo.zonename, extInfo.blance, extInfo.vip, extInfo.partyname, extInfo.role_create_time, extInfo.role_update_time);
			}
		});
	}

	@JavascriptInterface
	public void payment(final String json){
		log("payment:" +json);
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayInfo payInfo = gson.fromJson(json,PayInfo.class);
				// Fields are passed by position, so their order must match H5Game.Pay's parameter
				// list; productname fills two of the positions.
				H5Game.getInstance().Pay(payInfo.amount,payInfo.billno,payInfo.extraInfo,payInfo.productname,payInfo.serverid,
						payInfo.rolename,payInfo.level,payInfo.roleid,payInfo.gameuid, payInfo.productname, payInfo.productid);
			}
		});
	}

	@JavascriptInterface
	public void logout(){
		log("logout");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				H5Game.getInstance().logout();
			}
		});
	}

	@JavascriptInterface
	public boolean hasFollow(final String roleId, final String roleName, final String roleLevel, final String zoneId,
							 final String zoneName, final String balance, final String vip, final String partyName){
		// H5Game.hasFollow is evaluated twice, once for the log and once for the return value.
		log("hasFollow" + H5Game.getInstance().hasFollow(roleId,roleName,roleLevel,zoneId,zoneName,balance,vip,partyName));
		return H5Game.getInstance().hasFollow(roleId,roleName,roleLevel,zoneId,zoneName,balance,vip,partyName);
	}

	@JavascriptInterface
	public void onFollow(){
		log("onFollow");
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only onSuccess is overridden, so other outcomes send nothing to the page.
					ApiListenerInfo listenerInfo = new ApiListenerInfo(){
						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							javaCalljs("javascript:SJFollowCallback('success')");
						}
					};
					H5Game.getInstance().onFollow(listenerInfo);
				}
			});
		}

	}

	@JavascriptInterface
	public int getPhoneVerifyState(){
		return H5Game.getInstance().getPhoneVerifyState();
	}

	/**
	 * The callback reaches the page only when the context is a MainActivity; otherwise it is
	 * dropped.
	 */
	public void javaCalljs(String js){
		if(mContext != null && mContext instanceof MainActivity){
			((MainActivity)mContext).javaCalljs(js);
		}
	}
}
