/*
 * Contract for an indicator bound to a ViewPager that also receives its page-change events and can
 * relay them to another listener.
 */
package com.prinolin.view.activity.welcome;

import android.support.v4.view.ViewPager;

/**
 * 页面指示器
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);
    public void setViewPager(ViewPager view, int initialPosition);
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    public void notifyDataSetChanged();
}
