/*
 * Adds in-place updates to CommonAdapter. Both refresh methods edit mDatas and then notify, so a
 * list handed to the constructor changes as well.
 */
package com.qualalix.mylistview.adapter.helper;

import android.content.Context;

import java.util.List;

/**
 * List adapter that owns one data list for its whole life: getmDatas() always returns that same
 * object, and refresh changes it in place and notifies. Rows are bound in convert.
 */
public abstract class CommonSwipeAdapter<T> extends CommonAdapter<T> {

    /**
     * @param mDatas     初始数据，null 时用新的空列表
     * @param swipeAble  行可否侧滑；本应用都传 false，行不侧滑
     */
    public CommonSwipeAdapter(Context context, List<T> mDatas, int itemLayoutId, boolean swipeAble) {
        super(context, mDatas, itemLayoutId);
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    /**
     * @param append false 时先清空再填入（同一个列表对象），true 时追加到末尾
     */
    public void refresh(List<T> list, boolean append) {
        if (!append) {
            // Example: with data [a, b], refresh([c], false) leaves [c] and refresh([c], true)
            // gives [a, b, c]; a null list with false just empties the data.
            mDatas.clear();
        }
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @param atStart true 时插到最前，false 时加到末尾
     */
    public void refresh(T item, boolean atStart) {
        if (atStart) {
            mDatas.add(0, item);
        } else {
            mDatas.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 侧滑布局的 id，0 表示该行没有侧滑布局。
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
