/*
 * Binds a photo model to a single-select grid cell by loading its local file as a thumbnail at the
 * album grid size.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.common.common.assist.Check;
import com.qualalix.mylistview.adapter.helper.CommonAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import java.util.List;

public class PhotoGridForSingleAdapter extends CommonAdapter<PhotoModel> {
	public PhotoGridForSingleAdapter(Context context, List<PhotoModel> data) {
		super(context, data,R.layout.listitem_photo_grid_for_single);
	}

	@Override
	public void convert(ViewHolder holder, int position, PhotoModel item)  {
		// With an empty path nothing is set, so a recycled cell keeps whatever image it showed
		// before.
		if(!Check.isEmpty(item.getOriginalPath()))
			holder.setImage(R.id.iv_gridview,"file://"+item.getOriginalPath(), ENUM_IMGSIZE.ALBUM_GRID.size(), ENUM_IMGSIZE.ALBUM_GRID.size());
	}
}
