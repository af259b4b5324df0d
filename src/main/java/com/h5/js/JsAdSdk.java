/*
 * JavaScript bridge that the page sees as "sjad" and that forwards ad requests to CSJSdk. The
 * constructor hands the WebView to CSJSdk. Each bridge method logs its arguments and then posts
 * the real call to the UI thread, because WebView bridge calls arrive on a background thread. The
 * methods return at once, so no ad result comes back through this class.
 */
package com.h5.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.h5.normal.CSJSdk;
import com.tencent.smtt.sdk.WebView;

public class JsAdSdk {
	Activity context;
	WebView webView;
	/**
	 * Always true, so every bridge call is logged at verbose level under the tag "blend".
	 */
	boolean isDebug = true;
	public JsAdSdk(Activity context, WebView webView){
		this.context = context;
		this.webView = webView;
		CSJSdk.getInstance().setWebview(webView);
	}

	private void log(String content){
		if (isDebug){
			Log.v("blend", content);
		}
	}

	@JavascriptInterface
	public void loadRewardVideoAd(final String id,
								  final int width,
								  final int height,
								  final String rewardName,
								  final int rewardAmount,
								  final String userId,
								  final int orientation,
								  final String extra){
		log("loadRewardVideoAd:id=" +id+" width="+width+" height="+height+" rewardName="+rewardName+" rewardAmount="+rewardAmount+
				" userId="+userId+" orientation="+orientation+" extra="+extra);

		// The parameters are final so the Runnable can capture them; CSJSdk runs later on the UI
		// thread, after this method has returned.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CSJSdk.getInstance().loadRawardVideoAd(context, id, width, height, rewardName, rewardAmount, userId, orientation, extra);
			}
		});
	}

	@JavascriptInterface
	public void showRewardVideoAd() {
		log("showRewardVideoAd!");
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CSJSdk.getInstance().showRewardVideoAd(context);
			}
		});
	}

	@JavascriptInterface
	public void showBannerExpressAd(
			final String id,
			final int expressViewWidth,
			final int expressViewHeight,
			final int adCount) {

		log("loadRewardVideoAd:id=" +id+" expressViewWidth="+expressViewWidth+" expressViewHeight="+expressViewHeight+" adCount="+adCount);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CSJSdk.getInstance().showBannerExpressAd(context, id, expressViewWidth, expressViewHeight, adCount);
			}
		});
	}

}
