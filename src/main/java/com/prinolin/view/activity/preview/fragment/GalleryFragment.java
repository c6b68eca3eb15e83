/*
 * Shows one scene card inside PreviewShowAty's pager. The adapter may call refreshView before or
 * after onCreateView, so both paths reach showScene once a scene and the root view exist.
 * showScene applies the page scale and alpha, then either reuses the cached bitmap for the same
 * image or loads it in the background with load. A loaded image is cached, reported through
 * pageCallBack and, for page 0, posted as the first background.
 */
package com.prinolin.view.activity.preview.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.orm.android.async.SimpleTask;
import com.prinolin.R;
import com.prinolin.adapter.PreviewPageAdapter;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.view.activity.base.SuperFragment;
import com.prinolin.view.activity.preview.PreviewShowAty;
import com.prinolin.view.widget.GalleryLayout;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * PreviewShowAty 翻页中的一张场景卡片：场景图、标题和说明，点击发出该 T_Scene（进入直播页）。
 * 场景图载入后交给 PageCallBack.pageChange 做模糊背景，第一页的图还以 EventBitmap 发出作初始背景。
 */
public class GalleryFragment extends SuperFragment {

	private T_Scene scene;
	private int position;
	private float scale = PreviewShowAty.BIG_SCALE;
	private PreviewPageAdapter.PageCallBack pageCallBack;

	private GalleryLayout root;
	private ImageView ivScene;
	private TextView tvTitle, tvMsg;

	/**
	 * The last loaded image and its source string; together they let showScene skip a reload when
	 * the same image comes back.
	 */
	private Bitmap bgBitmap;
	private String bgImg;

	/**
	 * 适配器在 instantiateItem 时调用，可能早于 onCreateView：先记下，视图建好后再显示
	 */
	public void refreshView(T_Scene scene, int position, float scale, PreviewPageAdapter.PageCallBack pageCallBack) {
		this.scene = scene;
		this.position = position;
		this.scale = scale;
		this.pageCallBack = pageCallBack;
		if (root != null) {
			showScene();
		}
	}

	public Bitmap getBgBitmap() {
		return bgBitmap;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		root = (GalleryLayout) inflater.inflate(R.layout.fragment_gallery, container, false);
		ivScene = (ImageView) root.findViewById(R.id.iv_scene);
		tvTitle = (TextView) root.findViewById(R.id.tv_title);
		tvMsg = (TextView) root.findViewById(R.id.tv_msg);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scene != null) {
					EventBus.getDefault().post(scene);
				}
			}
		});
		if (scene != null) {
			showScene();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so later refreshView calls and load callbacks leave the dead view alone. The
		// cached bitmap is kept for when the view is rebuilt.
		root = null;
	}

	private void showScene() {
		// 与翻页动画一致：居中页 1 倍、不透明，两侧页缩小、半透明
		root.setScaleBoth(scale);
		root.setAlpha(scale == PreviewShowAty.BIG_SCALE ? 1f : 0.5f);
		tvTitle.setText(scene.getTitle());
		tvMsg.setText(scene.getMsg());
		final String img = scene.getImg();
		// A cache hit needs the stored source to equal the current image; a null image never
		// matches.
		if (bgBitmap != null && img != null && img.equals(bgImg)) {
			ivScene.setImageBitmap(bgBitmap);
			return;
		}
		// Clears the old picture first, so the previous scene is not shown while the new image
		// loads.
		ivScene.setImageDrawable(null);
		if (Check.isEmpty(img)) {
			return;
		}
		new SimpleTask<Bitmap>() {
			@Override
			protected Bitmap doInBackground() {
				return load(img);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// 载入期间换了场景的，丢弃旧图
				if (bitmap == null || scene == null || !img.equals(scene.getImg())) {
					return;
				}
				bgBitmap = bitmap;
				bgImg = img;
				if (root != null) {
					ivScene.setImageBitmap(bitmap);
				}
				if (pageCallBack != null) {
					pageCallBack.pageChange(position, bitmap);
				}
				// Only the first page posts its bitmap as an event, which gives the activity a
				// background before any page change.
				if (position == 0) {
					EventBus.getDefault().post(new PreviewShowAty.EventBitmap(bitmap));
				}
			}
		}.execute();
	}

	/**
	 * http(s) 地址或本地路径，失败返回 null
	 */
	private static Bitmap load(String img) {
		try {
			InputStream in;
			if (img.startsWith("http://") || img.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(img).openConnection();
				// Timeouts are in milliseconds: 10 s to connect and 20 s between reads. A timeout
				// throws, and load then returns null.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				in = connection.getInputStream();
			} else {
				in = new FileInputStream(img.startsWith("file://") ? img.substring(7) : img);
			}
			try {
				// decodeStream returns null for data it cannot decode, which the callback drops
				// like a failure. The finally block closes the stream in both cases.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
