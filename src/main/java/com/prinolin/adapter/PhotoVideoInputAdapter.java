/*
 * Shows each picked video photo as a local-file thumbnail and marks with a note icon only the
 * items whose fids are not empty.
 */
package com.prinolin.adapter;

import android.content.Context;
import android.view.View;

import com.common.common.assist.Check;
import com.qualalix.mylistview.adapter.helper.CommonAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.model.VideoPtoSelect;

import java.util.List;

public class PhotoVideoInputAdapter extends CommonAdapter<VideoPtoSelect> {
	public PhotoVideoInputAdapter(Context context, List<VideoPtoSelect> mDatas) {
		super(context, mDatas,R.layout.list_item_photo_video_grid);
	}

	@Override
	public void convert(ViewHolder holder, int position, VideoPtoSelect item) {
		holder.setImage(R.id.iv_gridview,"file://"+item.getPath(), ENUM_IMGSIZE.ALBUM_GRID.size(), ENUM_IMGSIZE.ALBUM_GRID.size());
		// Both branches are needed because a recycled cell may still show the icon. INVISIBLE
		// keeps the icon's space, so the cell layout stays the same either way.
		if(Check.isEmpty(item.getFids())){
			holder.getView(R.id.iv_note).setVisibility(View.INVISIBLE);
		}else{
			holder.getView(R.id.iv_note).setVisibility(View.VISIBLE);
		}
	}
}
