/*
 * Fetches personal information from ENUM_API.PRM2APP_GET_PERSONAL_INFO through SuperHttpHelper2
 * and passes the RecvGetPersonalInfo reply to the inherited callBack. No constructor is declared,
 * so the class is built by the base's no-argument constructor and takes no Context. A reply
 * succeeds only when its error code equals CODE_SUCCESS and isSuccess() is true. Otherwise the
 * message is toasted, sent to onError, and followed by onFail(false).
 */
package com.prinolin.http.user;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.user.param.RecvGetPersonalInfo;
import com.prinolin.http.user.param.ReqGetPersonalInfo;

/**
 * 获取个人信息
 */
public class HelperGerPersonalInfo extends SuperHttpHelper2<ReqGetPersonalInfo , RecvGetPersonalInfo> {


    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_GET_PERSONAL_INFO.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetPersonalInfo> getHttpModelHandler() {
        return new HttpModelHandler<RecvGetPersonalInfo>() {

            @Override
            protected void onSuccess(RecvGetPersonalInfo entity, Response response) {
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
                // The true flag separates this HttpException path from the rejected-reply path,
                // which passes false.
                callBack.onFail(true);
                callBack.onFinally();
            }
        };
    }

}
