package com.prinolin.view.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.orm.orm.db.DataBase;
import com.orm.orm.db.assit.QueryBuilder;
import com.prinolin.dao.handle.DaoSuper;
import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.dao.handle.DaoScene;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.service.GuidePageService;
import com.prinolin.service.WaveSamples;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.activity.preview.PreviewShowAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinolin.dao.handle.DaoLiveWave;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.HelperTopicComment;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.RecvTopicComent;
import com.prinolin.http.topic.param.ReqTopicComment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.vov.vitamio.widget.VideoView;
import stubserver.StubServer;

/**
 * Scenes and live rooms as the app joins them, from the scene gallery (the second launcher entry)
 * on, against the stand-in server and its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

	private StubServer server;
	private PreviewShowAty gallery;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("prinolin.server", server.getBaseUrl());
		DaoSelf.getInstance().clearInfo();
		DaoScene.delAll();
		db().deleteAll(T_LiveItem.class);
		GuidePageService.over();
		hear(null);
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// answers still on their way (the decoder may hear a frame twice) land here, not in the next test
		for (int i = 0; i < 10; i++) {
			idle();
			Thread.sleep(30);
		}
		ShadowAudioRecord.clearSource();
		server.stop();
		System.clearProperty("prinolin.server");
	}

	@Test
	public void sceneGalleryListsScenesAddsAHeardSceneAndAsksBeforeExit() throws Exception {
		ActivityController<PreviewShowAty> c = build(PreviewShowAty.class, null);
		PreviewShowAty aty = c.get();
		final ViewPager pager = (ViewPager) aty.findViewById(R.id.vp_gallery);
		await(() -> pager.getAdapter().getCount() == 2);
		assertEquals(View.GONE, aty.findViewById(R.id.pb_loading).getVisibility());

		// back on the screen, it listens and hears the code of a scene the list leaves out
		hear("1000000003");
		c.pause().resume();
		await(() -> pager.getAdapter().getCount() == 3);
		ViewGroup content = (ViewGroup) aty.findViewById(android.R.id.content);
		View toast = content.getChildAt(content.getChildCount() - 1);
		assertEquals("发现新场景,点击前往看看", ((TextView) toast).getText().toString());
		toast.performClick();
		Intent live = shadowOf(aty).getNextStartedActivity();
		assertEquals(LiveAty.class.getName(), live.getComponent().getClassName());
		assertEquals("3", live.getStringExtra(ActivityAnimator.EXTRA_DATA));

		aty.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(text(exit).contains("是否要退出该应用？"));
		exit.findViewById(R.id.btn_confirm).performClick();
		assertTrue(aty.isFinishing());
	}

	@Test
	public void liveRoomShowsBannerAndItemsOpensRowsByTypeAndTurnsAHeardItemIntoASurprise() throws Exception {
		ActivityController<LiveAty> c = room("1");
		LiveAty aty = c.get();
		ListView list = (ListView) aty.findViewById(R.id.lv_view);
		assertEquals("103 102 101", mids(list));
		assertEquals(1, list.getHeaderViewsCount());

		// banner: the first brand is a web page
		SliderLayout slider = (SliderLayout) aty.findViewById(R.id.ly_slider);
		clickable(slider).performClick();
		assertEquals(LiveH5Aty.class.getName(), next(aty).getComponent().getClassName());

		assertEquals(LiveTopicAty.class, open(aty, 1).get().getClass());
		assertEquals(LiveVideoAty.class, open(aty, 2).get().getClass());
		assertEquals(LiveH5Aty.class, open(aty, 3).get().getClass());

		hear("2000000104");
		c.pause().resume();
		await(() -> mids(list).startsWith("104 "));
		assertEquals("发现新彩蛋", ShadowToast.getTextOfLatestToast());
		T_LiveItem egg = (T_LiveItem) list.getItemAtPosition(1);
		assertEquals(1, egg.getIsWave());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_note_suprise).getVisibility());
	}

	/** A closed screen marks its own row read, with the banner header and without it. */
	@Test
	public void readMarksLandOnTheOpenedRow() throws Exception {
		LiveAty aty = room("1").get();
		ListView list = (ListView) aty.findViewById(R.id.lv_view);
		open(aty, 3).pause().stop().destroy();
		idle();
		assertEquals("0 0 1", reads(list));

		LiveAty bare = room("3").get();
		ListView bareList = (ListView) bare.findViewById(R.id.lv_view);
		assertEquals(0, bareList.getHeaderViewsCount());
		open(bare, 0).pause().stop().destroy();
		idle();
		assertEquals("1", reads(bareList));
	}

	/** The web page loads the item's page; the progress bar shows while it loads. */
	@Test
	public void livePageLoadsWithProgress() throws Exception {
		LiveAty room = room("1").get();
		LiveH5Aty aty = (LiveH5Aty) open(room, 3).get();
		WebView web = (WebView) aty.findViewById(R.id.webView);
		assertEquals(server.getBaseUrl() + "/files/recipe.html?mid=101", shadowOf(web).getLastLoadedUrl());
		View progress = aty.findViewById(R.id.pb_loading);
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
	}

	/** The video plays, its minute-1 code reaches the room, a comment appears, full screen plays on. */
	@Test
	public void liveVideoPlaysPostsItsCodesTakesCommentsAndExpands() throws Exception {
		login();
		LiveAty room = room("1").get();
		ListView rows = (ListView) room.findViewById(R.id.lv_view);
		LiveVideoAty aty = (LiveVideoAty) open(room, 2).get();
		VideoView video = (VideoView) aty.findViewById(R.id.surface_view);
		await(video::isPlaying);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		await(() -> mids(rows).startsWith("104 "));

		aty.findViewById(R.id.tv_comment).performClick();
		ActivityController<? extends Activity> comment = start(next(aty));
		((EditText) comment.get().findViewById(R.id.ed_content)).setText("好看");
		comment.get().findViewById(R.id.rightLayout).performClick();
		await(comment.get()::isFinishing);
		comment.pause().stop().destroy();
		TextView count = (TextView) aty.findViewById(R.id.tv_cnum);
		assertEquals("(1)", count.getText().toString());
		ListView comments = ((PullToRefreshListView) aty.findViewById(R.id.lv_view)).getRefreshableView();
		assertEquals("好看", ((RecvTCommentList.CommentInfo) comments.getItemAtPosition(2)).getMsg());

		video.findViewWithTag("expand").performClick();
		VideoView full = (VideoView) start(next(aty)).get().findViewById(R.id.surface_view);
		await(full::isPlaying);
		assertTrue(full.getCurrentPosition() >= 61000);
	}

	/** The topic shows its text; without a login the prompt's cancel closes it; a new comment shows. */
	@Test
	public void topicTakesANewCommentAndItsLoginPromptCancels() throws Exception {
		LiveTopicAty aty = (LiveTopicAty) open(room("1").get(), 1).get();
		assertEquals("说说你家乡的名菜", ((TextView) aty.findViewById(R.id.tv_content)).getText().toString());
		aty.findViewById(R.id.tv_comment).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(text(ask).contains("未登录账户"));
		ask.findViewById(R.id.btn_cancel).performClick();
		assertFalse(ask.isShowing());

		login();
		aty.findViewById(R.id.tv_comment).performClick();
		ActivityController<? extends Activity> post = start(next(aty));
		((EditText) post.get().findViewById(R.id.ed_content)).setText("回锅肉");
		post.get().findViewById(R.id.rightLayout).performClick();
		await(post.get()::isFinishing);
		post.pause().stop().destroy();
		await(() -> aty.findViewById(R.id.lv_view) != null);
		assertEquals("回锅肉", msgs(aty).split(" ")[0]);
	}

	@Test
	public void voteAndGuessingCloseByTheirBackButton() throws Exception {
		Activity from = build(PreviewShowAty.class, null).get();
		LiveVoteAty.getIntent(from);
		LiveGuessingAty.getIntent(from);
		for (Activity aty : new Activity[]{start(next(from)).get(), start(next(from)).get()}) {
			assertTrue(aty.findViewById(R.id.topBar).isShown());
			aty.findViewById(R.id.leftLayout).performClick();
			assertTrue(aty.isFinishing());
		}
	}

	// ---- rules ----

	/** Refreshes store each item once and list them newest first; a code of another scene's item is ignored. */
	@Test
	public void itemsAreStoredOnceNewestFirstAndOtherScenesCodesIgnored() throws Exception {
		LiveAty aty = room("1").get();
		ListView list = (ListView) aty.findViewById(R.id.lv_view);
		swipe(aty);
		await(() -> !((SwipeRefreshLayout) aty.findViewById(R.id.lv_container)).isRefreshing());
		assertEquals("103 102 101", mids(list));
		assertEquals(6, db().queryCount(new QueryBuilder(T_LiveItem.class)));

		aty.handleWaveCode("2000000203");// scene 2's item, asked of the server
		await(() -> DaoLiveWave.isExist(203));
		aty.handleWaveCode("2000000203");// now found stored
		idle();
		assertEquals("103 102 101", mids(list));
		aty.handleWaveCode("2000000105");
		await(() -> mids(list).equals("105 103 102 101"));
	}

	/** A video's codes fire at their own minute, not before, each once. */
	@Test
	public void simulatedCodesFireAtTheirMinute() throws Exception {
		LiveVideoAty.getIntent(build(PreviewShowAty.class, null).get(), 0, 102, "", "1:A;3:B", "", "", 0, "");
		LiveVideoAty aty = build(LiveVideoAty.class, null).get();
		Ear ear = new Ear();
		de.greenrobot.event.EventBus.getDefault().register(ear);
		try {
			for (long s : new long[]{3, 59, 60, 65, 179, 181, 240}) {// the player's ticks, at these seconds
				ear.heard.append(' ').append(s).append(':');
				aty.onEventMainThread(new VideoFragment.EventVideoTimer(600000, s * 1000));
			}
		} finally {
			de.greenrobot.event.EventBus.getDefault().unregister(ear);
		}
		assertEquals(" 3: 59: 60:A 65: 179: 181:B 240:", ear.heard.toString());
	}

	public static class Ear {
		final StringBuilder heard = new StringBuilder();

		public void onEvent(LiveVideoAty.EventVideoWave e) {
			heard.append(e.getCode());
		}
	}

	/** The video's comments (pull up) and the topic's (load more) come page by page, each once. */
	@Test
	public void commentsPageWithoutRepeats() throws Exception {
		login();
		for (int i = 0; i < 21; i++) {
			comment(102, "视频" + i);
			comment(103, "话题" + i);
		}
		LiveAty room = room("1").get();
		LiveVideoAty video = (LiveVideoAty) open(room, 2).get();
		PullToRefreshListView pull = (PullToRefreshListView) video.findViewById(R.id.lv_view);
		ListView list = pull.getRefreshableView();
		await(() -> list.getCount() == 2 + 20);
		list.setSelection(list.getCount() - 1);
		idle();
		long t = android.os.SystemClock.uptimeMillis();
		// a pull up from the list's end
		int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
		for (int[] m : moves) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
		await(() -> list.getCount() == 2 + 21);
		Thread.sleep(300);
		idle();
		assertEquals("视频0", msgs(video).split(" ")[20]);
		assertEquals(2 + 21, list.getCount());

		LiveTopicAty topic = (LiveTopicAty) open(room, 1).get();
		await(() -> topic.findViewById(R.id.lv_view) != null);
		ListView topics = ((PullToRefreshListView) topic.findViewById(R.id.lv_view)).getRefreshableView();
		assertEquals(20, topics.getCount() - 1);
		TextView more = (TextView) topics.getAdapter().getView(topics.getCount() - 1, null, topics);
		for (int i = 0; i < 2; i++) {// the second asks past the end
			more.performClick();
			await(() -> more.getText().toString().equals("点击加载更多"));
		}
		assertEquals(21, topics.getCount() - 1);
		assertEquals("话题20", msgs(topic).split(" ")[0]);
		assertEquals("话题0", msgs(topic).split(" ")[20]);
	}

	// ---- plumbing ----

	/** The room of scene pid, opened from the gallery as the app opens it, its first page loaded */
	private ActivityController<LiveAty> room(String pid) throws Exception {
		if (gallery == null) {
			gallery = build(PreviewShowAty.class, null).get();
		}
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_gallery);
		await(() -> pager.getChildCount() == 2);
		if (pid.equals("1")) {// a tap on the scene's page
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.tv_title);
				if (title.getText().toString().equals("美食直播间")) {
					pager.getChildAt(i).performClick();
				}
			}
		} else {// the hidden scene opens from the toast that announces it
			LiveAty.getIntent(gallery, pid);
		}
		ActivityController<LiveAty> c = build(LiveAty.class, next(gallery));
		// the list is back in place of the loading view once the first page is in
		await(() -> c.get().findViewById(R.id.lv_view) != null);
		// the banner's auto-cycle runs on a wall-clock timer: held still, so the test is steady
		SliderLayout slider = (SliderLayout) c.get().findViewById(R.id.ly_slider);
		if (slider != null) {
			slider.stopAutoCycle();
		}
		return c;
	}

	/** Taps row position of the room's list and starts the screen it opens. */
	private ActivityController<? extends Activity> open(LiveAty room, int position) throws Exception {
		ListView list = (ListView) room.findViewById(R.id.lv_view);
		shadowOf(list).performItemClick(position);
		return start(next(room));
	}

	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private ActivityController<? extends Activity> start(Intent intent) throws Exception {
		return build((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Every screen a test opens is closed after it, so none lives on into the next test. */
	private <A extends Activity> ActivityController<A> build(Class<A> cls, Intent intent) {
		ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(0, c);
		return c;
	}

	/** The DAOs' database (the first test's, kept for the JVM) */
	private static DataBase db() throws Exception {
		Field f = DaoSuper.class.getDeclaredField("db");
		f.setAccessible(true);
		return (DataBase) f.get(null);
	}

	private static void swipe(LiveAty aty) throws Exception {
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(aty.findViewById(R.id.lv_container))).onRefresh();
	}

	private static View clickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String mids(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(sb.length() > 0 ? " " : "").append(((T_LiveItem) list.getItemAtPosition(i)).getMid());
		}
		return sb.toString();
	}

	private static String reads(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(sb.length() > 0 ? " " : "").append(((T_LiveItem) list.getItemAtPosition(i)).getIsRead());
		}
		return sb.toString();
	}

	private static String msgs(Activity aty) {
		ListView list = ((PullToRefreshListView) aty.findViewById(R.id.lv_view)).getRefreshableView();
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(sb.length() > 0 ? " " : "").append(((RecvTCommentList.CommentInfo) list.getItemAtPosition(i)).getMsg());
		}
		return sb.toString();
	}

	/** Posts a comment on item mid through the app's request helper. */
	private static void comment(int mid, String msg) throws Exception {
		ReqTopicComment req = new ReqTopicComment();
		req.setMid(mid);
		req.setId(HelperDaoSelfInfo.getSelfUid());
		req.setMsg(msg);
		boolean[] done = new boolean[1];
		new HelperTopicComment(AppApplication.getInstance()).setReqParam(req).setCallBack(new SuperHttpHelper.CallBack<RecvTopicComent>() {
			public void onStart() { }
			public void onError(int code, String err) { }
			public void onSuccess(RecvTopicComent r) { }
			public void onFail(boolean net) { }
			public void onFinally() { done[0] = true; }
		}).onAction();
		await(() -> done[0]);
	}

	private static void login() {
		T_SelfInfo self = new T_SelfInfo();
		self.setUid("10001");
		self.setNickname("小明");
		DaoSelf.getInstance().saveSelfInfo(self);
	}

	/** The microphone plays the frame of code once; null: a quiet room (a frame of silence a second). */
	static void hear(String code) {
		if (code != null) {
			short[] pcm = WaveSamples.samples(WaveSamples.frame(code), 44100, 3845);
			ShadowAudioRecord.setSourceProvider(r -> WaveSamples.source(pcm));
			return;
		}
		ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return 0;
				}
				java.util.Arrays.fill(data, offset, offset + size, (short) 0);
				return size;
			}
		});
	}

	static String text(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		if (dialog != null) {
			collect(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
	}
}
