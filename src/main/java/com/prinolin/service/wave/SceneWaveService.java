/*
 * Fetches the program list for a code from the server, stores each entry as a T_Scene and reports
 * every stored scene through CallBack. action() does nothing for a null code. Otherwise it builds
 * a ReqWavePrmList and sends it with HelperWavePrmListReq, and all further work happens in
 * onSuccess once the response arrives.
 */
package com.prinolin.service.wave;

import com.prinolin.application.AppApplication;
import com.prinolin.dao.helper.HelperDaoScene;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.program.HelperWavePrmListReq;
import com.prinolin.http.program.param.RecvWavePrmList;
import com.prinolin.http.program.param.ReqWavePrmList;

public class SceneWaveService {
    private String code;
    /**
     * Called once for each saved scene; it must be set before a successful response is handled.
     */
    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public SceneWaveService(String code,CallBack callBack) {
        this.code = code;
        this.callBack = callBack;
    }

    public void action()
    {
        if(code != null) {
            ReqWavePrmList reqWavePrmList = new ReqWavePrmList();
            reqWavePrmList.setCode(code);
            HelperWavePrmListReq helperWavePrmListReq = new HelperWavePrmListReq(AppApplication.getInstance());
            helperWavePrmListReq.setReqParam(reqWavePrmList)
                    .setCallBack(new SuperHttpHelper.CallBack<RecvWavePrmList>() {
                        @Override
                        public void onStart() {

                        }

                        // Errors, failures and the start and finally hooks do nothing, so the
                        // listener is never told when the request does not succeed.
                        @Override
                        public void onError(int code, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(RecvWavePrmList recv) {
                            for (final RecvWavePrmList.ProInfo item : recv.getProInfo()) {
                                T_Scene t_scene = HelperDaoScene.saveFromWave(item);
                                // A null save skips only that entry, and the loop continues with
                                // the remaining items.
                                if(t_scene != null) {
                                    callBack.sceneAdd(t_scene);
                                }
                            }
                        }

                        @Override
                        public void onFail(boolean isNetError) {

                        }

                        @Override
                        public void onFinally() {

                        }
                    }).onAction();
        }
    }

    public interface CallBack {
        void sceneAdd(T_Scene scene);
    }
}
