package com.prinolin.adapter;

import android.content.Context;

import com.common.common.assist.Check;
import com.qualalix.mylistview.adapter.helper.CommonAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import java.util.List;

public class PhotoGridAdapter extends CommonAdapter<PhotoModel> {

	public PhotoGridAdapter(Context context, List<PhotoModel> mDatas) {
		super(context, mDatas, R.layout.list_item_photo_grid);
	}

	@Override
	public void convert(ViewHolder holder, int position, PhotoModel item) {

		// When Check.isEmpty reports the path empty, setImage is skipped, so a recycled cell keeps
		// the image it showed before.
		if(!Check.isEmpty(item.getOriginalPath()))
		holder.setImage(R.id.iv_gridview, "file://" + item.getOriginalPath(), ENUM_IMGSIZE.ALBUM_GRID.size(), ENUM_IMGSIZE.ALBUM_GRID.size());
	}
}
