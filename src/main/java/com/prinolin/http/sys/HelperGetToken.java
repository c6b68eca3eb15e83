/*
 * Requests a token from the ENUM_API.QINIU_TOKEN endpoint and passes the parsed RecvGetToken reply
 * to the inherited callBack. A reply succeeds only when its error code equals CODE_SUCCESS and
 * isSuccess() is true. Any other reply goes to onError and then onFail(false), with no toast. An
 * HttpException leads to onFail(true), and callBack.onFinally() ends both paths.
 */
package com.prinolin.http.sys;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.sys.param.RecvGetToken;
import com.prinolin.http.sys.param.ReqGetToken;

/**
 * 获取七牛token
 */
public class HelperGetToken extends SuperHttpHelper<ReqGetToken, RecvGetToken> {


    public HelperGetToken(Context context) {
        super(context);
    }

    @Override
    protected String getApi() {
        return ENUM_API.QINIU_TOKEN.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetToken> getHttpModelHandler() {
        return new HttpModelHandler<RecvGetToken>() {

            @Override
            protected void onSuccess(RecvGetToken entity, Response response) {
                int status = entity.getError_code();
                // Both checks must pass, so a reply that carries the success code but has
                // isSuccess() false still takes the error branch.
                if (status ==CODE_SUCCESS&&entity.isSuccess()) {
                    callBack.onSuccess(entity);
                }else{
                    callBack.onError(status , entity.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                // The error and response are ignored here; the caller only learns of the failure
                // through the true flag and the onFinally that follows.
                callBack.onFail(true);
                callBack.onFinally();
            }


        };
    }

}
