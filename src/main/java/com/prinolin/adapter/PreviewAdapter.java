/*
 * Fills each program list row with the program's title, its message shown as a state line, and its
 * background image.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.http.program.param.RecvPrmList;

import java.util.List;

public class PreviewAdapter extends CommonSwipeAdapter<RecvPrmList.ProInfo>{
	public PreviewAdapter(Context context, List<RecvPrmList.ProInfo> mDatas) {
		super(context, mDatas,R.layout.listitem_preview_main,false);
	}

	@Override
	public void convert(ViewHolder holder, int position, RecvPrmList.ProInfo item) {
		holder.setText(R.id.tv_title, item.getTitle());
		holder.setText(R.id.tv_state, item.getMsg());
		// The image is requested at the PRM_LIST size in both width and height.
		holder.setImage(R.id.img_bg,item.getImg(), ENUM_IMGSIZE.PRM_LIST.size(), ENUM_IMGSIZE.PRM_LIST.size());
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return 0;
	}

}
