/*
 * Drives a ProcessButton from 0 to 100 in steps of 10, with random delays under one second, then
 * notifies the listener.
 */
package com.prinolin.utils;

import android.os.Handler;

import com.dd.processbutton.ProcessButton;

import java.util.Random;

public class ProgressGenerator {
    private Random random;
    private int mProgress;
    private OnCompleteListener mListener;

    public ProgressGenerator(OnCompleteListener listener) {
        this.random = new Random();
        this.mListener = listener;
    }

    /**
     * The Handler binds to the calling thread's Looper, so start needs a thread that has one.
     * mProgress is never reset, so a second start on the same instance reaches 110 after one step
     * and completes at once.
     */
    public void start(final ProcessButton button) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress += 10;
                button.setProgress(mProgress);

                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                }
                else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }

    private int generateDelay() {
        return random.nextInt(1000);
    }

    public interface OnCompleteListener {
         void onComplete();
    }
}
