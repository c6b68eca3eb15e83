/*
 * A full-screen photo screen: a SurfaceView for the back camera's preview, with a capture button
 * at the bottom. onResume opens the camera and preview starts once the surface also exists. A tap
 * takes one JPEG, writes it to CAMER_IMGPATH under a millisecond-timestamp name, posts
 * Event_CamerCapture with that path on the default EventBus, and closes. If the write fails,
 * preview restarts so the user can try again.
 */
package com.prinolin.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.common.common.assist.Toastor;
import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.model.event.Event_CamerCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * 拍照界面：全屏预览后置相机，点拍照把 JPG 存到 CAMER_IMGPATH 下，发出 Event_CamerCapture(照片路径) 后关闭。
 */
public class CamerCustom extends Activity implements SurfaceHolder.Callback {

	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Set by the surface callbacks; startPreview needs both this flag and an open camera.
	 */
	private boolean surfaceReady;
	/**
	 * Blocks a second takePicture while one is in progress; it is reset only when the write fails,
	 * because success closes the screen.
	 */
	private boolean taking;

	public static void getIntent(Activity activity) {
		activity.startActivity(new Intent(activity, CamerCustom.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Button btnCapture = new Button(this);
		btnCapture.setText(R.string.camer_capture);
		btnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture();
			}
		});
		root.addView(btnCapture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		// Camera.open() returns null when the device has no back camera, and the catch above sets
		// null when opening fails; either way the screen closes with a toast.
		if (camera == null) {
			new Toastor(this).showToast(getString(R.string.camer_unavailable));
			finish();
			return;
		}
		// Returns early if the surface is not ready yet, in which case surfaceCreated starts
		// preview.
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Released on every pause, so onResume opens the camera again.
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		if (camera == null || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void capture() {
		if (camera == null || taking) {
			return;
		}
		taking = true;
		// Only the JPEG callback is given, so raw and shutter events are ignored.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				// The name is the current time in milliseconds, giving CAMER_IMGPATH/<millis>.jpg.
				String path = AppApplication.CAMER_IMGPATH + File.separator + System.currentTimeMillis() + ".jpg";
				try (FileOutputStream out = new FileOutputStream(path)) {
					out.write(data);
				} catch (IOException e) {
					// The camera stops preview after a picture, so a failed write resets the flag
					// and restarts preview to allow another try.
					taking = false;
					startPreview();
					return;
				}
				// Posted after try-with-resources has closed the stream, so subscribers read a
				// complete file.
				EventBus.getDefault().post(new Event_CamerCapture(path));
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
