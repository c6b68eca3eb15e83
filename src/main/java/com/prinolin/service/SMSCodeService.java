/*
 * Requests and checks SMS verification codes through SMSSDK for numbers with country code 86. The
 * constructor registers one event handler, and that handler sends every SDK result to the current
 * callback. Success events for getting or submitting a code map to their callback methods. Any
 * result that is not complete is treated as an error.
 */
package com.prinolin.service;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class SMSCodeService {

    private CallBack callBack;
    private Context context;
    /**
     * The callback is read only when an event arrives, so setCallBack must be called before
     * getVerifyCode or sendVerifyCode.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证成功
                    callBack.submitCodeSuccess();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取成功
                    callBack.getCodeSuccess();
                }
            } else {
                ((Throwable) data).printStackTrace();
                callBack.error();
            }
        }
    };

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public SMSCodeService(Context context) {
        this.context = context.getApplicationContext();
        // Each new instance registers its own handler with the SDK.
        SMSSDK.registerEventHandler(eventHandler);
    }

    /*
    * 发送验证
    * */
    public void sendVerifyCode(String phone, String code) {
        SMSSDK.submitVerificationCode("86", phone, code);
    }

    /*
    * 获取验证码
    * */
    public void getVerifyCode(String phone) {
        SMSSDK.getVerificationCode("86", phone);
    }

    public interface CallBack {
        void getCodeSuccess();

        void submitCodeSuccess();

        void error();
    }
}
