/*
 * Builds microphone input for tests. frame wraps a code, samples turns each character of the frame
 * into a fixed-length sine burst, and source feeds that PCM to Robolectric's AudioRecord shadow.
 * They are used in that order.
 */
package com.prinolin.service;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Test helper: 16-bit PCM carrying a wave frame in the tone table of the stand-in libfft
 * (stubs/libfft/fft.c): character i of ALPHABET is a sine of 500 + 50 * i Hz for one symbol.
 */
public class WaveSamples {

	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/** "uv", a 10-character code, then 8 check characters that the app cuts off after decodeRsChar. */
	public static String frame(String code) {
		return "uv" + code + "00000000";
	}

	/** perSymbol samples at sampleRate for each character of frame. */
	public static short[] samples(String frame, int sampleRate, int perSymbol) {
		short[] pcm = new short[frame.length() * perSymbol];
		for (int i = 0; i < pcm.length; i++) {
			// i / perSymbol picks the character this sample belongs to. For '1' the index is 1,
			// giving 550 Hz; a character missing from ALPHABET gets index -1, giving 450 Hz.
			double hz = 500 + 50 * ALPHABET.indexOf(frame.charAt(i / perSymbol));
			// An amplitude of 8000 stays well inside the 16-bit range of ±32767.
			pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / sampleRate));
		}
		return pcm;
	}

	/**
	 * A microphone for ShadowAudioRecord.setSourceProvider(r -> source): pcm once from the first
	 * read, then silence. Each read waits 50 ms first, as a microphone does, so the app's decode
	 * thread takes its frame before the next read overwrites it.
	 */
	public static ShadowAudioRecord.AudioRecordSource source(short[] pcm) {
		return new ShadowAudioRecord.AudioRecordSource() {
			int pos;

			@Override
			public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return 0;
				}
				// n is clamped to zero once pos has passed the end, so later reads copy nothing.
				int n = Math.max(0, Math.min(size, pcm.length - pos));
				System.arraycopy(pcm, pos, data, offset, n);
				// The rest of the buffer is zeroed and size is always returned, so every read
				// looks full to the app.
				java.util.Arrays.fill(data, offset + n, offset + size, (short) 0);
				pos += n;
				return size;
			}
		};
	}
}
