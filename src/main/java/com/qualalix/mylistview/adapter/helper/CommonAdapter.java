/*
 * Base list adapter: getView asks ViewHolder for a recycled or newly inflated row, then calls
 * convert to bind the item at that position. Subclasses supply convert and should set every view
 * they use, since a recycled row still shows the values of its previous item.
 */
package com.qualalix.mylistview.adapter.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the caller's own list (kept by reference): each row inflates itemLayoutId once and
 * is bound in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        // A null list becomes an empty list, so getCount and getItem never meet a null.
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public void setmDatas(List<T> mDatas) {
        // Only swaps the list; calling notifyDataSetChanged is left to the caller.
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, position, getItem(position));
        return holder.getContentView();
    }

    public abstract void convert(ViewHolder holder, int position, T item);
}
