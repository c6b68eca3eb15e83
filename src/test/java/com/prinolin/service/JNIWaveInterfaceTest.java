package com.prinolin.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JNIWaveInterfaceTest {

	/** One character per symbol by its tone, none for silence: the rule WaveDecodeService rests on. */
	@Test
	public void renderDatasHearsFrame() {
		System.loadLibrary("fft");
		String frame = WaveSamples.frame("A7k2Z9m0Q4");
		assertEquals(frame, JNIWaveInterface.renderDatas(WaveSamples.samples(frame, 44100, 3845), 3845, 20, 44100));
		assertEquals("", JNIWaveInterface.renderDatas(new short[3845 * 20], 3845, 20, 44100));
	}
}
