/*
 * Submits a topic comment to ENUM_API.TOPIC_COMMENT and passes the RecvTopicComent reply to the
 * inherited callBack. Success depends on the error code alone, and a rejected reply is also shown
 * as a toast. Both paths call callBack.onFinally(). The handler also overrides its own onFinally
 * to dismiss the inherited progressDialog when isProgressAble is set.
 */
package com.prinolin.http.topic;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.param.RecvTopicComent;
import com.prinolin.http.topic.param.ReqTopicComment;

/**
 * 话题评论提交
 */
public class HelperTopicComment extends SuperHttpHelper<ReqTopicComment, RecvTopicComent> {

    public HelperTopicComment(Context context) {
        super(context);
    }

    @Override
    protected String getApi() {
        return ENUM_API.TOPIC_COMMENT.getApi();
    }

    @Override
    protected HttpModelHandler<RecvTopicComent> getHttpModelHandler() {
        return new HttpModelHandler<RecvTopicComent>() {

            @Override
            protected void onSuccess(RecvTopicComent entity, Response response) {
                int status = entity.getError_code();
                if (status == CODE_SUCCESS) {
                    callBack.onSuccess(entity);
                }else{
                    toastor.showToast(entity.getError_message());
                    callBack.onError(status, entity.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                callBack.onFail(true);
                callBack.onFinally();
            }

            @Override
            protected void onFinally() {
                // This handler-level onFinally is separate from callBack.onFinally(). super runs
                // first, and the dialog is dismissed only when isProgressAble is true, unlike the
                // upload and update helpers, which always dismiss it.
                super.onFinally();
                if (isProgressAble) {
                    progressDialog.dismiss();
                }
            }

        };
    }

}
