package com.prinolin.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.prinolin.application.AppApplication;
import com.prinolin.model.event.Event_CamerCapture;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 拍照：用系统相机拍一张照片存到 CAMER_IMGPATH 下，拍成后发出 Event_CamerCapture(照片路径)，然后关闭。
 */
public class CamerCustom extends Activity {

	private static final int REQUEST_CAPTURE = 0x101;
	private static final String STATE_PATH = "path";
	private String path;

	public static void getIntent(Activity activity) {
		activity.startActivity(new Intent(activity, CamerCustom.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			path = savedInstanceState.getString(STATE_PATH);
			return;
		}
		path = AppApplication.CAMER_IMGPATH + File.separator + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_PATH, path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && new File(path).exists()) {
			EventBus.getDefault().post(new Event_CamerCapture(path));
		}
		finish();
	}
}
