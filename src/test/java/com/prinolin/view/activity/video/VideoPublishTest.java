/*
 * Runs the publish flow of a recorded video against the server in TestKit. setUp stores self user
 * 30001 and two friends: an app friend with type 0 and no phone, and a phone-book contact. It also
 * registers three JPEGs in the MediaStore. The first test records, composes, publishes, checks
 * order and content of every upload, shares, and returns to the main list. The other tests post
 * composition events straight to a preview, then check that a retry resends only what is missing
 * and that leaving stops the upload. Every upload assertion reads the shared log
 * TestKit.server.received through sent and last.
 */
package com.prinolin.view.activity.video;

import static com.prinolin.TestKit.await;
import static com.prinolin.TestKit.hold;
import static com.prinolin.TestKit.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.adapter.MainVideoListAdapter;
import com.prinolin.application.AppApplication;
import com.prinolin.application.AppManager;
import com.prinolin.common.ENUM_API;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.handle.DaoFriend;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.model.VideoInputItem;
import com.prinolin.model.event.Event_VideoTitle;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.activity.user.MyFriendsSelectAty;
import com.prinolin.view.widget.photoalbum.PhotoAlbumList;
import com.prinolin.view.widget.photoalbum.PhotoForMultipleGridList;
import com.prinolin.view.widget.ptoScan.ImagePagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A recorded video composed (title, texts, photos with tagged friends), published to the
 * stand-in server and its Qiniu upload, shared, and then listed on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {

	@Rule
	public final TestKit kit = new TestKit();
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Paths of the three JPEGs made in setUp; a and b are in the Camera bucket and c in
	 * Screenshots.
	 */
	private String a, b, c;

	@Before
	public void setUp() throws Exception {
		T_SelfInfo self = new T_SelfInfo();
		self.setUid("30001");
		self.setNickname("阿明");
		DaoSelf.getInstance().saveSelfInfo(self);
		// A type of 0 makes friend leave the phone null; for the contact, the uid string
		// 13900000009 also becomes its phone.
		DaoFriend.insert(friend("30002", "小红", "X", 0));
		DaoFriend.insert(friend("13900000009", "老王", "L", ENUM_FRITYPE.CONTACT.value()));
		a = photo("a.jpg");
		b = photo("b.jpg");
		c = photo("c.jpg");
		// the MediaStore's images, newest first
		for (String[] row : new String[][]{{a, "Camera"}, {b, "Camera"}, {c, "Screenshots"}}) {
			// The cast spreads the row so its two strings become the values for _data and
			// bucket_display_name.
			TestKit.Provider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, (Object[]) row);
		}
	}

	@Test
	public void composedVideoIsPublishedSharedAndListed() throws Exception {
		MainVideoListAty main = TestKit.start(MainVideoListAty.class);
		main.findViewById(R.id.ib_take_video).performClick();
		VideoRecordAty rec = TestKit.open(VideoRecordAty.class);
		// One 10 s part, which is enough for complete to go on to joining; VideoRecordAtyTest
		// shows that 7 s is refused.
		hold(rec.findViewById(R.id.btn_record), 10000);
		rec.findViewById(R.id.btn_complete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		idle(100);
		VideoPreviewAty pre = TestKit.open(VideoPreviewAty.class);

		pre.findViewById(R.id.ly_bar).performClick();
		VideoTitleInputAty title = TestKit.open(VideoTitleInputAty.class);
		((EditText) title.findViewById(R.id.ed_video_title)).setText("海边");
		title.findViewById(R.id.rightLayout).performClick();
		TestKit.settle();
		pre.findViewById(R.id.ly_bar).performClick(); // the editor opens again on the title
		title = TestKit.open(VideoTitleInputAty.class);
		assertEquals("海边", ((EditText) title.findViewById(R.id.ed_video_title)).getText().toString());
		// The title editor is left with the left button; the later upload still carries 海边 as the
		// title.
		title.findViewById(R.id.leftLayout).performClick();
		TestKit.settle();
		// One text is tagged to the contact and one is untagged; their tids appear as 13900000009
		// and an empty string in the infos JSON.
		addText(pre, "看这里", "老王");
		addText(pre, "没有标记", null);

		// two recent photos, then one more through the album list, all tagged to 小红
		pre.findViewById(R.id.iv_add).performClick();
		// btn_3 in the add dialog opens the multiple-photo grid, while btn_1 is the text entry
		// used by addText.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_3).performClick();
		PhotoForMultipleGridList grid = TestKit.open(PhotoForMultipleGridList.class);
		// Ticks the first two cells of the grid, the two recent photos.
		check(grid, 0);
		check(grid, 1);
		grid.findViewById(R.id.rightLayout).performClick();
		VideoPhotoPreviewAty photos = TestKit.open(VideoPhotoPreviewAty.class);
		photos.findViewById(R.id.iv_pto_add).performClick();
		// ly_bottom leads from the grid to the album list.
		TestKit.open(PhotoForMultipleGridList.class).findViewById(R.id.ly_bottom).performClick();
		ListView albums = (ListView) TestKit.open(PhotoAlbumList.class).findViewById(R.id.listView);
		// The Screenshots album holds only c, so cell 0 in the grid that opens next is c.
		albums.performItemClick(null, 2, 0); // Screenshots
		grid = TestKit.open(PhotoForMultipleGridList.class);
		check(grid, 0);
		grid.findViewById(R.id.rightLayout).performClick();
		TestKit.settle();
		// 3 photos: the two recent ones plus the one picked through the album.
		assertEquals(3, ((GridView) photos.findViewById(R.id.gv_photo_select)).getAdapter().getCount());
		photos.findViewById(R.id.ly_select).performClick();
		// All photos are tagged to 小红, which is why each img entry below has tids 30002.
		pick("小红");
		photos.findViewById(R.id.rightLayout).performClick();
		TestKit.settle();

		// view the photos and delete the second
		GridView footer = (GridView) pre.findViewById(R.id.gridView);
		// Opens the second photo in the pager; rightLayout removes it and leftLayout returns, so
		// the footer count drops from 3 to 2.
		footer.performItemClick(null, 1, 0);
		ImagePagerActivity pager = TestKit.open(ImagePagerActivity.class);
		pager.findViewById(R.id.rightLayout).performClick();
		pager.findViewById(R.id.leftLayout).performClick();
		TestKit.settle();
		assertEquals(2, footer.getAdapter().getCount());

		pre.findViewById(R.id.rightLayout).performClick();
		// The next started activity marks the end of the upload chain; the share screen is opened
		// from it below.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// cover, video, photos; then the video, its tagged contacts and its texts and photos
		List<String> urls = new ArrayList<>();
		assertEquals(Arrays.asList(".jpg", ".mp4", ".jpg", ".jpg", ENUM_API.PRM2APP_UPLOAD_VIDEO.getPath(),
				ENUM_API.PRM2APP_UPLOAD_PHONE_FRIENDS.getPath(), ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO.getPath()), sent(urls));
		Map<String, String> video = last(ENUM_API.PRM2APP_UPLOAD_VIDEO);
		// v_banner must be the cover's address and v_name the video's, both taken from the Qiniu
		// log.
		assertEquals("30001 海边 " + urls.get(0) + " " + urls.get(1),
				video.get("uid") + " " + video.get("title") + " " + video.get("v_banner") + " " + video.get("v_name"));
		// only the phone-book contact is invited
		assertEquals("{\"fromname\":\"阿明\",\"userInfo\":[{\"nickname\":\"老王\",\"phone\":\"13900000009\"}],\"url\":\""
				+ urls.get(1) + "\",\"uid\":\"30001\",\"vid\":\"1\"}", last(ENUM_API.PRM2APP_UPLOAD_PHONE_FRIENDS).get("toinfo"));
		// Only the remaining two photos appear, both tagged 30002, and the texts keep the order in
		// which they were added.
		assertEquals("[{\"vid\":\"1\",\"imgs\":[{\"img\":\"" + urls.get(2) + "\",\"tids\":\"30002\"},{\"img\":\"" + urls.get(3)
				+ "\",\"tids\":\"30002\"}],\"contents\":[{\"content\":\"看这里\",\"tids\":\"13900000009\"},"
				+ "{\"content\":\"没有标记\",\"tids\":\"\"}]}]", last(ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO).get("infos"));

		VideoShareAty share = TestKit.open(VideoShareAty.class);
		share.findViewById(R.id.iv_wechat).performClick();
		// Lets the share callback post its toast before the toast is read.
		idle(10);
		assertEquals("执行分享", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the spinner goes with the result
		Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).lastShare();
		// The share link must carry the video's vid and its v_name address.
		assertEquals("http://sandbox-api.voiceapp.example/video_h5/api.php?vid=1&v_name=" + urls.get(1), shared.get("url"));
		assertEquals(urls.get(0), shared.get("imageUrl"));
		// failNext makes the next Moments share fail, so the toast must report failure rather than
		// success.
		ShareSDK.failNext(WechatMoments.NAME, new RuntimeException("offline"));
		share.findViewById(R.id.iv_group).performClick();
		idle(10);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// tv_note leaves the share screen; after that, record and preview must be gone from
		// AppManager and the main grid must list the video.
		share.findViewById(R.id.tv_note).performClick();
		TestKit.settle();
		assertFalse(AppManager.getAppManager().isActivityExist(VideoRecordAty.class));
		assertFalse(AppManager.getAppManager().isActivityExist(VideoPreviewAty.class));
		MainVideoListAdapter list = (MainVideoListAdapter) TestKit.<GridView>shown(main, R.id.gv_video_list).getAdapter();
		// The list is filled asynchronously, so the test waits for its single entry.
		await(() -> list.getCount() == 1);
		RecvGetVideo.VideoInfo listed = list.getData().get(0);
		assertEquals("1 海边", listed.getId() + " " + listed.getTitle());
		// Only the shape of pmcode is checked: exactly ten digits.
		assertTrue(listed.getPmcode(), listed.getPmcode().matches("\\d{10}"));
	}

	@Test
	public void aRetryUploadsOnlyWhatIsNotUpYet() throws Exception {
		// no room for compressed copies, so each photo goes up as it is; one is not there yet
		AppApplication.CAMER_IMGPATH = new File(dir.getRoot(), "full").getPath();
		// The path is named but the file is not written yet, so the first attempt cannot send it.
		File later = new File(dir.getRoot(), "later.jpg");
		// photo writes a JPEG whatever the name; only the .mp4 extension matters, since sent
		// reports extensions.
		VideoPreviewAty.getIntent(TestKit.start(Activity.class), photo("clip.mp4"), a);
		VideoPreviewAty pre = TestKit.open(VideoPreviewAty.class);
		EventBus.getDefault().post(new Event_VideoTitle("重试"));
		// Posting the title and image events directly stands in for the title and photo screens.
		EventBus.getDefault().post(new VideoInputItem(VideoInputItem.InputType.IMG, null, Arrays.asList(b, later.getPath()), null, null));
		pre.findViewById(R.id.rightLayout).performClick();
		await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		List<String> urls = new ArrayList<>();
		// First attempt: cover, video and b go up, then it fails on the missing file before any
		// server call.
		assertEquals(Arrays.asList(".jpg", ".mp4", ".jpg"), sent(urls));

		// the photo goes up and the video is registered, then its texts and photos fail to reach the server
		photo(later.getName());
		TestKit.server.failNext.add(ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO.getPath());
		pre.findViewById(R.id.rightLayout).performClick();
		// 6 entries means the three earlier ones plus the new photo, upload_video and the info
		// call made to fail.
		await(() -> sent(new ArrayList<>()).size() == 6);
		// Waiting until idle makes sure the failure toast has been posted before it is read.
		TestKit.awaitIdle();
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

		pre.findViewById(R.id.rightLayout).performClick();
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		List<String> all = new ArrayList<>();
		// The third attempt adds only one more info call: nothing is re-sent to Qiniu and
		// upload_video is not repeated, 7 entries in all.
		assertEquals(Arrays.asList(".jpg", ".mp4", ".jpg", ".jpg", ENUM_API.PRM2APP_UPLOAD_VIDEO.getPath(),
				ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO.getPath(), ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO.getPath()), sent(all));
		// urls is from the first attempt, so the registered video still uses the address from that
		// first upload.
		assertEquals(urls.get(1), last(ENUM_API.PRM2APP_UPLOAD_VIDEO).get("v_name"));
		// all.get(3) is the later photo's address; tids are empty because nothing was tagged in
		// this test.
		assertEquals("[{\"vid\":\"1\",\"imgs\":[{\"img\":\"" + urls.get(2) + "\",\"tids\":\"\"},{\"img\":\"" + all.get(3)
				+ "\",\"tids\":\"\"}]}]", last(ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO).get("infos"));

		// shared to QQ, the screen goes (as the system may take it while QQ is up) before QQ answers
		VideoShareAty share = TestKit.open(VideoShareAty.class);
		share.findViewById(R.id.iv_qq).performClick();
		// The screen closes before the share answers, so its result must not produce a toast.
		TestKit.close(share);
		idle(10);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast()); // no share toast
	}

	/** Leaving the preview while it uploads ends the upload where it is: with the video on its way, then with a photo. */
	@Test
	public void leavingDuringTheUploadEndsIt() throws Exception {
		for (String clip : new String[] { "first.mp4", "second.mp4" }) {
			int upTo = clip.equals("first.mp4") ? 2 : 5; // the cover and the video; then those and a photo
			VideoPreviewAty.getIntent(TestKit.start(Activity.class), photo(clip), a);
			VideoPreviewAty pre = TestKit.open(VideoPreviewAty.class);
			EventBus.getDefault().post(new Event_VideoTitle("离开"));
			EventBus.getDefault().post(new VideoInputItem(VideoInputItem.InputType.IMG, null, Arrays.asList(b), null, null));
			pre.findViewById(R.id.rightLayout).performClick();
			// sent counts the whole log across rounds, so 5 for the second clip means the first
			// clip's 2 plus this clip's cover, video and photo.
			awaitSent(upTo);
			TestKit.close(pre);
			// Waits a full second of wall time so a late answer to the last upload arrives after
			// the screen has closed.
			long end = System.currentTimeMillis() + 1000;
			await(() -> System.currentTimeMillis() > end); // the answer to the last upload comes
		}
		// Neither round got further after leaving: the first clip sent no photo, and no server
		// upload call appears at all.
		assertEquals(Arrays.asList(".jpg", ".mp4", ".jpg", ".mp4", ".jpg"), sent(new ArrayList<>()));
	}

	/**
	 * Runs the main looper until the server has had n uploads, running no answer to the n-th: each
	 * round runs only what was posted before the count is read, and an answer comes after its upload.
	 */
	private void awaitSent(int n) throws InterruptedException {
		// A 60 s wall-clock limit for the whole wait, checked once per round.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// Moves the fake clock 10 ms each round so that delayed main-looper tasks come due.
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			boolean[] reached = { false };
			// A marker posted at the end of the queue; tasks posted after it do not run this
			// round.
			new Handler(Looper.getMainLooper()).post(() -> reached[0] = true);
			// The count is read after the marker is posted, so an answer to the n-th upload is
			// posted behind the marker and is never run.
			if (sent(new ArrayList<>()).size() >= n) {
				return;
			}
			// Runs queued tasks one by one only as far as the marker.
			while (!reached[0]) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Gives background upload threads time to add to the server log.
			Thread.sleep(10);
		}
	}

	/** The Qiniu uploads (by extension) and the video uploads to the server, in order; urls gets the uploads' addresses. */
	private List<String> sent(List<String> urls) {
		List<String> sent = new ArrayList<>();
		// Iterates over a copy, because the server can add entries while the list is read.
		for (Map.Entry<String, Map<String, String>> r : new ArrayList<>(TestKit.server.received)) {
			if (r.getKey().equals(ENUM_API.QINIU_UP.getPath())) {
				String key = r.getValue().get("key");
				// Keeps only the extension, for example key abc.mp4 gives .mp4.
				sent.add(key.substring(key.lastIndexOf('.')));
				urls.add(TestKit.server.getBaseUrl() + "/files/" + key);
			} else if (r.getKey().startsWith("/prm2app/upload")) {
				sent.add(r.getKey());
			}
		}
		return sent;
	}

	private void addText(VideoPreviewAty pre, String text, String tagged) {
		pre.findViewById(R.id.iv_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
		VideoTextInputAty input = TestKit.open(VideoTextInputAty.class);
		((EditText) input.findViewById(R.id.ed_video_ctn)).setText(text);
		// A null name skips tagging, so the text is saved with empty tids.
		if (tagged != null) {
			input.findViewById(R.id.ly_select).performClick();
			pick(tagged);
		}
		input.findViewById(R.id.rightLayout).performClick();
		TestKit.settle();
	}

	/** Ticks a friend in the friend picker and closes it. */
	private void pick(String nickname) {
		MyFriendsSelectAty select = TestKit.open(MyFriendsSelectAty.class);
		StickyListHeadersListView list = (StickyListHeadersListView) select.findViewById(R.id.lv_friends_list);
		await(() -> list.getAdapter().getCount() == 2); // both friends, read from the table as the screen opens
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Clicks through the wrapped inner list, once for every row whose nickname matches.
			if (nickname.equals(((T_Friend) list.getAdapter().getItem(i)).getNickname())) {
				list.getWrappedList().performItemClick(null, i, 0);
			}
		}
		select.findViewById(R.id.rightLayout).performClick();
		TestKit.settle();
	}

	private static void check(PhotoForMultipleGridList grid, int i) {
		AdapterView<?> view = (AdapterView<?>) grid.findViewById(R.id.gridView);
		// Builds the cell fresh from the adapter instead of finding it on screen, then clicks its
		// ly_all child.
		view.getAdapter().getView(i, null, view).findViewById(R.id.ly_all).performClick();
	}

	private Map<String, String> last(ENUM_API api) {
		// Keeps overwriting found, so the last matching request wins; null is returned when none
		// matched.
		Map<String, String> found = null;
		for (Map.Entry<String, Map<String, String>> r : new ArrayList<>(TestKit.server.received)) {
			if (r.getKey().equals(api.getPath())) found = r.getValue();
		}
		return found;
	}

	private static T_Friend friend(String uid, String nickname, String letter, int type) {
		T_Friend f = new T_Friend();
		f.setFirstLetter(letter);
		f.setUid(uid);
		f.setNickname(nickname);
		f.setPhone(type == 0 ? null : uid);
		f.setType(type);
		return f;
	}

	private String photo(String name) throws Exception {
		// TemporaryFolder.newFile throws if the name already exists, so each name may be used only
		// once per test.
		File f = dir.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank 64x48 JPEG is written whatever the extension, so an .mp4 name still holds
			// JPEG bytes.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}
}
