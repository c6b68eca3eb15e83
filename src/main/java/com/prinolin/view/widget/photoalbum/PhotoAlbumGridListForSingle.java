/*
 * Shows one album's photos, or the recent photos when the album name is the literal "最近照片", in a
 * grid for picking a single image. Callers start it for a result through one of two static
 * helpers, which put the album name in the Intent and play a slide-in transition. Tapping a photo
 * sets RESULT_OK with its original path under "path" and finishes, so the path reaches the
 * caller's onActivityResult. The left top-bar action finishes without setting a result, so the
 * caller then gets RESULT_CANCELED.
 */
package com.prinolin.view.widget.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.PhotoGridForSingleAdapter;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import java.util.List;

public class PhotoAlbumGridListForSingle extends SuperActivity {

	/** 当前相册所包含的所有图片集合 */
	private List<PhotoModel> mDataList;

	private static final String INTENT_ALBUMDATAS = "INTENT_ALBUMDATAS";
	public static final String INTENT_ALBUMNAME = "INTENT_ALBUMNAME";

	private String albumName;
	private AlbumController albumController;

	private PhotoGridForSingleAdapter adapter;
	private CustomTopBar topBar;
	private GridView gridView;

	private TextView tvGoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_grid_list_for_single);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		gridView = (GridView) findViewById(R.id.gridView);
		tvGoList = (TextView) findViewById(R.id.tv_go_list);
	}

	@Override
	protected void initResource() {
		// The controller supplies the photo list; the same list is handed to the adapter so grid
		// positions index into mDataList.
		albumController = new AlbumController(atyContext);
		//获取传递进来的相册名
		albumName = getIntent().getStringExtra(INTENT_ALBUMNAME);
		//判断当前相册名是否为最近照片，如果是则获取最近照片，否则获取该相册的照片
		if (albumName.equals("最近照片")) {
			mDataList = albumController.getCurrent();
		} else {
			mDataList = albumController.getAlbum(albumName);
		}
		if (!Check.isEmpty(albumName)) {
			// The title is only changed for a non-empty name, otherwise the layout's default
			// stays.
			topBar.withTitleText(albumName);
		}
		adapter = new PhotoGridForSingleAdapter(atyContext, mDataList);
		gridView.setAdapter(adapter);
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
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Position comes from the grid and matches mDataList because the adapter was built
				// on that same list.
				intent.putExtra("path", mDataList.get(position).getOriginalPath());
				// setResult must come before finish, or the caller would not receive the path.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		tvGoList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/** 照片墙 */
	public static void fromIntentShowAll(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, PhotoAlbumGridListForSingle.class);
		// This literal is the same one initResource compares against to load recent photos instead
		// of a named album.
		intent.putExtra(INTENT_ALBUMNAME, "最近照片");
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_open_enter_slide_in_left, R.anim.activity_open_exit_fade_back);
	}

	/** 相册列表-->照片墙 */
	public static void fromIntentShowByName(Activity activity, String alubumName, int requestCode) {
		Intent intent = new Intent(activity, PhotoAlbumGridListForSingle.class);
		intent.putExtra(INTENT_ALBUMNAME, alubumName);
		// Started for a result, so the path set in onItemClick reaches the caller's
		// onActivityResult under requestCode.
		activity.startActivityForResult(intent, requestCode);
		// Called right after startActivityForResult so the custom animations replace the default
		// transition.
		activity.overridePendingTransition(R.anim.activity_open_enter_slide_in_left, R.anim.activity_open_exit_fade_back);
	}
}
