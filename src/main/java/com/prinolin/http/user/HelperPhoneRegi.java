/*
 * Registers by phone number through ENUM_API.USER_PHONEREGI and passes the RecvPhoneRegi reply to
 * the inherited callBack. Unlike the login helpers, success is judged by the error code alone. A
 * reply with any other code is toasted and reported through onError and onFail(false). An
 * HttpException calls onFail(true), and callBack.onFinally() runs last on both paths.
 */
package com.prinolin.http.user;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.user.param.RecvPhoneRegi;
import com.prinolin.http.user.param.ReqPhoneRegi;

/**
 * 手机号注册
 */
public class HelperPhoneRegi extends SuperHttpHelper<ReqPhoneRegi, RecvPhoneRegi> {

	public HelperPhoneRegi(Context context) {
		super(context);
	}

	@Override
	protected String getApi() {
		return ENUM_API.USER_PHONEREGI.getApi();
	}

	@Override
	protected HttpModelHandler<RecvPhoneRegi> getHttpModelHandler() {
		return new HttpModelHandler<RecvPhoneRegi>() {

			@Override
			protected void onSuccess(RecvPhoneRegi entity,
					Response response) {
				int status = entity.getError_code();
				// isSuccess() is not checked, so a reply with the success code goes to onSuccess
				// even when its isSuccess() is false.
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
