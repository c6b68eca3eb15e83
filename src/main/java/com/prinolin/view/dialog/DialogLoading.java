/*
 * Loading dialog built on SuperDialog: initView inflates the loading layout as its content and
 * keeps it for getRootView, and windowDeploy stops outside touches from cancelling it.
 */
package com.prinolin.view.dialog;

import android.content.Context;
import android.view.View;

import com.prinolin.R;

public class DialogLoading extends SuperDialog
{
    private View rootView;

    public DialogLoading(Context context)
    {
       super(context);
    }

    public void initView()
    {
        rootView = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(rootView);
    }

    public void windowDeploy()
    {
        setCanceledOnTouchOutside(false);
    }

    public View getRootView() {
        return rootView;
    }
}
