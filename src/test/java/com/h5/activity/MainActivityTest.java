/*
 * Robolectric tests that build MainActivity and drive its life cycle. They call the three
 * JavaScript bridge objects the activity registers on its web view, sjyx, sjad and SIJIUAPI,
 * directly. Results are read from the ShadowWebView's last loaded URL, from log lines under the
 * Sjyx tag, and from the view, permission and looper shadows. start must run on every newly built
 * activity, because the inner WebView, its shadow and the bridges belong to that one activity.
 */
package com.h5.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.h5.js.JsAdSdk;
import com.h5.js.JsSijiuSdk;
import com.h5.js.SIJIUAPIJavascriptInterface;
import com.h5.normal.CSJSdk;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private android.webkit.WebView inner;
	private ShadowWebView web;
	private JsSijiuSdk sjyx;
	private JsAdSdk sjad;
	private SIJIUAPIJavascriptInterface api;

	private void start(ActivityController<MainActivity> created) {
		controller = created;
		activity = created.get();
		// getView returns the android.webkit.WebView inside the X5 view, and its shadow is what
		// records URLs and JavaScript interfaces.
		inner = (android.webkit.WebView) ((WebView) view("webView1")).getView();
		web = shadowOf(inner);
		sjyx = (JsSijiuSdk) web.getJavascriptInterface("sjyx");
		sjad = (JsAdSdk) web.getJavascriptInterface("sjad");
		api = (SIJIUAPIJavascriptInterface) web.getJavascriptInterface("SIJIUAPI");
	}

	private MainActivity setup() {
		start(Robolectric.buildActivity(MainActivity.class).setup());
		return activity;
	}

	private <T extends View> T view(String id) {
		return activity.findViewById(activity.resourceId(activity, id, "id"));
	}

	private String gameUrl() {
		// The uid shown in test_atr changes at each login, so this prefix must be rebuilt after
		// each one. The token is left open, since tests only compare with startsWith.
		return "http://localhost:8080/index.html?appid=783&uid=" + ((TextView) view("test_atr")).getText() + "&token=";
	}

	private String lastSdkLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sjyx");
		// The last entry is the latest SDK call. With nothing logged under Sjyx, this throws.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startLoadsGameBehindSplash() {
		// Only create has run, yet the game URL is already loaded, so login happens during
		// onCreate.
		start(Robolectric.buildActivity(MainActivity.class).create());
		assertTrue(web.getLastLoadedUrl().startsWith(gameUrl()));
		assertTrue(sjyx != null && sjad != null && api != null);
		controller.start().postCreate(null).resume().visible();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(view("express_container"), activity.mExpressContainer);
		ImageView splash = view("iv_bg");
		// After 1500 ms of main-looper time, the splash still shows main_bg.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(activity.resourceId(activity, "main_bg", "drawable"),
				shadowOf(splash.getDrawable()).getCreatedFromResId());

		// Progress 100 hides the bar, but the splash stays until onPageFinished.
		web.getWebChromeClient().onProgressChanged(inner, 100);
		assertEquals(100, ((android.widget.ProgressBar) view("pb")).getProgress());
		assertEquals(View.GONE, view("pb").getVisibility());
		assertEquals(View.VISIBLE, splash.getVisibility());
		web.getWebViewClient().onPageFinished(inner, web.getLastLoadedUrl());
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void lifecycleTellsThePage() {
		setup();
		controller.pause();
		// Pause and resume reach the page as the javascript: URLs on_pause() and on_resume().
		assertEquals("javascript:on_pause();", web.getLastLoadedUrl());
		controller.stop().restart().start().resume();
		assertEquals("javascript:on_resume();", web.getLastLoadedUrl());
		controller.configurationChange(new Configuration());
		controller.pause().stop().destroy();
		assertTrue(web.wasDestroyCalled());
	}

	@Test
	public void linkLoadsInSameView() {
		setup();
		web.getWebViewClient().shouldOverrideUrlLoading(inner, "http://localhost:8080/next.html");
		assertEquals("http://localhost:8080/next.html", web.getLastLoadedUrl());
	}

	@Test
	public void splashTapSignsInAgain() {
		setup();
		String before = gameUrl();
		// Tapping the splash signs in again, which gives a new uid and a new URL.
		view("iv_bg").performClick();
		assertTrue(web.getLastLoadedUrl().startsWith(gameUrl()));
		assertNotEquals(before, gameUrl());
	}

	@Test
	public void backKeyExits() {
		setup().onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void extDataReachesSdk() {
		setup();
		// JSON numbers such as rolelevel 7 reach the SDK as the text 7, in setExtData argument
		// order.
		sjyx.setExtData("{\"sceneid\":\"enterServer\",\"roleid\":\"r1\",\"rolename\":\"Hero\",\"rolelevel\":7,"
				+ "\"zoneid\":\"2\",\"zonename\":\"S2\",\"blance\":0,\"vip\":1,\"partyname\":\"P\","
				+ "\"role_create_time\":1700000000,\"role_update_time\":1700000100}");
		assertEquals("setExtData [enterServer, r1, Hero, 7, 2, S2, 0, 1, P, 1700000000, 1700000100]", lastSdkLog());
	}

	@Test
	public void paymentAnswersUnpaid() {
		setup();
		sjyx.payment("{\"amount\":6,\"billno\":\"b1\",\"extraInfo\":\"x\",\"productname\":\"Gems\","
				+ "\"serverid\":\"2\",\"rolename\":\"Hero\",\"level\":7,\"roleid\":\"r1\",\"gameuid\":\"u1\",\"productid\":\"p1\"}");
		// Gems appears twice because the order's productname fills both the subject and
		// productname arguments.
		assertEquals("payment [6, b1, x, Gems, 2, Hero, 7, r1, u1, Gems, p1] unpaid", lastSdkLog());
	}

	@Test
	public void logoutShowsSplashAndSignsIn() {
		setup();
		// The page finishes first, so the splash is hidden before logout has to show it again.
		web.getWebViewClient().onPageFinished(inner, web.getLastLoadedUrl());
		String before = gameUrl();
		sjyx.logout();
		assertEquals(View.VISIBLE, view("iv_bg").getVisibility());
		assertTrue(web.getLastLoadedUrl().startsWith(gameUrl()));
		assertNotEquals(before, gameUrl());
	}

	@Test
	public void followAndPhoneState() {
		setup();
		sjyx.onFollow();
		// Follow answers the page through SJFollowCallback, and after that hasFollow is true.
		assertEquals("javascript:SJFollowCallback('success')", web.getLastLoadedUrl());
		assertTrue(sjyx.hasFollow("r1", "Hero", "7", "2", "S2", "0", "1", "P"));
		assertEquals(0, sjyx.getPhoneVerifyState());
	}

	@Test
	public void rewardVideoIsLoadedShownOnce() {
		setup();
		List<String> page = new ArrayList<>();
		// The CSJSdk singleton's web view is replaced by one that records only the quoted state
		// word. For example, javascript:SJRewardVideoCallback('loaded') becomes loaded.
		CSJSdk.getInstance().setWebview(new WebView(activity) {
			@Override
			public void loadUrl(String url) {
				page.add(url.replaceAll(".*\\('|'\\)", ""));
			}
		});
		sjad.loadRewardVideoAd("slot1", 1080, 1920, "gold", 10, "u1", 1, "");
		sjad.showRewardVideoAd();
		sjad.showRewardVideoAd();
		// The load succeeds, the first show gives reward then close, and the second show finds no
		// ad and gives error.
		assertEquals(List.of("loaded", "reward", "close", "error"), page);
	}

	@Test
	public void emptySlotIdIsAnError() {
		setup();
		// An empty slot id fails, and the error reaches the real web view that setup wired in.
		sjad.loadRewardVideoAd("", 1080, 1920, "gold", 10, "u1", 1, "");
		assertEquals("javascript:SJRewardVideoCallback('error')", web.getLastLoadedUrl());
	}

	@Test
	public void bannerReplacesTheOneBefore() {
		setup();
		sjad.showBannerExpressAd("slot2", 600, 90, 2);
		sjad.showBannerExpressAd("slot2", 640, 100, 1);
		// The second call clears the first banner and adds only the first of its views, so one 640
		// by 100 view remains.
		assertEquals(1, activity.mExpressContainer.getChildCount());
		TextView ad = (TextView) activity.mExpressContainer.getChildAt(0);
		assertEquals("AD", ad.getText());
		assertEquals(640, ad.getLayoutParams().width);
		assertEquals(100, ad.getLayoutParams().height);
	}

	@Test
	public void permissionsAskedOnlyWhenMissing() {
		// A fresh activity asks for all three permissions. Once they are granted, the next new
		// activity asks for none.
		assertEquals(3, shadowOf(setup()).getLastRequestedPermission().requestedPermissions.length);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertNull(shadowOf(setup()).getLastRequestedPermission());
	}

	@Test
	public void deviceIdLastsAcrossRestart() {
		setup();
		String id = api.getDeviceId();
		assertEquals(id, api.getDeviceId());
		controller.pause().stop().destroy();
		setup();
		// The id lives in shared preferences, so a destroyed and rebuilt activity returns the same
		// value.
		assertEquals(id, api.getDeviceId());
		assertNotEquals("0", id);
	}

	@Test
	public void secondReloadSetsGameUpAgain() throws Exception {
		setup();
		// reload called off the main thread runs nothing until the main looper idles. After that
		// the page gets on_resume, and a second reload leaves two reloads in all and a fresh game
		// URL with a guest uid.
		Thread binder = new Thread(api::reload);
		binder.start();
		binder.join();
		assertEquals(0, web.getReloadInvocations());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:on_resume();", web.getLastLoadedUrl());
		api.reload();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, web.getReloadInvocations());
		assertTrue(web.getLastLoadedUrl().startsWith("http://localhost:8080/index.html?appid=783&uid=guest"));
	}

	@Test
	public void roleInfoScenes() {
		setup();
		api.setRoleInfo("1", "r1", 783, "u1", "Hero", "2", "S2", "0", "1", "3", "100");
		// A first argument of 1 logs createRole, and a first argument of 0 logs enterServer.
		assertEquals("setExtData [, createRole, r1, Hero, 1, 2, S2, , 3, ]", lastSdkLog());
		api.setRoleInfo("0", "r1", 783, "u1", "Hero", "2", "S2", "0", "1", "3", "100");
		assertEquals("setExtData [, enterServer, r1, Hero, 1, 2, S2, , 3, ]", lastSdkLog());
		api.setRoleInfo("0", "r1", 783, "u1", "Hero", "2", "S2", "0", "5", "3", "100");
		// With the first argument 0 and the ninth changed from 1 to 5, the scene becomes levelUp
		// and the level logged is 5.
		assertEquals("setExtData [, levelUp, r1, Hero, 5, 2, S2, , 3, ]", lastSdkLog());
	}
}
