/*
 * Sends a ReqGetVideo to the endpoint named by PRM2APP_GET_MY_VIDEO_LIST and maps the outcome onto
 * the inherited callBack. A parsed reply reaches onSuccess only when both the numeric code and
 * isSuccess() agree; any other reply is handled as an error.
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.ReqGetVideo;

/**
 * <p>Description：获取PMVideoList
 */
public class HelperGetVideo extends SuperHttpHelper2<ReqGetVideo, RecvGetVideo> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_GET_MY_VIDEO_LIST.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetVideo> getHttpModelHandler() {
        return new HttpModelHandler<RecvGetVideo>() {
            @Override
            protected void onSuccess(RecvGetVideo recvGetVideo, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = recvGetVideo.getError_code();
                if (code == CODE_SUCCESS && recvGetVideo.isSuccess()) {
                    callBack.onSuccess(recvGetVideo);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(recvGetVideo.getError_message());
                    callBack.onError(code, recvGetVideo.getError_message());
                    // onFail(false) marks a reply the server answered but rejected, unlike the
                    // true that onFailure passes for HTTP-layer errors.
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Only the HttpException is available here, so nothing is toasted and onError is
                // not called; listeners see onFail(true) and then onFinally.
                callBack.onFail(true);
                callBack.onFinally();
            }
        };
    }
}
