/*
 * Sends a ReqPhoneLogin request to ENUM_API.USER_PHONELOGIN and passes the RecvPhoneLogin reply to
 * the inherited callBack. A reply succeeds only when its error code equals CODE_SUCCESS and
 * isSuccess() is true. Otherwise its message is toasted and given to onError, and then
 * onFail(false) is called. An HttpException calls onFail(true), and callBack.onFinally() always
 * comes last.
 */
package com.prinolin.http.user;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.user.param.RecvPhoneLogin;
import com.prinolin.http.user.param.ReqPhoneLogin;

public class HelperPhoneLogin extends SuperHttpHelper<ReqPhoneLogin, RecvPhoneLogin> {

	public HelperPhoneLogin(Context context) {
		super(context);
	}

	@Override
	protected String getApi() {
		return ENUM_API.USER_PHONELOGIN.getApi();
	}

	@Override
	protected HttpModelHandler<RecvPhoneLogin> getHttpModelHandler() {
		return new HttpModelHandler<RecvPhoneLogin>() {

			@Override
			protected void onSuccess(RecvPhoneLogin entity,
					Response response) {
				int status = entity.getError_code();
				// Both checks are needed, so a reply with the success code but a false isSuccess()
				// still toasts and fails.
				if (status==CODE_SUCCESS&&entity.isSuccess()) {
					callBack.onSuccess(entity);
				}else{
					toastor.showToast(entity.getError_message());
					callBack.onError(status , entity.getError_message());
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
