/*
 * Sends a ReqAuthoLogin request to ENUM_API.USER_AUTHOLOGIN and passes the RecvAuthoLogin reply to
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
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.ReqAuthoLogin;

public class HelperAuthoLogin extends SuperHttpHelper<ReqAuthoLogin, RecvAuthoLogin> {

	public HelperAuthoLogin(Context context) {
		super(context);
	}

	@Override
	protected String getApi() {
		return ENUM_API.USER_AUTHOLOGIN.getApi();
	}

	@Override
	protected HttpModelHandler<RecvAuthoLogin> getHttpModelHandler() {
		return new HttpModelHandler<RecvAuthoLogin>() {

			@Override
			protected void onSuccess(RecvAuthoLogin entity,
					Response response) {
				int status = entity.getError_code();
				// Every rejected reply gets a toast here, including one that has the success code
				// but a false isSuccess().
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
