package com.prinolin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinolin.R;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.activity.user.LoginAty;
import com.prinolin.view.activity.welcome.WelcomeGuideAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppFirstActivityTest {

	@Test
	public void firstStartShowsTheGuideThenLoginThenTheMainScreenOnceLoggedIn() {
		HelperDaoSelfInfo.delSelfInfo();
		Intent guide = start();
		assertEquals(WelcomeGuideAty.class.getName(), guide.getComponent().getClassName());

		WelcomeGuideAty aty = Robolectric.buildActivity(WelcomeGuideAty.class, guide).setup().get();
		ViewPager pages = (ViewPager) aty.findViewById(R.id.vp_guide);
		View btnStart = aty.findViewById(R.id.btn_start);
		assertEquals(View.INVISIBLE, btnStart.getVisibility());
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, btnStart.getVisibility());
		btnStart.performClick();
		assertEquals(LoginAty.class.getName(), next().getComponent().getClassName());
		assertEquals(LoginAty.class.getName(), start().getComponent().getClassName());

		T_SelfInfo self = new T_SelfInfo();
		self.setUid("u1");
		DaoSelf.getInstance().saveSelfInfo(self);
		assertEquals(MainVideoListAty.class.getName(), start().getComponent().getClassName());
	}

	/** Launches the app as the launcher does and lets the fade run out; returns where it routes to. */
	private static Intent start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), AppFirstActivity.class);
		AppFirstActivity first = Robolectric.buildActivity(AppFirstActivity.class, launch).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(true, first.isFinishing());
		return next();
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
