/*
 * Shows the bitmap passed in the launching Intent inside a ClipImageLayout and lets the user crop
 * it. The top bar's right action clips the image on a LocalAsyncTask, then closes PhotoGridList,
 * PhotoAlbumList and this screen; the left action only finishes. Listeners live in a static set
 * shared by every instance and are each handed the clipped bitmap in onDestroy, so they receive
 * null when the user leaves without clipping or the clip yields nothing.
 */
package com.prinolin.view.widget.imgclip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.application.AppManager;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.LocalAsyncTask;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.photoalbum.PhotoAlbumList;
import com.prinolin.view.widget.photoalbum.PhotoGridList;

import java.util.HashSet;
import java.util.Set;

/**
 * 类描述：图片裁剪
 */
public class ClipImageActivity extends SuperActivity {

	private ClipImageLayout mClipImageLayout;
	private CustomTopBar topBar;
	Bitmap clipBitmap;

	/**
	 * Static, so registrations outlive any one screen; a listener stays until removeSelectListener
	 * is called.
	 */
	private static Set<ImageClipListener> imageClipListeners = new HashSet<ImageClipListener>();

	public static void addImageSelect(ImageClipListener selectListener) {
		// HashSet.add also ignores an equal element, so each listener is held at most once either
		// way.
		if (!imageClipListeners.contains(selectListener))
			imageClipListeners.add(selectListener);
	}

	public static void removeSelectListener(ImageClipListener selectListener) {
		imageClipListeners.remove(selectListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_clip_image);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.iv_clip);
	}

	@Override
	protected void initResource() {
		// The key "BITMAP" must match the one written by the static getIntent helper below.
		Bitmap bitmap = getIntent().getParcelableExtra("BITMAP");
		mClipImageLayout.setImageBitmap(bitmap);
	}

	@Override
	protected void initListener() {
		topBar.setCallBack(new CustomTopBar.CallBack() {

			@Override
			public void callRightLayout() {
				clipImageMethod();
			}

			@Override
			public void callLeftLayout() {
				finish();
			}
		});
	}

	/************************************ 剪切图片 ****************************************/
	/**
	 * 对图片进行裁剪
	 */
	private void clipImageMethod() {
		new LocalAsyncTask(atyContext, true, "正在剪切...") {

			@Override
			protected void doInBack() throws Exception {
				// The result is stored in the field so onDestroy can pass it to the listeners
				// after the screen finishes.
				clipBitmap = mClipImageLayout.clip();
				if (clipBitmap == null)
					toastor.showToast("图片有误，无法剪切");
			}

			@Override
			protected void onPost(Exception e) {
				// Runs whether or not doInBack threw, so the whole picker chain (grid, album list,
				// this screen) closes even after a failed clip.
				AppManager.getAppManager().finishActivity(PhotoGridList.class);
				AppManager.getAppManager().finishActivity(PhotoAlbumList.class);
				finish();
			}

		}.execute();
	}

	/************************************ 传递参数 ****************************************/
	public static void getIntent(Activity activity, Bitmap bitmap) {
		// The bitmap travels as a Parcelable extra, read back under the same key in initResource.
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra("BITMAP", bitmap);
		activity.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish so it replaces the default transition.
		ActivityAnimator.finishOut2Right(atyContext);
	}

	/************************************ 自定义监听 ****************************************/
	public interface ImageClipListener {
		public void isImageClip(Bitmap clipImage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each listener gets the same bitmap; it is null if no clip ran or clip returned null.
		for (ImageClipListener imageClip : imageClipListeners) {
			imageClip.isImageClip(clipBitmap);
		}
	}

}
