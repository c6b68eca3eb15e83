/*
 * Runs doInBackground on AsyncTask's shared thread pool and posts its result back through a
 * main-looper Handler; execute returns this so calls can chain.
 */
package com.orm.android.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * 简单异步任务：在 UI 线程上 execute()，onPreExecute 随即在该线程运行，
 * doInBackground 在后台线程运行，其结果交给 UI 线程上的 onPostExecute。
 */
public abstract class SimpleTask<T> {

    protected abstract T doInBackground();

    protected void onPreExecute() {
    }

    protected void onPostExecute(T result) {
    }

    public SimpleTask<T> execute() {
        // Runs synchronously before anything is queued, so setup done here is complete before
        // doInBackground starts.
        onPreExecute();
        // Created on each execute; execute has no once-only guard, so every call runs all three
        // steps again.
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
