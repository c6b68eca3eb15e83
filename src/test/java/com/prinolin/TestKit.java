/*
 * A JUnit rule plus static helpers that the app's Robolectric tests share. apply wraps every test
 * in setup and teardown around one StubServer, whose base URL is put in the prinolin.server system
 * property. The screen helpers keep their own stack in screens and stopped: start, open, settle,
 * close and closeAll update both so that lifecycle calls match Android's order. await polls while
 * running the paused main looper in small steps. The server helpers drive the app's own HTTP
 * helpers and block on it. Provider answers queries for contacts and media.
 */
package com.prinolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.http.async.HttpAsyncExecutor;
import com.prinolin.application.AppManager;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.handle.DaoSuper;
import com.prinolin.dao.table.T_Code;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.SuperRecv;
import com.prinolin.http.SuperReq;
import com.prinolin.http.user.HelperAddFriend;
import com.prinolin.http.user.HelperAuthoLogin;
import com.prinolin.http.user.HelperUpdateInfo;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.ReqAddFriend;
import com.prinolin.http.user.param.ReqAuthoLogin;
import com.prinolin.http.user.param.ReqUpdateInfo;
import com.prinolin.http.video.HelperGetVideo;
import com.prinolin.http.video.HelperUploadVideo;
import com.prinolin.http.video.HelperUploadVideoInfo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvUploadVideo;
import com.prinolin.http.video.param.ReqGetVideo;
import com.prinolin.http.video.param.ReqUploadVideo;
import com.prinolin.http.video.param.ReqUploadVideoInfo;
import com.prinolin.view.activity.main.MainVideoListAty;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;
import stubserver.StubServer;

/**
 * The tests' plumbing, as a rule ({@code @Rule public final TestKit kit = new TestKit();}): each test
 * gets a fresh stand-in server the app points at, empty tables, contacts and photos, and no screen
 * left from before; afterwards its screens are closed, the work they started is let finish on the
 * main looper, and the server stops. The main looper is paused: {@link #await} runs it while the
 * app's threads and the server answer. Screens are followed as Android stacks them
 * ({@link #open}, {@link #settle}); they all close when the test ends.
 */
public class TestKit implements TestRule {

	/** How long a wait may take before the test fails: long enough for a slow, loaded machine */
	private static final long TIMEOUT_MS = 60000;

	/** The stand-in server of the running test */
	public static StubServer server;

	/** The screens the test opened, bottom first; the ones not on top are stopped */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * Screens that have had stop and no restart since; it keeps pause and stop from being called
	 * twice on one activity.
	 */
	private static final Set<Activity> stopped = new HashSet<>();

	@Override
	public Statement apply(final Statement test, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				// Port 0 gives the server a free port, and getBaseUrl carries it.
				server = StubServer.start(0);
				System.setProperty("prinolin.server", server.getBaseUrl());
				// Emptied before the test rather than after, so rows left by an earlier failed
				// test cannot leak in.
				Tables.clear();
				AppManager.getAppManager().finishAllActivity();
				SMSSDK.unregisterAllEventHandler();
				Provider.tables.clear();
				// One Provider class serves both authorities, so they share the static tables map
				// that was just emptied.
				Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
				Robolectric.setupContentProvider(Provider.class, "media");
				// The test's own failure is kept while teardown still runs; a teardown failure is
				// thrown only if the test passed, and is otherwise attached as suppressed.
				Throwable failed = null;
				try {
					test.evaluate();
				} catch (Throwable t) {
					failed = t;
				}
				try {
					closeAll();
					awaitIdle(); // so that no answer reaches the next test's looper
				} catch (Throwable t) {
					if (failed == null) {
						failed = t;
					} else {
						failed.addSuppressed(t);
					}
				} finally {
					// In finally, so the server stops and the property goes even when closing
					// screens or waiting throws.
					server.stop();
					System.clearProperty("prinolin.server");
				}
				if (failed != null) {
					throw failed;
				}
			}
		};
	}

	/** The app's tables, emptied: DaoSuper's database is static, so it outlives each test. */
	private static class Tables extends DaoSuper {
		Tables() {
			super(null);
		}

		/**
		 * Static, so Tables is never instantiated; it reaches db through inheritance and deletes
		 * every row of each listed table.
		 */
		static void clear() {
			for (Class<?> table : new Class<?>[] { T_SelfInfo.class, T_Friend.class, T_Video.class, T_Scene.class,
					T_LiveItem.class, T_Code.class }) {
				db.delete(table);
			}
		}
	}

	// ---- waiting

	/** Runs the main looper, its clock going with the time waited, until done holds. */
	public static void await(BooleanSupplier done) {
		// The deadline uses the wall clock, not the looper's clock, which idle moves forward on
		// its own.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round moves the looper clock 10 ms, running what falls due, then sleeps 10 ms
			// of real time so background threads and the server can progress; both clocks thus
			// advance at about the same pace.
			idle(10);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for ms of its clock. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Runs the main looper until the app's requests, image loads and background tasks have all
	 * finished and their answers have run.
	 */
	public static void awaitIdle() throws Exception {
		// The three pools the app's work runs on, read by reflection from static fields: HTTP
		// requests, image loads and the AsyncTask pool.
		ThreadPoolExecutor[] pools = { pool(HttpAsyncExecutor.class, "POOL"), pool(SimpleDraweeView.class, "LOADER"),
				(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR };
		boolean[] quiet = { false };
		await(() -> {
			boolean now = shadowOf(Looper.getMainLooper()).isIdle();
			for (ThreadPoolExecutor p : pools) {
				now &= p.getActiveCount() == 0 && p.getQueue().isEmpty();
			}
			// Needs two quiet polls in a row, about 10 ms apart, so work handed from a pool to the
			// looper between two checks is not missed.
			boolean twice = now && quiet[0];
			quiet[0] = now;
			return twice;
		});
		// A last idle runs any task already due when the loop ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ThreadPoolExecutor pool(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return (ThreadPoolExecutor) f.get(null);
	}

	// ---- screens

	/** A screen started as the launcher starts it, on top. */
	public static <T extends Activity> T start(Class<T> cls) {
		// A null intent starts the screen without extras.
		return start(cls, null).get();
	}

	/** A screen built from this intent, on top; the one under it stops. */
	public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		// The old top is paused before the new screen is built, as Android pauses the current
		// activity first; a screen already stopped is not paused again.
		ActivityController<? extends Activity> under = top();
		if (under != null && !stopped.contains(under.get())) {
			under.pause();
		}
		// setup takes the new screen through create, start and resume.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		// Iterates over a copy because destroy removes entries. Finished screens below are
		// destroyed; the rest are stopped once, since stopped.add is false for one already
		// stopped.
		for (ActivityController<? extends Activity> s : new ArrayList<>(screens)) {
			if (s != c && s.get().isFinishing()) {
				destroy(s);
			} else if (s != c && stopped.add(s.get())) {
				s.stop();
			}
		}
		return c;
	}

	/** The screen the app started last, which must be a cls, opened on top of the one that started it. */
	public static <T extends Activity> T open(Class<T> cls) {
		// Runs tasks already due, so a start the app queued on the looper has been made before the
		// intent is read.
		idle(0);
		// getNextStartedActivity takes the intent out of the queue, so each started screen can be
		// opened only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T opened = start(cls, intent).get();
		// 50 ms of looper time let the new screen's posted work and short delays run.
		idle(50);
		return opened;
	}

	/** The class name of the screen the app started last, left unopened. */
	public static String started() {
		// Also consumes the intent, so a later open cannot pick up this screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	/** The finished screens go, top first; the screen left on top comes back before they are destroyed. */
	public static void settle() {
		idle(0);
		ActivityController<? extends Activity> top = top();
		// A finishing top that is still running is paused first, as the system pauses it before
		// showing the screen underneath.
		if (top != null && top.get().isFinishing() && !stopped.contains(top.get())) {
			top.pause();
		}
		// From the top down, the first screen not finishing becomes the new top, restarted and
		// resumed if it had been stopped; only that one is brought back.
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> s = screens.get(i);
			if (!s.get().isFinishing()) {
				if (stopped.remove(s.get())) {
					s.restart().resume();
				}
				break;
			}
		}
		// Counting down keeps the lower indices valid while destroy removes entries.
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).get().isFinishing()) {
				destroy(screens.get(i));
			}
		}
		idle(0);
	}

	/** Closes this screen as the system does when it goes: paused and stopped as far as it isn't yet, then destroyed. */
	public static void close(Activity screen) {
		for (ActivityController<? extends Activity> s : screens) {
			if (s.get() == screen) {
				destroy(s);
				return;
			}
		}
		// Any activity not opened through these helpers fails here.
		throw new AssertionError("not opened: " + screen);
	}

	/** The screen made anew, as on a configuration change: the new one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T screen) {
		for (ActivityController<? extends Activity> s : screens) {
			if (s.get() == screen) {
				// The controller's recreate swaps in the new activity, and the controller stays in
				// screens, so later helpers reach the new one.
				return (T) s.recreate().get();
			}
		}
		throw new AssertionError("not opened: " + screen);
	}

	private static void destroy(ActivityController<? extends Activity> s) {
		// The entry leaves both collections before close runs, so even a throwing close leaves no
		// entry behind.
		screens.remove(s);
		stopped.remove(s.get());
		s.close();
	}

	/** Closes every screen still open, top first, so that no subscriber, timer or static of theirs outlives the test. */
	private static void closeAll() {
		// Copied and cleared first, so the static collections are empty for the next test even if
		// a close throws; every screen still gets its close, and the first error is rethrown after
		// the loop.
		List<ActivityController<? extends Activity>> all = new ArrayList<>(screens);
		screens.clear();
		stopped.clear();
		RuntimeException failed = null;
		for (int i = all.size() - 1; i >= 0; i--) {
			try {
				all.get(i).close();
			} catch (RuntimeException e) {
				failed = failed == null ? e : failed;
			}
		}
		if (failed != null) {
			throw failed;
		}
	}

	private static ActivityController<? extends Activity> top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	/** The main screen, started as AppFirstActivity and LoginAty start it */
	public static MainVideoListAty startMain() {
		// A bare Activity serves as the caller passed to getIntent; open then takes the screen
		// started last and asserts it is a MainVideoListAty.
		MainVideoListAty.getIntent(start(Activity.class));
		return open(MainVideoListAty.class);
	}

	// ---- views

	/** The view once the screen shows it: while a list loads, or is empty, a load view takes its place. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T shown(Activity screen, int id) {
		// Returns only once findViewById finds the id; while it is absent the looper keeps
		// running, until the timeout fails the test.
		await(() -> screen.findViewById(id) != null);
		return (T) screen.findViewById(id);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the screen shows this text, in a view or a load view in a list's place */
	public static boolean shows(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// A found view counts only if isShown: it and every ancestor are visible and it is
		// attached to a window.
		return found.stream().anyMatch(View::isShown);
	}

	/** Holds a finger on the view for ms of the main looper's time. */
	public static void hold(View v, long ms) {
		touch(v, MotionEvent.ACTION_DOWN);
		idle(ms);
		touch(v, MotionEvent.ACTION_UP);
		idle(0);
	}

	/** One touch event of the given action on the view, now. */
	public static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the point is (1, 1) in the view's coordinates and
		// metaState is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/** The main screen's unread badge: its text, "" while hidden */
	public static String badge(Activity main) {
		// Found by position: the second child of iv_badge's parent.
		TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.iv_badge).getParent()).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	// ---- the server, as the app calls it

	/** Logs in by phone as LoginAty does once the SMS code is checked, and stores the user: its uid. */
	public static String login(String phone) {
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone(phone);
		req.setSms("1234");
		RecvAuthoLogin recv = call(new HelperAuthoLogin(RuntimeEnvironment.getApplication()), req);
		// Reply and request are turned into the stored self-info row, so later screens find a
		// logged-in user.
		DaoSelf.getInstance().saveSelfInfo(HttpToDb.PhoneLogin2Save(recv, req));
		return recv.getUserInfo().getUid();
	}

	/** Another user on the server, with this nickname: the uid. */
	public static String account(String phone, String nickname) {
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone(phone);
		ReqUpdateInfo info = new ReqUpdateInfo();
		// Logs in without an SMS code to get the uid, then sets the nickname; nothing is stored
		// locally for this account.
		info.setId(TestKit.<RecvAuthoLogin>call(new HelperAuthoLogin(RuntimeEnvironment.getApplication()), req).getUserInfo().getUid());
		info.setNickname(nickname);
		// The progress display gets a fresh screen from start, which stays on the stack until the
		// test ends.
		call(new HelperUpdateInfo(RuntimeEnvironment.getApplication()).setProgressAble(start(Activity.class), "", true), info);
		return info.getId();
	}

	public static void befriend(String uid, String fid) {
		ReqAddFriend add = new ReqAddFriend();
		add.setUid(uid);
		add.setFid(fid);
		call(new HelperAddFriend(), add);
	}

	/** Registers a video of uid on the server with its attachments (JSON arrays); gives it as the owner's list has it. */
	public static RecvGetVideo.VideoInfo upload(String uid, String title, String contents, String imgs) {
		// The video URL points at /files/<title>.mp4 on the test server.
		RecvUploadVideo added = call(new HelperUploadVideo(), new ReqUploadVideo(uid, title, "", server.getBaseUrl() + "/files/" + title + ".mp4"));
		String vid = added.getAddVInfo().getVid();
		if (contents != null) {
			// The JSON array is built by concatenation, so contents and imgs must already be JSON
			// text; attachments are sent only when contents is given.
			call(new HelperUploadVideoInfo(), new ReqUploadVideoInfo("[{\"vid\":\"" + vid + "\",\"contents\":" + contents + ",\"imgs\":" + imgs + "}]"));
		}
		ReqGetVideo mine = new ReqGetVideo();
		mine.setUid(uid);
		RecvGetVideo list = call(new HelperGetVideo(), mine);
		// get throws NoSuchElementException if the owner's list lacks the new vid.
		return list.getVideoInfo().stream().filter(v -> v.getId().equals(vid)).findFirst().get();
	}

	/** Sends req through the helper (either base) and waits for its answer, which must be a success. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <K extends SuperRecv> K call(Object helper, SuperReq req) {
		Got<K> got = new Got<>();
		// The two helper bases are unrelated, so the same call chain is written for each; anything
		// that is not a SuperHttpHelper is cast to SuperHttpHelper2 and fails there if it is
		// neither.
		if (helper instanceof SuperHttpHelper) {
			((SuperHttpHelper) helper).setReqParam(req).setCallBack(got).onAction();
		} else {
			((SuperHttpHelper2) helper).setReqParam(req).setCallBack(got).onAction();
		}
		await(() -> got.done);
		// The error's text is the assertion message, so a failed call reports its code and
		// message.
		assertNull(got.error, got.error);
		return got.recv;
	}

	/** Both helper bases' callbacks, keeping the answer */
	public static class Got<K extends SuperRecv> implements SuperHttpHelper.CallBack<K>, SuperHttpHelper2.CallBack<K> {
		public K recv;
		/**
		 * Starts as no reply and only onSuccess clears it, so finishing without a success leaves
		 * an error for call to report.
		 */
		public String error = "no reply";
		public boolean done;

		public void onStart() { }
		public void onFinally() { done = true; }
		public void onSuccess(K recv) { this.recv = recv; error = null; }
		public void onError(int code, String msg) { error = code + " " + msg; }
		public void onFail(boolean isNetWork) { }
	}

	// ---- the phone's content

	/**
	 * The phone's contacts and media providers as a test fills them: rows per URI path, filtered
	 * by a "column = ?" selection. A file scan (the camera's output) finds nothing new.
	 */
	public static class Provider extends ContentProvider {
		static final Map<String, MatrixCursor> tables = new HashMap<>();

		public static void add(Uri uri, String[] columns, Object... row) {
			// Rows for a path share the columns given by its first add; later column arrays for
			// that path are ignored.
			tables.computeIfAbsent(uri.getPath(), k -> new MatrixCursor(columns)).addRow(row);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// An unknown path answers an empty cursor with no columns.
			MatrixCursor table = tables.getOrDefault(uri.getPath(), new MatrixCursor(new String[0]));
			// A null projection returns every column of the stored table.
			MatrixCursor result = new MatrixCursor(projection == null ? table.getColumnNames() : projection);
			for (int i = 0; table.moveToPosition(i); i++) {
				// Only a selection of the form column = ? is understood: its first word names the
				// column, and args[0] is compared with that column's value as a string. For
				// example, type = ? with args {"2"} keeps the rows whose type reads 2.
				if (selection == null || args[0].equals(table.getString(table.getColumnIndex(selection.split(" ")[0])))) {
					Object[] row = new Object[result.getColumnCount()];
					for (int c = 0; c < row.length; c++) {
						// Values come out as strings, whatever type was added.
						row[c] = table.getString(table.getColumnIndex(result.getColumnName(c)));
					}
					result.addRow(row);
				}
			}
			return result;
		}

		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * Writes change nothing and report no row, so a scan that inserts or updates finds nothing
		 * new.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
