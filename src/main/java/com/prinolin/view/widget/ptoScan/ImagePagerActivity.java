/*
 * Reads the image list, the start position and the delete flag from its Intent. It shows one page
 * per image and keeps the top bar title matched to the current page. A delete removes the current
 * entry from this activity's own list, posts the event and rebuilds every page from the shorter
 * list, and the activity closes once no images are left. getIntent is the entry point: it packs
 * those extras under the keys below and starts the activity.
 */
package com.prinolin.view.widget.ptoScan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.view.activity.base.SuperActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 图片浏览：左右翻看一组图片（本地路径或 http 地址），标题显示“当前/总数”。
 * 允许删除时右上角为“删除”：删掉当前这张并发出 Event_DelPto(它在调用方列表中的位置)，删完则关闭。
 */
public class ImagePagerActivity extends SuperActivity {

	private static final String EXTRA_POSITION = "position";
	private static final String EXTRA_IMAGES = "images";
	private static final String EXTRA_CAN_DELETE = "canDelete";

	private CustomTopBar topBar;
	private ViewPager viewPager;
	private ArrayList<String> images;
	private boolean canDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist for any lookups made
		// while the superclass runs.
		setContentView(R.layout.activity_image_pager);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		viewPager = (ViewPager) findViewById(R.id.vp_image);
	}

	@Override
	protected void initResource() {
		Intent intent = getIntent();
		images = intent.getStringArrayListExtra(EXTRA_IMAGES);
		// Without the extra the pager has no pages and the title stays blank.
		if (images == null) {
			images = new ArrayList<>();
		}
		canDelete = intent.getBooleanExtra(EXTRA_CAN_DELETE, false);
		if (canDelete) {
			topBar.withRightText(getString(R.string.video_pager_delete));
		}
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setCurrentItem(intent.getIntExtra(EXTRA_POSITION, 0));
		// The title is set here for the starting page; the page listener only updates it on later
		// page changes.
		showIndex();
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
				// The guard keeps the right button inert when deleting is off or when no image is
				// left.
				if (canDelete && !images.isEmpty()) {
					delete(viewPager.getCurrentItem());
				}
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
	}

	private void delete(int position) {
		// Example: with 3 images and the second one shown, position 1 is removed, the event
		// carries 1, and 2 images remain.
		images.remove(position);
		EventBus.getDefault().post(new Event_DelPto(position));
		if (images.isEmpty()) {
			finish();
			return;
		}
		// Together with POSITION_NONE this makes the pager drop its old pages and rebuild them;
		// the title is then recomputed from the pager's current item.
		viewPager.getAdapter().notifyDataSetChanged();
		showIndex();
	}

	private void showIndex() {
		topBar.withTitleText(images.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + images.size());
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new view, which destroyItem removes when the pager lets that page
			// go.
			SimpleDraweeView imageView = new SimpleDraweeView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageURI(Uri.parse(images.get(position)));
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 删除后所有页重建，各页显示删除后列表中对应位置的图片
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * @param position  先显示的图片位置
	 * @param images    本地路径或 http 地址
	 * @param canDelete 是否允许删除
	 */
	public static void getIntent(Activity activity, int position, ArrayList<String> images, boolean canDelete) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putStringArrayListExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_CAN_DELETE, canDelete);
		// Starts the activity directly instead of returning an Intent.
		activity.startActivity(intent);
	}

	/**
	 * 删除了一张图片：position 为它在调用方列表中的位置（调用方同步删除后两边仍一一对应）
	 */
	public static class Event_DelPto {
		private int position;

		public Event_DelPto(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
	}
}
