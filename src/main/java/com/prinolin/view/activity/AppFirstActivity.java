/*
 * Launch screen that fades its layout in, then routes the user onward and closes itself once the
 * fade ends. With no stored flag it opens the welcome guide. With the flag but no saved self info
 * it opens login, and otherwise it opens the main video list. All the work sits in initLayoutView,
 * and onCreate only defers to the base class.
 */
package com.prinolin.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.common.common.data.DataKeeper;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.activity.user.LoginAty;
import com.prinolin.view.activity.welcome.WelcomeGuideAty;

/**
 * 规定：App第一次启动
 */
public class AppFirstActivity extends SuperActivity {

	/**
	 * Preference file and key read when the fade ends. The flag defaults to false when absent, so
	 * a fresh install counts as a first launch.
	 */
	public static final String FILENAME = "SHENG_YA" ;
	public static final String APPFIRST = "APPFIRST" ;

	/**
	 * Fade length in milliseconds for the alpha animation from 0.1 to 1.0.
	 */
	private static final int PAGE_DURATION = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_app_first, null);

		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);

		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(PAGE_DURATION);
		contentView.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation arg0) {
				boolean result = new DataKeeper(atyContext , FILENAME).get(APPFIRST,false) ;
				if(!result){
					//第一次进入
					WelcomeGuideAty.getIntent(AppFirstActivity.this);
					// Every branch finishes this screen, so Back never returns to the launch
					// screen.
					finish();
				}else{
					//非第一次进入，但没有登录过。
					if(HelperDaoSelfInfo.getSelfInfo() == null){
						LoginAty.getIntent(AppFirstActivity.this , LoginAty.Enum_Source.LOGIN);
						finish();
					}else{ //获得本地的登录信息， 跳转到主页面
						MainVideoListAty.getIntent(AppFirstActivity.this);
						finish();
					}
				}
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
	}

	@Override
	protected void initResource() {
	}

	@Override
	protected void initListener() {
	}
}
