/*
 * Uploads an image to ENUM_API.IMG_UPLOAD using a MultiBeanBody and passes the RecvUploadImg reply
 * to the inherited callBack. Success depends on the error code alone. A rejected reply is shown as
 * a toast with its message, then reported through onError and onFail(false). An HttpException
 * calls onFail(true). On both paths, the inherited progressDialog is dismissed after
 * callBack.onFinally().
 */
package com.prinolin.http.sys;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.request.content.HttpBody;
import com.http.http.request.content.MultiBeanBody;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.sys.param.RecvUploadImg;
import com.prinolin.http.sys.param.ReqUploadImg;

/**
 * 上传图片
 */
public class HelperUploadImg extends SuperHttpHelper<ReqUploadImg, RecvUploadImg> {

    public HelperUploadImg(Context context) {
        super(context);
    }

    @Override
    protected String getApi() {
        return ENUM_API.IMG_UPLOAD.getApi();
    }

    @Override
    protected HttpBody getHttpBody() {
        // This is the only helper here that overrides getHttpBody, and it builds a new
        // MultiBeanBody on every call.
        return new MultiBeanBody();
    }

    @Override
    protected HttpModelHandler<RecvUploadImg> getHttpModelHandler() {
        return new HttpModelHandler<RecvUploadImg>() {

            @Override
            protected void onSuccess(RecvUploadImg entity, Response response) {
                int status = entity.getError_code();
                // isSuccess() is not checked, so the code alone chooses the branch.
                if (status == CODE_SUCCESS) {
                    callBack.onSuccess(entity);
                }else{
                    toastor.showToast(entity.getError_message());
                    callBack.onError(status, entity.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
                // The dialog is dismissed only after callBack.onFinally() returns, so it stays on
                // screen while the caller's last step runs.
                progressDialog.dismiss();
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                callBack.onFail(true);
                callBack.onFinally();
                progressDialog.dismiss();
            }

        };
    }

}
