/*
 * Starts the gallery screen twice against the test server. The first time no update is configured,
 * and once the scene and version answers are in, no update dialog shows. After setUpdate, the
 * dialog shows the server's notes, and its confirm button hands the apk link to the system. The
 * update helper picks the dialog out of everything Robolectric recorded as shown.
 */
package com.prinolin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.view.activity.preview.PreviewShowAty;
import com.prinolin.view.dialog.DialogNote;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version check the home screen runs on start: the update dialog only when the server has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class VersionVerifyServiceTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void updateDialogOnlyForANewerVersion() throws Exception {
		// no newer version: once the page has had its answers (scenes and version), no dialog
		ViewPager scenes = (ViewPager) TestKit.start(PreviewShowAty.class).findViewById(R.id.vp_gallery);
		TestKit.awaitIdle();
		// Two scenes means the page has had its answers, so finding no dialog here means something
		// rather than being checked too early.
		assertEquals(2, scenes.getAdapter().getCount());
		assertNull(update());

		String apk = TestKit.server.getBaseUrl() + "/files/prinolin-2.1.0.apk";
		TestKit.server.setUpdate("2.1.0", "修正了问题", apk);
		TestKit.start(PreviewShowAty.class);
		TestKit.await(() -> update() != null);
		Dialog dialog = update();
		assertEquals("修正了问题", ((TextView) dialog.findViewById(R.id.tx_content)).getText().toString());
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Confirm sends the apk URL out as an ACTION_VIEW intent, which Robolectric records
		// instead of launching.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(apk, download.getDataString());
	}

	/** The update dialog, if one is showing */
	private static Dialog update() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The title text tells the update dialog apart from other DialogNote instances, and
			// isShowing skips dialogs already dismissed.
			if (dialog instanceof DialogNote && dialog.isShowing()
					&& "版本更新".equals(((TextView) dialog.findViewById(R.id.tx_title)).getText().toString())) {
				return dialog;
			}
		}
		return null;
	}
}
