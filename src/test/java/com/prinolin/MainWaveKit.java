package com.prinolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolin.application.AppApplication;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.SuperRecv;
import com.prinolin.http.SuperReq;
import com.prinolin.http.user.HelperAuthoLogin;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.ReqAuthoLogin;
import com.prinolin.http.video.HelperGetVideo;
import com.prinolin.http.video.HelperUploadVideo;
import com.prinolin.http.video.HelperUploadVideoInfo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvUploadVideo;
import com.prinolin.http.video.param.ReqGetVideo;
import com.prinolin.http.video.param.ReqUploadVideo;
import com.prinolin.http.video.param.ReqUploadVideoInfo;
import com.prinolin.view.activity.main.MainVideoListAty;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test plumbing of the main-screen, watch and wave tests: the stand-in server, login, uploads, screens, waiting. */
public class MainWaveKit {

	public static StubServer server;

	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("prinolin.server", server.getBaseUrl());
	}

	public static void stopServer() {
		closeAll();
		server.stop();
		System.clearProperty("prinolin.server");
	}

	/** Logs in by phone as LoginAty does and stores the user; gives its uid. */
	public static String login(String phone) throws Exception {
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone(phone);
		req.setSms("1234");
		RecvAuthoLogin recv = call(new HelperAuthoLogin(AppApplication.getInstance()), req);
		DaoSelf.getInstance().saveSelfInfo(HttpToDb.PhoneLogin2Save(recv, req));
		return HelperDaoSelfInfo.getSelfUid();
	}

	/** Registers a video of uid on the server with its attachments (JSON arrays); gives it as the owner's list has it. */
	public static RecvGetVideo.VideoInfo upload(String uid, String title, String contents, String imgs) throws Exception {
		RecvUploadVideo added = call(new HelperUploadVideo(), new ReqUploadVideo(uid, title, "", server.getBaseUrl() + "/files/" + title + ".mp4"));
		String vid = added.getAddVInfo().getVid();
		if (contents != null) {
			call(new HelperUploadVideoInfo(), new ReqUploadVideoInfo("[{\"vid\":\"" + vid + "\",\"contents\":" + contents + ",\"imgs\":" + imgs + "}]"));
		}
		ReqGetVideo mine = new ReqGetVideo();
		mine.setUid(uid);
		RecvGetVideo list = call(new HelperGetVideo(), mine);
		return list.getVideoInfo().stream().filter(v -> v.getId().equals(vid)).findFirst().get();
	}

	static class Got<K extends SuperRecv> implements SuperHttpHelper.CallBack<K>, SuperHttpHelper2.CallBack<K> {
		K recv;
		String error;
		boolean done;

		public void onStart() { }
		public void onFinally() { done = true; }
		public void onSuccess(K recv) { this.recv = recv; }
		public void onError(int code, String msg) { error = code + " " + msg; }
		public void onFail(boolean isNetWork) { }
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <K extends SuperRecv> K call(Object helper, SuperReq req) throws Exception {
		Got<K> got = new Got<>();
		if (helper instanceof SuperHttpHelper) {
			((SuperHttpHelper) helper).setReqParam(req).setCallBack(got).onAction();
		} else {
			((SuperHttpHelper2) helper).setReqParam(req).setCallBack(got).onAction();
		}
		await(() -> got.done);
		assertNull(got.error, got.error);
		return got.recv;
	}

	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/** A screen created and shown from intent; closeAll destroys it. */
	public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c;
	}

	/** Destroys the screens still open, last first, so that no static or subscriber of theirs outlives the test */
	public static void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = opened.get(i);
			if (!c.get().isDestroyed()) {
				try {
					c.pause().stop();
				} catch (RuntimeException alreadyStopped) {
				}
				c.destroy();
			}
		}
		opened.clear();
	}

	/** The main screen, started as AppFirstActivity and LoginAty start it */
	public static ActivityController<MainVideoListAty> startMain() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MainVideoListAty.getIntent(from);
		return open(MainVideoListAty.class, shadowOf(from).getNextStartedActivity());
	}

	/** The screen from started last, which must be a cls, created and shown */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next).get();
	}

	/** The main screen's unread badge: its text, "" while hidden */
	public static String badge(Activity main) {
		TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.iv_badge).getParent()).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/** Runs the main looper until done holds (10 s at most). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
