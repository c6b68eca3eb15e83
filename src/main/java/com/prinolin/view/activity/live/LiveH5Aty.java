/*
 * Shows a web page in a WebView with a loading bar, and offers a share action in the top bar. A
 * caller runs getIntent, which stores the page URL, title, image URL, mid and list position in
 * static fields and then starts the screen. After the system recreates the activity, onCreate
 * restores the URL, title, image URL and position from the saved bundle. The share sheet is built
 * from those statics on the first right-bar tap, and onDestroy posts the list position to LiveAty
 * over EventBus.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.service.thirdplat.ShareContentBuilder;
import com.prinolin.service.thirdplat.ShareHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class LiveH5Aty extends SuperActivity {
	private WebView webView;
	/**
	 * Static so that getIntent can hand values to the instance it starts; every instance shares
	 * them, so opening the screen again overwrites them.
	 */
	private static String imgUrl, loadUrl, title;
	private static int mid,position;
	private CustomTopBar topBar;
	private ShareHelper shareHelper;
	private ShareHelper.ShareModel model;
	private SmoothProgressBar pbLoading;
	private static final String STORE_IMGURL = "STORE_IMGURL";
	private static final String STORE_LOADURL = "STORE_LOADURL";
	private static final String STORE_TITLE = "STORE_TITLE";
	private static final String STORE_POSITION = "STORE_POSITION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bundle is present only when the system recreated the activity, and its values then
		// replace whatever the statics hold.
		if (savedInstanceState != null) {
			imgUrl = savedInstanceState.getString(STORE_IMGURL);
			loadUrl = savedInstanceState.getString(STORE_LOADURL);
			title = savedInstanceState.getString(STORE_TITLE);
			position = savedInstanceState.getInt(STORE_POSITION);
		}
		// The layout is set before super.onCreate, so its views already exist for anything that
		// super.onCreate triggers.
		setContentView(R.layout.activity_live_clothing_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		this.topBar = (CustomTopBar) findViewById(R.id.topBar);
		this.webView = (WebView) findViewById(R.id.webView);
		this.pbLoading = (SmoothProgressBar) findViewById(R.id.pb_loading);
	}

	@Override
	protected void initResource() {
		// JavaScript and zoom are turned on for the loaded page, and NARROW_COLUMNS fits text
		// columns to the screen width.
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView,
					String urlString) {
				webView.loadUrl(urlString);
				return true;
			}
		});
		webView.setHorizontalScrollBarEnabled(false);
		// replaces the client set above; shows the progress bar while a page loads
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pbLoading.setVisibility(View.GONE);
			}
		});
		// loadUrl is the static set by getIntent or restored in onCreate.
		this.webView.loadUrl(loadUrl);
	}

	@Override
	protected void initListener() {
		topBar.setCallBack(new CustomTopBar.CallBack() {
			@Override
			public void callRightLayout() {
				// The model and the helper are built once, on the first tap, and then reused, so
				// later taps share the image, title and URL values read at that first tap.
				if (model == null) {
					model = new ShareHelper.ShareModel();
					model.setImg(imgUrl);
					model.setTitle(title);
					model.setUrl(loadUrl);
				}
				if (shareHelper == null) {
					shareHelper = new ShareHelper(LiveH5Aty.this);
					shareHelper.setShareType(
							ShareContentBuilder.Enum_ShareType.SHARE_WEB)
							.setShareWebUrlModel(model);
				}
				shareHelper.show();
			}

			@Override
			public void callLeftLayout() {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STORE_IMGURL, imgUrl);
		outState.putString(STORE_LOADURL, loadUrl);
		outState.putString(STORE_TITLE, title);
		outState.putInt(STORE_POSITION, position);
	}

	public static void getIntent(final Activity context, final int position,final int mid,
			final String url, final String title, final String imgUrl) {
		loadUrl = url;
		LiveH5Aty.imgUrl = imgUrl;
		LiveH5Aty.title = title;
		LiveH5Aty.mid = mid;
		LiveH5Aty.position = position;
		
		// Calls HelperDaoLiveWave.updateRead with mid and true before the screen is started.
		HelperDaoLiveWave.updateRead(mid,true);
		ActivityAnimator.in2LeftIntent(context, LiveH5Aty.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareHelper != null) {
			shareHelper.release();
		}
		// Posted on every destroy, including one caused by a configuration change such as
		// rotation, carrying the position set by getIntent or restored from the bundle.
		EventBus.getDefault().post(new LiveAty.EventLiveListItem(position));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shareHelper != null) {
			// Only a helper already created by a share tap is touched; before the first tap
			// shareHelper is null.
			shareHelper.hideProgressBar();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish, so it also plays when the top bar's
		// back action calls finish.
		ActivityAnimator.finishOut2Right(atyContext);
	}
}
