/*
 * Persists a three-step guide's progress under one key in the DATA_GUIDE store and replays it
 * through a callback. run reads the stored step and calls the matching show method, or pass for
 * any other value. toSecondPage and toThridPage each advance the step by one, and over marks the
 * guide finished. All state is static, so the latest callback passed to run is the one kept.
 */
package com.prinolin.service;

import com.common.common.data.DataKeeper;
import com.prinolin.application.AppApplication;

public class GuidePageService {
    private static final int StepOne = 0;
    private static final int StepTwo = 1;
    private static final int StepThree = 2;

    //callBack
    private static CallBack callBack;

    private static int guideStep = StepOne;
    /**
     * Built when the class loads, so AppApplication.getInstance() must already return the
     * application before this class is first used.
     */
    private static DataKeeper dataKeeper = new DataKeeper(AppApplication.getInstance(), "DATA_GUIDE");

    public static void run(CallBack _callBack) {
        callBack = _callBack;
        // A missing key falls back to StepOne. For example, a stored 1 calls showSecondPage, and
        // the value 3 written by over reaches the default branch and calls pass.
        guideStep = dataKeeper.getInt("DATA_GUIDE_NOTE", StepOne);
        switch (guideStep) {
            case StepOne:
                callBack.showFirstPage();
                break;
            case StepTwo:
                callBack.showSecondPage();
                break;
            case StepThree:
                callBack.showThirdPage();
                break;
            default:
                callBack.pass();
        }
    }

    public static void toSecondPage() {
        // Advances only from step 0. Calling it twice, or after a later step, leaves the stored
        // value unchanged.
        if (dataKeeper.getInt("DATA_GUIDE_NOTE", StepOne) == StepOne) {
            dataKeeper.putInt("DATA_GUIDE_NOTE", StepTwo);
        }
    }

    public static void toThridPage() {
        // Advances only from step 1, so calling it while still at step 0 leaves the stored value
        // at 0.
        if (dataKeeper.getInt("DATA_GUIDE_NOTE", StepOne) == StepTwo) {
            dataKeeper.putInt("DATA_GUIDE_NOTE", StepThree);
        }
    }

    public static void over() {
        // Writes 3, one past the last step, so every later run goes straight to pass.
        dataKeeper.putInt("DATA_GUIDE_NOTE", StepThree + 1);
    }

    public interface CallBack {
        void showFirstPage();

        void showSecondPage();

        void showThirdPage();

        void pass();
    }
}
