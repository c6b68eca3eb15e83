/*
 * Runs the login screen, which offers two ways to sign in: a phone number with an SMS code, or
 * authorization through Weibo, QQ or WeChat via ShareSDK. For the phone path, the login button
 * disables the controls and `loginMethod` validates the input. The code is then checked through
 * `SMSCodeService`, whose callbacks post to `handler`, and `VERIFY_SUCCESS` leads to
 * `httpPhoneLogin`. For the platform path, `onClick` creates a fresh `PlatSSOBean` and starts
 * authorization; the platform listener fills the bean in two steps and posts it to `handler`,
 * which calls `httpLoginMethod`. Both paths save the user's data through `DaoSelf`, open the main
 * video list and close this screen. The static `enum_source`, set by `getIntent` and read in
 * `finish`, decides whether the user center page is closed too.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

import com.common.android.log.Log;
import com.common.common.assist.Check;
import com.common.common.assist.DataValidate;
import com.common.common.callBack.callBack_dataVaildate;
import com.dd.processbutton.iml.ActionProcessButton;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.application.AppManager;
import com.prinolin.common.ENUM_PLAT_THIRD;
import com.prinolin.common.ENUM_THIRDPLAT;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.user.HelperAuthoLogin;
import com.prinolin.http.user.HelperPlatLoginReq;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.RecvLoginUser;
import com.prinolin.http.user.param.ReqAuthoLogin;
import com.prinolin.http.user.param.ReqPlatLogin;
import com.prinolin.model.PlatSSOBean;
import com.prinolin.model.ThirdPlatUser;
import com.prinolin.service.SMSCodeService;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.DialogUtil;
import com.prinolin.utils.ProgressGenerator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.widget.ClearEditText;
import com.prinolin.view.widget.TimeButton;

import java.util.HashMap;

/**
 * Implements `ProgressGenerator.OnCompleteListener` because `initResource` builds the
 * `ProgressGenerator` with this activity as its listener; `onClick` serves the three platform
 * icons.
 */
public class LoginAty extends SuperActivity implements ProgressGenerator.OnCompleteListener, View.OnClickListener{
    /**
     * log utils
     */
    public static final String TAG = "LOGIN";
    /**
     * 验证码获取请求已发送
     */
    private static final int VERIFY_SEND = 16;
    /**
     * 验证码校验成功
     */
    private static final int VERIFY_SUCCESS = 17;
    /**
     * 验证码校验失败
     */
    private static final int VERIFY_FAIL = 18;

    /**
     * 一：微信登录
     */
    private static final int LOGIN_WECHAT = 1;
    /**
     * 二：新浪微博登录
     */
    private static final int LOGIN_WEIBO = 2;
    /**
     * 三：QQ登录
     */
    private static final int LOGIN_QQ = 3;


    /**
     * 0：准备登录
     */
    private static final int LOGIN_ACTION = 0;
    /**
     * 4：登录取消，恢复控件状态
     */
    private static final int LOGIN_CANCEL = 4;

    /**
     * 跳转第三方平台授权
     */
    private boolean isSkipToLogin = false;

    /**
     * Requests and checks SMS codes; its results come back through the callback set in
     * `initListener` and are turned into `VERIFY_*` messages.
     */
    private SMSCodeService codeService;

    private CustomTopBar topBar;
    private ActionProcessButton btnLogin;
    private ProgressGenerator progressGenerator;
    private ClearEditText edCode, edPhone;
    private TextView tvReset, tvRegister;
    private ImageView ivWechat, ivWeibo, ivQQ;
    private TimeButton btnGet;
    /**
     * One dialog, created in `initResource`, is reused for every platform jump and platform login;
     * only its message text changes.
     */
    private ProgressDialog progressDialog;
    /**
     * Each bean is replaced with a new one when its icon is tapped in `onClick`, and the platform
     * listener writes into it. So a listener callback assumes `onClick` has already created that
     * bean.
     */
    private PlatSSOBean ssoBeanQQ, ssoBeanWeibo, ssoBeanWechat;

    // Platform
    Platform sinaPlat, qqPlat, wechatPlat;

    /**
     * `isSkipToLogin` starts false, so `onResume` dismisses the progress dialog until a platform
     * icon is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_aty);
        super.onCreate(savedInstanceState);
        isSkipToLogin = false;
    }

    /**
     * Binds every view used later; `initResource` and `initListener` dereference these fields, so
     * this must run first.
     */
    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        btnLogin = (ActionProcessButton) findViewById(R.id.btn_login);
        edCode = (ClearEditText) findViewById(R.id.ed_code);
        edPhone = (ClearEditText) findViewById(R.id.ed_phone);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
        ivQQ = (ImageView) findViewById(R.id.iv_qq);
        btnGet = (TimeButton) findViewById(R.id.btn_get);
    }

    @Override
    protected void initResource() {
        // The SMS SDK is initialised once here with the key pair from `ENUM_PLAT_THIRD`;
        // `onDestroy` unregisters all its event handlers.
        SMSSDK.initSDK(atyContext, ENUM_PLAT_THIRD.SHARE_APPKEY.value(), ENUM_PLAT_THIRD.SHARE_APPSECRET.value());
        // In `ENDLESS` mode the button only spins: `setProgress(1)` in `call_valid` starts the
        // animation and `setProgress(0)` stops it again.
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);
        progressGenerator = new ProgressGenerator(this);
        sinaPlat = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaPlat.SSOSetting(false);
        qqPlat = ShareSDK.getPlatform(QZone.NAME);
        qqPlat.SSOSetting(false);
        wechatPlat = ShareSDK.getPlatform(Wechat.NAME);
        wechatPlat.SSOSetting(false);
        // The dialog is kept in a field so `onResume`, `onStop` and the `LOGIN_CANCEL` message can
        // dismiss it and the platform flows can show it again.
        progressDialog = DialogUtil.showSpinnerDialog((Activity) atyContext, "正在跳转...");
        codeService = new SMSCodeService(atyContext);
    }

    @Override
    protected void initListener() {
        // All inputs are disabled before validation starts; every branch that ends the attempt (a
        // validation failure, `VERIFY_FAIL`, or the HTTP `onFinally`) calls `btnAble` to enable
        // them again.
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnUnable();
                loginMethod();
            }
        });

        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                // Goes through the overridden `finish`, so the `enum_source` handling and the exit
                // animation also apply to the back button in the top bar.
                finish();
            }

            @Override
            public void callRightLayout() {
            }
        });

        ivWeibo.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        ivWechat.setOnClickListener(this);

        // 获取验证码回调
        btnGet.setCallBack(new TimeButton.CallBack() {
            @Override
            public void onAction() {
                // Sets the countdown to 60 × 1000 = 60000 ms, with the before and after labels
                // shown around the remaining seconds.
                btnGet.setTextAfter("秒").setTextBefore("点击获取").setLenght(60 * 1000);
            }

            @Override
            public void onClick() {
                String phone = edPhone.getText().toString();
                // With no phone number entered, the button is reset at once so the countdown does
                // not run for a request that was never sent.
                if (Check.isEmpty(phone)) {
                    toastor.showToast("请输入注册手机号");
                    btnGet.reset();
                } else {
                    edCode.setFocusable(true);
                    edCode.requestFocus();
                    // Only asks for a code here; the outcome arrives later as `getCodeSuccess` or
                    // `error` on the `codeService` callback.
                    codeService.getVerifyCode(phone);
                }
            }

            @Override
            public void onTimeEnd() {

            }
        });

        // Each SMS result is posted to `handler`, which was built on the main thread while the
        // activity was being constructed. The toasts and view changes therefore run on that
        // thread.
        codeService.setCallBack(new SMSCodeService.CallBack() {
            @Override
            public void getCodeSuccess() {
                handler.sendEmptyMessage(VERIFY_SEND);
            }

            @Override
            public void submitCodeSuccess() {
                handler.sendEmptyMessage(VERIFY_SUCCESS);
            }

            @Override
            public void error() {
                handler.sendEmptyMessage(VERIFY_FAIL);
            }
        });

        // Weibo login needs two `onComplete` calls: first the authorization, which gives the id
        // and token, and then the user info requested by `showUser(null)`.
        sinaPlat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Stores the platform user id, the token and the plat name `weibo`, then asks for
                // the profile; this second request raises the `ACTION_USER_INFOR` call below.
                if (i == Platform.ACTION_AUTHORIZING) {
                    Log.d(TAG, "weibo userID：" + platform.getDb().getUserId());
                    ssoBeanWeibo.setId(platform.getDb().getUserId());
                    ssoBeanWeibo.setAccessToken(platform.getDb().getToken());
                    ssoBeanWeibo.setPlat(ENUM_THIRDPLAT.weibo.name());
                    sinaPlat.showUser(null);
                }
                if (i == Platform.ACTION_USER_INFOR) {
                    // The profile map is parsed into gender, nickname and avatar. The now complete
                    // bean is sent as a `LOGIN_WEIBO` message, which starts the server login.
                    ThirdPlatUser user = ThirdPlatUser.parseWeibo(hashMap);
                    ssoBeanWeibo.setGender(user.getGender());
                    ssoBeanWeibo.setNickname(user.getNickName());
                    ssoBeanWeibo.setHead(user.getFigure());
                    Message msg = handler.obtainMessage();
                    msg.what = LOGIN_WEIBO;
                    msg.obj = ssoBeanWeibo;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancellations both post `LOGIN_CANCEL`, which dismisses the dialog
                // and enables the controls again.
                toastor.showToast("微博登录错误");
                handler.sendEmptyMessage(LOGIN_CANCEL);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toastor.showToast("取消了微博登录");
                handler.sendEmptyMessage(LOGIN_CANCEL);
            }
        });

        // Same two-step flow as Weibo, using the `QZone` platform; the bean is marked with plat
        // name `qq` and sent as `LOGIN_QQ`.
        qqPlat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_AUTHORIZING) {
                    Log.d(TAG, "qq userID：" + platform.getDb().getUserId());
                    ssoBeanQQ.setId(platform.getDb().getUserId());
                    ssoBeanQQ.setAccessToken(platform.getDb().getToken());
                    ssoBeanQQ.setPlat(ENUM_THIRDPLAT.qq.name());
                    qqPlat.showUser(null);
                }

                if (i == Platform.ACTION_USER_INFOR) {
                    ThirdPlatUser user = ThirdPlatUser.parseQQ(hashMap);
                    ssoBeanQQ.setGender(user.getGender());
                    ssoBeanQQ.setNickname(user.getNickName());
                    ssoBeanQQ.setHead(user.getFigure());
                    Message msg = handler.obtainMessage();
                    msg.what = LOGIN_QQ;
                    msg.obj = ssoBeanQQ;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toastor.showToast("QQ登录错误");
                handler.sendEmptyMessage(LOGIN_CANCEL);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toastor.showToast("取消了QQ登录");
                handler.sendEmptyMessage(LOGIN_CANCEL);
            }
        });

        // Same two-step flow for WeChat, with plat name `wx` and message `LOGIN_WECHAT`.
        wechatPlat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_AUTHORIZING) {
                    Log.d(TAG, "wechat userID：" + platform.getDb().getUserId());
                    ssoBeanWechat.setId(platform.getDb().getUserId());
                    ssoBeanWechat.setAccessToken(platform.getDb().getToken());
                    ssoBeanWechat.setPlat(ENUM_THIRDPLAT.wx.name());
                    wechatPlat.showUser(null);
                }

                if (i == Platform.ACTION_USER_INFOR) {
                    ThirdPlatUser user = ThirdPlatUser.parseWechat(hashMap);
                    ssoBeanWechat.setGender(user.getGender());
                    ssoBeanWechat.setNickname(user.getNickName());
                    ssoBeanWechat.setHead(user.getFigure());
                    Message msg = handler.obtainMessage();
                    msg.what = LOGIN_WECHAT;
                    msg.obj = ssoBeanWechat;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toastor.showToast("微信登录错误");
                handler.sendEmptyMessage(LOGIN_CANCEL);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toastor.showToast("取消了微信登录");
                handler.sendEmptyMessage(LOGIN_CANCEL);
            }
        });
    }

    /**
     * 登录方法
     */
    private void loginMethod() {
        final String phone = edPhone.getText().toString();
        final String code = edCode.getText().toString();

        // Both fields must be non-empty before the phone number is validated at all; otherwise the
        // controls are enabled again straight away.
        if (Check.isEmpty(phone) || Check.isEmpty(code)) {
            toastor.showToast("请填写完整登录信息");
            btnAble();
        } else {
            // All four rejection callbacks show the same 11-digit message and enable the controls
            // again; only `call_valid` goes on.
            DataValidate.checkPhone(phone, new callBack_dataVaildate() {
                @Override
                public void call_lengthNull() {
                    toastor.showToast("手机号码应该为11位数字");
                    btnAble();
                }

                @Override
                public void call_lengthShort() {
                    toastor.showToast("手机号码应该为11位数字");
                    btnAble();
                }

                @Override
                public void call_lengthLong() {
                    toastor.showToast("手机号码应该为11位数字");
                    btnAble();
                }

                @Override
                public void call_lengthInvalid() {
                    toastor.showToast("手机号码应该为11位数字");
                    btnAble();
                }

                @Override
                public void call_valid() {
                    // Starts the spinning button, then checks the code against the phone number.
                    // Success arrives as `VERIFY_SUCCESS`, which calls `httpPhoneLogin`; failure
                    // arrives as `VERIFY_FAIL`.
                    btnLogin.setProgress(1);
                    codeService.sendVerifyCode(phone, code);
                }
            });

        }
    }

    /**
     * Runs only after the SMS code has been verified. It reads the phone number and code from the
     * fields again and sends them as an `ReqAuthoLogin`.
     */
    private void httpPhoneLogin() {
        final String phone = edPhone.getText().toString();
        final String code = edCode.getText().toString();
        final ReqAuthoLogin reqAuthoLogin = new ReqAuthoLogin();
        reqAuthoLogin.setPhone(phone);
        reqAuthoLogin.setSms(code);
        HelperAuthoLogin helperAuthoLogin = new HelperAuthoLogin(atyContext);
        helperAuthoLogin.setReqParam(reqAuthoLogin)
                .setCallBack(new SuperHttpHelper.CallBack<RecvAuthoLogin>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(RecvAuthoLogin t) {

                        toastor.showToast("登录成功");
                        // Saves the user data built from the response and the request together,
                        // then opens the main video list and closes this screen.
                        DaoSelf.getInstance().saveSelfInfo(HttpToDb.PhoneLogin2Save(t, reqAuthoLogin));

                        MainVideoListAty.getIntent(LoginAty.this);
                        finish();
                    }

                    @Override
                    public void onFail(boolean isNetError) {
                        toastor.showToast("登录失败");
                    }

                    @Override
                    public void onFinally() {
                        // Runs after success and after failure, so the controls always come back
                        // and the button stops spinning.
                        btnAble();
                        btnLogin.setProgress(0);
                    }
                }).onAction();
    }

    /**
     * 登录方法，将第三方平台参数发给平台
     *
     * @param ssoBean 第三方平台参数bean
     */
    private void httpLoginMethod(final PlatSSOBean ssoBean) {
        // Copies the bean into the request: the platform name goes to `id_type`, the gender to
        // `sex` and the avatar to `photo`.
        final ReqPlatLogin reqPlatLogin = new ReqPlatLogin();
        reqPlatLogin.setId(ssoBean.getId());
        reqPlatLogin.setAccess_token(ssoBean.getAccessToken());
        reqPlatLogin.setId_type(ssoBean.getPlat());
        reqPlatLogin.setSex(ssoBean.getGender());
        reqPlatLogin.setNickname(ssoBean.getNickname());
        reqPlatLogin.setPhoto(ssoBean.getHead());

        progressDialog.setMessage("正在登录...");
        progressDialog.show();

        new HelperPlatLoginReq(atyContext).setReqParam(reqPlatLogin)
                .setCallBack(new SuperHttpHelper.CallBack<RecvLoginUser>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(RecvLoginUser t) {

                        // Saves the user data built from the platform response and the request,
                        // then opens the main list and finishes.
                        DaoSelf.getInstance().saveSelfInfo(HttpToDb.Login2Save(t, reqPlatLogin));

                        MainVideoListAty.getIntent(LoginAty.this);
                        toastor.showToast("登录成功");
                        finish();
                    }

                    @Override
                    public void onFail(boolean isNetError) {
                        toastor.showToast("登录失败");
                    }

                    @Override
                    public void onFinally() {
                        // Posting `LOGIN_CANCEL` in `onFinally` closes the dialog and enables the
                        // controls whatever the outcome of the request.
                        handler.sendEmptyMessage(LOGIN_CANCEL);
                    }
                }).onAction();
    }

    /**
     * 恢复控件编辑初始状态
     */
    private void btnAble() {
        // Enables exactly the eight controls that `btnUnable` disables, so the two must be kept in
        // step.
        btnLogin.setEnabled(true);
        edCode.setEnabled(true);
        edPhone.setEnabled(true);
        tvReset.setEnabled(true);
        tvRegister.setEnabled(true);
        ivWechat.setEnabled(true);
        ivWeibo.setEnabled(true);
        ivQQ.setEnabled(true);
    }

    /**
     * 设置控件不可编辑
     */
    private void btnUnable() {
        btnLogin.setEnabled(false);
        edCode.setEnabled(false);
        edPhone.setEnabled(false);
        tvReset.setEnabled(false);
        tvRegister.setEnabled(false);
        ivWechat.setEnabled(false);
        ivWeibo.setEnabled(false);
        ivQQ.setEnabled(false);
    }

    @Override
    public void onComplete() {
        // Callback of the `ProgressGenerator` created in `initResource`.
        toastor.showToast("complete");
    }

    /**
     * Every SMS and platform callback ends up here, so the UI changes and the HTTP calls are
     * started from one place. Returning false lets the Handler's own `handleMessage` see the
     * message too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A verified SMS code is the only way into `httpPhoneLogin`.
                case VERIFY_SUCCESS:
                    httpPhoneLogin();
                    break;
                case VERIFY_SEND:
                    toastor.showToast("验证码获取请求已发送");
                    btnAble();
                    break;
                // A failed check stops the spinner and resets the countdown button so a new code
                // can be requested at once.
                case VERIFY_FAIL:
                    toastor.showToast("网络不佳或验证码输入错误");
                    btnLogin.setProgress(0);
                    btnGet.reset();
                    btnAble();
                    break;


                // The three platform cases share one path; `msg.obj` carries the filled bean that
                // the platform listener sent.
                case LOGIN_WECHAT:
                case LOGIN_WEIBO:
                case LOGIN_QQ:
                    PlatSSOBean ssoBean = (PlatSSOBean) msg.obj;
                    httpLoginMethod(ssoBean);
                    break;

                case LOGIN_ACTION:
                    if (progressDialog != null)
                        progressDialog.setMessage("准备登录...");
                    break;

                // Shared exit for platform cancel, error and finished login: the dialog is closed
                // if present and the controls are enabled.
                case LOGIN_CANCEL:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    btnAble();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // Each tap builds a new bean so no values from an earlier attempt carry over. Setting
        // `isSkipToLogin` keeps `onResume` from dismissing the dialog when the user comes back
        // from the platform app.
        switch (v.getId()) {
            case R.id.iv_wechat:
                ssoBeanWechat = new PlatSSOBean();
                progressDialog.setMessage("正在跳转到微信...");
                progressDialog.show();
                wechatPlat.authorize();
                isSkipToLogin = true;
                break;
            case R.id.iv_weibo:
                ssoBeanWeibo = new PlatSSOBean();
                progressDialog.setMessage("正在跳转到微博...");
                progressDialog.show();
                sinaPlat.authorize();
                isSkipToLogin = true;
                break;
            case R.id.iv_qq:
                ssoBeanQQ = new PlatSSOBean();
                progressDialog.show();
                progressDialog.setMessage("正在跳转到QQ...");
                qqPlat.authorize();
                isSkipToLogin = true;
                break;
            default:
                break;
        }
    }


    /**
     * 页面启动跳转
     *
     * @param activity 来源页面
     */
    public static void getIntent(Activity activity, Enum_Source enum_source) {
        // Opens this screen with the slide-in animation and records where it was opened from. The
        // value sits in a static field, so it is shared by all instances and the last call wins.
        ActivityAnimator.in2TopIntent(activity, LoginAty.class);
        LoginAty.enum_source = enum_source;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 释放控件
        if (progressDialog != null && !isSkipToLogin) {
            progressDialog.dismiss();
        } else if (progressDialog != null && isSkipToLogin) {
            if (progressDialog.isShowing()) {
                progressDialog.setMessage("正在验证...");
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the screen stops, including while a platform app is in
        // front.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Read in `finish`; null is treated as `OTHERS`.
     */
    private static Enum_Source enum_source;

    public enum Enum_Source {
        LOGIN, // 登录页
        OTHERS
    }

    @Override
    public void finish() {
        // Defaults to `OTHERS` when `getIntent` was never called. For `LOGIN`, the `UserCenterAty`
        // is closed through `AppManager` before this activity finishes.
        if (enum_source == null) {
            enum_source = Enum_Source.OTHERS;
        }
        switch (enum_source) {
            case LOGIN:

                AppManager.getAppManager().finishActivity(UserCenterAty.class);
                break;
            default:
                break;
        }
        super.finish();
        // The exit animation is applied after `super.finish()` so it replaces the default
        // transition.
        ActivityAnimator.finishOut2Bottom(atyContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the event handlers of the SMS SDK that `initResource` initialised.
        SMSSDK.unregisterAllEventHandler(); //解除注册
    }
}
