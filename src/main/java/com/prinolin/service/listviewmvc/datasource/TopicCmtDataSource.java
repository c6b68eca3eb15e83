/*
 * Loads a topic's comments page by page over HTTP. Each successful page posts its sum info on the
 * EventBus and sends its comment list to the sender, and only then is the page number recorded.
 * refresh restarts at page 0; the handle returned is null.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.application.AppApplication;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.HelperTCommentList;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.ReqTCommentList;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 话题评论列表的dataSource
 *
 */
public class TopicCmtDataSource extends SuperDataSource implements IAsyncDataSource<List<RecvTCommentList.CommentInfo>> {
    private String mid;
    private boolean isDone = false;

    public TopicCmtDataSource(String mid) {
        this.mid = mid;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<RecvTCommentList.CommentInfo>> sender) throws Exception {
        // page is set to 0 before the request, so after a refresh that fails the next loadMore
        // still asks for page 1.
        page = 0;
        return loadComments(sender, page);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<RecvTCommentList.CommentInfo>> sender) throws Exception {
        // hasMore is always true: a page past the end comes back empty. page moves on only when
        // the page comes in, so a page that failed is asked again.
        return loadComments(sender, page + 1);
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    /**
     * 加载评论
     *
     * @param page
     */
    private RequestHandle loadComments(final ResponseSender<List<RecvTCommentList.CommentInfo>> sender, final int page) throws Exception {
        ReqTCommentList reqBean = new ReqTCommentList();
        // mid must be a decimal integer string: otherwise Integer.valueOf throws
        // NumberFormatException, which leaves refresh or loadMore before any request is made.
        reqBean.setMid(Integer.valueOf(mid));
        reqBean.setPage(page);
        HelperTCommentList topicCmtHelper = new HelperTCommentList(AppApplication.getInstance());
        topicCmtHelper.setReqParam(reqBean).setCallBack(new SuperHttpHelper.CallBack<RecvTCommentList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(RecvTCommentList t) {
                // The outer field takes the page captured for this request. Example: page is 2 and
                // loadMore asks for 3; only when page 3 arrives does page become 3.
                TopicCmtDataSource.this.page = page;
                EventBus.getDefault().post(t.getSumInfo());
                sender.sendData(t.getCommentInfo());
            }

            @Override
            public void onFail(boolean isNetError) {
                sender.sendError(null);
            }

            @Override
            public void onFinally() {

            }
        }).onAction();
        return null;

    }
}
