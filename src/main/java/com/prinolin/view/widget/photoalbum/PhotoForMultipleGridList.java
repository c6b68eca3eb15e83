/*
 * Multi-choice photo grid for one album, whose name and selection limit arrive through static
 * fields set by fromIntent before launch. On setup it counts photos already chosen in
 * VideoPreviewAty.selectPhotos and VideoPhotoPreviewAty.photos, and the adapter calls back
 * onPhotosCheckedChange so the top bar shows the running total against the limit. Confirming with
 * nothing checked shows a toast. Otherwise the paths go to an existing VideoPhotoPreviewAty
 * through an EventBus post, or a new one is started with them. The screen also finishes itself in
 * onStop, so it closes whenever something else covers it.
 */
package com.prinolin.view.widget.photoalbum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.common.common.assist.Check;
import com.qualalix.mylistview.CompatOnItemClickListener;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.PhotoGridForMultipleAdapter;
import com.prinolin.application.AppManager;
import com.prinolin.common.ENUM_PHOTO_SELKIND;
import com.prinolin.model.event.Event_PreviewPhotos;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.video.VideoPhotoPreviewAty;
import com.prinolin.view.activity.video.VideoPreviewAty;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PhotoForMultipleGridList extends SuperActivity implements OnSelectedPhotosCheckedChange {

	public static final String INTENT_ALBUMNAME = "INTENT_ALBUMNAME";
	private static final String INTENT_ALBUMDATAS = "INTENT_ALBUMDATAS";

	private List<PhotoModel> mDataList;
	/**
	 * Static, set by fromIntent; "最近照片" selects recent photos instead of a named album.
	 */
	private static String albumName;
	private AlbumController albumController;
	private PhotoGridForMultipleAdapter adapter;
	private CustomTopBar topBar;
	private GridView gridView;
	private static int maxSelectNum;
	private View lyBottom;
	/**
	 * Per instance, starting at 0 and raised once in initResource by photos already chosen
	 * elsewhere.
	 */
	private int hasSelectNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_for_multiple_grid_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		gridView = (GridView) findViewById(R.id.gridView);
		lyBottom = findViewById(R.id.ly_bottom);
	}

	@Override
	protected void initResource() {
		// For example, 2 entries in selectPhotos and 3 in photos make hasSelectNum 5.
		if (!Check.isEmpty(VideoPreviewAty.selectPhotos))
			hasSelectNum = hasSelectNum + VideoPreviewAty.selectPhotos.size();
		if (!Check.isEmpty(VideoPhotoPreviewAty.photos))
			hasSelectNum = hasSelectNum + VideoPhotoPreviewAty.photos.size();

		albumController = new AlbumController(atyContext);
		if (albumName.equals("最近照片")) {
			mDataList = albumController.getCurrent();
		} else {
			mDataList = albumController.getAlbum(albumName);
		}
		if (!Check.isEmpty(albumName)) {
			topBar.withTitleText(albumName);
		}
		// The adapter gets this activity as its OnSelectedPhotosCheckedChange callback and the
		// limit for its own checks.
		adapter = new PhotoGridForMultipleAdapter(atyContext, mDataList, this, maxSelectNum);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		topBar.setCallBack(new CustomTopBar.CallBack() {
			@Override
			public void callLeftLayout() {
				// Back closes the album list as well, so the whole picker is left.
				AppManager.getAppManager().finishActivity(PhotoAlbumList.class);
				finish();
				ActivityAnimator.finishOut2Bottom(atyContext);
			}

			@Override
			public void callRightLayout() {
				// Only photos checked in this grid count here; hasSelectNum is not added.
				int selectNum = adapter.getSelectSize();
				if (selectNum == 0) {
					toastor.showToast("请选择相片");
					return;
				}
				// An open preview screen receives the paths by event and this picker closes;
				// otherwise a new preview is started and onStop then finishes this grid.
				if (AppManager.getAppManager().isActivityExist(VideoPhotoPreviewAty.class)) {
					EventBus.getDefault().post(new Event_PreviewPhotos(adapter.getSelectPhotosPath()));
					AppManager.getAppManager().finishActivity(PhotoAlbumList.class);
					finish();
				} else {
					VideoPhotoPreviewAty.getIntent(PhotoForMultipleGridList.this, adapter.getSelectPhotosPath());
				}
			}
		});
		gridView.setOnItemClickListener(new CompatOnItemClickListener() {
			@Override
			public void onItemClick(View view, Object item, int position) {
			}
		});

		lyBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bottom bar returns to the album list: it finishes if that list is still
				// open, otherwise it opens a new one in multi mode.
				if (AppManager.getAppManager().isActivityExist(PhotoAlbumList.class)) {
					finish();
					ActivityAnimator.finishOut2Right(atyContext);
				} else {
					PhotoAlbumList.fromIntent(PhotoForMultipleGridList.this, ENUM_PHOTO_SELKIND.MULTIPLE);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means returning from another screen never finds this grid again.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public static void fromIntent(Activity activity, String alubumName, int maxSelectNum) {
		// Both statics must be set before the start, because initResource reads them rather than
		// the Intent.
		PhotoForMultipleGridList.maxSelectNum = maxSelectNum;
		PhotoForMultipleGridList.albumName = alubumName;
		ActivityAnimator.in2LeftIntent(activity, PhotoForMultipleGridList.class);
	}

	@Override
	public void onPhotosCheckedChange() {
		topBar.withRightText(parseSelectNum(adapter.getSelectSize()));
	}

	private String parseSelectNum(int selectSize) {
		// With 4 checked here, hasSelectNum 5 and a limit of 9, the text reads "完成(9/9)".
		int sum = selectSize + hasSelectNum;
		return "完成(" + sum + "/" + maxSelectNum + ")";
	}
}
