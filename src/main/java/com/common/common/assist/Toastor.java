/*
 * Shows short toasts from any thread, running the display directly on the main thread or posting
 * it there through a main-looper Handler.
 */
package com.common.common.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示；在其他线程调用时转到 UI 线程显示
 */
public class Toastor {
    private final Context context;

    public Toastor(Context context) {
        // Keeps only the application context, so this object does not hold on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    public void showToast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Comparing loopers tells whether the caller is on the main thread; a thread with no
        // looper gets null here and so posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
