/*
 * Asks the PRM2APP_GET_VIDEO_BY_VID endpoint for video data and routes the parsed
 * RecvGetVideoByVid to callBack. Success needs both checks to pass; any other reply triggers a
 * toast plus onError and onFail(false).
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.param.RecvGetVideoByVid;
import com.prinolin.http.video.param.ReqGetVideoByVid;

/**
 * <p>Description：通过vid获取视频信息
 */
public class HelperGetVideoByVId extends SuperHttpHelper2<ReqGetVideoByVid, RecvGetVideoByVid> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_GET_VIDEO_BY_VID.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetVideoByVid> getHttpModelHandler() {
        // A new handler is built on each call; it reads callBack and toastor from the enclosing
        // helper when the reply is handled.
        return new HttpModelHandler<RecvGetVideoByVid>() {
            @Override
            protected void onSuccess(RecvGetVideoByVid recvGetVideoByVid, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = recvGetVideoByVid.getError_code();
                if (code == CODE_SUCCESS && recvGetVideoByVid.isSuccess()) {
                    callBack.onSuccess(recvGetVideoByVid);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(recvGetVideoByVid.getError_message());
                    callBack.onError(code, recvGetVideoByVid.getError_message());
                    callBack.onFail(false);
                }
                // Runs after both branches, so for each parsed reply onFinally follows exactly one
                // of onSuccess or onFail.
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // true tells listeners the failure came from the HTTP layer rather than from the
                // server's error fields.
                callBack.onFail(true);
                callBack.onFinally();
            }
        };
    }
}
