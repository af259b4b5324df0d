/* Stand-in for the ad network's SDK, which can't be had here: ads for any slot id but an empty one. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
	private final Context context;

	public interface AdListener<T> {
		void onError(String message);
		void onLoad(T ad);
	}

	public interface RewardAdInteractionListener {
		void onRewardVerify();
		void onAdClose();
	}

	public static class RewardVideoAd {
		public void show(Activity activity, RewardAdInteractionListener listener) {
			// This fires reward and then close at once, with no video shown, unlike the real SDK,
			// where these callbacks follow the user watching the ad.
			listener.onRewardVerify();
			listener.onAdClose();
		}
	}

	public TTAdNative(Context context) {
		this.context = context;
	}

	public void loadRewardVideoAd(String codeId, int width, int height, String rewardName, int rewardAmount,
								  String userId, int orientation, String extra, AdListener<RewardVideoAd> listener) {
		if (TextUtils.isEmpty(codeId)) {
			listener.onError("empty slot id");
		} else {
			listener.onLoad(new RewardVideoAd());
		}
	}

	public void loadBannerExpressAd(String codeId, int width, int height, int adCount, AdListener<List<View>> listener) {
		if (TextUtils.isEmpty(codeId)) {
			listener.onError("empty slot id");
			return;
		}
		List<View> ads = new ArrayList<>();
		for (int i = 0; i < adCount; i++) {
			TextView ad = new TextView(context);
			ad.setText("AD");
			ad.setGravity(Gravity.CENTER);
			ad.setTextColor(Color.WHITE);
			ad.setBackgroundColor(Color.rgb(200, 60, 40));
			ad.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			ads.add(ad);
		}
		listener.onLoad(ads);
	}
}
