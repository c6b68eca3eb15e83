/*
 * Runs doInBack on the shared AsyncTask thread pool, then posts onPost to the main looper with the
 * caught exception or null. execute creates the optional wait dialog before submitting the work.
 * The dialog is dismissed in the posted runnable just before onPost, so it covers the whole
 * background run.
 */
package com.prinolin.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：doInBack 在后台线程运行，onPost 随后在 UI 线程运行，参数为 doInBack 抛出的异常（成功时为 null）。
 * showDialog 为 true 且 context 是 Activity 时，运行期间显示不可取消的等待框。
 */
public abstract class LocalAsyncTask {

	private final Context context;
	private final boolean showDialog;
	private final String message;

	public LocalAsyncTask(Context context, boolean showDialog, String message) {
		this.context = context;
		this.showDialog = showDialog;
		this.message = message;
	}

	protected abstract void doInBack() throws Exception;

	protected abstract void onPost(Exception e);

	public void execute() {
		final ProgressDialog dialog = showDialog && context instanceof Activity
				? DialogUtil.showSpinnerDialog((Activity) context, message) : null;
		if (dialog != null) {
			dialog.show();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Exception error = null;
				try {
					doInBack();
				} catch (Exception e) {
					error = e;
				}
				// Copied into a final local because error is reassigned, and the inner Runnable
				// can only capture a final variable.
				final Exception result = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						onPost(result);
					}
				});
			}
		});
	}
}
