/*
 * Background service that starts a wave decoder when it is created and handles each pmcode the
 * decoder reports. A pmcode is handled only when local self info exists. If the video is already
 * stored locally, its receive time and message source are updated. Otherwise the video is fetched
 * from the server and inserted. In both cases Event_HandleWave is posted with the pmcode. EventBus
 * registration and the decoder's lifetime are tied to onCreate and onDestroy.
 */
package com.prinolin.service.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.common.android.log.Log;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.HelperGetVideoByPMCode;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.http.video.param.ReqGetVideoByPMCode;
import com.prinolin.model.event.Event_HandleWave;
import com.prinolin.model.event.Event_WaveService;
import com.prinolin.service.wave.WaveDecodeService;

import de.greenrobot.event.EventBus;

/**
 * 后台作业，不断监听自己类型的消息
 */
public class WaveParseService extends Service {
	public WaveParseService() {
	}

	private Context context;
	private WaveDecodeService waveDecodeService;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding always throws, so the service can only be started, not bound.
		throw new UnsupportedOperationException("Not yet implemented");
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Registration is needed for onEventMainThread to receive events and is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		context=getApplicationContext();

		// The callback is set before action() starts decoding, so the first decoded code already
		// has a handler.
		waveDecodeService = new WaveDecodeService(this).setEventCallBack(new WaveDecodeService.EventCallBack() {
			@Override
			public void getCode(String pmcode) {
				//自己本地确认有这个pmcode对应的视频
				if(HelperDaoSelfInfo.getSelfInfo() != null) {
					T_Video t_video = HelperDaoVideo.getVideoByPMCode(pmcode);
					if(t_video == null) {
						//call http get video by pmcode
						getVideoByPMCode(pmcode);
					} else {
						//update recv time
						HelperDaoVideo.updateRecvTime(t_video.getId());
						HelperDaoVideo.updateMsgSource2Code(t_video.getId());
						EventBus.getDefault().post(new Event_HandleWave(pmcode));
					}
				}
			}
			@Override
			public void error(int errorId) {

			}
		});
		waveDecodeService.action();
	}

	private void getVideoByPMCode(String pmcode){
		ReqGetVideoByPMCode params =new ReqGetVideoByPMCode();
		// The request carries the current user's uid and the decoded pmcode.
		params.setUid(HelperDaoSelfInfo.getSelfUid());
		params.setPmcode(pmcode);

		new HelperGetVideoByPMCode().setReqParam(params).setCallBack(new SuperHttpHelper2.CallBack<RecvGetVideoByPMCode>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onError(int errorCode, String errorMsg) {

			}

			@Override
			public void onSuccess(RecvGetVideoByPMCode recv) {
				// If proInfo is null, nothing is inserted or posted; errors and failures in the
				// other callbacks are ignored too.
				if(recv.getProInfo() != null) {
					HelperDaoVideo.insert(recv.getProInfo().getVideo());
					//通知ui 播放这个视频
					EventBus.getDefault().post(new Event_HandleWave(recv.getProInfo().getVideo().getPmcode()));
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

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			return super.onStartCommand(intent, flags, startId);
		}

	/**
	 * EventBus delivers Event_WaveService here on the main thread; the handler only logs.
	 */
	public void onEventMainThread(final Event_WaveService event) {
		Log.d("Service", "收到服务啦");

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (waveDecodeService != null) {
			// exit is called after unregistering, so the decoder is stopped once the service no
			// longer receives events.
			waveDecodeService.exit();
		}
	}


}
