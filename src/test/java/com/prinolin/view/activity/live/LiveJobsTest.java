package com.prinolin.view.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.dao.handle.DaoScene;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.service.WaveSamples;
import com.prinolin.utils.ActivityAnimator;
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

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Scenes and live rooms as the app joins them, from the scene gallery (the second launcher entry)
 * on, against the stand-in server and its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("prinolin.server", server.getBaseUrl());
		DaoSelf.getInstance().clearInfo();
		DaoScene.delAll();
		AppApplication.getInstance().getDb().deleteAll(T_LiveItem.class);
		hear(null);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("prinolin.server");
	}

	@Test
	public void sceneGalleryListsScenesChecksVersionAndAddsAHeardScene() throws Exception {
		server.setUpdate("9.9.9", "新版本", server.getBaseUrl() + "/files/app.apk");
		ActivityController<PreviewShowAty> c = Robolectric.buildActivity(PreviewShowAty.class).setup();
		PreviewShowAty aty = c.get();
		final ViewPager pager = (ViewPager) aty.findViewById(R.id.vp_gallery);
		await(() -> pager.getAdapter().getCount() == 2);
		assertEquals(View.GONE, aty.findViewById(R.id.pb_loading).getVisibility());
		await(() -> text(ShadowDialog.getLatestDialog()).contains("版本更新"));
		ShadowDialog.getLatestDialog().dismiss();

		// back on the screen, it listens and hears the code of a scene the list leaves out
		hear("1000000003");
		c.pause().resume();
		await(() -> pager.getAdapter().getCount() == 3);
		final ViewGroup content = (ViewGroup) aty.findViewById(android.R.id.content);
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

	/** The microphone plays the frame of code once (null: silence). */
	static void hear(String code) {
		final short[] pcm = code == null ? new short[0] : WaveSamples.samples(WaveSamples.frame(code), 44100, 3845);
		ShadowAudioRecord.setSourceProvider(r -> WaveSamples.source(pcm));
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

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
