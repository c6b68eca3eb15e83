/*
 * Follows the same request flow as SuperHttpHelper, but the client, executor, Toastor and context
 * are static. They are built once when the class loads and shared by every instance and subclass.
 * Only the request parameter, callback and spinner belong to each instance, which lets subclasses
 * be created without a Context.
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
import com.prinolin.application.AppApplication;
import com.prinolin.utils.DeviceUtils;
import com.prinolin.utils.DialogUtil;

public abstract class SuperHttpHelper2<T extends SuperReq, K extends SuperRecv> {

	protected static final int CODE_SUCCESS = 0;
	protected static LiteHttpClient client;
	protected static Context context;
	protected static HttpAsyncExecutor asyncExcutor;
	protected static Toastor toastor;
	protected T reqParam;
	protected Request req;

	protected boolean isProgressAble = false;
	protected CallBack<K> callBack;
	protected ProgressDialog progressDialog;

	static {
		// This runs once per class load, so AppApplication.getInstance() must already return the
		// application by the time any subclass is first used.
		context = AppApplication.getInstance();
		client = LiteHttpClient.newApacheHttpClient(context);
		asyncExcutor = HttpAsyncExecutor.newInstance(client);
		toastor = new Toastor(context);
	}

	/**
	 * The dialog is created here, and onAction only shows it; dismissing it is left to the
	 * subclass's handler.
	 */
	public SuperHttpHelper2 setProgressAble(Activity context, String content,
			boolean isNeed) {
		this.isProgressAble = isNeed;
		if (isNeed) {
			progressDialog = DialogUtil.showSpinnerDialog(context, content);
		}
		return this;
	}

	public SuperHttpHelper2 setReqParam(T param) {
		this.reqParam = param;
		reqParam.setDevice_id(DeviceUtils.getDeviceId());
		return this;
	}

	public SuperHttpHelper2 setCallBack(CallBack<K> callBack) {
		this.callBack = callBack;
		return this;
	}

	protected HttpBody getHttpBody() {
		return null;
	}

	/**
	 * callBack must be set before this call. setRequest and execute must stay back to back, since
	 * the executor is shared by all helpers of this kind.
	 */
	public void onAction() {
		req = new Request(getApi()).setMethod(HttpMethod.Post);
		if (isProgressAble) {
			progressDialog.show();
		}
		callBack.onStart();
		HttpBody httpBody = null;
		// A non-null getHttpBody switches to multipart parts of reqParam; the returned body itself
		// is not sent.
		if (getHttpBody() == null) {
			httpBody = new BeanBody(reqParam);
		} else {
			httpBody = new MultiBeanBody().getParts(reqParam);
		}
		req.setUrl(getApi()).setHttpBody(httpBody);
		asyncExcutor.setRequest(req);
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
