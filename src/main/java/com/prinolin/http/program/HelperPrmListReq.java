/*
 * Posts a ReqPrmList to the PRM_LIST API and routes the RecvPrmList reply to the CallBack, ending
 * every path with onFinally.
 */
package com.prinolin.http.program;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.program.param.RecvPrmList;
import com.prinolin.http.program.param.ReqPrmList;

public class HelperPrmListReq extends SuperHttpHelper<ReqPrmList, RecvPrmList> {

	public HelperPrmListReq(Context context) {
		super(context);
	}

	@Override
	protected String getApi() {
		return ENUM_API.PRM_LIST.getApi();
	}

	@Override
	protected HttpModelHandler<RecvPrmList> getHttpModelHandler() {
		return new HttpModelHandler<RecvPrmList>() {
			@Override
			protected void onSuccess(RecvPrmList t, Response res) {
				int code = t.getError_code();
				if (code == CODE_SUCCESS) {
					callBack.onSuccess(t);
				} else {
					// A non-zero code is toasted with the server's message, then reported as
					// onError followed by onFail(false).
					toastor.showToast(t.getError_message());
					callBack.onError(code, t.getError_message());
					callBack.onFail(false);
				}
				callBack.onFinally();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// No toast here; onFail(true) marks that the request itself failed rather than the
				// server refusing it.
				callBack.onFail(true);
				callBack.onFinally();
			}
		};
	}

}
