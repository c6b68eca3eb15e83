/*
 * Shows a web page in a WebView under a top bar, with a progress bar visible while a page loads.
 * Callers set the URL and title through the static getIntent before the screen starts, and
 * initResource reads those statics to set the title and load the page. The URL is also written to
 * the saved state and read back in onCreate, so a recreated screen can load it even after the
 * statics have been reset. Leaving the screen clears the title and posts a list-item event with
 * the stored position.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.live.LiveAty;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/*
 * 视频介绍页面
 */
public class VideoInfoHtmlAty extends SuperActivity {

    /**
     * Bundle key for the URL. Only the URL is saved, so a screen recreated after its process was
     * killed gets its page back but not its title.
     */
    private static final String STORE_LOADURL = "STORE_LOADURL";

    private CustomTopBar topBar;
    private WebView webView;
    private SmoothProgressBar pbLoading;

    /**
     * These statics are filled by getIntent before launch and shared by every instance. A second
     * getIntent call replaces what an open page would reload. mid and position are -1: a page
     * opened from a video's info has no live item to mark read.
     */
    private static int mid = -1;
    private static int position = -1;
    private static String loadUrl;
    private static String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the screen is being recreated, so the saved URL replaces
        // whatever the static holds.
        if (savedInstanceState != null) {
            loadUrl = savedInstanceState.getString(STORE_LOADURL);
        }
        setContentView(R.layout.activity_video_info_aty);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        webView = (WebView) findViewById(R.id.webView);
        pbLoading = (SmoothProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    protected void initResource() {

        // With no title, the top bar text is left unchanged, for example after onDestroy cleared
        // it or after recreation.
        if (!Check.isEmpty(title)) {
            topBar.withTitleText(title);
        }

        webView.getSettings().setJavaScriptEnabled(true);//设置webview是否能够执行js

        webView.setWebViewClient(new WebViewClient() {//重载webView打开网页
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setHorizontalScrollBarEnabled(false);//不能横向滚动

        //加载时显示进度条，加载完成后隐藏
        webView.setWebViewClient(new WebViewClient() {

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
        webView.loadUrl(loadUrl);

    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {

            @Override
            public void callRightLayout() {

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
        outState.putString(STORE_LOADURL, loadUrl);
    }

    /**
     * Passes url and title through static fields instead of intent extras. It marks the entry of
     * mid read (none for -1), then opens the page with the slide-up animation.
     */
    public static void getIntent(Activity activity, String url, String title) {
        loadUrl = url;
        VideoInfoHtmlAty.title = title;
        // Nothing in this class assigns mid, so the value passed here is its initial -1.
        HelperDaoLiveWave.updateRead(mid, true);
        ActivityAnimator.in2TopIntent(activity, VideoInfoHtmlAty.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the title is cleared. loadUrl stays set until the next getIntent call.
        title = null;
        // Nothing in this class assigns position, so the event always carries -1.
        EventBus.getDefault().post(new LiveAty.EventLiveListItem(position)); //更新列表对应位置头部的信息
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the exit animation after finishing. The top bar's left button also leaves through
        // here.
        ActivityAnimator.finishOut2Bottom(atyContext);
    }

}
