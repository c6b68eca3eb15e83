/*
 * Binds each path string to a grid cell as a local-file thumbnail at the album grid size, skipping
 * empty paths.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.common.common.assist.Check;
import com.qualalix.mylistview.adapter.helper.CommonAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;

import java.util.List;

public class PhotoVideoSelectAdapter extends CommonAdapter<String> {
	public PhotoVideoSelectAdapter(Context context, List<String> mDatas) {
		super(context, mDatas, R.layout.list_item_photo_video_grid);
	}

	@Override
	public void convert(ViewHolder holder, int position, String item) {
		if(!Check.isEmpty(item))
			holder.setImage(R.id.iv_gridview,"file://"+ item, ENUM_IMGSIZE.ALBUM_GRID.size(), ENUM_IMGSIZE.ALBUM_GRID.size());
	}
}
