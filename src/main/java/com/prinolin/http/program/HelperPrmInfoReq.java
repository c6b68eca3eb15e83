/*
 * Posts a ReqPrmInfo to the PRM_INFOLIST API and maps the RecvPrmInfo reply onto the CallBack.
 */
package com.prinolin.http.program;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.program.param.RecvPrmInfo;
import com.prinolin.http.program.param.ReqPrmInfo;

public class HelperPrmInfoReq extends SuperHttpHelper<ReqPrmInfo, RecvPrmInfo> {

	public HelperPrmInfoReq(Context context) {
		super(context);
	}

	@Override
	protected String getApi() {
		return ENUM_API.PRM_INFOLIST.getApi();
	}

	@Override
	protected HttpModelHandler<RecvPrmInfo> getHttpModelHandler() {
		return new HttpModelHandler<RecvPrmInfo>() {
			@Override
			protected void onSuccess(RecvPrmInfo t, Response res) {
				int code = t.getError_code();
				// Success needs code 0 and at least one non-empty list. Code 0 with empty
				// brandInfo and pmInfo still goes to onError(0, message), then onFail(false).
				// Unlike the sibling helpers, no toast is shown.
				if (code == CODE_SUCCESS
						&& (t.getBrandInfo().size() > 0 || t.getPmInfo().size() > 0)) {
					callBack.onSuccess(t);
				} else {
					callBack.onError(code, t.getError_message());
					callBack.onFail(false);
				}
				callBack.onFinally();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// true marks a transport failure, unlike the false sent for a server-side error.
				callBack.onFail(true);
				callBack.onFinally();
			}
		};
	}

}
