/*
 * Supplies pages of video records to an asynchronous list controller from the shizhefei mvc
 * library. A refresh resets paging and sends the locally cached first page at once. It then asks
 * the server for the current user's videos, writes the reply into the local store through
 * HelperDaoVideo, and sends page 0 from that store again. Each load-more asks the server for the
 * page after the inherited page field and hands the reply straight to the sender. Both paths share
 * the inherited page and hasMore fields, and a batch shorter than the grid page length turns
 * hasMore off.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.common.ENUM_LISTLENGTH;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.HelperGetVideo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.ReqGetVideo;

import java.util.List;

public class VideoGridListDataSource extends SuperDataSource implements IAsyncDataSource<List<RecvGetVideo.VideoInfo>> {




    @Override
    public RequestHandle refresh(final ResponseSender<List<RecvGetVideo.VideoInfo>> sender) throws Exception {
        // All refresh work, including the cached send and the server request, happens in onRresh.
        return onRresh(sender);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<RecvGetVideo.VideoInfo>> sender) throws Exception {

        // page moves on only when the page comes in, so each loadMore requests the page after the
        // last one loaded, and a page that failed is asked again.
        return onLoad(sender, page + 1);
    }

    @Override
    public boolean hasMore() {
        // The flag is set back to true only by a refresh, and a short batch from either path
        // clears it.
        return hasMore;
    }

    private RequestHandle onRresh(final ResponseSender<List<RecvGetVideo.VideoInfo>> sender  ){
        // With page at 0, the next loadMore asks for page 1.
        page = 0;
        hasMore = true;
        // show cached videos first, then refresh them from the server
        List<RecvGetVideo.VideoInfo> videoInfos=  HelperDaoVideo.getByPage(0);
        // The sender gets data twice per refresh: these cached rows now, and rows read back from
        // the store in onFinally.
        sender.sendData(videoInfos);

        ReqGetVideo reqGetVideo=new ReqGetVideo();
        // Unlike onLoad, the refresh request sets only the uid and no page.
        reqGetVideo.setUid(DaoSelf.getInstance().getSelfInfo().getUid());
        new HelperGetVideo().setReqParam(reqGetVideo).setCallBack(new SuperHttpHelper2.CallBack<RecvGetVideo>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(RecvGetVideo recvGetVideo)  {
                // The server rows go into the local store rather than to the sender, and onFinally
                // reads that store back.
                HelperDaoVideo.insert(recvGetVideo.getVideoInfo());



            }

            @Override
            public void onFail(boolean isNetError) {

            }

            @Override
            public void onFinally() {
                // The list comes from the store, not from the reply, so it mixes cached rows with
                // any rows just inserted.
                List<RecvGetVideo.VideoInfo> videoInfos=  HelperDaoVideo.getByPage(0);
                // For example, with a page length of 12, a store read of 9 rows ends paging, while
                // 12 rows leave hasMore true. A null list skips the check.
                if(videoInfos!=null&&videoInfos.size()<ENUM_LISTLENGTH.GRIDVIEW_VIDEO.value()){
                    hasMore=false;
                }

                sender.sendData(videoInfos);

            }
        })
                .onAction();
        return null;

    }


    /**
     * The requested page comes in as a parameter and is copied to the field only when the reply
     * arrives, so a request in flight leaves the field unchanged.
     */
    private RequestHandle onLoad(final ResponseSender<List<RecvGetVideo.VideoInfo>> sender, final int page) {


        ReqGetVideo reqGetVideo=new ReqGetVideo();
        reqGetVideo.setUid(DaoSelf.getInstance().getSelfInfo().getUid());
        reqGetVideo.setPage(page);
        new HelperGetVideo().setReqParam(reqGetVideo).setCallBack(new SuperHttpHelper2.CallBack<RecvGetVideo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(RecvGetVideo recvGetVideo) {
                // The page counter is committed only here, after a reply has been received.
                VideoGridListDataSource.this.page = page;
                // A batch shorter than the grid page length marks the end of the list. A null list
                // skips this check and leaves hasMore as it was.
                if(recvGetVideo.getVideoInfo()!=null&&recvGetVideo.getVideoInfo().size()<
                        ENUM_LISTLENGTH.GRIDVIEW_VIDEO.value() ){
                    hasMore=false;


                }

                // The reply is sent as is, as the batch for this page.
                sender.sendData(recvGetVideo.getVideoInfo());



            }

            @Override
            public void onFail(boolean isNetError) {
                // On failure the sender gets null, and page and hasMore keep their values.
                sender.sendData(null);
            }

            @Override
            public void onFinally() {


            }
        })
                .onAction();



        return null;
    }
}
