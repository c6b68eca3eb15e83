/*
 * Updates personal information through ENUM_API.USER_UPDATEINFO and passes the RecvUpdateInfo
 * reply to the inherited callBack. Success depends on the error code alone. A rejected reply is
 * toasted and reported through onError and onFail(false), while an HttpException calls
 * onFail(true). On both paths, the inherited progressDialog is dismissed right after
 * callBack.onFinally().
 */
package com.prinolin.http.user;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.user.param.RecvUpdateInfo;
import com.prinolin.http.user.param.ReqUpdateInfo;

/**
 * 修改个人信息
 */
public class HelperUpdateInfo extends SuperHttpHelper<ReqUpdateInfo, RecvUpdateInfo> {

	public HelperUpdateInfo(Context context) {
		super(context);
	}

	@Override
	protected String getApi() {
		return ENUM_API.USER_UPDATEINFO.getApi();
	}

	@Override
	protected HttpModelHandler<RecvUpdateInfo> getHttpModelHandler() {
		return new HttpModelHandler<RecvUpdateInfo>() {

			@Override
			protected void onSuccess(RecvUpdateInfo entity, Response response) {
				int status = entity.getError_code();
				if (status == CODE_SUCCESS) {
					callBack.onSuccess(entity);
				}else{
					toastor.showToast(entity.getError_message());
					callBack.onError(status, entity.getError_message());
					callBack.onFail(false);
				}
				callBack.onFinally();
				// The dismissal here does not check isProgressAble, unlike HelperTopicComment, so
				// it runs after every reply.
				progressDialog.dismiss();
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				callBack.onFail(true);
				callBack.onFinally();
				progressDialog.dismiss();
			}

		};
	}

}
