/*
 * Sends an add-friend request to ENUM_API.PRM2APP_ADD_FRIEND through SuperHttpHelper2 and uses the
 * plain SuperRecv as the reply type. No constructor is declared, so the class is built by the
 * base's no-argument constructor and takes no Context. Success needs the error code to equal
 * CODE_SUCCESS and isSuccess() to be true. Otherwise the message is toasted and sent to onError,
 * and onFail(false) follows.
 */
package com.prinolin.http.user;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.SuperRecv;
import com.prinolin.http.user.param.ReqAddFriend;

/**
 * 添加好友
 */
public class HelperAddFriend extends SuperHttpHelper2<ReqAddFriend, SuperRecv> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_ADD_FRIEND.getApi();
    }

    @Override
    protected HttpModelHandler<SuperRecv> getHttpModelHandler() {
        return new HttpModelHandler<SuperRecv>() {

            @Override
            protected void onSuccess(SuperRecv entity, Response response) {
                int status = entity.getError_code();
                if (status==CODE_SUCCESS&&entity.isSuccess()) {
                    callBack.onSuccess(entity);
                }else{
                    toastor.showToast(entity.getError_message());
                    callBack.onError(status , entity.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                // The true flag tells the caller that this call came from the HttpException path
                // and not from a rejected reply.
                callBack.onFail(true);
                callBack.onFinally();
            }


        };
    }

}
