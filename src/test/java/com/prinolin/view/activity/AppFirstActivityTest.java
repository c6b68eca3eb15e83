/*
 * Follows the launch screen's routing from an empty login. The first launch shows the guide, and
 * its start button leads to login. A later launch goes straight to login, and once a uid is stored
 * it goes to the main screen. launch starts AppFirstActivity with the launcher intent and runs the
 * clock past its fade, and each check reads the name of the next screen started.
 */
package com.prinolin.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.activity.user.LoginAty;
import com.prinolin.view.activity.welcome.WelcomeGuideAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFirstActivityTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void firstStartShowsTheGuideThenLoginThenTheMainScreenOnceLoggedIn() {
		// With the stored self info cleared, this launch looks like a first start with no user.
		HelperDaoSelfInfo.delSelfInfo();
		launch();
		WelcomeGuideAty aty = TestKit.open(WelcomeGuideAty.class);
		ViewPager pages = (ViewPager) aty.findViewById(R.id.vp_guide);
		View btnStart = aty.findViewById(R.id.btn_start);
		assertEquals(View.INVISIBLE, btnStart.getVisibility());
		// The start button is invisible until the last guide page is selected.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, btnStart.getVisibility());
		btnStart.performClick();
		assertEquals(LoginAty.class.getName(), TestKit.started());
		launch();
		assertEquals(LoginAty.class.getName(), TestKit.started());

		T_SelfInfo self = new T_SelfInfo();
		self.setUid("u1");
		DaoSelf.getInstance().saveSelfInfo(self);
		launch();
		assertEquals(MainVideoListAty.class.getName(), TestKit.started());
	}

	/** Launches the app as the launcher does and lets the fade run out: it routes on and closes. */
	private static void launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), AppFirstActivity.class);
		AppFirstActivity first = TestKit.start(AppFirstActivity.class, launch).get();
		// 900 ms of scheduled time lets the fade finish, so the routing runs and the launch screen
		// finishes.
		TestKit.idle(900);
		assertEquals(true, first.isFinishing());
	}
}
