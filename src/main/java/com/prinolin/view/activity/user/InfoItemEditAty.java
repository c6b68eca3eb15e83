/*
 * Edits one profile text value. getIntent stores the starting value and the item (nickname or
 * city) in static fields, then starts the activity. initResource uses the item's title for the top
 * bar and the hint, and pre-fills the value. The top bar's right action trims the input and
 * rejects empty text with a toast. Otherwise it posts EventItemInfo(item, text) on the default
 * EventBus and closes. CityInfoEditAty posts the same event type, so receivers tell results apart
 * by getEnumItem.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

import de.greenrobot.event.EventBus;

/**
 * 个人信息单项修改：保存时以 EventItemInfo 发出结果，由 SelfInfoEditAty 接收
 */
public class InfoItemEditAty extends SuperActivity {

	/** 由 getIntent 设置 */
	private static String value;
	/**
	 * Must be set before creation, because initResource dereferences it to read title.
	 */
	private static REQUEST_ITEM item;

	private CustomTopBar topBar;
	private EditText edItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_info_item_edit_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		edItem = (EditText) findViewById(R.id.ed_item);
	}

	@Override
	protected void initResource() {
		// For NICKNAME the top bar reads "修改" followed by "昵称".
		topBar.withTitleText("修改" + item.title);
		edItem.setHint(item.title);
		edItem.setText(value);
		// Moves the cursor to the end of the pre-filled text.
		edItem.setSelection(edItem.getText().length());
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
				// Trimmed so that whitespace-only input counts as empty; for example, "  Tom " is
				// posted as "Tom".
				String result = edItem.getText().toString().trim();
				if (Check.isEmpty(result)) {
					toastor.showToast("请输入" + item.title);
					return;
				}
				EventBus.getDefault().post(new EventItemInfo(item, result));
				finish();
			}
		});
	}

	public static void getIntent(Activity activity, String value, REQUEST_ITEM item) {
		InfoItemEditAty.value = value;
		InfoItemEditAty.item = item;
		ActivityAnimator.in2LeftIntent(activity, InfoItemEditAty.class);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAnimator.finishOut2Right(atyContext);
	}

	public enum REQUEST_ITEM {
		/**
		 * title feeds the top bar text, the hint and the empty-input toast.
		 */
		NICKNAME("昵称"), CITY("城市");

		private final String title;

		REQUEST_ITEM(String title) {
			this.title = title;
		}
	}

	/** 修改结果 */
	public static class EventItemInfo {
		/**
		 * Both fields are final, so an event cannot change after it is posted.
		 */
		private final REQUEST_ITEM enumItem;
		private final String result;

		public EventItemInfo(REQUEST_ITEM enumItem, String result) {
			this.enumItem = enumItem;
			this.result = result;
		}

		public REQUEST_ITEM getEnumItem() {
			return enumItem;
		}

		public String getResult() {
			return result;
		}
	}
}
