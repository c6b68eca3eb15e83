package com.prinolin.view.activity.user;

import static com.prinolin.view.activity.user.UserKit.click;
import static com.prinolin.view.activity.user.UserKit.text;
import static com.prinolin.view.activity.user.UserKit.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.adapter.FriendsListAdapter;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.service.service.LoadLocalContactsService;
import com.prinolin.service.sync.SyncFriendsInfos;
import com.prinolin.utils.ImgUtil;
import com.prinolin.view.activity.qrcode.ScanCaptureAty;
import com.prinolin.view.activity.video.VideoTextInputAty;
import com.prinolin.view.widget.SideBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Friends: the list with phone contacts, headers, side bar and search; adding by QR code; picking friends. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsListAtyTest {

	@Rule
	public final UserKit kit = new UserKit();

	@Test
	public void friendsAndContactsSortedWithHeadersSideBarAndSearch() throws Exception {
		String me = UserKit.login("13800000041");
		String[] names = { "赵六", "李四", "alice", "", "张三", "Bob", "王五", "陈七", "周八", "钱九" };
		for (int i = 0; i < names.length; i++) UserKit.befriend(me, UserKit.account("1370000004" + i, names[i]));
		String[] contact = { "_id", "display_name", "has_phone_number" };
		UserKit.Provider.add(Contacts.CONTENT_URI, contact, "1", "妈妈", "1");
		UserKit.Provider.add(Contacts.CONTENT_URI, contact, "2", "无号码", "0");
		UserKit.Provider.add(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER }, "1", "13900000001");
		Robolectric.buildService(LoadLocalContactsService.class).create().startCommand(0, 1);
		UserKit.await(() -> HelperDaoFriend.isFriendExist("13900000001"));

		Activity from = UserKit.launcher();
		MyFriendsListAty.getIntent(from);
		MyFriendsListAty list = UserKit.next(from, MyFriendsListAty.class);
		StickyListHeadersListView lv = (StickyListHeadersListView) list.findViewById(R.id.lv_friends_list);
		FriendsListAdapter adapter = (FriendsListAdapter) lv.getAdapter();
		UserKit.await(() -> adapter.getCount() == names.length + 1);

		// one sticky header per first letter (contacts under their own), its rows under it
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			String header = ((TextView) adapter.getHeaderView(i, null, lv).findViewById(R.id.tv_item_title)).getText().toString();
			boolean starts = i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1);
			shown.append(starts ? " " + header + ":" : ",").append(adapter.getItem(i).getNickname());
		}
		assertEquals(" #: A:alice B:Bob C:陈七 L:李四 Q:钱九 W:王五 Z:赵六,张三,周八 通讯录:妈妈", shown.toString());

		// the side bar's L takes the list to the first L
		SideBar bar = (SideBar) list.findViewById(R.id.bar_pingyin);
		float y = bar.getHeight() * 11.5f / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("李四", adapter.getItem(lv.getFirstVisiblePosition()).getNickname());

		lv.getWrappedList().performItemClick(null, 1, 1);
		assertEquals("alice", text(UserKit.next(list, AddFriendAty.class), R.id.tv_nickname));

		// search by part of a name or the start of its pinyin; the friend without nickname is passed over
		click(list, R.id.ly_search);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		MyFriendsSearchAty search = UserKit.next(list, MyFriendsSearchAty.class);
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		type(search, R.id.ed_search, "zha");
		UserKit.await(() -> names(results.getAdapter()).equals("赵六 张三 "));
		type(search, R.id.ed_search, "妈");
		UserKit.await(() -> names(results.getAdapter()).equals("妈妈 "));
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
		click(list.get(), R.id.rightLayout);
		ScanCaptureAty scan = UserKit.next(list.get(), ScanCaptureAty.class);

		// the camera sees the stranger's code, as MyQRCodeAty draws it, on white
		Camera camera = Camera.open();
		int width = camera.getParameters().getPreviewSize().width;
		Bitmap code = ImgUtil.generateQRCode(stranger, 200, 200, 0);
		byte[] frame = new byte[width * camera.getParameters().getPreviewSize().height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int i = 0; i < 200 * 200; i++) {
			frame[(i / 200 + 20) * width + i % 200 + 20] = (byte) Color.red(code.getPixel(i % 200, i / 200));
		}
		scan.onPreviewFrame(frame, camera);
		UserKit.await(scan::isFinishing);
		AddFriendAty page = UserKit.next(scan, AddFriendAty.class);
		assertEquals("路人甲", text(page, R.id.tv_nickname));
		click(page, R.id.btn_add);
		UserKit.await(() -> HelperDaoFriend.isFriendExist(stranger));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已是好友", text(page, R.id.btn_add));

		list.pause().resume();
		UserKit.await(() -> list.get().findViewById(R.id.lv_friends_list) != null
				&& names(((StickyListHeadersListView) list.get().findViewById(R.id.lv_friends_list)).getAdapter()).equals("路人甲 "));
	}

	@Test
	public void friendsPickedOnTheListAndInSearchReachTheCaller() throws Exception {
		String me = UserKit.login("13800000061");
		String amy = UserKit.account("13700000061", "Amy"), cat = UserKit.account("13700000063", "Cat");
		for (String friend : new String[] { amy, UserKit.account("13700000062", "Ben"), cat }) UserKit.befriend(me, friend);
		new SyncFriendsInfos().action();
		UserKit.await(() -> HelperDaoFriend.getAll().size() == 3);

		Activity from = UserKit.launcher();
		VideoTextInputAty.getIntent(from);
		VideoTextInputAty input = UserKit.next(from, VideoTextInputAty.class);
		click(input, R.id.ly_select);
		MyFriendsSelectAty select = UserKit.next(input, MyFriendsSelectAty.class);
		((StickyListHeadersListView) select.findViewById(R.id.lv_friends_list)).getWrappedList().performItemClick(null, 0, 0);
		assertEquals("完成(1)", text(select, R.id.rightText));

		click(select, R.id.ly_search);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent toSearch = shadowOf(select).getNextStartedActivityForResult().intent;
		MyFriendsSelectSearchAty search = Robolectric.buildActivity(MyFriendsSelectSearchAty.class, toSearch).setup().get();
		type(search, R.id.ed_search, "Ca");
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		UserKit.await(() -> results.getCount() == 1);
		results.performItemClick(null, 0, 0);
		click(search, R.id.btn_cancel);
		shadowOf(select).receiveResult(toSearch, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("完成(2)", text(select, R.id.rightText));

		click(select, R.id.rightLayout);
		assertEquals(Arrays.asList(amy, cat), input.getFids());
	}

	private static String names(Adapter adapter) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) s.append(((T_Friend) adapter.getItem(i)).getNickname()).append(' ');
		return s.toString();
	}
}
