package com.prinolin.service.wave;

import static org.junit.Assert.assertEquals;

import com.prinolin.TestKit;
import com.prinolin.service.WaveSamples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaveDecodeServiceTest {

	/** The start flag is searched past other symbols (a lone "u" among them), and a message split over two frames is joined. */
	@Test
	public void messageIsFoundAfterNoiseAcrossFrames() throws Exception {
		String code = "Q4m0Z9k2A7";
		ShadowAudioRecord.setSource(WaveSamples.source(WaveSamples.samples("0u12345" + WaveSamples.frame(code), 44100, 3845)));
		final List<String> heard = new ArrayList<>();
		WaveDecodeService service = new WaveDecodeService(RuntimeEnvironment.getApplication()).setEventCallBack(new WaveDecodeService.EventCallBack() {
			public void getCode(String c) { heard.add(c); }
			public void error(int errorCode) { }
		});
		service.action();
		try {
			TestKit.await(() -> !heard.isEmpty());
		} finally {
			service.exit();
		}
		assertEquals(code, heard.get(0));
	}
}
