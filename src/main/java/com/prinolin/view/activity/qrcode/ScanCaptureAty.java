/*
 * Scans QR codes from the camera preview one frame at a time and looks up the decoded text as a
 * user uid. onResume opens the camera, and preview starts in whichever of onResume or
 * surfaceCreated runs second, since it needs both the camera and the surface. Each frame is
 * requested through a one-shot callback and decoded on a background task. If the frame has no
 * code, the next frame is requested; if it has one, findUser runs. A found user opens AddFriendAty
 * and this screen closes, and a failed lookup waits two seconds before scanning resumes. onPause
 * clears the callback and releases the camera.
 */
package com.prinolin.view.activity.qrcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.common.assist.Check;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvonex.groupview.CustomTopBar;
import com.orm.android.async.SimpleTask;
import com.prinolin.R;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.user.HelperGerPersonalInfo;
import com.prinolin.http.user.param.RecvGetPersonalInfo;
import com.prinolin.http.user.param.ReqGetPersonalInfo;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.DialogUtil;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.user.AddFriendAty;

import java.io.IOException;

/**
 * 扫一扫：逐帧解码相机预览中的二维码（MyQRCodeAty 生成，内容为用户 uid），查到该用户后打开其 AddFriendAty
 */
public class ScanCaptureAty extends SuperActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private CustomTopBar topBar;
	private SurfaceView svPreview;
	private ProgressDialog progressDialog;

	private Camera camera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume starts preview only while it
	 * is true.
	 */
	private boolean hasSurface = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scan_capture_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		svPreview = (SurfaceView) findViewById(R.id.sv_preview);
	}

	@Override
	protected void initResource() {
		// Created once and reused for every lookup: findUser shows it and onFinally dismisses it.
		progressDialog = DialogUtil.showSpinnerDialog(this, "正在查找用户...");
	}

	@Override
	protected void initListener() {
		topBar.setCallBack(new CustomTopBar.CallBack() {
			@Override
			public void callLeftLayout() {
				finish();
			}

			@Override
			public void callRightLayout() {
			}
		});
		// Registers for surface lifecycle callbacks, which maintain hasSurface and can start
		// preview.
		svPreview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opening throws a RuntimeException when the camera is busy or unavailable; the screen
			// then closes and nothing else in onResume runs.
			camera = Camera.open();
			// Rotation affects only what is displayed; the byte arrays passed to onPreviewFrame
			// keep the sensor orientation.
			camera.setDisplayOrientation(90);
		} catch (RuntimeException e) {
			toastor.showToast("无法打开相机");
			finish();
			return;
		}
		// 预览要等 Surface 建好
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Cleared before release so that no frame callback stays pending on a camera that is
			// about to be freed.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// With camera null, requestFrame does nothing, so a decode that finishes after pause
			// does not restart scanning.
			camera = null;
		}
	}

	private void startPreview() {
		try {
			// An IOException is only logged, and preview is started anyway.
			camera.setPreviewDisplay(svPreview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		// Requests the first frame; later frames are requested by the decode result handler or
		// after a failed lookup.
		requestFrame();
	}

	/** 取下一帧来解码 */
	private void requestFrame() {
		if (camera != null) {
			// A one-shot callback delivers exactly one frame, so a new frame is decoded only after
			// the previous decode has reported, and at most one decode runs at a time.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The size is read for each frame so that decode gets the dimensions that match this
		// buffer.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width, height = size.height;
		new SimpleTask<String>() {
			@Override
			protected String doInBackground() {
				return decode(data, width, height);
			}

			@Override
			protected void onPostExecute(String uid) {
				// Null or empty text means this frame held no code, so the next frame is requested
				// at once.
				if (Check.isEmpty(uid)) {
					requestFrame();
				} else {
					findUser(uid);
				}
			}
		}.execute();
	}

	/** 预览帧（NV21，亮度在前）中的二维码文字，没有时为 null */
	static String decode(byte[] data, int width, int height) {
		try {
			// The crop covers the whole frame (left 0, top 0, full width and height), so only the
			// first width*height bytes are read, which in NV21 is the Y plane; for example,
			// 640x480 reads 307200 bytes. false means no horizontal flip.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			// HybridBinarizer thresholds each region on its own; trim strips whitespace around the
			// uid.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText().trim();
		} catch (ReaderException | IllegalArgumentException e) {
			return null;
		}
	}

	private void findUser(String uid) {
		ReqGetPersonalInfo req = new ReqGetPersonalInfo();
		req.setUid(uid);
		progressDialog.show();
		new HelperGerPersonalInfo().setReqParam(req).setCallBack(new SuperHttpHelper2.CallBack<RecvGetPersonalInfo>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinally() {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(RecvGetPersonalInfo recv) {
				// Passes the profile returned by the server to the next screen; this screen then
				// closes.
				AddFriendAty.getIntent(ScanCaptureAty.this, recv.getProInfo());
				finish();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
			}

			@Override
			public void onFail(boolean isNetWork) {
				// Only network failures show a message, but the delayed retry below runs for every
				// failure.
				if (isNetWork) {
					toastor.showToast("网络不佳，请重试");
				}
				// 稍等再接着扫，免得同一张码连着查
				svPreview.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestFrame();
					}
				}, 2000);
			}
		}).onAction();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// When onResume has already opened the camera, preview starts here; otherwise onResume
		// starts it once the camera opens.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is not touched here; onPause stops and releases it.
		hasSurface = false;
	}

	public static void getIntent(Activity activity) {
		// Opens with the in2Left animation, which finish pairs with finishOut2Right.
		ActivityAnimator.in2LeftIntent(activity, ScanCaptureAty.class);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAnimator.finishOut2Right(atyContext);
	}
}
