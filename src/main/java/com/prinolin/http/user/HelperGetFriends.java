/*
 * Requests the friend list from ENUM_API.PRM2APP_GET_FRIEND_LIST through SuperHttpHelper2 and
 * passes the RecvGetFriends reply to the inherited callBack. No constructor is declared, so the
 * class is built by the base's no-argument constructor and takes no Context. Success needs the
 * success code and isSuccess() true. Otherwise the message is toasted and reported via onError and
 * onFail(false).
 */
package com.prinolin.http.user;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.user.param.RecvGetFriends;
import com.prinolin.http.user.param.ReqGetFriends;

/**
 * 获取好友请求
 */
public class HelperGetFriends extends SuperHttpHelper2<ReqGetFriends, RecvGetFriends> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_GET_FRIEND_LIST.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetFriends> getHttpModelHandler() {
        return new HttpModelHandler<RecvGetFriends>() {

            @Override
            protected void onSuccess(RecvGetFriends entity, Response response) {
                int status = entity.getError_code();
                if (status==CODE_SUCCESS&&entity.isSuccess()) {
                    callBack.onSuccess(entity);
                }else{
                    toastor.showToast(entity.getError_message());
                    callBack.onError(status , entity.getError_message());
                    callBack.onFail(false);
                }
                // Runs after either branch, so the caller's final step happens once per reply
                // whatever the outcome.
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
