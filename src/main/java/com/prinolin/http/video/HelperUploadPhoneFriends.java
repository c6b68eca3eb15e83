/*
 * Uploads a ReqUploadPhoFriends payload to the PRM2APP_UPLOAD_PHONE_FRIENDS endpoint. The reply is
 * read as a plain SuperRecv, so only the shared code, success flag and message matter and no extra
 * result data is parsed. Rejected replies are toasted and passed to onError before onFail(false);
 * HTTP errors skip the toast. Each outcome ends with onFinally.
 */
package com.prinolin.http.video;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.SuperRecv;
import com.prinolin.http.video.param.ReqUploadPhoFriends;

/**
 * <p>Description：上传手机好友
 */
public class HelperUploadPhoneFriends extends SuperHttpHelper2<ReqUploadPhoFriends, SuperRecv> {

    @Override
    protected String getApi() {
        return ENUM_API.PRM2APP_UPLOAD_PHONE_FRIENDS.getApi();
    }

    @Override
    protected HttpModelHandler<SuperRecv> getHttpModelHandler() {
        return new HttpModelHandler<SuperRecv>() {

            @Override
            protected void onSuccess(SuperRecv superRecv, Response response) {
                // 判断一下是请求成功，还是请求失败
                int code = superRecv.getError_code();
                if (code == CODE_SUCCESS && superRecv.isSuccess()) {
                    // The bare SuperRecv is forwarded, so listeners can only inspect the common
                    // status fields.
                    callBack.onSuccess(superRecv);
                } else {
                    // 请求失败之后吧错误信息吐司一下
                    toastor.showToast(superRecv.getError_message());
                    callBack.onError(code, superRecv.getError_message());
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
