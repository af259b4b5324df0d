/*
 * Singleton that links the ad SDK to the game page in the WebView. Reward video results reach the
 * page as calls to its JavaScript function SJRewardVideoCallback, with one state word: loaded,
 * error, reward or close. setWebview must be called before any reward call, because every callback
 * goes through that view. One loaded reward ad is held at a time, and the first show uses it up.
 * Banner ads go into MainActivity's express container and are not reported to the page.
 */
package com.h5.normal;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.h5.activity.MainActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class CSJSdk {
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * There is one instance per process, so its web view and held ad stay set across MainActivity
	 * restarts until setWebview is called again.
	 */
	private static CSJSdk instance;
	private WebView webView;
	/**
	 * Set by onLoad and cleared by showRewardVideoAd. A second load before a show overwrites the
	 * held ad.
	 */
	private TTAdNative.RewardVideoAd rewardVideoAd;

	public static synchronized CSJSdk getInstance() {
		if (instance == null) {
			instance = new CSJSdk();
		}
		return instance;
	}

	public void requestPrimission(Activity activity) {
		List<String> missing = new ArrayList<>();
		for (String permission : PERMISSIONS) {
			// Only ungranted permissions are collected, so when all three are granted no request
			// is made at all, which the test checks.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			// Android passes 100 back as the request code to the activity's
			// onRequestPermissionsResult.
			activity.requestPermissions(missing.toArray(new String[0]), 100);
		}
	}

	public void setWebview(WebView webView) {
		this.webView = webView;
	}

	private void rewardVideoCallback(String state) {
		// The state is put between single quotes without escaping, so it must hold no quote; only
		// the fixed words in this class are passed. A null webView throws here.
		webView.loadUrl("javascript:SJRewardVideoCallback('" + state + "')");
	}

	public void loadRawardVideoAd(Activity activity, String id, int width, int height, String rewardName,
								  int rewardAmount, String userId, int orientation, String extra) {
		new TTAdNative(activity).loadRewardVideoAd(id, width, height, rewardName, rewardAmount, userId, orientation,
				extra, new TTAdNative.AdListener<TTAdNative.RewardVideoAd>() {
					@Override
					public void onError(String message) {
						rewardVideoCallback("error");
					}

					@Override
					public void onLoad(TTAdNative.RewardVideoAd ad) {
						rewardVideoAd = ad;
						rewardVideoCallback("loaded");
					}
				});
	}

	public void showRewardVideoAd(Activity activity) {
		// With no ad, or with one already shown, this answers error at once. For example, load,
		// show, show gives loaded, reward, close, error.
		if (rewardVideoAd == null) {
			rewardVideoCallback("error");
			return;
		}
		TTAdNative.RewardVideoAd ad = rewardVideoAd;
		// The field is cleared before show, so each loaded ad is shown only once, even if show
		// calls back before it returns.
		rewardVideoAd = null;
		ad.show(activity, new TTAdNative.RewardAdInteractionListener() {
			@Override
			public void onRewardVerify() {
				rewardVideoCallback("reward");
			}

			@Override
			public void onAdClose() {
				rewardVideoCallback("close");
			}
		});
	}

	public void showBannerExpressAd(final Activity activity, String id, int width, int height, int adCount) {
		new TTAdNative(activity).loadBannerExpressAd(id, width, height, adCount, new TTAdNative.AdListener<List<View>>() {
			@Override
			public void onError(String message) {
				// A failed banner is only logged, and the page hears nothing.
				Log.e("CSJSdk", "banner " + message);
			}

			@Override
			public void onLoad(List<View> ads) {
				// This assumes the activity is a MainActivity; any other Activity throws
				// ClassCastException.
				RelativeLayout container = ((MainActivity) activity).mExpressContainer;
				// Removing the old banner first keeps one banner on screen. Only the first of the
				// adCount views is added, and an empty list throws IndexOutOfBoundsException.
				container.removeAllViews();
				container.addView(ads.get(0));
			}
		});
	}
}
