/*
 * Renders each friend as a row that holds only the head image, loaded from getPhoto() through the
 * holder's setImage overload that takes no size arguments. It has no headers, sections or refresh
 * method, unlike the friend list adapters.
 */
package com.prinolin.adapter;

import android.content.Context;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;
import com.qualalix.mylistview.adapter.helper.ViewHolder;
import com.prinolin.R;
import com.prinolin.dao.table.T_Friend;

import java.util.List;

public class HPhotoSelectAdapter extends CommonSwipeAdapter<T_Friend> {

    public HPhotoSelectAdapter(Context context, List<T_Friend> mDatas) {
        super(context, mDatas, R.layout.listitem_friend_pto_select, false);

    }

    @Override
    public void convert(ViewHolder holder, int position, T_Friend item) {

        holder.setImage(R.id.iv_head, item.getPhoto());
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns 0 for every position in place of a swipe layout resource id.
        return 0;
    }


}
