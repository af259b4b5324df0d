/*
 * Hosts a full-screen web game and wires it to the native SDKs. onCreate sets up the window and
 * forwards lifecycle events to Sjyx, then inflates a layout looked up by name. initView finds the
 * views, initWebview configures the WebView and registers three JavaScript bridges (sjyx, sjad,
 * SIJIUAPI), and H5Game is initialised with the result. A cover image hides the page until the
 * first load finishes. A receiver for "com.game.huluwa" re-runs H5Game.init when
 * SIJIUAPIJavascriptInterface broadcasts a quick repeat reload, and javaCalljs lets Java run
 * script in the page.
 */
package com.h5.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h5.js.JsAdSdk;
import com.h5.js.JsSijiuSdk;
import com.h5.js.SIJIUAPIJavascriptInterface;
import com.h5.normal.CSJSdk;
import com.h5.normal.H5Game;
import com.h5.view.UpdataDialog;
import com.sijiu7.common.Sjyx;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MainActivity extends Activity {
	private WebView mWebView;

	private TextView textView;

	/**
	 * Created only when isWakeLock is true; acquired in onCreate and onResume, released in onPause
	 * and onDestroy.
	 */
	PowerManager.WakeLock m_wklk;
	/**
	 * Gates every use of m_wklk; if set false, m_wklk stays null and no lifecycle method touches
	 * it.
	 */
	boolean isWakeLock = true;

	private ProgressBar mProgressBar;

	private ViewGroup rootView;
	private JsSijiuSdk sijiuSdk;
	private JsAdSdk adSdk;

	public RelativeLayout mExpressContainer;
	public UpdataDialog coerce;

	private GameBrocast gameBrocast;


	private void initWebview() {
		// setWebContentsDebuggingEnabled exists only from API 19 (KITKAT) on, hence the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setUseWideViewPort(true);
		// 设置默认的解码形式为“ urf-8”
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		// 设置允许运行 Javascript
		mWebSettings.setJavaScriptEnabled(true);
		// 设置启用详细缓存机制
		mWebSettings.setAppCacheEnabled(true);
		// 缩放至屏幕的大小
		mWebSettings.setLoadWithOverviewMode(true);
		// 设置允许JS弹窗        
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		// getDir creates the private "appcache" directory if it does not exist, so the cache path
		// always points at app-owned storage.
		mWebSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());


		// Page script reaches each object under the given name, and only through its
		// @JavascriptInterface methods; the SIJIUAPI instance is referenced only by the WebView.
		sijiuSdk = new JsSijiuSdk(this);
		mWebView.addJavascriptInterface(sijiuSdk,"sjyx");

		adSdk = new JsAdSdk(this, mWebView);
		mWebView.addJavascriptInterface(adSdk,"sjad");

		mWebView.addJavascriptInterface(new SIJIUAPIJavascriptInterface(this, mWebView),"SIJIUAPI");

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs 0 to 100; the bar is hidden at 100 and nothing here makes it
				// visible again.
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded into this same WebView, and returning true marks it
				// handled, so links never leave the app.
				mWebView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Fires after every page load, including reloads; after the first one the cover
				// stays hidden unless showView is called.
				closeView();
			}
		});

	}

	private ImageView imageView;

	private void initView() {
		// Views are looked up by name; a missing name gives id 0, findViewById returns null, and
		// later calls on that view would throw.
		mWebView = findViewById(resourceId(this, "webView1", "id"));
		textView = findViewById(resourceId(this, "test_atr", "id"));
		mProgressBar = findViewById(resourceId(this, "pb", "id"));
		imageView = findViewById(resourceId(this, "iv_bg", "id"));
		// After 1.5 s the cover gets the main_bg drawable, even if a finished page has already
		// hidden it.
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageView.setImageResource(resourceId(MainActivity.this, "main_bg", "drawable"));
			}
		}, 1500);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				H5Game.getInstance().login();
			}
		});
		rootView = (ViewGroup) getWindow().getDecorView();
		mExpressContainer = findViewById(resourceId(this,"express_container", "id"));
	}

	public int resourceId(Context c, String id, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists in the app
		// package.
		return c.getResources().getIdentifier(id, type, c.getPackageName());
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		CSJSdk.getInstance().requestPrimission(MainActivity.this);
		Sjyx.applicationInit(this);
		Sjyx.onCreate(this);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(resourceId(this, "activity_main_h5", "layout"));
		// initView must come first because initWebview uses mWebView and mProgressBar, and
		// H5Game.init receives the configured WebView.
		initView();
		initWebview();
		H5Game.getInstance().init(this, mWebView, textView);

		//注册广播接收器
		if(gameBrocast == null){
			gameBrocast =new GameBrocast();
		}
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.game.huluwa");
		registerReceiver(gameBrocast,filter);
		if (isWakeLock) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// SCREEN_DIM_WAKE_LOCK keeps the screen on at reduced brightness while held.
			m_wklk = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");
			m_wklk.acquire();
		}

	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		H5Game.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		mWebView.onResume();
		super.onResume();
		if (isWakeLock)
			m_wklk.acquire();
		Sjyx.onResume(this);
		if(mWebView != null){
			// Calls the page's global on_resume() through a javascript: URL; onPause does the same
			// with on_pause().
			mWebView.loadUrl("javascript:on_resume();");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sjyx.onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		mWebView.onPause();
		super.onPause();
		if (isWakeLock)
			m_wklk.release();
		Sjyx.onPause(this);
		if(mWebView != null) {
			mWebView.loadUrl("javascript:on_pause();");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sjyx.onstop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(gameBrocast);
		if (mWebView != null) {
			// WebView timers are global to the process, so they are resumed before this WebView is
			// destroyed.
			mWebView.resumeTimers();
			mWebView.destroy();
		}
		Sjyx.applicationDestroy(this);
		Sjyx.onDestroy(this);
		H5Game.getInstance().onDestroy();
		if (isWakeLock)
			m_wklk.release();

	}

	@Override
	public void onBackPressed() {
		// Back is handed to H5Game.exit instead of the default finish; the activity closes only if
		// that call closes it.
		H5Game.getInstance().exit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sjyx.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sjyx.onActivityResult(this, requestCode, resultCode, data);
	}

	public void closeView(){
		imageView.setVisibility(View.GONE);
	}

	public void showView (){
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * jsFun must be a full URL, for example "javascript:SJFollowCallback('success')" as JsSijiuSdk
	 * sends; a null value is ignored.
	 */
	public void javaCalljs(String jsFun){
		if(mWebView != null && jsFun != null) {
			mWebView.loadUrl(jsFun);
		}
	}

	/**
	 * Re-runs H5Game.init with this activity's WebView and a null text view; the intent's "data"
	 * extra is not read.
	 */
	class GameBrocast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.game.huluwa".equals(action)){
				Log.i("kk","try to reload game");
				H5Game.getInstance().init(MainActivity.this, mWebView,null);
			}
		}
	}
}
