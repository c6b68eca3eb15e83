/*
 * Sends a ReqUploadVideo (uid, title, banner URL, video URL) to the PRM2APP_UPLOAD_VIDEO endpoint
 * and reports the parsed RecvUploadVideo through callBack. A reply counts as success only when
 * error_code equals CODE_SUCCESS and isSuccess() holds; otherwise the error message is toasted and
 * passed to onError, followed by onFail(false).
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.param.RecvUploadVideo;
import com.prinolin.http.video.param.ReqUploadVideo;

/**
 * <p>Description：上传视频
 */
public class HelperUploadVideo extends SuperHttpHelper2<ReqUploadVideo, RecvUploadVideo> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_UPLOAD_VIDEO.getApi();
    }

    @Override
    protected HttpModelHandler<RecvUploadVideo> getHttpModelHandler() {
        return new HttpModelHandler<RecvUploadVideo>() {
            @Override
            protected void onSuccess(RecvUploadVideo recvUploadVideo, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = recvUploadVideo.getError_code();
                if (code == CODE_SUCCESS && recvUploadVideo.isSuccess()) {
                    callBack.onSuccess(recvUploadVideo);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(recvUploadVideo.getError_message());
                    // The same error_message shown in the toast is passed on, so listeners receive
                    // the text the user already saw.
                    callBack.onError(code, recvUploadVideo.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                callBack.onFail(true);
                // onFinally is the last call on this path as well, matching the success handler.
                callBack.onFinally();
            }
        };
    }
}
