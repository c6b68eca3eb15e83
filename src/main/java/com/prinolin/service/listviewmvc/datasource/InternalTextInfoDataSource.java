/*
 * Loads the introduction of a video found by its pm code: the whole response is posted on the
 * EventBus, and the contents of the first video entry go to the list's sender. refresh and
 * loadMore issue the same request without sending a page number, and hasMore is false, so the list
 * holds one load. The returned handle is null; the sender is answered from the callbacks.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.user.param.RecvGetPersonalInfo;
import com.prinolin.http.video.HelperGetVideoByPMCode;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.http.video.param.ReqGetVideoByPMCode;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 介绍页面
 *
 */
public class InternalTextInfoDataSource extends SuperDataSource implements IAsyncDataSource<List<RecvGetVideoByPMCode.VideoInternalInfoContent>> {
    private String pmCode;

    public InternalTextInfoDataSource(String pmCode) {
    	this.pmCode=pmCode;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<RecvGetVideoByPMCode.VideoInternalInfoContent>> sender) throws Exception {
        return loadInfos(sender, page);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<RecvGetVideoByPMCode.VideoInternalInfoContent>> sender) throws Exception {
        return loadInfos(sender, ++page);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * 加载视频
     *
     * @param page
     */
    private RequestHandle loadInfos(final ResponseSender<List<RecvGetVideoByPMCode.VideoInternalInfoContent>> sender, int page) {
    	ReqGetVideoByPMCode reqParams = new ReqGetVideoByPMCode();
        reqParams.setUid(HelperDaoSelfInfo.getSelfUid());
        reqParams.setPmcode(pmCode);
        HelperGetVideoByPMCode helper = new HelperGetVideoByPMCode();
        helper.setReqParam(reqParams).setCallBack(new SuperHttpHelper2.CallBack<RecvGetVideoByPMCode>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errorMsg) {
            	sender.sendError(null);
            }

            @Override
            public void onSuccess(RecvGetVideoByPMCode t) {
            	 try{
            		 // The post comes before the contents are dug out, so subscribers get the
            		 // response even when the lookup below throws.
            		 EventBus.getDefault().post(t);
            		 // A null proInfo or video list, or an empty video list, throws here; the
            		 // catch then sends null data instead of an error.
            		 List<RecvGetVideoByPMCode.VideoInternalInfoContent> contents =t.getProInfo().getVideoInfos().get(0).getContents();
            		 sender.sendData(contents);
            	 }catch(Exception e){
            		 sender.sendData(null);
            	 }
            }

            @Override
            public void onFail(boolean isNetError) {
            	sender.sendError(null);
            	// Besides the error, an empty RecvGetPersonalInfo is posted on failure, so
            	// EventBus subscribers to that type are notified too.
            	EventBus.getDefault().post(new RecvGetPersonalInfo());
            }

            @Override
            public void onFinally() {

            }
        }).onAction();
        return null;

    }
}
