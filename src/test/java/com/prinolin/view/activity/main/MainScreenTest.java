/*
 * Drives the main video screen with TestKit, which logs accounts in, uploads videos and answers
 * the app's requests, while Robolectric shadows report on the grid, toasts, started services and
 * audio input. Each test first builds the server side (accounts, uploads, shared preferences),
 * then starts MainVideoListAty and waits with TestKit.await for the asynchronous loads before
 * asserting. The paging test counts requests in the server's log through askedForVideos. The
 * heard-code test feeds samples built by WaveSamples into ShadowAudioRecord and counts the
 * Event_HandleWave posts on the default EventBus with Heard.
 */
package com.prinolin.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.common.ENUM_API;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.model.event.Event_HandleWave;
import com.prinolin.service.WaveSamples;
import com.prinolin.service.service.WaveParseService;
import com.prinolin.utils.TimeUtils;
import com.prinolin.view.activity.main.fragment.RecvInfoListFragment;
import com.prinolin.view.activity.user.UserCenterAty;
import com.prinolin.view.activity.video.VideoRecordAty;
import com.prinolin.view.activity.video.WatchVideoAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The main screen against the stand-in server: my videos, the buttons, a shared video, listening for codes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * JUnit applies this rule around every test method, so each test runs inside its own TestKit
	 * instance.
	 */
	@Rule
	public final TestKit kit = new TestKit();

	/** My videos: page 0, load-more appends page 1 (asked again after it failed) and then stops, pull-down replaces with page 0 and load-more follows it with page 1; a tap plays one; the buttons */
	@Test
	public void myVideosPageAndOpen() throws Exception {
		// login returns the account id, which upload takes as the owner of each video.
		String me = TestKit.login("13900000001");
		// With 25 uploads and v24 the newest, the first page of 20 runs from v24 down to v5 and
		// the second page holds the last five, v4 down to v0.
		for (int i = 0; i < 25; i++) {
			TestKit.upload(me, "v" + i, null, null);
		}
		MainVideoListAty main = TestKit.startMain();
		GridView grid = TestKit.shown(main, R.id.gv_video_list);
		TestKit.await(() -> grid.getAdapter().getCount() == 20);
		assertEquals("v24", ((RecvGetVideo.VideoInfo) grid.getAdapter().getItem(0)).getTitle());

		// failNext fails the next request on this path once; the failed load must leave the page
		// counter alone, so the following loadMore asks for page 1 again and brings the count to
		// 25.
		TestKit.server.failNext.add(ENUM_API.PRM2APP_GET_MY_VIDEO_LIST.getPath());
		loadMore(grid);// fails, and says so; the next asks for the same page
		TestKit.await(() -> "网络加载失败".equals(ShadowToast.getTextOfLatestToast()));
		loadMore(grid);
		TestKit.await(() -> grid.getAdapter().getCount() == 25);
		assertEquals("v0", ((RecvGetVideo.VideoInfo) grid.getAdapter().getItem(24)).getTitle());
		// After a page shorter than 20 the list knows it is at the end, so one more scroll to the
		// bottom must leave this request count unchanged.
		long asked = askedForVideos();
		loadMore(grid);// past the last page: nothing is asked
		// awaitIdle rather than await, because nothing is expected to change; running the loop to
		// idle lets a request that would be sent reach the log before the counts are compared.
		TestKit.awaitIdle();
		assertEquals(asked, askedForVideos());

		SwipeRefreshLayout swipe = main.findViewById(R.id.lv_container);
		// SwipeRefreshLayout keeps its refresh listener in a private field; reading it by
		// reflection triggers the refresh without a drag gesture.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
		TestKit.await(() -> grid.getAdapter().getCount() == 20 && !swipe.isRefreshing());
		// The refresh has reset the paging, so load-more asks for page 1 again rather than a page
		// past the end.
		loadMore(grid);// page 1 again
		TestKit.await(() -> grid.getAdapter().getCount() == 25);

		shadowOf(grid).performItemClick(1);
		assertEquals(WatchVideoAty.class.getName(), TestKit.started());

		main.findViewById(R.id.ib_take_video).performClick();
		assertEquals(VideoRecordAty.class.getName(), TestKit.started());
		// Opening the recorder also stops WaveParseService, the listening service the main screen
		// started.
		assertEquals(WaveParseService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());

		main.findViewById(R.id.leftLayout).performClick();
		UserCenterAty userCenter = TestKit.open(UserCenterAty.class);
		// leaving the main screen closes the app's other screens
		TestKit.close(main);
		// Closing the main screen finishes the user centre it opened as well.
		assertTrue(userCenter.isFinishing());
	}

	/** The grid scrolled to its last row and come to rest there */
	private static void loadMore(GridView grid) {
		// Selecting the last item brings the final row on screen, and idle(0) runs the pending
		// layout, so the grid is at its new position when the scroll listener hears
		// SCROLL_STATE_IDLE, the event load-more reacts to.
		grid.setSelection(grid.getCount() - 1);
		TestKit.idle(0);
		shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** How many times the app has asked the server for my videos */
	private static long askedForVideos() {
		// Copies the server's request log first, so the stream walks a snapshot rather than the
		// live collection; each entry's key is the request path.
		return new ArrayList<>(TestKit.server.received).stream().filter(r -> r.getKey().equals(ENUM_API.PRM2APP_GET_MY_VIDEO_LIST.getPath())).count();
	}

	/** A video shared from the web page, kept under "share_form", plays as the main screen opens */
	@Test
	public void webSharedVideoOpens() throws Exception {
		String me = TestKit.login("13900000004");
		RecvGetVideo.VideoInfo shared = TestKit.upload(me, "shared", null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences("share_form", Context.MODE_PRIVATE).edit()
				.putString("vid_fromWeb", new Gson().toJson(shared)).commit();
		try {
			TestKit.startMain();
			WatchVideoAty watch = TestKit.open(WatchVideoAty.class);
			// The date shown must equal the upload's ctime formatted by TimeUtils, which proves
			// the watch screen got the shared video's data.
			assertEquals(TimeUtils.millisecs2DateString(Long.parseLong(shared.getCtime())),
					((TextView) watch.findViewById(R.id.tv_date)).getText().toString());
		} finally {
			// Clears the preference file whether or not the assertions pass.
			RuntimeEnvironment.getApplication().getSharedPreferences("share_form", Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

	/** Recreated (a configuration change), the main screen holds each list once, and the info tab shows its list alone */
	@Test
	public void recreatedMainHoldsEachListOnce() {
		// getIntent launches the main screen from a plain Activity; the intent it started is read
		// back from the application shadow and used to build the controller.
		MainVideoListAty.getIntent(TestKit.start(Activity.class));
		ActivityController<MainVideoListAty> c = TestKit.start(MainVideoListAty.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// recreate destroys and rebuilds the activity as a configuration change does; the
		// fragments it restores must not sit beside fresh copies.
		c.recreate();
		MainVideoListAty main = c.get();
		main.findViewById(R.id.gif_info).performClick();
		TestKit.idle(0);
		List<Fragment> lists = main.getSupportFragmentManager().getFragments();
		// Exactly two fragments, one per list, and after the info tab is tapped only the
		// RecvInfoListFragment is visible.
		assertEquals(2, lists.size());
		for (Fragment list : lists) {
			assertEquals(list instanceof RecvInfoListFragment, list.isVisible());
		}
	}

	/** Counts the heard codes WaveParseService announces */
	public static class Heard {
		public int count;

		public void onEventMainThread(Event_HandleWave event) {
			count++;
		}
	}

	/**
	 * A video's code reaches the microphone twice while the main screen listens, the first time
	 * after other sounds (a lone "u" among them), so that it spans two frames: the video is
	 * fetched by its code and stored once, shown in the received list (empty till then, and saying
	 * so), its infos counted unread.
	 */
	@Test
	public void heardCodeIsReceivedOnce() throws Exception {
		String friend = TestKit.login("13900000002");
		RecvGetVideo.VideoInfo sent = TestKit.upload(friend, "hello", "[{\"content\":\"hi\"},{\"content\":\"there\"}]", "[]");
		TestKit.login("13900000003");
		MainVideoListAty main = TestKit.startMain();
		main.findViewById(R.id.gif_info).performClick();
		TestKit.await(() -> TestKit.shows(main, "暂无消息，点击刷新")); // nothing received yet
		// code holds the framed code alone; noisy puts other symbols, among them a lone "u",
		// before the same frame, so the first copy is heard only after the other sounds.
		short[] code = WaveSamples.samples(WaveSamples.frame(sent.getPmcode()), 44100, 3845);
		short[] noisy = WaveSamples.samples("0u12345" + WaveSamples.frame(sent.getPmcode()), 44100, 3845);
		// pcm is twelve times as long as code: noisy at the start (cut short if it were longer),
		// zeros after it from copyOf's padding, and the clean code in the last twelfth; with code
		// N samples long, pcm has 12N and the clean copy fills 11N to 12N.
		short[] pcm = Arrays.copyOf(noisy, code.length * 12); // then silence, so the second is found stored
		System.arraycopy(code, 0, pcm, code.length * 11, code.length);
		// From here on, reads from ShadowAudioRecord return these samples.
		ShadowAudioRecord.setSource(WaveSamples.source(pcm));
		Heard heard = new Heard();
		// Registered before the service is created, so neither announcement is missed.
		EventBus.getDefault().register(heard);
		Intent listen = shadowOf(main).getAllStartedServices().stream()
				.filter(i -> i.getComponent().getClassName().equals(WaveParseService.class.getName())).findFirst().get();
		// Robolectric only records started services, so the service is built and created here from
		// the intent the main screen used, and it begins reading the microphone.
		ServiceController<WaveParseService> wave = Robolectric.buildService(WaveParseService.class, listen).create();
		try {
			TestKit.await(() -> heard.count == 2);
		} finally {
			// Stopping the service and unregistering in finally keeps the listener and its counter
			// out of later tests even when the wait times out.
			wave.destroy();
			EventBus.getDefault().unregister(heard);
		}
		// Both hearings were announced, yet page 0 holds a single row with the sent id: the second
		// hearing found the video already stored.
		List<T_Video> received = HelperDaoVideo.getRevInfoByPage(0);
		assertEquals(1, received.size());
		assertEquals(sent.getId(), received.get(0).getId());
		// The badge counts the two info items uploaded with the video as unread.
		assertEquals("2", TestKit.badge(main));
		main.findViewById(R.id.gif_info).performClick();
		TestKit.idle(0);
		ListView list = main.findViewById(R.id.lv_recv_info_list);
		assertTrue(list.isShown());
		assertEquals("hello", ((T_Video) list.getAdapter().getItem(0)).getTitle());
	}
}
