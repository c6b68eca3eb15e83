package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.view.activity.main.MainVideoListAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The user centre: logged-out and logged-in views, its links, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterAtyTest {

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
	public void loggedOutItOffersLogin() {
		android.app.Activity from = UserKit.launcher();
		UserCenterAty.getIntent(from);
		UserCenterAty center = UserKit.next(from, UserCenterAty.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.layout_unlogin).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.btn_quit).getVisibility());
		center.findViewById(R.id.btn_skip).performClick();
		assertEquals(LoginAty.class.getName(), UserKit.started(center));
	}

	@Test
	public void loggedInItShowsTheUserLinksOnAndLogsOut() throws Exception {
		UserKit.login("13800000021");
		android.app.Activity from = UserKit.launcher();
		MainVideoListAty.getIntent(from);
		Intent toMain = shadowOf(from).getNextStartedActivity();
		ActivityController<MainVideoListAty> main = Robolectric.buildActivity(MainVideoListAty.class, toMain).setup();
		UserCenterAty.getIntent(main.get());
		UserCenterAty center = UserKit.next(main.get(), UserCenterAty.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.layout_unlogin).getVisibility());
		assertEquals("未编辑昵称", ((TextView) center.findViewById(R.id.tv_name)).getText().toString());

		int[] links = { R.id.iv_edit, R.id.rl_friends, R.id.rl_qrcode };
		Class<?>[] screens = { SelfInfoEditAty.class, MyFriendsListAty.class, MyQRCodeAty.class };
		for (int i = 0; i < links.length; i++) {
			center.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), UserKit.started(center));
		}

		// logging out forgets the user, closes the main screen and opens login, which stays open
		// when the main screen goes
		center.findViewById(R.id.btn_quit).performClick();
		assertNull(HelperDaoSelfInfo.getSelfInfo());
		assertTrue(center.isFinishing());
		assertTrue(main.get().isFinishing());
		LoginAty login = UserKit.next(center, LoginAty.class);
		main.pause().stop().destroy();
		assertFalse(login.isFinishing());
	}
}
