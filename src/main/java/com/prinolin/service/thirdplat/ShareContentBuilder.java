/*
 * Collects share parameters (type, target, title, content and peer id) through chained setters
 * that each return the builder. The constructor also prepares a spinner progress dialog from the
 * given context. The context must be an Activity, because the constructor casts it before building
 * the dialog.
 */
package com.prinolin.service.thirdplat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class ShareContentBuilder {

	public abstract static class callBack {
		public abstract void getDataSuccess(String result);
		public abstract void getDataFail();
	}

	public ShareContentBuilder setCallBack(callBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public enum Enum_ShareType {
		/**
		 * value() maps these to numbers: SHARE_WEB is 0, SHARE_VIDEO is 1 and SHARE_QR is 2.
		 */
		SHARE_QR(2), SHARE_VIDEO(1), SHARE_WEB(0);
		private int value = 0;

		private Enum_ShareType(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}
	}

	public enum Enum_ShareTarget {	//用于区分是分享到qq还是群等
		SHARE_QQ, SHARE_GROUP, SHARE_WEIBO
	}

	private Enum_ShareType enumShareType;
	private Context context;
	/**
	 * If addShareTarget is never called, the target stays SHARE_GROUP.
	 */
	private Enum_ShareTarget enumShareTarget = Enum_ShareTarget.SHARE_GROUP;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
	 * builder must be created on a Looper thread such as the main thread.
	 */
	private Handler handler = new Handler();
	private String content;
	private String shareTitle;
	private String shareContent;
	private String targetId;
	private ProgressDialog pd;
	private callBack callBack;
	

	public ShareContentBuilder(Enum_ShareType enumShareType, Context context) {
		this.enumShareType = enumShareType;
		this.context = context;
		// Passing a non-Activity context makes this cast throw ClassCastException.
		pd = showSpinnerDialog((Activity)context);
	}

	public ShareContentBuilder addContent(String content) {
		this.content = content;
		return this;
	}

	//添加分享对象的id
	public ShareContentBuilder addPeerId(String id) {
		this.targetId = id;
		return this;
	}


	public ShareContentBuilder addShareTarget(Enum_ShareTarget shareTarget) {
		enumShareTarget = shareTarget;
		return this;
	}

	public ShareContentBuilder reset() {
		// Only shareContent is cleared, to an empty string; the type, target, title, content and
		// peer id keep their values.
		shareContent = "";
		
		return this;
	}

	public ShareContentBuilder addShareTitle(String title) {
		this.shareTitle = title;
		return this;
	}


	public void getShareContent() {
	}

	private String getResult(){
		String url = null;
	       switch (enumShareType) {
	        case SHARE_VIDEO :
	        {
	        	break;
	        }
	        case SHARE_WEB:
	        {
	        	break;
	        }
	        default:
	        	break;
	    }
		return url;
   }

	/**
	 * The dialog is configured but not shown here. It is cancelable, so the user can dismiss it
	 * with the back key.
	 */
	public static ProgressDialog showSpinnerDialog(final Activity act) {
		final ProgressDialog progressDialog = new ProgressDialog(act);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("获取分享数据...");
		return progressDialog;
	}
}
