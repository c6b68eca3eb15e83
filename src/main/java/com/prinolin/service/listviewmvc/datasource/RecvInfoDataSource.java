/*
 * Serves the liked-video list from the local video table only, one page per call, with no network
 * request. refresh starts again from page 0 and loadMore reads the next page; a page shorter than
 * LISTVIEW_RECV_INFO rows ends paging.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.common.ENUM_LISTLENGTH;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢页面
 *
 */
public class RecvInfoDataSource extends SuperDataSource implements IAsyncDataSource<List<T_Video>> {

    /**
     * These two fields hide SuperDataSource's page and hasMore of the same names, so this class
     * keeps its own paging state.
     */
    private boolean hasMore=true;
    private int page=0;

    @Override
    public RequestHandle refresh(ResponseSender<List<T_Video>> sender) throws Exception {
    	List<T_Video> data=new ArrayList<T_Video>();
    	// The list is read from the local table only, from the first page again.
    	page=0;
    	hasMore=true;
    	data.addAll(HelperDaoVideo.getRevInfoByPage(page));
    	if(data!=null && data.size()<ENUM_LISTLENGTH.LISTVIEW_RECV_INFO.value()){
    		hasMore=false;
    	}
        sender.sendData(data);
        return null;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<T_Video>> sender) throws Exception {
    	List<T_Video> data=new ArrayList<T_Video>();
    	// page is advanced before the read, so it moves on even when the read returns nothing.
    	data=HelperDaoVideo.getRevInfoByPage(++page);
        sender.sendData(data);
        if(data!=null && data.size()<ENUM_LISTLENGTH.LISTVIEW_RECV_INFO.value()){
    		hasMore=false;
    	}
        return null;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
