/*
 * Checks for an app update and offers it in a dialog. onAction sends the platform type and the
 * installed version name to the update endpoint. Any success response shows a DialogNote with the
 * server message, or a default message when that is empty. Confirming opens the returned update
 * URL in a viewer and dismisses the dialog. The Activity reference is cleared in onFinally, so one
 * instance serves a single check.
 */
package com.prinolin.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.common.common.assist.Check;
import com.common.common.utils.PackageUtil;
import com.prinolin.application.AppApplication;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.sys.HelperVerUpdate;
import com.prinolin.http.sys.param.RecvVersionUpdate;
import com.prinolin.http.sys.param.ReqVersionUpdate;
import com.prinolin.view.dialog.DialogNote;
import com.prinolin.view.dialog.style.base.Effectstype;

public class VersionVerifyService {
    private static final String TYPE = "android";
    /**
     * Must be a live Activity, because the dialog is built on it. It is nulled in onFinally and
     * never restored.
     */
    private Activity context;

    public VersionVerifyService(Activity context) {
        this.context = context;
    }

    public void onAction() {
        ReqVersionUpdate reqVersionUpdate = new ReqVersionUpdate();
        reqVersionUpdate.setType(TYPE);
        // The version sent is the installed version name. Nothing here compares versions; whether
        // to show the dialog depends only on onSuccess being called.
        reqVersionUpdate.setVersion(PackageUtil.getAppVersionName(AppApplication.getInstance()));

        new HelperVerUpdate(AppApplication.getInstance()).setReqParam(reqVersionUpdate)
                .setCallBack(new SuperHttpHelper.CallBack<RecvVersionUpdate>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(final RecvVersionUpdate t) {
                        String updateMsg = t.getUpdate_msg();
                        // Covers both a null and an empty update message, replacing them with a
                        // fixed prompt.
                        if (Check.isEmpty(updateMsg)) {
                            updateMsg = "全新版本，支持更多内容和服务，赶快更新吧!";
                        }
                        // Any exception while building or showing the dialog is printed and
                        // swallowed, so no dialog appears and nothing is thrown.
                        try {
                            final DialogNote dialogNote = new DialogNote(context);
                            dialogNote.withTitle("版本更新");
                            dialogNote.withContent(updateMsg);
                            dialogNote.withCancelText(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNote.dismiss();
                                }
                            }, "残忍拒绝");
                            dialogNote.withAnimat(Effectstype.Fliph);
                            dialogNote.withConfirmClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //更新
                                    String url = t.getUpdate_url();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    // The activity is started from the application context, not an
                                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required for
                                    // startActivity to succeed.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppApplication.getInstance().startActivity(intent);
                                    dialogNote.dismiss();
                                }
                            }, "果断更新");
                            dialogNote.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(boolean isNetError) {

                    }

                    @Override
                    public void onFinally() {
                        // Drops the Activity reference so it is not held after the request
                        // completes.
                        context = null;
                    }
                }).onAction();
    }
}
