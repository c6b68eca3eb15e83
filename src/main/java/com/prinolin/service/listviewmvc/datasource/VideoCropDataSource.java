/*
 * refresh and loadMore both call loadImgs with the current page, which returns a null handle
 * without touching the sender, and hasMore is false, so no items reach the list from here.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.model.VideoCropItem;

import java.util.List;

/**
 * 视频截取图画
 *
 */

public class VideoCropDataSource extends SuperDataSource implements IAsyncDataSource<List<VideoCropItem>> {


    @Override
    public RequestHandle refresh(ResponseSender<List<VideoCropItem>> sender) throws Exception {
        return loadImgs(sender, page);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<VideoCropItem>> sender) throws Exception {
        return loadImgs(sender, page);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    private RequestHandle loadImgs(final ResponseSender<List<VideoCropItem>> sender, int page) throws Exception {
        return null;
    }
}
