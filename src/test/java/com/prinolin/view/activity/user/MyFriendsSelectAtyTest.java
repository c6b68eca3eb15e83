package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.service.sync.SyncFriendsInfos;
import com.prinolin.view.activity.video.VideoTextInputAty;
import com.prinolin.view.widget.ClearEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

/** Picking friends for a video's text: on the list and on its search page, handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsSelectAtyTest {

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
	public void friendsPickedOnTheListAndInSearchReachTheCaller() throws Exception {
		String me = UserKit.login("13800000061");
		String amy = UserKit.account("13700000061", "Amy"), ben = UserKit.account("13700000062", "Ben"),
				cat = UserKit.account("13700000063", "Cat");
		for (String friend : new String[] { amy, ben, cat }) {
			UserKit.befriend(me, friend);
		}
		new SyncFriendsInfos().action();
		UserKit.await(() -> HelperDaoFriend.getAll().size() == 3);

		Activity from = UserKit.launcher();
		VideoTextInputAty.getIntent(from);
		VideoTextInputAty input = UserKit.next(from, VideoTextInputAty.class);
		input.findViewById(R.id.ly_select).performClick();
		MyFriendsSelectAty select = UserKit.next(input, MyFriendsSelectAty.class);
		((StickyListHeadersListView) select.findViewById(R.id.lv_friends_list)).getWrappedList().performItemClick(null, 0, 0);
		assertEquals("完成(1)", ((TextView) select.findViewById(R.id.rightText)).getText().toString());

		select.findViewById(R.id.ly_search).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent toSearch = shadowOf(select).getNextStartedActivityForResult().intent;
		MyFriendsSelectSearchAty search = Robolectric.buildActivity(MyFriendsSelectSearchAty.class, toSearch).setup().get();
		((ClearEditText) search.findViewById(R.id.ed_search)).setText("Ca");
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		UserKit.await(() -> results.getCount() == 1);
		results.performItemClick(null, 0, 0);
		search.findViewById(R.id.btn_cancel).performClick();
		shadowOf(select).receiveResult(toSearch, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("完成(2)", ((TextView) select.findViewById(R.id.rightText)).getText().toString());

		select.findViewById(R.id.rightLayout).performClick();
		assertEquals(Arrays.asList(amy, cat), input.getFids());
	}
}
