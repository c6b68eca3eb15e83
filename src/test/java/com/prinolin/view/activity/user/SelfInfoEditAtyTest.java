package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_GENDER;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.view.widget.imgclip.ClipImageActivity;
import com.prinolin.view.widget.photoalbum.PhotoAlbumList;
import com.prinolin.view.widget.photoalbum.PhotoGridList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/** Editing one's profile: name, city, gender, birthday and a new avatar, saved to the server and stored. */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoEditAtyTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = UserKit.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void profileIsEditedSavedAndStored() throws Exception {
		String phone = "13800000031";
		String uid = UserKit.login(phone);
		T_SelfInfo self = HelperDaoSelfInfo.getSelfInfo();
		self.setAccesstoken("token-1");
		self.setQrCodeUrl(server.getBaseUrl() + "/files/qr.jpg");
		DaoSelf.getInstance().saveSelfInfo(self);

		Activity from = UserKit.launcher();
		SelfInfoEditAty.getIntent(from);
		SelfInfoEditAty edit = UserKit.next(from, SelfInfoEditAty.class);

		edit.findViewById(R.id.ly_name).performClick();
		InfoItemEditAty name = UserKit.next(edit, InfoItemEditAty.class);
		((EditText) name.findViewById(R.id.ed_item)).setText("小明");
		name.findViewById(R.id.rightLayout).performClick();
		assertTrue(name.isFinishing());

		edit.findViewById(R.id.ly_city).performClick();
		CityInfoEditAty city = UserKit.next(edit, CityInfoEditAty.class);
		ListView cities = (ListView) city.findViewById(R.id.lv_city);
		String chosen = (String) cities.getAdapter().getItem(2);
		cities.performItemClick(null, 2, 2);

		edit.findViewById(R.id.ly_gender).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		edit.findViewById(R.id.ly_bth).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wheel_pos).performClick();
		assertEquals("小明", text(edit, R.id.tv_nickname));
		assertEquals(chosen, text(edit, R.id.tv_city));
		assertEquals("女", text(edit, R.id.tv_gender));
		assertEquals("1990-01-01", text(edit, R.id.tv_birthday));

		// a new avatar from the camera, clipped and uploaded
		edit.findViewById(R.id.iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(AppApplication.CAMER_IMGURL);
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		clipAndUpload(edit, edit);

		edit.findViewById(R.id.rightLayout).performClick();
		UserKit.await(edit::isFinishing);
		T_SelfInfo saved = HelperDaoSelfInfo.getSelfInfo();
		assertEquals("小明", saved.getNickname());
		assertEquals(chosen, saved.getCity());
		assertEquals(ENUM_GENDER.WOMEN.toString(), saved.getGender());
		String avatar = saved.getHeadurl();
		assertTrue(avatar, avatar.startsWith(server.getBaseUrl() + "/files/img"));
		assertEquals("token-1", saved.getAccesstoken());
		assertEquals(server.getBaseUrl() + "/files/qr.jpg", saved.getQrCodeUrl());

		// the server keeps the profile: the next login brings it back
		UserKit.login(phone);
		assertEquals(uid, HelperDaoSelfInfo.getSelfUid());
		assertEquals("小明", HelperDaoSelfInfo.getSelfInfo().getNickname());
		assertEquals(avatar, HelperDaoSelfInfo.getSelfInfo().getHeadurl());
	}

	@Test
	public void avatarFromTheAlbum() throws Exception {
		UserKit.login("13800000032");
		String path = AppApplication.CAMER_IMGPATH + "/album.jpg";
		jpeg(path);
		UserKit.Provider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data", "bucket_display_name" }, path, "Camera");
		Activity from = UserKit.launcher();
		SelfInfoEditAty.getIntent(from);
		SelfInfoEditAty edit = UserKit.next(from, SelfInfoEditAty.class);
		edit.findViewById(R.id.iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		PhotoAlbumList albums = UserKit.next(edit, PhotoAlbumList.class);
		ListView list = (ListView) albums.findViewById(R.id.listView);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		PhotoGridList grid = UserKit.next(albums, PhotoGridList.class);
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		clipAndUpload(grid, edit);
		assertTrue(albums.isFinishing() && grid.isFinishing());
	}

	private static void jpeg(String path) throws Exception {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Clips the image in the clip screen that from opened, and waits for the uploaded avatar to show on edit. */
	static void clipAndUpload(Activity from, SelfInfoEditAty edit) throws Exception {
		Intent toClip = shadowOf(from).getNextStartedActivity();
		ActivityController<ClipImageActivity> clip = Robolectric.buildActivity(ClipImageActivity.class, toClip).setup();
		clip.get().findViewById(R.id.rightLayout).performClick();
		UserKit.await(clip.get()::isFinishing);
		clip.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		UserKit.await(() -> ((ImageView) edit.findViewById(R.id.iv_head)).getDrawable() != null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
