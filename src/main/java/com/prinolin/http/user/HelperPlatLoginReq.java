/*
 * Sends a ReqPlatLogin request to ENUM_API.USER_PLATLOGIN and passes the RecvLoginUser reply to
 * the inherited callBack. Success is judged by the error code alone. Any other code is toasted and
 * reported through onError and onFail(false), while an HttpException calls onFail(true). Both
 * overrides are public here, which widens the inherited protected access.
 */
package com.prinolin.http.user;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.user.param.RecvLoginUser;
import com.prinolin.http.user.param.ReqPlatLogin;

/**
 * 平台登录
 */
public class HelperPlatLoginReq extends SuperHttpHelper<ReqPlatLogin, RecvLoginUser> {

	public HelperPlatLoginReq(Context context) {
		super(context);
	}

	@Override
	public String getApi() {
		return ENUM_API.USER_PLATLOGIN.getApi();
	}

	@Override
	public HttpModelHandler<RecvLoginUser> getHttpModelHandler() {
		return new HttpModelHandler<RecvLoginUser>() {

			@Override
			protected void onSuccess(RecvLoginUser entity,Response response) {
				int status = entity.getError_code();
				if (status == CODE_SUCCESS) {
					callBack.onSuccess(entity);
				}else{
					toastor.showToast(entity.getError_message());
					callBack.onError(status, entity.getError_message());
					callBack.onFail(false);
				}
				callBack.onFinally();
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				callBack.onFail(true);
				callBack.onFinally();
			}


		};
	}

}
