/*
 * Base for a single POST request. The caller chains setReqParam, setCallBack and optionally
 * setProgressAble, then calls onAction. onAction turns reqParam into a body and posts it to the
 * URL from the subclass's getApi. The reply goes to the subclass's HttpModelHandler, which reports
 * through the CallBack. Each instance builds its own client and async executor.
 */
package com.prinolin.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.common.common.assist.Toastor;
import com.http.http.LiteHttpClient;
import com.http.http.async.HttpAsyncExecutor;
import com.http.http.request.Request;
import com.http.http.request.content.BeanBody;
import com.http.http.request.content.HttpBody;
import com.http.http.request.content.MultiBeanBody;
import com.http.http.request.param.HttpMethod;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.utils.DeviceUtils;
import com.prinolin.utils.DialogUtil;

public abstract class SuperHttpHelper<T extends SuperReq, K extends SuperRecv> {

	/**
	 * Value of the server's error_code that subclass handlers treat as success.
	 */
	protected static final int CODE_SUCCESS = 0;
	protected LiteHttpClient client;
	protected Context context;
	protected HttpAsyncExecutor asyncExcutor;
	protected T reqParam;
	protected Request req;
	protected Toastor toastor;
	protected boolean isProgressAble = false;
	protected CallBack<K> callBack;
	protected ProgressDialog progressDialog;

	/**
	 * The client and executor are built on the application context, while Toastor gets the context
	 * exactly as passed.
	 */
	public SuperHttpHelper(Context context) {
		this.context = context.getApplicationContext();
		client = LiteHttpClient.newApacheHttpClient(this.context);
		asyncExcutor = HttpAsyncExecutor.newInstance(client);
		this.toastor = new Toastor(context);
	}

	public SuperHttpHelper setProgressAble(Activity context, String content,
			boolean isNeed) {
		this.isProgressAble = isNeed;
		if (isNeed) {
			progressDialog = DialogUtil.showSpinnerDialog(context, content);
		}
		return this;
	}

	/**
	 * param must be non-null, because the device id is written into it here and so goes out in
	 * every body built from it.
	 */
	public SuperHttpHelper setReqParam(T param) {
		this.reqParam = param;
		reqParam.setDevice_id(DeviceUtils.getDeviceId());
		return this;
	}

	public SuperHttpHelper setCallBack(CallBack<K> callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * Only null versus non-null matters here. Null sends reqParam as a BeanBody, and any other
	 * value makes onAction send reqParam as multipart parts. The returned body itself is not sent.
	 */
	protected HttpBody getHttpBody() {
		return null;
	}

	/**
	 * callBack must be set before this call, because onStart is called on it unconditionally.
	 */
	public void onAction() {
		if (isProgressAble) {
			progressDialog.show();
		}
		callBack.onStart();
		HttpBody httpBody = null;
		if (getHttpBody() == null) {
			httpBody = new BeanBody(reqParam);
		} else {
			httpBody = new MultiBeanBody().getParts(reqParam);
		}
		req = new Request(getApi()).setMethod(HttpMethod.Post).setHttpBody(
				httpBody);
		asyncExcutor.setRequest(req);
		getHttpModelHandler();
		asyncExcutor.execute(getHttpModelHandler());

	}

	protected abstract String getApi();

	protected abstract HttpModelHandler<K> getHttpModelHandler();

	public interface CallBack<K extends SuperRecv> {
		public void onStart();

		public void onFinally();

		public void onSuccess(K recv);

		public void onError(int errorCode, String errorMsg);

		public void onFail(boolean isNetWork);
	}

}
