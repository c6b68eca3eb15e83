package com.prinolin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.view.activity.preview.PreviewShowAty;
import com.prinolin.view.dialog.DialogNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The version check the home screen runs on start: the update dialog only when the server has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class VersionVerifyServiceTest {

	@Test
	public void updateDialogOnlyForANewerVersion() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("prinolin.server", server.getBaseUrl());
		List<ActivityController<PreviewShowAty>> homes = new ArrayList<>();
		try {
			// no newer version: once the page has its scenes (asked for beside the version), no dialog
			ViewPager scenes = (ViewPager) home(homes).get().findViewById(R.id.vp_gallery);
			for (int i = 0; i < 500 && (scenes.getAdapter().getCount() == 0 || i < 25); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertEquals(2, scenes.getAdapter().getCount());
			assertNull(update());

			String apk = server.getBaseUrl() + "/files/prinolin-2.1.0.apk";
			server.setUpdate("2.1.0", "修正了问题", apk);
			home(homes);
			long end = System.currentTimeMillis() + 10000;
			while (update() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			Dialog dialog = update();
			assertEquals("修正了问题", ((TextView) dialog.findViewById(R.id.tx_content)).getText().toString());
			dialog.findViewById(R.id.btn_confirm).performClick();
			Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(apk, download.getDataString());
		} finally {
			for (ActivityController<PreviewShowAty> home : homes) {// it listens while shown: closed, it stops
				home.pause().stop().destroy();
			}
			server.stop();
		}
	}

	private static ActivityController<PreviewShowAty> home(List<ActivityController<PreviewShowAty>> homes) {
		homes.add(Robolectric.buildActivity(PreviewShowAty.class).setup());
		return homes.get(homes.size() - 1);
	}

	/** The update dialog, if one is showing */
	private static Dialog update() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof DialogNote && dialog.isShowing()
					&& "版本更新".equals(((TextView) dialog.findViewById(R.id.tx_title)).getText().toString())) {
				return dialog;
			}
		}
		return null;
	}
}
