/*
 * Row holder contract: initView binds the views, and refreshData fills them for a position.
 */
package com.prinolin.adapter;

import android.view.View;

public abstract class SuperViewHolder {

    public abstract void initView(View contentView);

    public abstract void refreshData(int position);

}
