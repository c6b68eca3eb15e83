/*
 * Stand-in for libfft.so, the app's native audio-code decoder (com.prinolin.service.JNIWaveInterface).
 * Not the real decoder: it reads a tone table of its own. Character i of ALPHABET is a sine of
 * BASE_HZ + i * STEP_HZ held for one symbol. renderDatas gives each symbol the character of its
 * strongest tone, nothing when that tone is weaker than THRESHOLD; decodeRsChar hands its word back
 * uncorrected; getRC4Key gives a placeholder key. All state is on the stack, so several threads may
 * call at once.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define ALPHABET	"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
#define TONES		62
#define BASE_HZ		500.0
#define STEP_HZ		50.0
#define THRESHOLD	200.0	/* least amplitude of a tone, in 16-bit units */

/* Goertzel: amplitude of the hz component of n samples */
static double amplitude(const jshort *s, int n, double hz, int rate)
{
	double c = 2 * cos(2 * M_PI * hz / rate), p = 0, q = 0, t;
	int i;

	for (i = 0; i < n; i++) {
		t = s[i] + c * p - q;
		q = p;
		p = t;
	}
	return 2 * sqrt(fabs(p * p + q * q - c * p * q)) / n;
}

/* inputNum: samples per symbol; startPlace: symbols in the buffer; one character a heard symbol */
JNIEXPORT jstring JNICALL Java_com_prinolin_service_JNIWaveInterface_renderDatas(JNIEnv *env, jclass cls,
		jshortArray buf, jint inputNum, jint startPlace, jint sampleRate)
{
	jsize len = (*env)->GetArrayLength(env, buf);
	int symbols = inputNum > 0 && sampleRate > 0 ? len / inputNum : 0, k = 0, i, t;
	jchar *out;
	jshort *s;
	jstring r;

	if (symbols > startPlace)
		symbols = startPlace;
	if (symbols <= 0)
		return (*env)->NewStringUTF(env, "");
	out = malloc(symbols * sizeof(jchar));
	s = (*env)->GetShortArrayElements(env, buf, NULL);
	for (i = 0; i < symbols; i++) {
		double best = THRESHOLD, a;
		int hit = -1;

		for (t = 0; t < TONES && BASE_HZ + t * STEP_HZ < sampleRate / 2.0; t++) {
			a = amplitude(s + i * inputNum, inputNum, BASE_HZ + t * STEP_HZ, sampleRate);
			if (a >= best) {
				best = a;
				hit = t;
			}
		}
		if (hit >= 0)
			out[k++] = ALPHABET[hit];
	}
	(*env)->ReleaseShortArrayElements(env, buf, s, JNI_ABORT);
	r = (*env)->NewString(env, out, k);
	free(out);
	return r;
}

/* no Reed-Solomon here: the word comes back as it was heard */
JNIEXPORT jstring JNICALL Java_com_prinolin_service_JNIWaveInterface_decodeRsChar(JNIEnv *env, jclass cls,
		jcharArray word)
{
	jsize n = (*env)->GetArrayLength(env, word);
	jchar *c = (*env)->GetCharArrayElements(env, word, NULL);
	jstring r = (*env)->NewString(env, c, n);

	(*env)->ReleaseCharArrayElements(env, word, c, JNI_ABORT);
	return r;
}

/* placeholder, as RC4encry's RC4_KEY is */
JNIEXPORT jstring JNICALL Java_com_prinolin_service_JNIWaveInterface_getRC4Key(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "YOUR_RC4_KEY");
}
