package com.qualalix.mylistview.listview;

import android.content.Context;
import android.widget.ListView;

import com.qualalix.mylistview.adapter.helper.CommonSwipeAdapter;

/**
 * 拉动列表
 */
public interface SuperListView<T> {

    /**
     * 列表适配器
     *
     * @return 适配器
     */
    CommonSwipeAdapter<T> getAdapter(Context context);

    /**
     * 适配器一次性加载本地数据
     */
    void getDataFromLocal();

    /**
     * 从服务器端获取数据
     *
     * @param page page
     */
    void getDataFromServer(int page);

    /**
     * 获取不到内容的处理
     *
     * @param isFirstPage 是否为第一页
     */
    void getDataNull(boolean isFirstPage);

    /**
     * 对ListView添加监听器或其他处理
     */
    void getListView(ListView listView);

    /**
     * 获取外部布局layoutId
     */
    int getListViewLayoutId();

    /**
     * 获取列表组件ID
     */
    int getListViewId();

    /**
     * 获取刷新组件ID
     */
    int getSwipeRefreshId();
}
