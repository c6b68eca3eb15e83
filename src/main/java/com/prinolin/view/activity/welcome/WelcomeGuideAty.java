/*
 * Shows the first-launch guide: a ViewPager whose pages are TextViews built from the guide_titles
 * strings on guide_colors backgrounds, with a GuidePageIndicator below. The start button appears
 * only on the last page. Tapping it stores APPFIRST=true in the AppFirstActivity file and opens
 * LoginAty when no self info is stored, or MainVideoListAty otherwise. The guide then closes.
 */
package com.prinolin.view.activity.welcome;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.common.data.DataKeeper;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.AppFirstActivity;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.activity.user.LoginAty;

/**
 * 首次启动的引导页：翻到最后一页点击"立即体验"后记下 APPFIRST，再像 AppFirstActivity 一样跳转
 */
public class WelcomeGuideAty extends SuperActivity {

	private ViewPager vpGuide;
	private GuidePageIndicator indicator;
	private Button btnStart;

	/**
	 * The page count comes from titles, so colors needs at least as many entries, since page i
	 * reads colors[i].
	 */
	private String[] titles;
	private int[] colors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome_guide_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		indicator = (GuidePageIndicator) findViewById(R.id.ly_indicator);
		btnStart = (Button) findViewById(R.id.btn_start);
	}

	@Override
	protected void initResource() {
		titles = getResources().getStringArray(R.array.guide_titles);
		TypedArray array = getResources().obtainTypedArray(R.array.guide_colors);
		colors = new int[array.length()];
		for (int i = 0; i < colors.length; i++) {
			// An entry that is not a color falls back to 0.
			colors[i] = array.getColor(i, 0);
		}
		// A TypedArray must be recycled once its values have been read.
		array.recycle();
		vpGuide.setAdapter(new GuideAdapter());
		// Called after setAdapter so that the indicator can count the pages when it builds its
		// dots.
		indicator.setViewPager(vpGuide);
	}

	@Override
	protected void initListener() {
		// Registered on the indicator rather than the pager, because the indicator is the pager's
		// listener and forwards its events. onPageSelected fires only when the page changes, so on
		// the first page the button's state comes from the layout.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three titles, the button is visible only at position 2.
				btnStart.setVisibility(position == titles.length - 1 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 引导只看一次
				new DataKeeper(atyContext, AppFirstActivity.FILENAME).put(AppFirstActivity.APPFIRST, true);
				if (HelperDaoSelfInfo.getSelfInfo() == null) {
					LoginAty.getIntent(WelcomeGuideAty.this, LoginAty.Enum_Source.LOGIN);
				} else {
					MainVideoListAty.getIntent(WelcomeGuideAty.this);
				}
				finish();
			}
		});
	}

	public static void getIntent(Activity activity) {
		ActivityAnimator.nor_toIntent(activity, WelcomeGuideAty.class);
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(atyContext);
			page.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, while setTextSize takes sp by default.
			page.setPadding(48, 0, 48, 0);
			page.setTextSize(22);
			page.setTextColor(0xFFFFFFFF);
			page.setBackgroundColor(colors[position]);
			page.setText(titles[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
