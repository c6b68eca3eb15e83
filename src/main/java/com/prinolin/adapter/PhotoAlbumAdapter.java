package com.prinolin.adapter;

import android.content.Context;

import com.qualalix.mylistview.adapter.helper.CommonAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.view.widget.photoalbum.model.AlbumModel;

import java.util.List;

public class PhotoAlbumAdapter extends CommonAdapter<AlbumModel> {

	public PhotoAlbumAdapter(Context context, List<AlbumModel> mDatas) {
		super(context, mDatas, R.layout.list_item_photo_album);

	}

	@Override
	public void convert(ViewHolder holder, int position, AlbumModel item) {
		holder.setText(R.id.title, item.getName());
		// The count is joined straight to the suffix, so 12 shows as "12张".
		holder.setText(R.id.count, item.getCount() + "张");
		holder.setImage(R.id.cover, "file://" + item.getRecent(), ENUM_IMGSIZE.ALBUM_LIST.size(), ENUM_IMGSIZE.ALBUM_LIST.size());
	}
}
