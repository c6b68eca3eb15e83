/*
 * Wraps AdapterView.OnItemClickListener so that subclasses get the row's item already cast to T.
 * The cast is unchecked, so T must match the adapter's item type.
 */
package com.qualalix.mylistview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Item click listener that hands on the clicked row's item, typed. Taps on a ListView's header or
 * footer rows are ignored. The position passed on is the raw list position, headers included.
 */
public abstract class CompatOnItemClickListener<T> implements AdapterView.OnItemClickListener {

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            ListView listView = (ListView) parent;
            // Example: 1 header, 10 rows and 1 footer give a count of 12. Positions 0 and 11 are
            // dropped, and position 3 passes data row 2 along with position 3. Parents that are
            // not a ListView pass every position through.
            if (position < listView.getHeaderViewsCount()
                    || position >= listView.getCount() - listView.getFooterViewsCount()) {
                return;
            }
        }
        onItemClick(view, (T) parent.getItemAtPosition(position), position);
    }

    /**
     * @param view     被点击的行
     * @param item     该行的数据
     * @param position 列表中的位置（含头部）
     */
    public abstract void onItemClick(View view, T item, int position);
}
