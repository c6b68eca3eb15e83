/*
 * Shares a ShareModel's title, text, image and link to QQ, Sina Weibo, WeChat chat, WeChat Moments
 * or SMS through ShareSDK, on behalf of one Activity. A caller sets the content kind with
 * setShareType and the model with setShareWebUrlModel, then either calls showCustom with a
 * platform or calls show, whose action sheet callbacks record a platform before onClickFinally
 * starts the share. shareAction lazily builds one PlatformActionListener and a Toastor, then
 * branches on the content kind to shareWebUrl, shareVideo or shareQR, each of which fills
 * ShareParams per platform and calls Platform.share. The SDK's outcome callbacks post a code to
 * the handler, which dismisses the spinner and toasts; release makes later outcomes silent.
 */
package com.prinolin.service.thirdplat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.common.assist.Toastor;
import com.prinolin.utils.DialogUtil;
import com.prinolin.view.dialog.DialogActionSheet;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Outcome codes carried as Message.what from the SDK listener to the handler; they only need
     * to be distinct.
     */
    private static final int SHARE_ERROR = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_COMPLETE = 3;

    private DialogActionSheet dialogShare;
    private Activity context;

    /**
     * Read only when the spinner is first created, so setProgressNote has no visible effect once a
     * share has run.
     */
    private String progressNote = "准备分享...";
    /**
     * Created on the first share by DialogUtil.showSpinnerDialog and reused for every later share
     * of this helper.
     */
    private ProgressDialog progressDialog;

    /**
     * Read by the switch of whichever share method runs, so it must be set before shareAction.
     */
    private SharePlat enumSharePlat;
    /**
     * shareAction switches on this, so setShareType has to be called before any share starts.
     */
    private ShareContentBuilder.Enum_ShareType enumShareType;


    /**
     * Supplies title, content, img and url to all three share methods, not only the web one.
     */
    private ShareModel webUrlModel;

    /**
     * Built once in shareAction unless already set, then attached to every platform this helper
     * shares to.
     */
    private PlatformActionListener listener;

    /**
     * Null before the first share and again after release; the handler treats null as the signal
     * to drop outcomes.
     */
    private Toastor toastor;
    //分享状态
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // After release() the screen is gone: a share that answers later shows nothing.
            if (toastor == null) {
                return false;
            }
            // Each outcome dismisses the spinner and shows its own toast; returning false lets the
            // Handler fall through to its own handleMessage, which does nothing here.
            switch (msg.what) {
                case ShareHelper.SHARE_COMPLETE:
                    progressDialog.dismiss();
                    toastor.showToast("执行分享");
                    break;
                case ShareHelper.SHARE_ERROR:
                    progressDialog.dismiss();
                    toastor.showToast("分享失败");
                    break;
                case ShareHelper.SHARE_CANCEL:
                    progressDialog.dismiss();
                    toastor.showToast("取消了分享");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The handler field is bound to the looper of the thread running this constructor, so build
     * the helper on a thread with a Looper, normally the main one.
     */
    public ShareHelper(Activity context) {
        this.context = context;
    }
    /**
     * Stores the reference as is; video and QR shares read the same model.
     */
    public void setShareWebUrlModel(ShareModel model) {
        this.webUrlModel = model;
    }

    /**
     * Dismisses the spinner and drops the toastor; the next share builds a new one.
     */
    public void release() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.toastor = null;
    }

    /**
     * Returns this for chaining with setShareType.
     */
    public ShareHelper setProgressNote(String progressNote) {
        this.progressNote = progressNote;
        return this;
    }

    /**
     * Replaces the listener; shareAction only creates its default one when this field is still
     * null.
     */
    private ShareHelper setSharePlatCallBack(PlatformActionListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareHelper setShareType(ShareContentBuilder.Enum_ShareType type) {
        this.enumShareType = type;
        return this;
    }

    private ShareHelper setSharePlat(SharePlat sharePlat) {
        this.enumSharePlat = sharePlat;
        return this;
    }

    /**
     * The switch maps each of the five constants to itself, so for those the result is the same as
     * setSharePlat(sharePlat); e.g. showCustom(PLAT_SMS) with SHARE_WEB ends in the SMS branch of
     * shareWebUrl.
     */
    public void showCustom(SharePlat sharePlat){
        if (this.progressDialog == null) {
            this.progressDialog = DialogUtil.showSpinnerDialog(context, progressNote);
        }
        switch (sharePlat) {

            case PLAT_QQ:
                setSharePlat(SharePlat.PLAT_QQ);
                break;
            case PLAT_WEIBO:
                setSharePlat(SharePlat.PLAT_WEIBO);
                break;
            case PLAT_WEICHAT:
                setSharePlat(SharePlat.PLAT_WEICHAT);
                break;
            case PLAT_GROUP:
                setSharePlat(SharePlat.PLAT_GROUP);
                break;

            case PLAT_SMS:
                setSharePlat(SharePlat.PLAT_SMS);
                break;

            default:
                break;
        }
        // The share starts before the spinner is shown; because outcomes arrive as posted
        // messages, their dismiss runs after this show when this method is called on the handler's
        // thread.
        shareAction();
        this.progressDialog.show();
    }

    /**
     * Builds the action sheet once and reuses it; onClickFinally calls shareAction, which reads
     * enumSharePlat, so a platform item callback must have run before it.
     */
    public void show() {
        if (dialogShare == null) {
            dialogShare = new DialogActionSheet(context).builder().setCancelable(false).setCanceledOnTouchOutside(true);
            dialogShare.setOnClickListener(new DialogActionSheet.OnSheetItemClickListener() {
                @Override
                public void onClickInit() {
                    // Same lazy spinner creation as showCustom, so whichever entry point runs
                    // first owns the one dialog.
                    if (ShareHelper.this.progressDialog == null) {
                        ShareHelper.this.progressDialog = DialogUtil.showSpinnerDialog(ShareHelper.this.context, ShareHelper.this.progressNote);
                    }

                }

                @Override
                public void onClickQQ() {
                    ShareHelper.this.setSharePlat(SharePlat.PLAT_QQ);

                }

                @Override
                public void onClickWeibo() {
                    ShareHelper.this.setSharePlat(SharePlat.PLAT_WEIBO);

                }

                @Override
                public void onClickWechat() {
                    ShareHelper.this.setSharePlat(SharePlat.PLAT_WEICHAT);

                }

                @Override
                public void onClickGroup() {
                    ShareHelper.this.setSharePlat(SharePlat.PLAT_GROUP);

                }

                @Override
                public void onClickFinally() {
                    shareAction();
                    progressDialog.show();
                }
            });

        }
        dialogShare.show();
    }

    /**
     * Unlike release, keeps the toastor, so an outcome arriving after onStop still shows its
     * toast.
     */
    public void onStop() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    private void shareAction() {
        // Each callback posts only its code, dropping the platform and result; posting moves the
        // UI work onto the handler's looper thread.
        if (listener == null) {
            listener = new PlatformActionListener() {
                @Override
                public void onCancel(Platform platform, int action) {
                    handler.sendEmptyMessage(SHARE_CANCEL);

                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> result) {
                    handler.sendEmptyMessage(SHARE_COMPLETE);

                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    handler.sendEmptyMessage(SHARE_ERROR);

                }
            };
        }
        // Recreated here after release nulled it, so toasts resume on the next share.
        if (toastor == null) {
            toastor = new Toastor(context);
        }
        // Only these three content kinds lead to a share; any other value returns without calling
        // the SDK.
        switch (this.enumShareType) {
            case SHARE_WEB:
                shareWebUrl();
                break;
            case SHARE_VIDEO:
                shareVideo();
                break;
            case SHARE_QR:
                shareQR();
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void shareVideo() {
        // Starts as WechatMoments and every listed branch replaces it; the default branch would
        // share empty params to Moments.
        Platform platform = ShareSDK.getPlatform(this.context,
                WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        switch (this.enumSharePlat) {

            case PLAT_QQ:
                if (webUrlModel != null) {
                    shareParams.setTitle(webUrlModel.getTitle());
                    shareParams.setText(webUrlModel.getContent());
                    shareParams.setImageUrl(webUrlModel.getImg());
                    shareParams.setTitleUrl(webUrlModel.getUrl());
                    shareParams.setSite(webUrlModel.getTitle());
                    shareParams.setSiteUrl(webUrlModel.getUrl());
                }
                platform = ShareSDK.getPlatform(this.context, QQ.NAME);
                break;
            case PLAT_WEIBO:
                // Weibo gets content and URL joined with no separator, e.g. "abc" + "/v/1" gives
                // "abc/v/1".
                shareParams.setText(webUrlModel.getContent() + webUrlModel.getUrl());
                platform = ShareSDK.getPlatform(this.context, SinaWeibo.NAME);
                break;
            case PLAT_WEICHAT:
                // WeChat chat and Moments get an explicit share type plus setUrl, while the QQ
                // branch passes the link as titleUrl and siteUrl instead.
                shareParams.setShareType(4);
                shareParams.setUrl(webUrlModel.getUrl());
                if (webUrlModel != null) {
                    shareParams.setTitle(webUrlModel.getTitle());
                    shareParams.setText(webUrlModel.getContent());
                    shareParams.setImageUrl(webUrlModel.getImg());
                }
                platform = ShareSDK.getPlatform(this.context, Wechat.NAME);
                break;
            case PLAT_SMS:
                // SMS sends the title as the message body and puts the model's url into the
                // address field.
                shareParams.setText(webUrlModel.getTitle());
                shareParams.setAddress(webUrlModel.getUrl());
                platform = ShareSDK.getPlatform(this.context, ShortMessage.NAME);
                break;
            case PLAT_GROUP:
                shareParams.setShareType(4);
                shareParams.setUrl(webUrlModel.getUrl());
                if (webUrlModel != null) {
                    // In video shares Moments uses the content as its title as well as its text;
                    // shareWebUrl uses the title here.
                    shareParams.setTitle(webUrlModel.getContent());
                    shareParams.setImageUrl(webUrlModel.getImg());
                    shareParams.setText(webUrlModel.getContent());
                }
                platform = ShareSDK.getPlatform(this.context, WechatMoments.NAME);
                break;
            default:
                break;
        }

        // The one shared listener is attached just before share, so this platform's outcome
        // reaches the handler.
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * Same effect as onStop: only the spinner is closed, nothing else is reset.
     */
    public void hideProgressBar(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    private void shareQR() {

        // No default platform here; each of the five SharePlat branches assigns one.
        Platform platform = null;
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // One share type is set for every platform, and images go through setImagePath rather than
        // setImageUrl, so in QR shares img is treated as a local file path.
        shareParams.setShareType(2);
        switch (this.enumSharePlat) {
            case PLAT_QQ:
                if (webUrlModel != null) {
                    shareParams.setTitle(webUrlModel.getTitle());
                    shareParams.setText(webUrlModel.getContent());
                    shareParams.setImagePath(webUrlModel.getImg());
                    shareParams.setTitleUrl(webUrlModel.getUrl());
                    shareParams.setSite(webUrlModel.getTitle());
                    shareParams.setSiteUrl(webUrlModel.getUrl());

                }
                platform = ShareSDK.getPlatform(this.context, QQ.NAME);
                break;
            case PLAT_WEIBO:

                // Weibo and SMS both send the title as text alongside the image path.
                shareParams.setImagePath(webUrlModel.getImg());
                shareParams.setText(webUrlModel.getTitle());
                platform = ShareSDK.getPlatform(this.context, SinaWeibo.NAME);
                break;
            case PLAT_WEICHAT:
                if (webUrlModel != null) {
                    shareParams.setText(webUrlModel.getContent());
                    shareParams.setImagePath(webUrlModel.getImg());
                }
                platform = ShareSDK.getPlatform(this.context, Wechat.NAME);
                break;
            case PLAT_GROUP:
                if (webUrlModel != null) {
                    shareParams.setImagePath(webUrlModel.getImg());
                    shareParams.setText(webUrlModel.getContent());
                }
                platform = ShareSDK.getPlatform(this.context, WechatMoments.NAME);
                break;
            case PLAT_SMS:
                shareParams.setImagePath(webUrlModel.getImg());
                shareParams.setText(webUrlModel.getTitle());
                platform = ShareSDK.getPlatform(this.context, ShortMessage.NAME);
                break;
            default:
                break;
        }

        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    private void shareWebUrl() {

        // Same WechatMoments starting value as shareVideo, replaced by every listed branch.
        Platform platform = ShareSDK.getPlatform(this.context, WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        switch (this.enumSharePlat) {
            case PLAT_QQ:
                if (webUrlModel != null) {
                    shareParams.setTitle(webUrlModel.getTitle());
                    shareParams.setText(webUrlModel.getContent());
                    shareParams.setImageUrl(webUrlModel.getImg());
                    shareParams.setTitleUrl(webUrlModel.getUrl());
                    shareParams.setSite(webUrlModel.getTitle());
                    shareParams.setSiteUrl(webUrlModel.getUrl());
                }
                platform = ShareSDK.getPlatform(this.context, QQ.NAME);
                break;
            case PLAT_WEIBO:
                shareParams.setImageUrl(webUrlModel.getImg());
                // Weibo text here is title plus URL, whereas shareVideo uses content plus URL.
                shareParams.setText(webUrlModel.getTitle() + webUrlModel.getUrl());
                platform = ShareSDK.getPlatform(this.context, SinaWeibo.NAME);
                break;
            case PLAT_WEICHAT:
                shareParams.setShareType(4);
                shareParams.setUrl(webUrlModel.getUrl());
                if (webUrlModel != null) {
                    shareParams.setTitle(webUrlModel.getTitle());
                    shareParams.setText(webUrlModel.getContent());
                    shareParams.setImageUrl(webUrlModel.getImg());
                }
                platform = ShareSDK.getPlatform(this.context, Wechat.NAME);
                break;
            case PLAT_GROUP:
                shareParams.setShareType(4);
                shareParams.setUrl(webUrlModel.getUrl());
                if (webUrlModel != null) {
                    shareParams.setTitle(webUrlModel.getTitle());
                    shareParams.setImageUrl(webUrlModel.getImg());
                    shareParams.setText(webUrlModel.getContent());
                }
                platform = ShareSDK.getPlatform(this.context, WechatMoments.NAME);
                break;
            case PLAT_SMS:
                shareParams.setText(webUrlModel.getTitle());
                shareParams.setAddress(webUrlModel.getUrl());
                platform = ShareSDK.getPlatform(this.context, ShortMessage.NAME);
                break;
            default:
                break;
        }

        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);

    }

    /**
     * Plain holder whose four fields stay null until set; each share branch reads a different
     * subset of them.
     */
    public static class ShareModel {

        private String title;
        private String img;
        private String url;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * In all three share methods SMS maps to ShortMessage, QQ to QQ, WEIBO to SinaWeibo, WEICHAT
     * to Wechat and GROUP to WechatMoments.
     */
    public enum SharePlat {
        PLAT_SMS,
        PLAT_QQ,
        PLAT_WEIBO,
        PLAT_WEICHAT,
        PLAT_GROUP
    }

}
