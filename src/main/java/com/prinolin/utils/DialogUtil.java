/*
 * Builds a spinner ProgressDialog with the given message that the back key cannot dismiss. It is
 * returned unshown, so the caller must call show() and later dismiss it.
 */
package com.prinolin.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtil {

    public static ProgressDialog showSpinnerDialog(Activity activity, String noteText)
    {
        ProgressDialog mSpinnerDialog = new ProgressDialog(activity);
        mSpinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mSpinnerDialog.setCancelable(false);
        mSpinnerDialog.setMessage(noteText);

        return mSpinnerDialog;
    }

}
