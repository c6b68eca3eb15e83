/*
 * Binds each photo in a multi-select album grid to a thumbnail and a check box, and counts the
 * selection against a maximum. The constructor adds the sizes of VideoPreviewAty.selectPhotos and
 * VideoPhotoPreviewAty.photos into hasSelectNum, so the limit also covers photos already chosen
 * elsewhere. Clicks on the whole cell, on the check box and on the image run the same toggle on
 * the shared selectSize and selectPhotosPath. After every click mCallBack is notified, and the
 * caller reads the result through getSelectPhotosPath and getSelectSize.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.common.common.assist.Check;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualalix.mylistview.adapter.helper.CommonAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.view.activity.video.VideoPhotoPreviewAty;
import com.prinolin.view.activity.video.VideoPreviewAty;
import com.prinolin.view.widget.photoalbum.OnSelectedPhotosCheckedChange;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridForMultipleAdapter extends CommonAdapter<PhotoModel> {
	/**
	 * 已选择的选项
	 */
	private ArrayList<String> selectPhotosPath;
	/**
	 * 实际选择的数目
	 */
	private int selectSize;
	/**
	 * 已经存在的个数
	 */
	private int hasSelectNum=0;

	private Context mContext;

	/**
	 * 回调
	 */
	private OnSelectedPhotosCheckedChange mCallBack;
	/**
	 * 最大的选择数目
	 */
    private int maxSelectNum;

	public PhotoGridForMultipleAdapter(Context context, List<PhotoModel> mDatas,
			OnSelectedPhotosCheckedChange callBack,int selectNum) {
		super(context, mDatas,R.layout.listitem_photo_grid_for_multiple);
		mContext = context;
		selectPhotosPath = new ArrayList<String>();
		mCallBack = callBack;
		maxSelectNum = selectNum;
		// hasSelectNum is read only here, so later changes to those static lists do not move the
		// limit. For example, with 2 and 1 photos already held and a maximum of 9, six more can be
		// picked in this grid.
		if(!Check.isEmpty(VideoPreviewAty.selectPhotos)){
			hasSelectNum+= VideoPreviewAty.selectPhotos.size();
		}
		if(!Check.isEmpty(VideoPhotoPreviewAty.photos)){
			hasSelectNum+= VideoPhotoPreviewAty.photos.size();
		}
	}


	@Override
	public void convert(ViewHolder holder, int position, final PhotoModel item) {
		if(!Check.isEmpty(item.getOriginalPath()))
			holder.setImage(R.id.iv_gridview,"file://"+ item.getOriginalPath(), ENUM_IMGSIZE.ALBUM_GRID.size(), ENUM_IMGSIZE.ALBUM_GRID.size());
		final CheckBox checkBox = holder.getView(R.id.cb_select);

		// Rows are recycled, so the box is set from the model on every bind rather than kept from
		// the item the row showed before.
		if (item.isChecked()) {
			checkBox.setChecked(true);
		}else {
			checkBox.setChecked(false);
		}
		// The cell, the check box and the image each carry a copy of this toggle, so a change to
		// the selection rule must be made in all three listeners.
		holder.getView(R.id.ly_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(item.isChecked()){
					item.setChecked(false);
					checkBox.setChecked(false);
					// Only an item checked here was counted, so an item that came in already
					// checked is unchecked without changing selectSize.
					if(selectPhotosPath.contains(item.getOriginalPath())){
						selectSize--;
						selectPhotosPath.remove(item.getOriginalPath());
					}
				}else{
					// For example, with a maximum of 9 and hasSelectNum 3, a click at selectSize 5
					// is allowed (8 < 9), but at selectSize 6 the sum is 9 and the click is
					// refused.
					if(selectSize + hasSelectNum<maxSelectNum){
						selectSize++;
						selectPhotosPath.add(item.getOriginalPath());
						item.setChecked(true);
						checkBox.setChecked(true);
					}else{
						// A click on the box itself has already ticked it, so it is cleared again
						// when the limit refuses the pick.
						checkBox.setChecked(false);
						Toast.makeText(mContext,"最多只能选择"+maxSelectNum+"张图片",Toast.LENGTH_SHORT).show();
					}
				}
				// The callback runs on every click, including a refused one, so the listener sees
				// each attempt.
				mCallBack.onPhotosCheckedChange();
			}
		});
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(item.isChecked()){
					item.setChecked(false);
					checkBox.setChecked(false);
					if(selectPhotosPath.contains(item.getOriginalPath())){
						selectSize--;
                        selectPhotosPath.remove(item.getOriginalPath());
					}
				}else{
					if(selectSize + hasSelectNum<maxSelectNum){
						selectSize++;
                        selectPhotosPath.add(item.getOriginalPath());
						item.setChecked(true);
						checkBox.setChecked(true);
					}else{
						checkBox.setChecked(false);
						Toast.makeText(mContext,"最多只能选择"+maxSelectNum+"张图片",Toast.LENGTH_SHORT).show();
					}
				}
				mCallBack.onPhotosCheckedChange();
			}
		});
		SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_gridview);
		simpleDraweeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(item.isChecked()){
					item.setChecked(false);
					checkBox.setChecked(false);
					if(selectPhotosPath.contains(item.getOriginalPath())){
						selectSize--;
						selectPhotosPath.remove(item.getOriginalPath());
					}
				}else{
					if(selectSize + hasSelectNum<maxSelectNum){
						selectSize++;
						selectPhotosPath.add(item.getOriginalPath());
						item.setChecked(true);
						checkBox.setChecked(true);
					}else{
						checkBox.setChecked(false);
						Toast.makeText(mContext,"最多只能选择"+maxSelectNum+"张图片",Toast.LENGTH_SHORT).show();
					}
				}
				mCallBack.onPhotosCheckedChange();
			}
		});
	}

	/**
	 * Returns the adapter's own list, so it keeps reflecting clicks made after the call.
	 */
	public ArrayList<String> getSelectPhotosPath() {
		return selectPhotosPath;
	}
	public int getSelectSize() {
		return selectSize;
	}
}
