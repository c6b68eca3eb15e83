/*
 * Binds the video-info-by-vid request to its endpoint and turns each reply into calls on the
 * inherited callBack. A parsed reply counts as success only when its error_code equals
 * CODE_SUCCESS and isSuccess() is true; otherwise the message is toasted and reported as an error.
 * Every path ends in onFinally, so listeners can clear loading state in one place.
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.param.RecvGetInfoByVid;
import com.prinolin.http.video.param.ReqGetInfoByVid;

/**
 * <p>Description：获取视频信息
 */
public class HelperGetInfoByVid extends SuperHttpHelper2<ReqGetInfoByVid, RecvGetInfoByVid> {

    @Override
    protected String getApi() {
        // The endpoint comes from the ENUM_API constant, so changing the route means editing that
        // enum rather than this class.
        return ENUM_API.PRM2APP_GET_INFO_BY_VID.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetInfoByVid> getHttpModelHandler() {
        return new HttpModelHandler<RecvGetInfoByVid>() {
            @Override
            protected void onSuccess(RecvGetInfoByVid recvGetInfoByVid, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = recvGetInfoByVid.getError_code();
                if (code == CODE_SUCCESS && recvGetInfoByVid.isSuccess()) {
                    callBack.onSuccess(recvGetInfoByVid);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(recvGetInfoByVid.getError_message());
                    callBack.onError(code, recvGetInfoByVid.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                callBack.onFail(true);
                callBack.onFinally();
            }
        };
    }
}
