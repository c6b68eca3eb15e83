/*
 * Lists the device's photo albums and, on a tap, opens that album's photos in a single-choice or
 * multi-choice grid depending on the mode fromIntent stored in a static field. In single mode the
 * next screen is PhotoGridList, whose clip screen later finishes this list; in multi mode it is
 * PhotoForMultipleGridList with a limit of 9. A result with request code 1 and RESULT_OK is
 * forwarded unchanged to this screen's caller. Finishing slides the screen out to the bottom, and
 * the static mode is cleared only when the screen truly finishes.
 */
package com.prinolin.view.widget.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qualalix.mylistview.CompatOnItemClickListener;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.PhotoAlbumAdapter;
import com.prinolin.common.ENUM_PHOTO_SELKIND;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.photoalbum.model.AlbumModel;

import java.util.List;

/**
 * 类描述：相册列表
 */
public class PhotoAlbumList extends SuperActivity {

	/**
	 * These are static and not carried in the Intent. selectKind is set by fromIntent before
	 * launch and cleared when the screen finishes. maxSelectNum is never reassigned in this
	 * class, so it stays 9.
	 */
	private static int maxSelectNum = 9;
	private static ENUM_PHOTO_SELKIND selectKind;//选择方式：单选或多选
	private static ENUM_PHOTO_SELKIND enumSkin;
	public static final String CAN_SELECT_COUNT = "CAN_SELECT_COUNT";
	/**
	 * Public key names; none of the code here reads or writes them.
	 */
	public static final String SHOW_KIND = "SHOW_KIND";

	private PhotoAlbumAdapter adapter;
	AlbumController albumController;
	private CustomTopBar topBar;
	private List<AlbumModel> imgDatas;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_album_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		listView = (ListView) findViewById(R.id.listView);
		topBar = (CustomTopBar) findViewById(R.id.topBar);
	}

	@Override
	protected void initResource() {
		albumController = new AlbumController(atyContext);
		// The album list is kept so a tapped position can be mapped back to its album name.
		imgDatas = albumController.getAlbums();
		adapter = new PhotoAlbumAdapter(atyContext, imgDatas);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		topBar.setCallBack(new CustomTopBar.CallBack() {
			@Override
			public void callRightLayout() {
			}

			@Override
			public void callLeftLayout() {
				finish();
			}
		});
		listView.setOnItemClickListener(new CompatOnItemClickListener() {
			@Override
			public void onItemClick(View view, Object item, int position) {
				// The mode comes from the static field set by fromIntent; any other value leads
				// nowhere.
				switch (selectKind) {
					case SINGLE:
						/*单选界面返回值不通过本界面返回，所以不需要finish，否则无法返回调用界面，直接finish整个
						 选择界面*/
						PhotoGridList.fromIntent(PhotoAlbumList.this, imgDatas.get(position).getName());
						break;
					case MULTIPLE:
						// Only the album name and the limit pass on, both through
						// PhotoForMultipleGridList's static fields.
						PhotoForMultipleGridList.fromIntent(PhotoAlbumList.this, imgDatas.get(position).getName(),
								maxSelectNum);
						break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// For request code 1 with RESULT_OK, the "paths" list is copied into a new Intent and
			// returned to this screen's caller before closing.
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("paths", data.getStringArrayListExtra("paths"));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the bottom-exit animation replaces the default one.
		ActivityAnimator.finishOut2Bottom(atyContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kept when the screen is only made anew (as on a configuration change), for the new one.
		if (isFinishing()) {
			enumSkin = null;
			selectKind = null;
		}
	}

	/** 以指定的选择方式打开相册列表 */
	public static void fromIntent(Activity activity, ENUM_PHOTO_SELKIND selectKind) {
		// Set before the start so the new instance reads the right mode in its click listener.
		PhotoAlbumList.selectKind = selectKind;
		ActivityAnimator.in2TopIntent(activity, PhotoAlbumList.class);
	}

}
