/*
 * Lists the cities from the city_list array as single-choice rows and checks the city that was
 * passed to getIntent. A tap posts an EventItemInfo with item CITY and the chosen name on the
 * default EventBus, then closes. Subscribers therefore receive a city the same way they receive a
 * text edit from InfoItemEditAty.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

/**
 * 城市选择：选中的城市以 InfoItemEditAty.EventItemInfo(CITY) 发出
 */
public class CityInfoEditAty extends SuperActivity {

	/** 由 getIntent 设置的当前城市 */
	private static String city;

	private CustomTopBar topBar;
	private ListView lvCity;
	/**
	 * Loaded in initResource; a row position indexes straight into it because the adapter wraps
	 * this same array.
	 */
	private String[] cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_city_info_edit_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		lvCity = (ListView) findViewById(R.id.lv_city);
	}

	@Override
	protected void initResource() {
		cities = getResources().getStringArray(R.array.city_list);
		lvCity.setAdapter(new ArrayAdapter<>(atyContext, android.R.layout.simple_list_item_single_choice, cities));
		// Uses exact string matching: a null or unlisted city gives -1 and no row is checked. For
		// example, a city equal to the third entry gives index 2, which is checked and scrolled
		// into view.
		int index = Arrays.asList(cities).indexOf(city);
		if (index >= 0) {
			lvCity.setItemChecked(index, true);
			lvCity.setSelection(index);
		}
	}

	@Override
	protected void initListener() {
		topBar.setCallBack(new CustomTopBar.CallBack() {
			@Override
			public void callLeftLayout() {
				finish();
			}

			@Override
			public void callRightLayout() {
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventBus.getDefault().post(new InfoItemEditAty.EventItemInfo(InfoItemEditAty.REQUEST_ITEM.CITY, cities[position]));
				finish();
			}
		});
	}

	public static void getIntent(Activity activity, String city) {
		// Stored statically before the activity starts, because initResource reads it during
		// creation.
		CityInfoEditAty.city = city;
		ActivityAnimator.in2LeftIntent(activity, CityInfoEditAty.class);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAnimator.finishOut2Right(atyContext);
	}
}
