/*
 * Resolves a scene code to a live item and reports it through CallBack, but only when the item
 * belongs to the given pid. action() first looks in the local store through HelperDaoLiveWave.
 * Only when the code is not found locally does it send a HelperWavePrmInfoReq and insert what the
 * server returns. The local path calls sceneAdd before action() returns; the server path calls it
 * later, from the HTTP success callback.
 */
package com.prinolin.service.wave;

import com.prinolin.application.AppApplication;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.program.HelperWavePrmInfoReq;
import com.prinolin.http.program.param.RecvWavePrmInfo;
import com.prinolin.http.program.param.ReqWavePrmInfo;

public class SceneInfoWaveService {
    private String  pid;
    private String  code;
    /**
     * Receives matched items. It must be non-null whenever a match is found, since sceneAdd is
     * called on it without a check.
     */
    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public SceneInfoWaveService(String pid, String code,CallBack callBack) {
        this.pid = pid;
        this.code = code;
        this.callBack = callBack;
    }

    public void action()
    {
        if(code != null) {
            T_LiveItem liveItem = HelperDaoLiveWave.getByCode(code);
            if(liveItem != null) {
                // A local item whose pid differs is ignored: no flag is set, nothing is updated,
                // no callback runs and no server request is sent.
                if(liveItem.getPid().equals(pid)) {
                    // The item is marked in memory and its wave note is persisted by mid before
                    // the listener sees it.
                    liveItem.setIsWave(1);
                    HelperDaoLiveWave.updateWaveNote(liveItem.getMid(),true);
                    callBack.sceneAdd(liveItem);
                }
            } else {
                ReqWavePrmInfo reqWavePrmInfo = new ReqWavePrmInfo();
                reqWavePrmInfo.setCode(code);
                HelperWavePrmInfoReq helperWavePrmInfoReq = new HelperWavePrmInfoReq(AppApplication.getInstance());
                helperWavePrmInfoReq.setReqParam(reqWavePrmInfo)
                    .setCallBack(new SuperHttpHelper.CallBack<RecvWavePrmInfo>() {
                        @Override
                        public void onStart() {

                        }

                        // Errors, failures and the start and finally hooks all do nothing, so the
                        // listener gets no signal when the request does not succeed.
                        @Override
                        public void onError(int code, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(RecvWavePrmInfo recv) {
                            for (final RecvWavePrmInfo.PmInfo item : recv.getProInfo()) {
                                T_LiveItem liveItem = HelperDaoLiveWave.insertFromWave(item);
                                // A null insert ends the loop, so items after it in the response
                                // are neither stored nor reported.
                                if (liveItem == null) break;
                                if(liveItem.getPid().equals(pid)) {
                                    callBack.sceneAdd(liveItem);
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
    }

    public interface CallBack {
        void sceneAdd(T_LiveItem liveItem);
    }
}
