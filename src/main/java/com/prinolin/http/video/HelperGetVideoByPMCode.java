/*
 * Fetches a video list keyed by pmCode: the request goes to the PRM2APP_GET_VIDEO_BY_PMCODE
 * endpoint and the handler below reports back through callBack. On a rejected reply the call order
 * is toast, onError(code, message), onFail(false), onFinally; on an HTTP failure it is
 * onFail(true), onFinally. Listeners that reset UI state should do it in onFinally, which every
 * path reaches.
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.http.video.param.ReqGetVideoByPMCode;

/**
 * <p>Description：通过pmCode 获取Video List
 */
public class HelperGetVideoByPMCode extends SuperHttpHelper2<ReqGetVideoByPMCode, RecvGetVideoByPMCode> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_GET_VIDEO_BY_PMCODE.getApi();
    }

    @Override
    protected HttpModelHandler<RecvGetVideoByPMCode> getHttpModelHandler() {
        return new HttpModelHandler<RecvGetVideoByPMCode>() {
            @Override
            protected void onSuccess(RecvGetVideoByPMCode recvGetVideoByPMCode, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = recvGetVideoByPMCode.getError_code();
                // Example: an error_code equal to CODE_SUCCESS with isSuccess() false still takes
                // the else branch.
                if (code == CODE_SUCCESS && recvGetVideoByPMCode.isSuccess()) {
                    callBack.onSuccess(recvGetVideoByPMCode);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(recvGetVideoByPMCode.getError_message());
                    callBack.onError(code, recvGetVideoByPMCode.getError_message());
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
