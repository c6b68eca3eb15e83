/*
 * Shows a video's image URLs in a grid, with each cell loading its item's image.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;

import java.util.List;

public class PhotoVideoShowAdapter extends CommonSwipeAdapter<RecvGetVideoByPMCode.VideoInternalInfoImg> {
	public PhotoVideoShowAdapter(Context context, List<RecvGetVideoByPMCode.VideoInternalInfoImg> mDatas) {
		super(context, mDatas,R.layout.list_item_photo_video_show_grid,false);
	}

	@Override
	public void convert(ViewHolder holder, int position, RecvGetVideoByPMCode.VideoInternalInfoImg item) {
		// Both calls load item.getImg() into the same view: first through setImage at the album
		// grid size, then through setQiQiuImage at the CODE_RECV_IMG size.
		holder.setImage(R.id.iv_gridview,item.getImg(), ENUM_IMGSIZE.ALBUM_GRID.size(), ENUM_IMGSIZE.ALBUM_GRID.size());
		holder.setQiQiuImage(R.id.iv_gridview,item.getImg(), ENUM_IMGSIZE.CODE_RECV_IMG.size());
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return 0;
	}
}
