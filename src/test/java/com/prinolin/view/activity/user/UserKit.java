package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.handle.DaoSuper;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.table.T_SelfInfo;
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

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;
import stubserver.StubServer;

/**
 * The user-screen tests' plumbing, as a rule: a fresh stand-in server the app points at, no
 * stored user or friends, empty contacts and media; waiting on the main looper; following screens.
 */
class UserKit extends DaoSuper implements TestRule {

	StubServer server;

	UserKit() {
		super(null);
	}

	@Override
	public Statement apply(final Statement test, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				server = StubServer.start(0);
				System.setProperty("prinolin.server", server.getBaseUrl());
				db.delete(T_SelfInfo.class);
				db.delete(T_Friend.class);
				SMSSDK.unregisterAllEventHandler();
				Provider.tables.clear();
				Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
				Robolectric.setupContentProvider(Provider.class, "media");
				try {
					test.evaluate();
				} finally {
					server.stop();
				}
			}
		};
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

	/** The screen from started last, built and resumed from the Intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Logs in by phone as the login screen does once the SMS code is checked: stored, the uid returned. */
	static String login(String phone) throws Exception {
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone(phone);
		RecvAuthoLogin recv = call(new HelperAuthoLogin(RuntimeEnvironment.getApplication()), req);
		DaoSelf.getInstance().saveSelfInfo(HttpToDb.PhoneLogin2Save(recv, req));
		return recv.getUserInfo().getUid();
	}

	/** Another user on the server, with this nickname: the uid. */
	static String account(String phone, String nickname) throws Exception {
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone(phone);
		ReqUpdateInfo info = new ReqUpdateInfo();
		info.setId(UserKit.<RecvAuthoLogin>call(new HelperAuthoLogin(RuntimeEnvironment.getApplication()), req).getUserInfo().getUid());
		info.setNickname(nickname);
		call(new HelperUpdateInfo(RuntimeEnvironment.getApplication()).setProgressAble(launcher(), "", true), info);
		return info.getId();
	}

	static void befriend(String uid, String fid) throws Exception {
		ReqAddFriend add = new ReqAddFriend();
		add.setUid(uid);
		add.setFid(fid);
		call(new HelperAddFriend(), add);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <K extends SuperRecv> K call(Object helper, SuperReq req) throws Exception {
		final Object[] got = new Object[2];
		Got<K> callBack = new Got<K>() {
			public void onSuccess(K recv) { got[0] = recv; }
			public void onFinally() { got[1] = true; }
		};
		if (helper instanceof SuperHttpHelper) {
			((SuperHttpHelper) helper).setReqParam(req).setCallBack(callBack).onAction();
		} else {
			((SuperHttpHelper2) helper).setReqParam(req).setCallBack(callBack).onAction();
		}
		await(() -> got[1] != null);
		assertNotNull("the server refused", got[0]);
		return (K) got[0];
	}

	static class Got<K extends SuperRecv> implements SuperHttpHelper.CallBack<K>, SuperHttpHelper2.CallBack<K> {
		public void onStart() { }
		public void onFinally() { }
		public void onSuccess(K recv) { }
		public void onError(int code, String msg) { }
		public void onFail(boolean isNetWork) { }
	}

	/**
	 * The phone's contacts and media providers as a test fills them: rows per URI path, filtered
	 * by a "column = ?" selection. A file scan (the camera's output) finds nothing new.
	 */
	public static class Provider extends ContentProvider {
		static final Map<String, MatrixCursor> tables = new HashMap<>();

		static void add(Uri uri, String[] columns, Object... row) {
			tables.computeIfAbsent(uri.getPath(), k -> new MatrixCursor(columns)).addRow(row);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor table = tables.getOrDefault(uri.getPath(), new MatrixCursor(new String[0]));
			MatrixCursor result = new MatrixCursor(projection == null ? table.getColumnNames() : projection);
			for (int i = 0; table.moveToPosition(i); i++) {
				if (selection == null || args[0].equals(table.getString(table.getColumnIndex(selection.split(" ")[0])))) {
					Object[] row = new Object[result.getColumnCount()];
					for (int c = 0; c < row.length; c++) {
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
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
