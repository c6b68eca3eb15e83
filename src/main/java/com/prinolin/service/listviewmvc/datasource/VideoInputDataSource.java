/*
 * Meets the async data-source contract for VideoInputItem lists without loading anything. Refresh
 * and loadMore each send null at once and return no request handle. hasMore always answers false,
 * so the controller gets no signal that more pages exist.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.model.VideoInputItem;

import java.util.List;

public class VideoInputDataSource extends SuperDataSource implements IAsyncDataSource<List<VideoInputItem>> {






    @Override
    public RequestHandle refresh(final ResponseSender<List<VideoInputItem>> sender) throws Exception {

        sender.sendData(null);

        return null;
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<VideoInputItem>> sender) throws Exception {



        sender.sendData(null);

        return null;
    }



    @Override
    public boolean hasMore() {
        return false;
    }


}
