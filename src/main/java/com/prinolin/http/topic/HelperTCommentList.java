/*
 * Fetches a topic's comment list from ENUM_API.TOPIC_COMMENTLIST and passes the RecvTCommentList
 * reply to the inherited callBack. Success depends on the error code alone. A reply with any other
 * code is shown as a toast with its message, then reported through onError and onFail(false). An
 * HttpException calls onFail(true), and callBack.onFinally() runs last on both paths.
 */
package com.prinolin.http.topic;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.ReqTCommentList;

/**
 * 获取话题评论列表
 */
public class HelperTCommentList extends SuperHttpHelper<ReqTCommentList, RecvTCommentList> {


    public HelperTCommentList(Context context) {
        super(context);
    }

    @Override
    protected String getApi() {
        return ENUM_API.TOPIC_COMMENTLIST.getApi();
    }

    @Override
    protected HttpModelHandler<RecvTCommentList> getHttpModelHandler() {
        return new HttpModelHandler<RecvTCommentList>() {

            @Override
            protected void onSuccess(RecvTCommentList entity, Response response) {
                int status = entity.getError_code();
                // isSuccess() is not consulted here, so a reply with the success code is passed on
                // even if its isSuccess() is false.
                if (status == CODE_SUCCESS) {
                    callBack.onSuccess(entity);
                }else{
                    toastor.showToast(entity.getError_message());
                    callBack.onError(status, entity.getError_message());
                    callBack.onFail(false);
                }
                // Runs after either branch, so the caller gets exactly one final call for each
                // reply.
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                callBack.onFail(true);
                callBack.onFinally();
            }

        };
    }

}
