/*
 * Requests the introduction of one video by its id and turns the first result's content entries,
 * plus one entry for its images, into VideoItemInfo items. refresh and loadMore start the same
 * request; the page they pass is never sent, and hasMore is false. Only the first item built goes
 * to the list's sender, while the full list is posted on the EventBus for its subscribers.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.common.android.log.Log;
import com.common.common.assist.Check;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.common.ENUM_INTERNAL_KIND;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.HelperGetInfoByVid;
import com.prinolin.http.video.param.RecvGetInfoByVid;
import com.prinolin.http.video.param.ReqGetInfoByVid;
import com.prinolin.model.VideoItemInfo;
import com.prinolin.utils.BeanUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 按视频id获取介绍信息的dataSource
 *
 */
public class InternalInfoDataSource extends SuperDataSource implements IAsyncDataSource<List<VideoItemInfo>> {
    private static final int INFO_SHOW = 1;

    private String vid;
    private String uid;
    /**
     * Set by loadInfos before each request and read by transDatas when a response arrives, so the
     * sender of the latest load is the one answered.
     */
    private ResponseSender<List<VideoItemInfo>> sender;

	/**
	 * Rebuilt on each response that has a result and keeps every converted item.
	 */
	private ArrayList<VideoItemInfo> videoItemInfos;

    
    public InternalInfoDataSource(String uid,String vid) {
    	this.uid=uid;
    	this.vid=vid;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<VideoItemInfo>> sender) throws Exception {
        return loadInfos(sender, page);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<VideoItemInfo>> sender) throws Exception {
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
    private RequestHandle loadInfos(final ResponseSender<List<VideoItemInfo>> sender, int page) {
        this.sender = sender;
        getVideoInofs();
        return null;
    }

    //获取视频数据
    private void getVideoInofs() {
        ReqGetInfoByVid reqParams = new ReqGetInfoByVid();
        // The uid sent comes from the local self-info table, not from the uid given to the
        // constructor.
        reqParams.setUid(HelperDaoSelfInfo.getSelfUid());
        reqParams.setVid(vid);
        HelperGetInfoByVid helper = new HelperGetInfoByVid();
        helper.setReqParam(reqParams).setCallBack(new SuperHttpHelper2.CallBack<RecvGetInfoByVid>() {
            @Override
            public void onStart() {
            	Log.e("lala","onStart");
            }

            @Override
            public void onError(int code, String errorMsg) {
            	// onFail, which follows, answers the sender with an error.
            	Log.e("lala","onError"+errorMsg);
            }

            @Override
            public void onSuccess(RecvGetInfoByVid t) {
                transDatas(t);
            }

            @Override
            public void onFail(boolean isNetError) {
                sender.sendError(null);
            }

            @Override
            public void onFinally() {

            }
        }).onAction();
    }
    
    private void transDatas(RecvGetInfoByVid t){
        ArrayList<RecvGetInfoByVid.ProInfo> proInfos=t.getProInfo();
        // A response without a result is answered with null data, not an error.
        if(Check.isEmpty(proInfos)){
        	sender.sendData(null);
            return;
        }
        
        videoItemInfos=new ArrayList<VideoItemInfo>();
        ArrayList<RecvGetInfoByVid.InfoContent> contents=proInfos.get(0).getContents();
        if(!Check.isEmpty(contents)){
            for (RecvGetInfoByVid.InfoContent item : contents){
            	VideoItemInfo videoItemInfo=new VideoItemInfo();
                try {
					// copyProperties fills the empty VideoItemInfo from the entry's matching
					// properties; an entry that throws is skipped and the loop goes on with the
					// rest.
					videoItemInfo= (VideoItemInfo) BeanUtils.copyProperties(videoItemInfo,item);
					videoItemInfos.add(videoItemInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
        
        if(!Check.isEmpty(proInfos.get(0).getImgs())){
        	// All images of the result become a single item, marked with the IMAGE kind, placed
        	// after the content items.
        	videoItemInfos.add(new VideoItemInfo(ENUM_INTERNAL_KIND.IMAGE.value(), proInfos.get(0).getImgs()));
        }
        
        if(Check.isEmpty(videoItemInfos)){
            sender.sendData(null);
            return;
        }
        
        // Example: two content entries and a non-empty image list give three items; the sender
        // gets a one-item list holding the first, and the EventBus post carries all three.
        List<VideoItemInfo> itemInfos=new ArrayList<VideoItemInfo>();
        itemInfos.add(videoItemInfos.get(0));
        sender.sendData(itemInfos);
    	EventBus.getDefault().post(videoItemInfos);
    }
}
