package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.handle.DaoSuper;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.user.HelperAddFriend;
import com.prinolin.http.user.HelperAuthoLogin;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.ReqAddFriend;
import com.prinolin.http.user.param.ReqAuthoLogin;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;
import stubserver.StubServer;

/** The user-screen tests' plumbing: the stand-in server, waiting on the main looper, following started screens. */
class UserKit extends DaoSuper {

	private UserKit() {
		super(null);
	}

	/** A fresh server the app points at, with no stored user or friends. */
	static StubServer start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("prinolin.server", server.getBaseUrl());
		db.delete(T_SelfInfo.class);
		db.delete(T_Friend.class);
		SMSSDK.unregisterAllEventHandler();
		return server;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static Activity launcher() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The screen that from started last, built and resumed from the Intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The class of the screen that from started last */
	static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Logs in by phone as the login screen does once the SMS code is checked: the user is stored, the uid returned. */
	static String login(String phone) throws Exception {
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone(phone);
		req.setSms("0000");
		final RecvAuthoLogin[] got = new RecvAuthoLogin[1];
		new HelperAuthoLogin(Robolectric.buildActivity(Activity.class).get()).setReqParam(req).setCallBack(new Got<RecvAuthoLogin>() {
			public void onSuccess(RecvAuthoLogin recv) {
				got[0] = recv;
			}
		}).onAction();
		await(() -> got[0] != null);
		DaoSelf.getInstance().saveSelfInfo(HttpToDb.PhoneLogin2Save(got[0], req));
		return got[0].getUserInfo().getUid();
	}

	static void befriend(String uid, String fid) throws Exception {
		ReqAddFriend add = new ReqAddFriend();
		add.setUid(uid);
		add.setFid(fid);
		final boolean[] done = new boolean[1];
		new HelperAddFriend().setReqParam(add).setCallBack(new Got<com.prinolin.http.SuperRecv>() {
			public void onFinally() {
				done[0] = true;
			}
		}).onAction();
		await(() -> done[0]);
	}

	static class Got<K extends com.prinolin.http.SuperRecv> implements com.prinolin.http.SuperHttpHelper.CallBack<K>,
			com.prinolin.http.SuperHttpHelper2.CallBack<K> {
		public void onStart() { }
		public void onFinally() { }
		public void onSuccess(K recv) { }
		public void onError(int code, String msg) { }
		public void onFail(boolean isNetWork) { }
	}
}
