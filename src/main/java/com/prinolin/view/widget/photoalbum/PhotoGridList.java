/*
 * Single-choice photo grid for one album, or for recent photos when the name passed in the Intent
 * is "最近照片". Tapping a photo loads its file as a bitmap reduced to the PHOTO_CLIP size and opens
 * ClipImageActivity with it. This grid stays open underneath, and the clip screen finishes it
 * together with PhotoAlbumList once clipping completes. The back action finishes with a slide-out
 * to the right.
 */
package com.prinolin.view.widget.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.common.common.assist.Check;
import com.qualalix.mylistview.CompatOnItemClickListener;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.PhotoGridAdapter;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.ImgUtil;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.imgclip.ClipImageActivity;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import java.util.List;

public class PhotoGridList extends SuperActivity {

	/** 当前相册所包含的所有图片集合 */
	private List<PhotoModel> mDataList;

	private static final String INTENT_ALBUMDATAS = "INTENT_ALBUMDATAS";
	private static final String INTENT_ALBUMNAME = "INTENT_ALBUMNAME";

	private String albumName;
	private AlbumController albumController;

	private PhotoGridAdapter adapter;
	private CustomTopBar topBar;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_grid_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		gridView = (GridView) findViewById(R.id.gridView);
	}

	@Override
	protected void initResource() {
		albumController = new AlbumController(atyContext);
		// Read under the same key that fromIntent writes.
		albumName = getIntent().getStringExtra(INTENT_ALBUMNAME);
		if (albumName.equals("最近照片")) {
			mDataList = albumController.getCurrent();
		} else {
			mDataList = albumController.getAlbum(albumName);
		}
		if (!Check.isEmpty(albumName)) {
			topBar.withTitleText(albumName);
		}
		// The adapter shares mDataList, so a tapped position maps straight to its photo.
		adapter = new PhotoGridAdapter(atyContext, mDataList);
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
		gridView.setOnItemClickListener(new CompatOnItemClickListener() {
			@Override
			public void onItemClick(View view, Object item, int position) {
				String imgPath = mDataList.get(position).getOriginalPath();
				// The bitmap is passed as an Intent extra, so it is shrunk to the clip size first
				// rather than sent at full resolution.
				Bitmap bitmap = ImgUtil.compressImage(imgPath, ENUM_IMGSIZE.PHOTO_CLIP.size());
				// The grid is not finished here; ClipImageActivity closes it after the clip task.
				ClipImageActivity.getIntent(PhotoGridList.this, bitmap);
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the right-exit animation replaces the default one.
		ActivityAnimator.finishOut2Right(atyContext);
	}

	public static void fromIntent(Activity activity, String alubumName) {
		Intent intent = new Intent(activity, PhotoGridList.class);
		intent.putExtra(INTENT_ALBUMNAME, alubumName);
		// Started without a result; the chosen image leaves through ClipImageActivity's listeners
		// instead.
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_enter_slide_in_left, R.anim.activity_open_exit_fade_back);
	}
}
