/*
 * Covers the friend screens: MyFriendsListAty with phone contacts merged in by
 * LoadLocalContactsService, sticky letter headers from FriendsListAdapter, the SideBar jump, the
 * search screens, adding a friend by scanning a QR code, and picking friends for
 * VideoTextInputAty. Friendships are made on the server with TestKit.account and befriend,
 * contacts go in through TestKit.Provider, and the local table is watched through HelperDaoFriend.
 * names() flattens an adapter into nicknames each followed by a space, the form the awaits compare
 * against.
 */
package com.prinolin.view.activity.user;

import static com.prinolin.TestKit.click;
import static com.prinolin.TestKit.text;
import static com.prinolin.TestKit.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.adapter.FriendsListAdapter;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.service.service.LoadLocalContactsService;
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

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Friends: the list with phone contacts, headers, side bar and search; adding by QR code; picking friends. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsListAtyTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void friendsAndContactsSortedWithHeadersSideBarAndSearch() throws Exception {
		String me = TestKit.login("13800000041");
		// Latin and Chinese names plus one empty nickname, which must sort under #.
		String[] names = { "赵六", "李四", "alice", "", "张三", "Bob", "王五", "陈七", "周八", "钱九" };
		// Each friend's phone is the prefix with the index 0 to 9 appended.
		for (int i = 0; i < names.length; i++) TestKit.befriend(me, TestKit.account("1370000004" + i, names[i]));
		String[] contact = { "_id", "display_name", "has_phone_number" };
		// Only the first contact has a number, so only it should become a row in the list.
		TestKit.Provider.add(Contacts.CONTENT_URI, contact, "1", "妈妈", "1");
		TestKit.Provider.add(Contacts.CONTENT_URI, contact, "2", "无号码", "0");
		TestKit.Provider.add(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER }, "1", "13900000001");
		// startCommand runs the service once; the wait ends when the contact's number is stored as
		// a friend.
		Robolectric.buildService(LoadLocalContactsService.class).create().startCommand(0, 1);
		TestKit.await(() -> HelperDaoFriend.isFriendExist("13900000001"));

		MyFriendsListAty.getIntent(TestKit.start(Activity.class));
		MyFriendsListAty list = TestKit.open(MyFriendsListAty.class);
		StickyListHeadersListView lv = TestKit.shown(list, R.id.lv_friends_list);
		FriendsListAdapter adapter = (FriendsListAdapter) lv.getAdapter();
		// Ten friends plus the one contact with a number.
		TestKit.await(() -> adapter.getCount() == names.length + 1);

		// one sticky header per first letter (contacts under their own), its rows under it
		StringBuilder shown = new StringBuilder();
		// A header is written whenever the header id differs from the previous row's, otherwise a
		// comma; so Z:赵六,张三,周八 shows three rows under one header.
		for (int i = 0; i < adapter.getCount(); i++) {
			String header = ((TextView) adapter.getHeaderView(i, null, lv).findViewById(R.id.tv_item_title)).getText().toString();
			boolean starts = i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1);
			shown.append(starts ? " " + header + ":" : ",").append(adapter.getItem(i).getNickname());
		}
		assertEquals(" #: A:alice B:Bob C:陈七 L:李四 Q:钱九 W:王五 Z:赵六,张三,周八 通讯录:妈妈", shown.toString());

		// the side bar's L takes the list to the first L
		SideBar bar = (SideBar) list.findViewById(R.id.bar_pingyin);
		// y is the middle of the cell at index 11 of SideBar.LETTERS, taking each letter as an
		// equal share of the bar's height; the test expects that cell to hold L.
		float y = bar.getHeight() * 11.5f / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
		TestKit.idle(0);
		assertEquals("李四", adapter.getItem(lv.getFirstVisiblePosition()).getNickname());

		// Position 1 of the wrapped list is alice, right after the empty-nickname friend at
		// position 0.
		lv.getWrappedList().performItemClick(null, 1, 1);
		AddFriendAty alice = TestKit.open(AddFriendAty.class);
		assertEquals("alice", text(alice, R.id.tv_nickname));
		alice.finish();
		TestKit.settle();

		// search by part of a name or the start of its pinyin; the friend without nickname is passed over
		click(list, R.id.ly_search);
		TestKit.idle(500);
		// The search screen is built from the intent the list started for a result.
		ActivityController<MyFriendsSearchAty> searching = TestKit.start(MyFriendsSearchAty.class, shadowOf(list).getNextStartedActivityForResult().intent);
		searching.recreate(); // as a change of the phone's settings (language, dark mode) makes it again
		MyFriendsSearchAty search = searching.get();
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		type(search, R.id.ed_search, "zha");
		// "zha" matches the start of two names' pinyin, shown in this order.
		TestKit.await(() -> names(results.getAdapter()).equals("赵六 张三 "));
		type(search, R.id.ed_search, "妈");
		TestKit.await(() -> names(results.getAdapter()).equals("妈妈 "));
		results.performItemClick(null, 0, 0);
		// Tapping a contact shows its phone number as a toast.
		assertEquals("手机号码:13900000001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedQrCodeOpensTheUserWhoIsAddedAsFriend() throws Exception {
		TestKit.login("13800000051");
		String stranger = TestKit.account("13700000051", "路人甲");
		MyFriendsListAty.getIntent(TestKit.start(Activity.class));
		MyFriendsListAty list = TestKit.open(MyFriendsListAty.class);
		click(list, R.id.rightLayout);
		ScanCaptureAty scan = TestKit.open(ScanCaptureAty.class);

		// the camera sees the stranger's code, as MyQRCodeAty draws it, on white
		Camera camera = Camera.open();
		// The preview buffer has YUV 4:2:0 size, a luminance plane of width times height bytes
		// followed by half as many chroma bytes.
		int width = camera.getParameters().getPreviewSize().width;
		Bitmap code = ImgUtil.generateQRCode(stranger, 200, 200, 0);
		byte[] frame = new byte[width * camera.getParameters().getPreviewSize().height * 3 / 2];
		// Every byte set to 255 makes the whole frame white.
		Arrays.fill(frame, (byte) 255);
		for (int i = 0; i < 200 * 200; i++) {
			// Pixel i of the 200 by 200 code goes to row i/200 and column i%200, offset by 20 each
			// way; for example i = 201 lands at frame[21 * width + 21]. The red channel of a black
			// or white pixel equals its brightness.
			frame[(i / 200 + 20) * width + i % 200 + 20] = (byte) Color.red(code.getPixel(i % 200, i / 200));
		}
		// The frame is handed straight to the preview callback, as the camera would.
		scan.onPreviewFrame(frame, camera);
		TestKit.await(scan::isFinishing);
		AddFriendAty page = TestKit.open(AddFriendAty.class);
		assertEquals("路人甲", text(page, R.id.tv_nickname));
		click(page, R.id.btn_add);
		TestKit.await(() -> HelperDaoFriend.isFriendExist(stranger));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Once added, the button reads "already friends".
		assertEquals("已是好友", text(page, R.id.btn_add));

		page.finish();
		TestKit.settle(); // back on the list
		StickyListHeadersListView lv = TestKit.shown(list, R.id.lv_friends_list);
		TestKit.await(() -> names(lv.getAdapter()).equals("路人甲 "));
	}

	@Test
	public void friendsPickedOnTheListAndInSearchReachTheCaller() throws Exception {
		String me = TestKit.login("13800000061");
		String amy = TestKit.account("13700000061", "Amy"), cat = TestKit.account("13700000063", "Cat");
		// Four friends, one of them without a nickname.
		for (String friend : new String[] { amy, TestKit.account("13700000062", "Ben"), TestKit.account("13700000064", ""), cat }) TestKit.befriend(me, friend);
		TestKit.startMain(); // right after login: the main screen syncs the server's friends
		TestKit.await(() -> HelperDaoFriend.getAll().size() == 4);

		VideoTextInputAty.getIntent(TestKit.start(Activity.class));
		VideoTextInputAty input = TestKit.open(VideoTextInputAty.class);
		click(input, R.id.ly_select);
		MyFriendsSelectAty select = TestKit.open(MyFriendsSelectAty.class);
		StickyListHeadersListView friends = (StickyListHeadersListView) select.findViewById(R.id.lv_friends_list);
		// The select screen reads the friends from the local table as it opens.
		TestKit.await(() -> friends.getAdapter().getCount() == 4); // read from the table as the screen opens
		friends.getWrappedList().performItemClick(null, 1, 1); // Amy, after the friend without nickname (#)
		// The done button shows how many friends are picked.
		assertEquals("完成(1)", text(select, R.id.rightText));

		click(select, R.id.ly_search);
		TestKit.idle(500);
		Intent toSearch = shadowOf(select).getNextStartedActivityForResult().intent;
		ActivityController<MyFriendsSelectSearchAty> searching = TestKit.start(MyFriendsSelectSearchAty.class, toSearch);
		searching.recreate(); // as a change of the phone's settings makes it again
		MyFriendsSelectSearchAty search = searching.get();
		// "Ca" matches only Cat.
		type(search, R.id.ed_search, "Ca"); // the friend without nickname is passed over
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		TestKit.await(() -> results.getCount() == 1);
		results.performItemClick(null, 0, 0);
		click(search, R.id.btn_cancel);
		// Even with RESULT_CANCELED and no data, the select screen's count rises to 2, so the pick
		// made in search reaches it without the result intent.
		shadowOf(select).receiveResult(toSearch, Activity.RESULT_CANCELED, null);
		TestKit.settle();
		TestKit.idle(500);
		assertEquals("完成(2)", text(select, R.id.rightText));

		click(select, R.id.rightLayout);
		// getFids lists the picked ids in list order, Amy before Cat.
		assertEquals(Arrays.asList(amy, cat), input.getFids());
	}

	private static String names(Adapter adapter) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) s.append(((T_Friend) adapter.getItem(i)).getNickname()).append(' ');
		return s.toString();
	}
}
