/*
 * Drives the profile editor through its child screens and checks both what it shows and what it
 * stores. The first test sets the name in InfoItemEditAty, picks the third city in
 * CityInfoEditAty, and sets gender and birthday through dialogs. It then takes a camera avatar and
 * saves. It checks the local T_SelfInfo, including the token and QR URL set beforehand, and checks
 * that a fresh login returns the same fields. The second test takes the avatar from the album list
 * and photo grid instead. Both avatar paths end in clipAndUpload, which needs the clip screen to
 * be the one started last.
 */
package com.prinolin.view.activity.user;

import static com.prinolin.TestKit.click;
import static com.prinolin.TestKit.text;
import static com.prinolin.TestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_GENDER;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.view.widget.imgclip.ClipImageActivity;
import com.prinolin.view.widget.photoalbum.PhotoAlbumList;
import com.prinolin.view.widget.photoalbum.PhotoGridList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** Editing one's profile: name, city, gender, birthday and a new avatar, saved to the server and stored. */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoEditAtyTest {

	@Rule
	public final TestKit kit = new TestKit();

	/**
	 * Starts the editor through its own getIntent helper from a plain activity and returns the
	 * instance that was opened.
	 */
	private static SelfInfoEditAty open() {
		SelfInfoEditAty.getIntent(TestKit.start(Activity.class));
		return TestKit.open(SelfInfoEditAty.class);
	}

	/**
	 * Clicks inside whichever dialog was shown most recently, so it must come right after the
	 * click that opened that dialog.
	 */
	private static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void profileIsEditedSavedAndStored() throws Exception {
		TestKit.login("13800000031");
		T_SelfInfo self = HelperDaoSelfInfo.getSelfInfo();
		// Fields the editor does not show are set before it opens, so the final check proves
		// saving keeps them rather than overwriting them.
		self.setAccesstoken("token-1");
		self.setQrCodeUrl("http://qr");
		DaoSelf.getInstance().saveSelfInfo(self);
		SelfInfoEditAty edit = open();

		click(edit, R.id.ly_name);
		InfoItemEditAty name = TestKit.open(InfoItemEditAty.class);
		type(name, R.id.ed_item, "小明");
		click(name, R.id.rightLayout);
		TestKit.settle();
		click(edit, R.id.ly_city);
		ListView cities = (ListView) TestKit.open(CityInfoEditAty.class).findViewById(R.id.lv_city);
		// The city is read from the adapter before the click, so the expected text is not tied to
		// the order of the list.
		String city = (String) cities.getAdapter().getItem(2);
		cities.performItemClick(null, 2, 2);
		TestKit.settle();
		click(edit, R.id.ly_gender);
		// Per the assertions below, btn_2 gives the gender shown as 女 and stored as
		// ENUM_GENDER.WOMEN.
		dialogClick(R.id.btn_2);
		click(edit, R.id.ly_bth);
		// Confirming the wheel without moving it keeps its starting date, which the check below
		// expects to be 1990-01-01.
		dialogClick(R.id.btn_wheel_pos);
		assertEquals("小明 " + city + " 女 1990-01-01", text(edit, R.id.tv_nickname) + " " + text(edit, R.id.tv_city) + " "
				+ text(edit, R.id.tv_gender) + " " + text(edit, R.id.tv_birthday));

		// a new avatar from the camera (it writes where asked), clipped and uploaded
		click(edit, R.id.iv_head);
		dialogClick(R.id.btn_1);
		// The capture intent is only recorded, never run: the test writes the JPEG at CAMER_IMGURL
		// itself and then delivers RESULT_OK.
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(AppApplication.CAMER_IMGURL);
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		clipAndUpload(edit);

		click(edit, R.id.rightLayout);
		// Waiting for the editor to finish orders the read of the stored self info after the save
		// has completed.
		TestKit.await(edit::isFinishing);
		T_SelfInfo saved = HelperDaoSelfInfo.getSelfInfo();
		String avatar = saved.getHeadurl();
		assertTrue(avatar, avatar.startsWith(TestKit.server.getBaseUrl() + "/files/img"));
		assertEquals("小明|" + city + "|" + ENUM_GENDER.WOMEN + "|token-1|http://qr", saved.getNickname() + "|" + saved.getCity()
				+ "|" + saved.getGender() + "|" + saved.getAccesstoken() + "|" + saved.getQrCodeUrl());
		// The fields as stored locally, kept to compare with what the second login fetches.
		String stored = saved.getNickname() + saved.getCity() + saved.getGender() + saved.getBirthday();

		// the server has it: the next login brings it back
		TestKit.login("13800000031");
		// The self info is read again after the second login, so equal values including the avatar
		// URL show the server kept the edit.
		saved = HelperDaoSelfInfo.getSelfInfo();
		assertEquals(stored + avatar, saved.getNickname() + saved.getCity() + saved.getGender() + saved.getBirthday() + saved.getHeadurl());
	}

	@Test
	public void avatarFromTheAlbum() throws Exception {
		TestKit.login("13800000032");
		String path = AppApplication.CAMER_IMGPATH + "/album.jpg";
		jpeg(path);
		// Adds one MediaStore image row in the Camera bucket; the album list then shows two rows,
		// and position 1 is the one clicked.
		TestKit.Provider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_data", "bucket_display_name" }, path, "Camera");
		SelfInfoEditAty edit = open();
		click(edit, R.id.iv_head);
		dialogClick(R.id.btn_2);
		PhotoAlbumList albums = TestKit.recreate(TestKit.open(PhotoAlbumList.class)); // made anew, as when the phone's settings change
		ListView list = (ListView) albums.findViewById(R.id.listView);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		PhotoGridList grid = TestKit.open(PhotoGridList.class);
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		clipAndUpload(edit);
		// Picking a photo must close both the album list and the grid behind it, not just the
		// screen on top.
		assertTrue(albums.isFinishing() && grid.isFinishing());
	}

	/**
	 * Writes a blank 400x300 JPEG at quality 90, which gives the camera and album flows a real
	 * image file to read and clip.
	 */
	private static void jpeg(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Clips in the clip screen started last; waits for the uploaded avatar to show on edit. */
	private static void clipAndUpload(SelfInfoEditAty edit) throws Exception {
		// ClipImageActivity is taken as the screen started last, so this must run straight after
		// the camera result or the grid click.
		ClipImageActivity clip = TestKit.open(ClipImageActivity.class);
		click(clip, R.id.rightLayout);
		TestKit.await(clip::isFinishing);
		TestKit.settle(); // back on edit, which hears the clip as it goes
		// Gives pending work a further 1000 ms before the head image is polled.
		TestKit.idle(1000);
		// The head view gains a drawable once the clipped avatar has been shown on the editor.
		TestKit.await(() -> ((ImageView) edit.findViewById(R.id.iv_head)).getDrawable() != null);
	}
}
