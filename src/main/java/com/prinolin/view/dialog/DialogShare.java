/*
 * Share dialog that slides its content in and out with configurable effects. The constructor
 * records the orientation, inflates the share layout and registers this as click listener for four
 * share rows. It also installs show and dismiss listeners that animate the main layout, and a tap
 * on the outer view dismisses. The with methods must be called before show so the listeners see
 * the chosen effects and duration. Each row tap goes to one dialogCallBack, framed by shareInit
 * and shareFinally, so setClickCallBack must come first.
 */
package com.prinolin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.view.dialog.style.base.BaseEffects;
import com.prinolin.view.dialog.style.base.Effectstype;

public class DialogShare extends Dialog implements View.OnClickListener {
    public void setClickCallBack(dialogCallBack callBack) {
        this.callBack = callBack;
    }

    public abstract static class dialogCallBack {
        public abstract void shareInit();
        public abstract void shareGroup();
        public abstract void shareWeibo();
        public abstract void shareWeichat();
        public abstract void shareQQ();
        public abstract void shareSms();
        public abstract void shareApp();
        public abstract void shareFinally();
    }

    /**
     * Static, so the orientation recorded by the newest instance is shared by all of them.
     */
    private static int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private LinearLayout shareGroup;
    private LinearLayout shareWeibo;
    private LinearLayout shareWeichat;
    private LinearLayout shareQQ;
    private LinearLayout shareSms;
    private LinearLayout shareApp;
    private Window window = null;
    private TextView title;
    private RelativeLayout main;
    private View view;
    private Effectstype animatType = null;
    private Effectstype endAnimatType = null;
    /**
     * Duration given to both effects: -1 leaves the animator's own duration, and any other value
     * is used as its absolute, so -500 becomes 500.
     */
    private int AnimatDuration = 300;

    private dialogCallBack callBack;

    public DialogShare(Context context) {
        super(context, R.style.dialog_untran);
        int ort = context.getResources().getConfiguration().orientation;
        if (mOrientation != ort)
            mOrientation = ort;
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate on first show, before the window appears; this widens the window
        // to full width while its height follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void initView(Context context) {
        windowDeploy();
        view = View.inflate(context, com.prinolin.R.layout.dialog_thirdplat_share, null);
        shareGroup = (LinearLayout) view.findViewById(R.id.dialog_share_group);
        shareQQ = (LinearLayout) view.findViewById(R.id.dialog_share_qq);
        shareWeibo  = (LinearLayout) view.findViewById(R.id.dialog_share_weibo);
        shareWeichat  = (LinearLayout) view.findViewById(R.id.dialog_share_weichat);
        main = (RelativeLayout) view.findViewById(R.id.mainLayout);
        title = (TextView) view.findViewById(R.id.dialog_title);
        setContentView(view);
        shareGroup.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        shareWeichat.setOnClickListener(this);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A missing entrance effect defaults to Slidetop and is stored, so later shows
                // reuse it unless withAnimat changes it.
                if (animatType == null) {
                    animatType = Effectstype.Slidetop;
                }
                start(animatType);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Likewise, a missing exit effect defaults to Fliph and is stored before it runs
                // on main.
                if (endAnimatType == null) {
                    endAnimatType = Effectstype.Fliph;
                }
                end(endAnimatType);
            }
        });

        // Taps on the outer view that no share row consumes close the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public DialogShare withAnimat(Effectstype animatType) {
        this.animatType = animatType;
        return this;
    }

    public DialogShare withEndAnimat(Effectstype endAnimatType) {
        this.endAnimatType = endAnimatType;
        return this;
    }

    public DialogShare withTitle(String strTitle) {
         title.setVisibility(View.VISIBLE);
         title.setText(strTitle);
        return this;
    }

    public DialogShare withAnimatDuration(int animatDuration) {
        AnimatDuration = animatDuration;
        return this;
    }

    /**
     * Reapplies outside-touch cancelling and replaces the content with the given layout resource;
     * it does not show the dialog.
     */
    public void showDialog(int layoutResID) {
        windowDeploy();
        setContentView(layoutResID);
    }

    /**
     * start and end do the same steps: take the effect's animator, apply the duration rule, and
     * run it on main.
     */
    private void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (AnimatDuration != -1) {
            animator.setDuration(Math.abs(AnimatDuration));
        }
        animator.start(main);
    }

    private void end(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (AnimatDuration != -1) {
            animator.setDuration(Math.abs(AnimatDuration));
        }
        animator.start(main);
    }

    public void windowDeploy() {
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the dialog and returns it, so a chain can end with the show call.
     */
    public DialogShare withShow() {
        show();
        return this;
    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    /**
     * shareInit runs first and shareFinally last on every click, even when the id matches no case;
     * callBack must be non-null by then.
     */
    @Override
    public void onClick(View v) {
        callBack.shareInit();
        switch (v.getId()) {
            case R.id.dialog_share_app:
                callBack.shareApp();
                break;
            case R.id.dialog_share_weichat:
                callBack.shareWeichat();
                break;
            case R.id.dialog_share_weibo:
                callBack.shareWeibo();
                break;
            case R.id.dialog_share_group:
                callBack.shareGroup();
                break;
            case R.id.dialog_share_qq:
                callBack.shareQQ();
                break;
            default:
                break;
        }
        callBack.shareFinally();
    }
}
