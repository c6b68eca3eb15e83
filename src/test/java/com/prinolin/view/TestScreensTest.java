package com.prinolin.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinolin.MainWaveKit;
import com.prinolin.R;
import com.prinolin.service.WaveSamples;
import com.prinolin.view.activity.VoiceTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The test screens the manifest declares, each opened as its launcher entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

	private static final String CODE = "A7k2Z9m0Q4";

	private static void mic() {
		ShadowAudioRecord.setSource(WaveSamples.source(WaveSamples.samples(WaveSamples.frame(CODE), 44100, 3845)));
	}

	/** The wave test logs the code it hears; the voice test shows the frame it decodes. */
	@Test
	public void waveAndVoiceTestsShowWhatTheyHear() throws Exception {
		mic();
		ActivityController<WaveTestActivity> wave = Robolectric.buildActivity(WaveTestActivity.class).setup();
		try {
			MainWaveKit.await(() -> ShadowLog.getLogsForTag("WAVE").stream().anyMatch(l -> l.msg.equals("解析:" + CODE)));
		} finally {
			wave.destroy();
		}
		mic();
		ActivityController<VoiceTestActivity> voice = Robolectric.buildActivity(VoiceTestActivity.class).setup();
		try {
			TextView tv = voice.get().findViewById(R.id.tv);
			MainWaveKit.await(() -> tv.getText().toString().contains("声波码:  " + WaveSamples.frame(CODE)));
		} finally {
			voice.destroy();
		}
	}

	@Test
	public void clickTestAnswersItsClick() {
		ClickTestAty aty = Robolectric.buildActivity(ClickTestAty.class).setup().get();
		View layout = aty.findViewById(R.id.ly_click);
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 11, 0));
		assertEquals("点击啦", ShadowToast.getTextOfLatestToast());
	}
}
