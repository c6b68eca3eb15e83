/*
 * Runs the watch screens under Robolectric against the server whose base URL TestKit.server gives.
 * Each test signs in with TestKit.login and uploads a video whose texts and photos are passed as
 * JSON lists. It opens a screen by calling that screen's getIntent from a running activity and
 * then TestKit.open for its class. Rows arrive on the screen's own timer, so the tests wait with
 * TestKit.await and TestKit.idle instead of asserting at once.
 */
package com.prinolin.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.common.ENUM_API;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.video.HelperGetVideoByPMCode;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.http.video.param.ReqGetVideoByPMCode;
import com.prinolin.model.VideoItemInfo;
import com.prinolin.utils.TimeUtils;
import com.prinolin.view.activity.live.LiveAty;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.widget.ptoScan.ImagePagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import de.greenrobot.event.EventBus;

/** Watching: a video with its timed infos, a received message, a link's page. */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {

	@Rule
	public final TestKit kit = new TestKit();

	/**
	 * Counts data rows only: with footers added, ListView's adapter count includes them, so they
	 * are subtracted; header views, if any, would still be counted.
	 */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/**
	 * i indexes the grid's laid-out children, not adapter positions, and the drawable stays null
	 * until that cell's image has been set.
	 */
	static Drawable photo(GridView photos, int i) {
		return ((ImageView) photos.getChildAt(i).findViewById(R.id.iv_gridview)).getDrawable();
	}

	/**
	 * The video plays, its link shows first and its photos at the first tick, the screen settling with
	 * them; a link, a photo and share open their screens.
	 */
	@Test
	public void watchVideoShowsItsInfosInTime() throws Exception {
		String me = TestKit.login("13900000011");
		String base = TestKit.server.getBaseUrl();
		// The third argument is the JSON list of texts and the fourth the list of photos: here one
		// text that links to a page the server serves, and two photo URLs.
		RecvGetVideo.VideoInfo video = TestKit.upload(me, "trip", "[{\"content\":\"" + base + "/files/page.html\"}]",
				"[{\"img\":\"" + base + "/img/ff0000.png\"},{\"img\":\"" + base + "/img/00ff00.png\"}]");
		WatchVideoAty.getIntent(TestKit.start(Activity.class), video);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as the user's tap leaves it
		WatchVideoAty watch = TestKit.open(WatchVideoAty.class);
		ListView list = TestKit.shown(watch, R.id.lv_view);
		TestKit.await(() -> rows(list) == 1);
		VideoFragment player = (VideoFragment) watch.getSupportFragmentManager().findFragmentById(R.id.frame_video);
		assertTrue(player.getmVideoView().isPlaying());

		TestKit.await(() -> rows(list) == 2); // the photos, at the first tick (3 s)
		TestKit.idle(2000);
		// Child 1 is the photo row while the list is still at its top.
		GridView photos = list.getChildAt(1).findViewById(R.id.gridView);
		TestKit.await(() -> photo(photos, 0) != null && photo(photos, 1) != null);
		// focus comes to the photos (as when nothing holds it as they arrive); as the video plays on, the screen
		// settles (a layout pass asking for the next one would run on without end)
		photos.requestFocus();
		// A one-element array lets the lambda keep a count. The listener fails the test on the
		// 50th layout pass and stays registered for the rest of the test, so later passes count
		// too.
		int[] layouts = { 0 };
		watch.getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(() -> assertTrue("laid out again and again", ++layouts[0] < 50));
		TestKit.idle(4000);
		// Settled means no further pass in the next second: if 7 passes had run by now, the count
		// must still be 7 after one more second of idling.
		int settled = layouts[0];
		TestKit.idle(1000);
		assertEquals(settled, layouts[0]);
		// Tapping the second photo opens the pager with all of the row's photos in upload order,
		// at position 1.
		shadowOf(photos).performItemClick(1);
		Intent pager = shadowOf(watch).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(Arrays.asList(base + "/img/ff0000.png", base + "/img/00ff00.png"), pager.getStringArrayListExtra("images"));
		assertEquals(1, pager.getIntExtra("position", -1));

		shadowOf(list).performItemClick(0);
		VideoInfoHtmlAty html = TestKit.open(VideoInfoHtmlAty.class);
		WebView page = html.findViewById(R.id.webView);
		assertEquals(base + "/files/page.html", shadowOf(page).getLastLoadedUrl());
		// The page is closed and the looper run, so the watch screen is in front again before its
		// share button is used.
		html.finish();
		TestKit.settle();

		watch.findViewById(R.id.rightLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_qq).performClick();
		TestKit.await(() -> "执行分享".equals(ShadowToast.getTextOfLatestToast()));
		// The QQ platform from ShareSDK.getPlatform keeps the params of its last share(), and
		// their titleUrl must name this video's id.
		assertTrue(ShareSDK.getPlatform(QQ.NAME).lastShare().get("titleUrl").toString().contains("vid=" + video.getId()));
	}

	/**
	 * A received video, tapped in the main screen's list: its sender, text at once and photos at
	 * the first tick (3 s); it is marked read and the badge goes when the main screen is back. One
	 * with nothing in it reads so.
	 */
	@Test
	public void receivedMessageIsShownAndRead() throws Exception {
		String friend = TestKit.login("13900000012");
		String base = TestKit.server.getBaseUrl();
		RecvGetVideo.VideoInfo sent = TestKit.upload(friend, "party", "[{\"content\":\"come over\"}]",
				"[{\"img\":\"" + base + "/img/0000ff.png\"}]");
		// From here on the signed-in user is the receiver, not the sender of the video.
		String me = TestKit.login("13900000013");
		// stored as WaveParseService stores a heard code
		ReqGetVideoByPMCode byCode = new ReqGetVideoByPMCode();
		byCode.setUid(me);
		byCode.setPmcode(sent.getPmcode());
		// The video is looked up by the sent video's pmcode for this uid, and the video in the
		// answer is inserted into the local store directly, with no screen involved.
		HelperDaoVideo.insert(TestKit.<RecvGetVideoByPMCode>call(new HelperGetVideoByPMCode(), byCode).getProInfo().getVideo());
		MainVideoListAty main = TestKit.startMain();
		assertEquals("2", TestKit.badge(main));

		main.findViewById(R.id.gif_info).performClick();
		TestKit.idle(0);
		ListView received = TestKit.shown(main, R.id.lv_recv_info_list);
		shadowOf(received).performItemClick(0);
		WatchRecvInfoAty watch = TestKit.open(WatchRecvInfoAty.class);
		// ctime is a millisecond count held as a string, and the header shows it formatted by
		// TimeUtils.
		assertEquals(TimeUtils.millisecs2DateString(Long.valueOf(sent.getCtime())), ((TextView) watch.findViewById(R.id.tv_date)).getText().toString());
		ListView list = TestKit.shown(watch, R.id.lv_view);
		TestKit.await(() -> rows(list) == 1);
		assertEquals("come over", ((VideoItemInfo) list.getAdapter().getItem(0)).getContent());
		TestKit.await(() -> rows(list) == 2);
		assertEquals(1, ((VideoItemInfo) list.getAdapter().getItem(1)).getImgs().size());

		watch.finish();
		TestKit.settle(); // back on the main screen
		// Reading the message clears the badge, which read "2" before it was opened.
		assertEquals("", TestKit.badge(main));

		// a message with nothing in it says so, not that it failed to load, also once the screen is made again
		WatchRecvInfoAty.getIntent(main, TestKit.upload(friend, "bare", null, null), false);
		ActivityController<WatchRecvInfoAty> again = TestKit.start(WatchRecvInfoAty.class, shadowOf(main).getNextStartedActivity());
		again.recreate(); // as a change of the phone's settings (language, dark mode) makes it again
		WatchRecvInfoAty bare = again.get();
		TestKit.await(() -> TestKit.shows(bare, "这段视频没有附带信息"));
	}

	/** When a video's infos fail to load, each watch screen says so in place of its list, instead of loading on. */
	@Test
	public void infosThatFailToLoadSaySo() throws Exception {
		RecvGetVideo.VideoInfo video = TestKit.upload(TestKit.login("13900000014"), "lost", "[{\"content\":\"hi\"}]", "[]");
		// The server fails the next request to the infos-by-vid path, which each watch screen
		// calls; a second entry is queued later for the second screen.
		TestKit.server.failNext.add(ENUM_API.PRM2APP_GET_INFO_BY_VID.getPath());
		WatchVideoAty.getIntent(TestKit.start(Activity.class), video);
		WatchVideoAty watch = TestKit.open(WatchVideoAty.class);
		TestKit.await(() -> TestKit.shows(watch, "暂无消息，点击刷新"));
		TestKit.server.failNext.add(ENUM_API.PRM2APP_GET_INFO_BY_VID.getPath());
		WatchRecvInfoAty.getIntent(watch, video, false);
		WatchRecvInfoAty received = TestKit.open(WatchRecvInfoAty.class);
		// A load failure on the received screen shows the same text as a message with no infos, as
		// with the bare message in the test above.
		TestKit.await(() -> TestKit.shows(received, "这段视频没有附带信息"));
	}

	/**
	 * A message whose long first text fills the list, the next two added below its end: dragged up
	 * to them, they come in one after the other, each dropping its own mark in.
	 */
	@Test
	public void rowsScrolledToEachAnimateTheirOwnMark() throws Exception {
		String friend = TestKit.login("13900000014");
		// The doubled backslash puts \n into the JSON, so the first text has 16 lines: "dear
		// friend" and 15 of "and more".
		String letter = "dear friend" + "\\nand more".repeat(15);
		RecvGetVideo.VideoInfo sent = TestKit.upload(friend, "letter", "[{\"content\":\"" + letter + "\"},{\"content\":\"see you\"},{\"content\":\"bye\"}]", "[]");
		WatchRecvInfoAty.getIntent(TestKit.start(Activity.class), sent, false);
		WatchRecvInfoAty watch = TestKit.open(WatchRecvInfoAty.class);
		ListView list = TestKit.shown(watch, R.id.lv_view);
		TestKit.await(() -> rows(list) == 3); // one every 3 s
		assertEquals(0, list.getLastVisiblePosition());
		long t = SystemClock.uptimeMillis();
		// A drag from y 300 up to 0 in 15 moves of 20 px each, with 16 ms of looper time between
		// them, scrolls the list down to its last rows.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int y = 280; y >= 0; y -= 20) {
			TestKit.idle(16);
			list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 0, 0));
		TestKit.idle(3000);
		assertEquals(2, list.getLastVisiblePosition());
		for (int row = 1; row <= 2; row++) {
			// ListView children start at the first visible position, so subtracting it gives the
			// child index of adapter row 1 or 2.
			View mark = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.iv_note_tag);
			// Joining the three values shows the whole end state on failure: each mark must end at
			// full alpha, back in place, at scale 0.35.
			assertEquals("row " + row, "1.0 0.0 0.35", mark.getAlpha() + " " + mark.getTranslationY() + " " + mark.getScaleX());
		}
	}

	/** Counts the live-list updates a page posts as it closes */
	public static class ListUpdates {
		public final List<Integer> positions = new ArrayList<>();

		/**
		 * EventBus finds this method by its name, and the MainThread suffix makes it deliver the
		 * event on the main thread.
		 */
		public void onEventMainThread(LiveAty.EventLiveListItem event) {
			positions.add(event.getPosition());
		}
	}

	/** A link's page loads in the WebView with its progress bar up until it has loaded; it marks no live item. */
	@Test
	public void webPageLoadsWithProgress() {
		T_LiveItem item0 = new T_LiveItem();
		item0.setPid("p0");
		HelperDaoLiveWave.save(item0);
		VideoInfoHtmlAty.getIntent(TestKit.start(Activity.class), "http://example.org/page.html", null);
		VideoInfoHtmlAty page = TestKit.open(VideoInfoHtmlAty.class);
		WebView web = page.findViewById(R.id.webView);
		View progress = page.findViewById(R.id.pb_loading);
		assertEquals("http://example.org/page.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView loads nothing, so the start and the end of the load are sent by
		// hand to the WebViewClient the page set.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.org/page.html", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.org/page.html");
		assertEquals(View.GONE, progress.getVisibility());

		ListUpdates updates = new ListUpdates();
		EventBus.getDefault().register(updates);
		TestKit.close(page);
		EventBus.getDefault().unregister(updates);
		// The one update posted while the page closed had position -1, and p0's isRead is still 0.
		assertEquals(Arrays.asList(-1), updates.positions);
		assertEquals(0, HelperDaoLiveWave.get(0, "p0").get(0).getIsRead());
	}
}
