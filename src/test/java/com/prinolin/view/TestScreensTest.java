/*
 * Starts the test screens directly and checks what each does. WaveTestActivity and
 * VoiceTestActivity listen to a microphone fed by WaveSamples and report the code or frame they
 * decode. VoiceTestActivity also must open and close without a crash when no recorder buffer size
 * is found, and ClickTestAty toasts on a tap. mic runs before each listening screen starts, so
 * each screen reads a new source from its start.
 */
package com.prinolin.view;

import static org.junit.Assert.assertEquals;

import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinolin.TestKit;
import com.prinolin.R;
import com.prinolin.service.WaveSamples;
import com.prinolin.view.activity.VoiceTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The test screens the manifest declares as plain entries (no launcher entry, no intent filter)
 * and nothing in the app starts: each is started on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

	@Rule
	public final TestKit kit = new TestKit();

	private static final String CODE = "A7k2Z9m0Q4";

	private static void mic() {
		// At 44100 Hz, 3845 samples make each symbol about 87 ms. The frame has 2 + 10 + 8 = 20
		// characters, so 76,900 samples in all.
		ShadowAudioRecord.setSource(WaveSamples.source(WaveSamples.samples(WaveSamples.frame(CODE), 44100, 3845)));
	}

	/** The wave test logs the code it hears; the voice test shows the frame it decodes. */
	@Test
	public void waveAndVoiceTestsShowWhatTheyHear() throws Exception {
		mic();
		WaveTestActivity wave = TestKit.start(WaveTestActivity.class);
		TestKit.await(() -> ShadowLog.getLogsForTag("WAVE").stream().anyMatch(l -> l.msg.equals("解析:" + CODE)));
		TestKit.close(wave);
		// A new source for the second screen, because the first one has used up the PCM and now
		// returns only silence.
		mic();
		TextView tv = TestKit.start(VoiceTestActivity.class).findViewById(R.id.tv);
		TestKit.await(() -> tv.getText().toString().contains("声波码:  " + WaveSamples.frame(CODE)));
	}

	/** With no recorder to be had (no record permission, say), the voice test opens and closes without a crash. */
	@Test
	@Config(shadows = NoRecorder.class)
	public void voiceTestWithoutARecorder() throws Exception {
		List<Throwable> crashed = new CopyOnWriteArrayList<>();
		// Errors on background threads would not fail the test, so this handler collects them; the
		// previous handler is put back in finally so later tests are unaffected.
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashed.add(e));
		try {
			TestKit.close(TestKit.start(VoiceTestActivity.class));
			// Half a second gives the screen's background work time to fail before the crash list
			// is checked.
			Thread.sleep(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		assertEquals("[]", crashed.toString());
	}

	/** A device that records at none of the rates, formats and channels asked */
	@Implements(AudioRecord.class)
	public static class NoRecorder {
		@Implementation
		protected static int native_get_min_buff_size(int rate, int channels, int format) {
			// Reporting ERROR_BAD_VALUE for every rate, channel and format means no minimum buffer
			// size is ever found.
			return AudioRecord.ERROR_BAD_VALUE;
		}
	}

	@Test
	public void clickTestAnswersItsClick() {
		ClickTestAty aty = TestKit.start(ClickTestAty.class);
		View layout = aty.findViewById(R.id.ly_click);
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// DOWN, then UP 50 ms later two pixels away counts as a tap rather than a drag.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 11, 0));
		assertEquals("点击啦", ShadowToast.getTextOfLatestToast());
	}
}
