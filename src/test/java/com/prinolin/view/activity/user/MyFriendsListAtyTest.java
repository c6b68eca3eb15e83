package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.adapter.FriendsListAdapter;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.service.service.LoadLocalContactsService;
import com.prinolin.utils.ImgUtil;
import com.prinolin.view.activity.qrcode.ScanCaptureAty;
import com.prinolin.view.widget.ClearEditText;
import com.prinolin.view.widget.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/** The friend list: the server's friends and the phone's contacts, in letter order under sticky headers, the side bar and search. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsListAtyTest {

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
	public void friendsAndContactsSortedWithHeadersSideBarAndSearch() throws Exception {
		String me = UserKit.login("13800000041");
		String[] names = { "赵六", "李四", "alice", "", "张三", "Bob", "王五", "陈七", "周八", "钱九" };
		for (int i = 0; i < names.length; i++) {
			UserKit.befriend(me, UserKit.account("1370000004" + i, names[i]));
		}
		String[] contact = { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.HAS_PHONE_NUMBER };
		UserKit.Provider.add(ContactsContract.Contacts.CONTENT_URI, contact, "1", "妈妈", "1");
		UserKit.Provider.add(ContactsContract.Contacts.CONTENT_URI, contact, "2", "无号码", "0");
		UserKit.Provider.add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER }, "1", "13900000001");
		Robolectric.buildService(LoadLocalContactsService.class).create().startCommand(0, 1);
		UserKit.await(() -> HelperDaoFriend.isFriendExist("13900000001"));

		Activity from = UserKit.launcher();
		MyFriendsListAty.getIntent(from);
		MyFriendsListAty list = UserKit.next(from, MyFriendsListAty.class);
		StickyListHeadersListView lv = (StickyListHeadersListView) list.findViewById(R.id.lv_friends_list);
		FriendsListAdapter adapter = (FriendsListAdapter) lv.getAdapter();
		UserKit.await(() -> adapter.getCount() == names.length + 1);

		// each row sits under the header of its first letter; a new header starts where the letter changes
		StringBuilder headers = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			String header = ((TextView) adapter.getHeaderView(i, null, lv).findViewById(R.id.tv_item_title)).getText().toString();
			T_Friend row = adapter.getItem(i);
			assertTrue(header + " " + row.getNickname(), row.getType() == ENUM_FRITYPE.CONTACT.value() ? header.equals("通讯录")
					: header.equals(row.getFirstLetter()));
			if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
				headers.append(header).append(' ');
			} else {
				assertEquals(header, ((TextView) adapter.getHeaderView(i - 1, null, lv).findViewById(R.id.tv_item_title)).getText());
			}
		}
		assertEquals("# A B C L Q W Z 通讯录 ", headers.toString());

		// the side bar takes the list to the first friend of a letter
		SideBar bar = (SideBar) list.findViewById(R.id.bar_pingyin);
		float y = bar.getHeight() * 11.5f / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("L", adapter.getItem(lv.getFirstVisiblePosition()).getFirstLetter());

		// a friend's row opens the friend's page
		lv.getWrappedList().performItemClick(null, 1, 1);
		AddFriendAty page = UserKit.next(list, AddFriendAty.class);
		assertEquals("alice", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());

		// search by a name's part or its pinyin's start; the friend without nickname is passed over
		list.findViewById(R.id.ly_search).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		MyFriendsSearchAty search = UserKit.next(list, MyFriendsSearchAty.class);
		ClearEditText box = (ClearEditText) search.findViewById(R.id.ed_search);
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		box.setText("zha");
		UserKit.await(() -> results.getCount() == 2);
		assertEquals("赵六 张三", names(results));
		box.setText("妈");
		UserKit.await(() -> results.getCount() == 1 && names(results).equals("妈妈"));
		results.performItemClick(null, 0, 0);
		assertEquals("手机号码:13900000001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedQrCodeOpensTheUserWhoIsAddedAsFriend() throws Exception {
		UserKit.login("13800000051");
		String stranger = UserKit.account("13700000051", "路人甲");
		Activity from = UserKit.launcher();
		MyFriendsListAty.getIntent(from);
		ActivityController<MyFriendsListAty> list = Robolectric.buildActivity(MyFriendsListAty.class,
				shadowOf(from).getNextStartedActivity()).setup();
		list.get().findViewById(R.id.rightLayout).performClick();
		ScanCaptureAty scan = UserKit.next(list.get(), ScanCaptureAty.class);

		// the camera sees the stranger's code as MyQRCodeAty draws it, on white, in its preview frame
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		Bitmap code = ImgUtil.generateQRCode(stranger, 200, 200, 0);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				frame[(y + 20) * size.width + x + 20] = (byte) Color.red(code.getPixel(x, y));
			}
		}
		scan.onPreviewFrame(frame, camera);
		UserKit.await(scan::isFinishing);
		AddFriendAty page = UserKit.next(scan, AddFriendAty.class);
		assertEquals("路人甲", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
		page.findViewById(R.id.btn_add).performClick();
		UserKit.await(() -> HelperDaoFriend.isFriendExist(stranger));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已是好友", ((TextView) page.findViewById(R.id.btn_add)).getText().toString());

		// back on the list, the new friend is there
		list.pause().resume();
		UserKit.await(() -> list.get().findViewById(R.id.lv_friends_list) != null);
		StickyListHeadersListView lv = (StickyListHeadersListView) list.get().findViewById(R.id.lv_friends_list);
		UserKit.await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("路人甲", ((T_Friend) lv.getAdapter().getItem(0)).getNickname());
	}

	private static String names(ListView results) {
		StringBuilder s = new StringBuilder();
		List<T_Friend> data = ((FriendsListAdapter) results.getAdapter()).getData();
		for (T_Friend f : data) {
			s.append(s.length() == 0 ? "" : " ").append(f.getNickname());
		}
		return s.toString();
	}
}
