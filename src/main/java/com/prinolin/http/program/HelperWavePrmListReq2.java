/*
 * Sends the same PRM_LISTBYCODE request and handles the reply the same way as
 * HelperWavePrmListReq. It is built on SuperHttpHelper2, so it takes no Context and shares the
 * static client and executor. Its handler also closes the spinner that setProgressAble created.
 */
package com.prinolin.http.program;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.program.param.RecvWavePrmList;
import com.prinolin.http.program.param.ReqWavePrmList;

public class HelperWavePrmListReq2 extends
		SuperHttpHelper2<ReqWavePrmList, RecvWavePrmList> {

	@Override
	protected String getApi() {
		return ENUM_API.PRM_LISTBYCODE.getApi();
	}

	@Override
	protected HttpModelHandler<RecvWavePrmList> getHttpModelHandler() {

		return new HttpModelHandler<RecvWavePrmList>() {
			@Override
			protected void onSuccess(RecvWavePrmList t, Response res) {
				int code = t.getError_code();
				if (code == CODE_SUCCESS) {
					callBack.onSuccess(t);
				} else {
					toastor.showToast(t.getError_message());
					callBack.onError(code, t.getError_message());
					callBack.onFail(false);
				}
				// callBack.onFinally here is separate from the handler's own onFinally hook below.
				callBack.onFinally();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				callBack.onFail(true);
				callBack.onFinally();
			}

			// The spinner that onAction showed goes with the answer, either way.
			@Override
			protected void onFinally() {
				super.onFinally();
				// The check is needed because progressDialog is only created when setProgressAble
				// was called with true.
				if (isProgressAble) {
					progressDialog.dismiss();
				}
			}
		};
	}
}
