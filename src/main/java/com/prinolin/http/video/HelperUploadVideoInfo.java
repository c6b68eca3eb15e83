/*
 * Sends a ReqUploadVideoInfo to the PRM2APP_UPLOAD_INFO_VIDEO endpoint and maps the reply onto
 * callBack. The handler separates three outcomes: an accepted reply (onSuccess), a rejected reply
 * (toast, onError, onFail(false)) and an HTTP failure (onFail(true)). All three finish with
 * onFinally.
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.param.RecvUploadVideoInfo;
import com.prinolin.http.video.param.ReqUploadVideoInfo;

/**
 * <p>Description：上传视频的信息到正片
 */
public class HelperUploadVideoInfo extends SuperHttpHelper2<ReqUploadVideoInfo, RecvUploadVideoInfo> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO.getApi();
    }

    @Override
    protected HttpModelHandler<RecvUploadVideoInfo> getHttpModelHandler() {
        return new HttpModelHandler<RecvUploadVideoInfo>() {
            @Override
            protected void onSuccess(RecvUploadVideoInfo recvUploadVideoInfo, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = recvUploadVideoInfo.getError_code();
                // If the code differs from CODE_SUCCESS or isSuccess() is false, the reply is
                // handled as a rejection even though the HTTP call itself succeeded.
                if (code == CODE_SUCCESS && recvUploadVideoInfo.isSuccess()) {
                    callBack.onSuccess(recvUploadVideoInfo);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(recvUploadVideoInfo.getError_message());
                    callBack.onError(code, recvUploadVideoInfo.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // No toast here, because there is no server message to show.
                callBack.onFail(true);
                callBack.onFinally();
            }
        };
    }
}
