/*
 * Drives the scene gallery, the live rooms and the screens a room's rows open as a user would,
 * with taps, swipes, simulated microphone input and server answers. The helpers at the bottom
 * share one gallery per test to open rooms and rows, close screens and post comments. They read
 * lists back as space-joined strings of mids, read flags or messages, so one assertion checks both
 * content and order. setUp silences the microphone, so each test picks what is heard by calling
 * hear before the listening screen starts or resumes.
 */
package com.prinolin.view.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orm.orm.db.DataBase;
import com.orm.orm.db.assit.QueryBuilder;
import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_API;
import com.prinolin.dao.handle.DaoLiveWave;
import com.prinolin.dao.handle.DaoSuper;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.topic.HelperTopicComment;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.ReqTopicComment;
import com.prinolin.service.GuidePageService;
import com.prinolin.service.WaveSamples;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.activity.preview.PreviewShowAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.StringJoiner;
import java.util.function.Function;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.widget.VideoView;

/**
 * Scenes and live rooms as the app joins them, from the scene gallery (the second launcher entry)
 * on, against the stand-in server and its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

	@Rule
	public final TestKit kit = new TestKit();

	/**
	 * Started by room on its first call and reused by later calls in the same test.
	 */
	private PreviewShowAty gallery;

	@Before
	public void setUp() {
		// Runs before any screen starts; the hear(null) after it gives every test a silent
		// microphone unless the test sets a code.
		GuidePageService.over();
		hear(null);
	}

	@Test
	public void sceneGalleryListsScenesAddsAHeardSceneAndAsksBeforeExit() throws Exception {
		ActivityController<PreviewShowAty> c = TestKit.start(PreviewShowAty.class, null);
		PreviewShowAty aty = c.get();
		ViewPager pager = aty.findViewById(R.id.vp_gallery);
		// Two is the number of scenes the server lists; once the pager has them, the loading
		// spinner is gone.
		TestKit.await(() -> pager.getAdapter().getCount() == 2);
		assertEquals(View.GONE, aty.findViewById(R.id.pb_loading).getVisibility());

		// back on the screen, it listens and hears the code of a scene the list leaves out
		hear("1000000003");
		// Pausing and resuming makes the screen listen again with the new source; the heard code
		// adds a third page.
		c.pause().resume();
		TestKit.await(() -> pager.getAdapter().getCount() == 3);
		// heard again and again, the code is asked of the server again: a scene already shown is not added again
		long asked = askedByCode();
		TestKit.await(() -> askedByCode() > asked + 1);
		assertEquals(3, pager.getAdapter().getCount());
		ViewGroup content = aty.findViewById(android.R.id.content);
		// The announcement is the last child added to the content view, and it is a clickable
		// TextView.
		View toast = content.getChildAt(content.getChildCount() - 1);
		assertEquals("发现新场景,点击前往看看", ((TextView) toast).getText().toString());
		toast.performClick();
		Intent live = shadowOf(aty).getNextStartedActivity();
		assertEquals(LiveAty.class.getName(), live.getComponent().getClassName());
		// The announced scene opens as pid "3", carried in the EXTRA_DATA extra.
		assertEquals("3", live.getStringExtra(ActivityAnimator.EXTRA_DATA));

		// Back first asks through a dialog; the screen finishes once confirm is clicked.
		aty.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(text(exit).contains("是否要退出该应用？"));
		exit.findViewById(R.id.btn_confirm).performClick();
		assertTrue(aty.isFinishing());
	}

	@Test
	public void liveRoomShowsBannerAndItemsOpensRowsByTypeAndTurnsAHeardItemIntoASurprise() throws Exception {
		// Scene 1 lists three items newest first, under one header row, the banner.
		LiveAty aty = room("1");
		ListView list = aty.findViewById(R.id.lv_view);
		assertEquals("103 102 101", mids(list));
		assertEquals(1, list.getHeaderViewsCount());

		// banner: the first brand is a web page
		SliderLayout slider = aty.findViewById(R.id.ly_slider);
		// clickable returns the first view inside the slider that has a click listener, searching
		// depth first.
		clickable(slider).performClick();
		assertEquals(LiveH5Aty.class.getName(), TestKit.started());

		// Rows 1 to 3 open different screens by item type: a topic, a video and a web page. back
		// closes each so the room resumes.
		assertEquals(LiveTopicAty.class, back(open(aty, 1)).getClass());
		assertEquals(LiveVideoAty.class, back(open(aty, 2)).getClass());
		// Set before the web page is closed, so the room hears the code when it resumes.
		hear("2000000104");// back from the web page, the room listens again
		assertEquals(LiveH5Aty.class, back(open(aty, 3)).getClass());
		// The heard item 104 is put at the top, announced by a toast, flagged as a wave item and
		// drawn with its surprise marker.
		TestKit.await(() -> mids(list).startsWith("104 "));
		assertEquals("发现新彩蛋", ShadowToast.getTextOfLatestToast());
		T_LiveItem egg = (T_LiveItem) list.getItemAtPosition(1);
		assertEquals(1, egg.getIsWave());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_note_suprise).getVisibility());
	}

	/** A closed screen marks its own row read, with the banner header and without it. */
	@Test
	public void readMarksLandOnTheOpenedRow() throws Exception {
		LiveAty aty = room("1");
		ListView list = aty.findViewById(R.id.lv_view);
		back(open(aty, 3));
		// Only row 3, the third item, is marked read, even though the banner header shifts the
		// positions by one.
		assertEquals("0 0 1", reads(list));

		LiveAty bare = room("3");
		ListView bareList = bare.findViewById(R.id.lv_view);
		assertEquals(0, bareList.getHeaderViewsCount());
		// Scene 3 has no banner, so position 0 is its first item, and the read mark still lands
		// there.
		back(open(bare, 0));
		assertEquals("1", reads(bareList));
	}

	/** The web page loads the item's page; the progress bar shows while it loads. */
	@Test
	public void livePageLoadsWithProgress() throws Exception {
		LiveH5Aty aty = open(room("1"), 3);
		WebView web = aty.findViewById(R.id.webView);
		// The URL is built from the server's base URL and the item's mid, 101 for row 3.
		assertEquals(TestKit.server.getBaseUrl() + "/files/recipe.html?mid=101", shadowOf(web).getLastLoadedUrl());
		View progress = aty.findViewById(R.id.pb_loading);
		// Robolectric's WebView does not load pages, so the client callbacks are called by hand to
		// drive the progress bar.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
	}

	/** The video plays, its minute-1 code reaches the room, full screen and the comment screen leave it playing on, a comment appears. */
	@Test
	public void liveVideoPlaysPostsItsCodesTakesCommentsAndExpands() throws Exception {
		// Posting a comment later needs a logged-in user, so the login comes before the room
		// opens.
		TestKit.login("13900000001");
		LiveAty room = room("1");
		ListView rows = room.findViewById(R.id.lv_view);
		LiveVideoAty aty = open(room, 2);
		VideoView video = aty.findViewById(R.id.surface_view);
		TestKit.await(video::isPlaying);
		// 61 s of scheduled time carries playback past minute 1, whose code then brings item 104
		// to the top of the room's list.
		TestKit.idle(61000);
		TestKit.await(() -> mids(rows).startsWith("104 "));

		// The full-screen control is found by its tag inside the video view.
		video.findViewWithTag("expand").performClick();
		Activity expand = TestKit.open(LiveVideoExpandAty.class);
		VideoView full = expand.findViewById(R.id.surface_view);
		TestKit.await(full::isPlaying);
		// Full screen starts from the inline position, which is at least 61000 ms.
		assertTrue(full.getCurrentPosition() >= 61000);
		TestKit.idle(5000);
		long left = full.getCurrentPosition();
		back(expand);
		TestKit.await(video::isPlaying); // plays on inline, from where full screen left it
		// Positions only grow across each handover, so playback goes on from where the other
		// screen stopped.
		assertTrue(video.getCurrentPosition() >= left);
		TestKit.idle(5000);
		left = video.getCurrentPosition();

		aty.findViewById(R.id.tv_comment).performClick();
		post(TestKit.open(LiveVideoCommentAty.class), "好看");
		TestKit.await(video::isPlaying);
		assertTrue(video.getCurrentPosition() >= left);
		TextView count = aty.findViewById(R.id.tv_cnum);
		// The count reads "(1)" once the comment is in. Two rows precede the comments in this
		// list, as the 2 + 20 count in commentsPageWithoutRepeats also shows, so position 2 is the
		// first comment.
		assertEquals("(1)", count.getText().toString());
		ListView comments = ((PullToRefreshListView) aty.findViewById(R.id.lv_view)).getRefreshableView();
		assertEquals("好看", ((RecvTCommentList.CommentInfo) comments.getItemAtPosition(2)).getMsg());
	}

	/** The topic shows its text; without a login the prompt's cancel closes it; a new comment shows. */
	@Test
	public void topicTakesANewCommentAndItsLoginPromptCancels() throws Exception {
		LiveTopicAty aty = open(room("1"), 1);
		assertEquals("说说你家乡的名菜", ((TextView) aty.findViewById(R.id.tv_content)).getText().toString());
		TextView count = aty.findViewById(R.id.tv_num);
		TestKit.await(() -> count.getText().toString().equals("(0)")); // the comment count, shown once loaded
		// Without a login, the comment button shows a prompt instead of opening the comment
		// screen.
		aty.findViewById(R.id.tv_comment).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(text(ask).contains("未登录账户"));
		ask.findViewById(R.id.btn_cancel).performClick();
		// Cancel dismisses the prompt.
		assertFalse(ask.isShowing());

		TestKit.login("13900000001");
		aty.findViewById(R.id.tv_comment).performClick();
		post(TestKit.open(LiveTopicCommentAty.class), "回锅肉");
		TestKit.shown(aty, R.id.lv_view);
		// The new comment leads the list, and the count goes up to "(1)".
		assertEquals("回锅肉", msgs(aty).split(" ")[0]);
		assertEquals("(1)", count.getText().toString());
	}

	/** Recreated (a configuration change), the topic keeps its text, and its recreated comment screen still posts to it. */
	@Test
	public void topicAndItsCommentScreenOutliveARecreate() throws Exception {
		TestKit.login("13900000001");
		LiveAty room = room("1");
		// The row is clicked by hand and the started intent is given to a controller, because
		// recreate needs the ActivityController rather than the activity.
		shadowOf((ListView) room.findViewById(R.id.lv_view)).performItemClick(1);
		ActivityController<LiveTopicAty> topic = TestKit.start(LiveTopicAty.class, shadowOf(room).getNextStartedActivity());
		// recreate tears the screen down and builds it again as a configuration change does, so
		// the text has to come back from the intent or the saved state.
		topic.recreate();
		assertEquals("说说你家乡的名菜", ((TextView) topic.get().findViewById(R.id.tv_content)).getText().toString());
		topic.get().findViewById(R.id.tv_comment).performClick();
		ActivityController<LiveTopicCommentAty> comment = TestKit.start(LiveTopicCommentAty.class, shadowOf(topic.get()).getNextStartedActivity());
		// Even after this recreate, the comment screen posts to the topic, whose list then shows
		// the one comment.
		comment.recreate();
		post(comment.get(), "回锅肉");
		TestKit.shown(topic.get(), R.id.lv_view);
		assertEquals("回锅肉", msgs(topic.get()));
	}

	@Test
	public void voteAndGuessingCloseByTheirBackButton() throws Exception {
		Activity from = TestKit.start(PreviewShowAty.class);
		// Both getIntent calls are made from the gallery, and the screens they start are then
		// opened with open, the last started first.
		LiveVoteAty.getIntent(from);
		LiveGuessingAty.getIntent(from);
		for (Class<? extends Activity> cls : new Class[]{LiveGuessingAty.class, LiveVoteAty.class}) {// last started first
			Activity aty = TestKit.open(cls);
			assertTrue(aty.findViewById(R.id.topBar).isShown());
			aty.findViewById(R.id.leftLayout).performClick();
			assertTrue(aty.isFinishing());
			// settle lets the finished screen go before the next one is opened.
			TestKit.settle();
		}
	}

	// ---- rules ----

	/** Refreshes store each item once and list them newest first; a code of another scene's item is ignored, and that scene still lists its items. */
	@Test
	public void itemsAreStoredOnceNewestFirstAndOtherScenesCodesIgnored() throws Exception {
		LiveAty aty = room("1");
		ListView list = aty.findViewById(R.id.lv_view);
		swipe(aty);
		// A second refresh stores nothing twice: the list and the table both still hold three
		// items.
		assertEquals("103 102 101", mids(list));
		assertEquals(3, db().queryCount(new QueryBuilder(T_LiveItem.class)));// the items with a code are found only by it

		aty.handleWaveCode("2000000203");// scene 2's item, asked of the server
		// The wait ends once item 203 is stored, which shows the other scene's item was fetched
		// and kept without appearing in this room.
		TestKit.await(() -> DaoLiveWave.isExist(203));
		aty.handleWaveCode("2000000203");// now found stored
		TestKit.idle(0);
		assertEquals("103 102 101", mids(list));
		// A code for this scene's own item 105 puts that item at the top.
		aty.handleWaveCode("2000000105");
		TestKit.await(() -> mids(list).equals("105 103 102 101"));
		assertEquals("202 201", mids(room("2").findViewById(R.id.lv_view)));// scene 2 lists its items, its heard one aside
	}

	/** 25 items stored beside the server's 3, pages of 20: page 0 newest first, load-more appends page 1, a refresh shows page 0 again. */
	@Test
	public void itemsComePageByPage() throws Exception {
		for (int mid = 1; mid <= 25; mid++) {
			T_LiveItem item = new T_LiveItem();
			item.setMid(mid);
			item.setPid("1");
			item.setTag("1");
			HelperDaoLiveWave.insert(item);
		}
		// The 25 stored items sit under scene 1 beside the server's 101 to 103. Those three are
		// newest, so page 0 holds them and then 25 down to 9, 20 rows.
		String page0 = "103 102 101 25 24 23 22 21 20 19 18 17 16 15 14 13 12 11 10 9";
		LiveAty aty = room("1");
		ListView list = aty.findViewById(R.id.lv_view);
		assertEquals(page0, mids(list));
		// Selecting the second-last position brings the footer into view; the idle scroll state
		// then triggers load more.
		list.setSelection(list.getCount() - 2);// the last row, the footer under it
		TestKit.await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestKit.await(() -> mids(list).length() > page0.length());
		// Page 1 appends the remaining eight, 8 down to 1, for 28 rows in all.
		assertEquals(page0 + " 8 7 6 5 4 3 2 1", mids(list));
		// A refresh drops page 1 and shows page 0 again.
		swipe(aty);
		assertEquals(page0, mids(list));
	}

	/** A video's codes fire at their own minute, not before, each once. */
	@Test
	public void simulatedCodesFireAtTheirMinute() throws Exception {
		// The codes string "1:A;3:B" pairs a minute with a code, as the assertion below bears out;
		// the other arguments are blank or zero.
		LiveVideoAty.getIntent(TestKit.start(PreviewShowAty.class), 0, 102, "", "1:A;3:B", "", "", 0, "");
		LiveVideoAty aty = TestKit.open(LiveVideoAty.class);
		Ear ear = new Ear();
		EventBus.getDefault().register(ear);
		try {
			// Before 60 s nothing fires; 60 fires A, and 65 does not repeat it. 179 is still
			// before minute 3, 181 fires B, and 240 fires nothing new.
			for (long s : new long[]{3, 59, 60, 65, 179, 181, 240}) {// the player's ticks, at these seconds
				// Each tick records its second first, so any code it fires is appended right after
				// it.
				ear.heard.append(' ').append(s).append(':');
				aty.onEventMainThread(new VideoFragment.EventVideoTimer(600000, s * 1000));
			}
		} finally {
			EventBus.getDefault().unregister(ear);
		}
		assertEquals(" 3: 59: 60:A 65: 179: 181:B 240:", ear.heard.toString());
	}

	/**
	 * Registered on EventBus only while the ticks run, it records the code of each EventVideoWave.
	 * It is public with an onEvent method so EventBus can find it.
	 */
	public static class Ear {
		final StringBuilder heard = new StringBuilder();

		public void onEvent(LiveVideoAty.EventVideoWave e) {
			heard.append(e.getCode());
		}
	}

	/** The video's comments (pull up) and the topic's (load more, a failed page asked again) come page by page, each once. */
	@Test
	public void commentsPageWithoutRepeats() throws Exception {
		TestKit.login("13900000001");
		// 21 comments on each item, one more than a page of 20.
		for (int i = 0; i < 21; i++) {
			comment(102, "视频" + i);
			comment(103, "话题" + i);
		}
		LiveAty room = room("1");
		LiveVideoAty video = open(room, 2);
		PullToRefreshListView pull = video.findViewById(R.id.lv_view);
		ListView list = pull.getRefreshableView();
		// The video list has two rows before its comments, so a count of 22 means the first page
		// of 20 is in.
		TestKit.await(() -> list.getCount() == 2 + 20);
		list.setSelection(list.getCount() - 1);
		TestKit.idle(0);
		long t = SystemClock.uptimeMillis();
		// a pull up from the list's end
		int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
		for (int[] m : moves) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
		TestKit.await(() -> list.getCount() == 2 + 21);
		TestKit.awaitIdle();
		// The oldest comment comes last, and the count stays at 23, so nothing was loaded twice.
		assertEquals("视频0", msgs(video).split(" ")[20]);
		assertEquals(2 + 21, list.getCount());
		back(video);

		LiveTopicAty topic = open(room, 1);
		ListView topics = ((PullToRefreshListView) TestKit.shown(topic, R.id.lv_view)).getRefreshableView();
		// The topic list has one extra row, its load-more footer, after the 20 comments.
		assertEquals(20, topics.getCount() - 1);
		TextView more = (TextView) topics.getAdapter().getView(topics.getCount() - 1, null, topics);
		// The next comment-list request fails, and the footer then offers a retry.
		TestKit.server.failNext.add(ENUM_API.TOPIC_COMMENTLIST.getPath());
		more.performClick();// fails; the next tap asks for the same page
		TestKit.await(() -> more.getText().toString().equals("加载失败，点击重新加载"));
		for (int i = 0; i < 2; i++) {// the second asks past the end
			more.performClick();
			TestKit.await(() -> more.getText().toString().equals("点击加载更多"));
		}
		// Exactly 21 after three taps: the failed page was asked for again, and the page past the
		// end added nothing.
		assertEquals(21, topics.getCount() - 1);
		assertEquals("话题20", msgs(topic).split(" ")[0]);
		assertEquals("话题0", msgs(topic).split(" ")[20]);
	}

	// ---- plumbing ----

	/** The room of scene pid, opened from the gallery as the app opens it, its first page loaded */
	private LiveAty room(String pid) {
		if (gallery == null) {
			gallery = TestKit.start(PreviewShowAty.class);
		}
		ViewPager pager = gallery.findViewById(R.id.vp_gallery);
		// Waits for the pager to hold two scene pages as child views, not only for the adapter
		// count.
		TestKit.await(() -> pager.getChildCount() == 2);
		if (pid.equals("1")) {// a tap on the scene's page
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.tv_title);
				if (title.getText().toString().equals("美食直播间")) {
					// The page for scene 1 is found by its title text and clicked, as a user
					// would.
					pager.getChildAt(i).performClick();
				}
			}
		} else {// the hidden scene opens from the toast that announces it
			// getIntent starts the room for this pid from the gallery, and TestKit.open then takes
			// up that started screen.
			LiveAty.getIntent(gallery, pid);
		}
		LiveAty room = TestKit.open(LiveAty.class);
		// the list is back in place of the loading view once the first page is in
		TestKit.shown(room, R.id.lv_view);
		// the banner's auto-cycle runs on a wall-clock timer: held still, so the test is steady
		SliderLayout slider = room.findViewById(R.id.ly_slider);
		if (slider != null) {
			slider.stopAutoCycle();
		}
		return room;
	}

	/** Taps row position of the room's list and opens the screen it starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(LiveAty room, int position) throws Exception {
		// Positions here count header rows, as the list's own positions do.
		shadowOf((ListView) room.findViewById(R.id.lv_view)).performItemClick(position);
		// peek leaves the intent in place, so the screen can still be opened from it.
		String cls = shadowOf(room).peekNextStartedActivity().getComponent().getClassName();
		return TestKit.open((Class<T>) Class.forName(cls));
	}

	/** The screen goes as its back button takes it; the one under it shows again. */
	private static Activity back(Activity screen) {
		// finish followed by settle lets the room under the screen resume and run its on-resume
		// work.
		screen.finish();
		TestKit.settle();
		return screen;
	}

	/** Writes a comment on its screen and sends it; back on the screen under it. */
	private static void post(Activity comment, String msg) {
		// Types into the edit field and taps the title bar's right button to send; the screen
		// finishes once the comment is accepted.
		TestKit.type(comment, R.id.ed_content, msg);
		TestKit.click(comment, R.id.rightLayout);
		TestKit.await(comment::isFinishing);
		TestKit.settle();
	}

	/** The DAOs' database (the first test's, kept for the JVM) */
	private static DataBase db() throws Exception {
		// The static field is read by reflection so rows can be counted straight from the table.
		Field f = DaoSuper.class.getDeclaredField("db");
		f.setAccessible(true);
		return (DataBase) f.get(null);
	}

	/** Pulls the room's list down, and waits until the refresh is in. */
	private static void swipe(LiveAty aty) throws Exception {
		SwipeRefreshLayout swipe = aty.findViewById(R.id.lv_container);
		// The listener is read from the private mListener field and called directly, as a
		// pull-down would call it.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
		TestKit.await(() -> !swipe.isRefreshing());
	}

	private static View clickable(View v) {
		// Searches depth first, starting with v itself, for a view with a click listener; returns
		// null if there is none.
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
		return rows(list, item -> ((T_LiveItem) item).getMid());
	}

	private static String reads(ListView list) {
		return rows(list, item -> ((T_LiveItem) item).getIsRead());
	}

	private static String msgs(Activity aty) {
		ListView list = ((PullToRefreshListView) aty.findViewById(R.id.lv_view)).getRefreshableView();
		return rows(list, item -> ((RecvTCommentList.CommentInfo) item).getMsg());
	}

	/** A value of each row of the list, headers and footers left out */
	private static String rows(ListView list, Function<Object, Object> value) {
		StringJoiner sj = new StringJoiner(" ");
		// Positions run from the header count up to the count minus the footers.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			sj.add(String.valueOf(value.apply(list.getItemAtPosition(i))));
		}
		return sj.toString();
	}

	/** How many times the app has asked the server for the scenes of a heard code */
	private static long askedByCode() {
		// Copied into a list first, since the server's record can grow while the stream is
		// counting.
		return new ArrayList<>(TestKit.server.received).stream().filter(r -> r.getKey().equals(ENUM_API.PRM_LISTBYCODE.getPath())).count();
	}

	/** Posts a comment on item mid through the app's request helper. */
	private static void comment(int mid, String msg) {
		ReqTopicComment req = new ReqTopicComment();
		req.setMid(mid);
		// The comment is posted as the stored user, so a login has to come first.
		req.setId(HelperDaoSelfInfo.getSelfUid());
		req.setMsg(msg);
		TestKit.call(new HelperTopicComment(AppApplication.getInstance()), req);
	}

	/** The microphone plays the frame of code at each read, so it is heard again and again; null: a quiet room. */
	static void hear(String code) {
		// An empty array makes the source return silence from the first read on.
		short[] pcm = code == null ? new short[0] : WaveSamples.samples(WaveSamples.frame(code), 44100, 3845);
		// Every recorder the app creates gets its own new source, which replays the frame from its
		// start.
		ShadowAudioRecord.setSourceProvider(r -> WaveSamples.source(pcm));
	}

	static String text(Dialog dialog) {
		// A null dialog gives an empty string, so the contains checks fail instead of throwing.
		return dialog == null ? "" : text(dialog.getWindow().getDecorView());
	}

	private static String text(View v) {
		// Each TextView's text is followed by a newline and children are visited in order, so a
		// dialog's texts come out in view-tree order.
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
