/*
 * Test screen that records audio on a background thread, turns each block of samples into text
 * through native calls, and looks for framed messages in that text. findAudioRecord picks the
 * first recorder setup that works. RecorderThread fills the shared base array, appends the
 * renderDatas result to msgBuffer and calls dealWithMessage. That method posts text to mHandler
 * for display and cuts out a message that starts at the flag. onDestroy sets exit, and the thread
 * releases the recorder when its loop ends.
 */
package com.prinolin.view.activity;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.service.JNIWaveInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceTestActivity extends Activity {

    private static final String TAG = "audio";

    /**
     * Marker that opens a message in the decoded text. Its two characters count toward
     * COLLECT_MESSAGE_LENGH.
     */
    static final String MESSAGE_START_FLAG = "uv";
    /**
     * The block size in samples is this times COLLECT_MESSAGE_LENGH, 3845 * 20 = 76,900 mono
     * samples per pass. Both factors are also passed to renderDatas.
     */
    static final int ONE_BYTE_SIZE = 3845;
    /**
     * Message length in decoded characters, flag included, so 20 - 2 = 18 characters reach
     * decodeRsChar.
     */
    static final int COLLECT_MESSAGE_LENGH = 20;

    // 声音采集
    private static int[] mSampleRates = {44100, 22050, 11025, 800};
    /**
     * findAudioRecord nests these loops inside each sample rate, so 8-bit is tried before 16-bit
     * and mono before stereo, at each rate in turn.
     */
    private static short[] AUDIO_FORMATS = {
            AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT
    };
    private static short[] AUDIO_CHANNELS = {
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO
    };
    /**
     * Null when no combination could be opened, in which case no recording thread is started.
     */
    private AudioRecord mAudioRecord;
    private int mRecorderBufferSize;
    /**
     * The three recorder settings stay -1 until findAudioRecord succeeds. The loop reads the
     * channel to size its buffer, and the rate is passed to renderDatas on every pass.
     */
    private int mRecorderSampleRate = -1;
    private int mRecorderChannel = -1;
    private int mRecorderFormat = -1;
    /**
     * volatile because onDestroy writes it on the main thread while RecorderThread polls it.
     */
    private volatile boolean exit = false;
    static {
        // Loads the native library named fft when the class is first used. If it is missing, an
        // UnsatisfiedLinkError stops the class from loading.
        System.loadLibrary("fft");
    }

    /**
     * Created on the main thread without a looper argument, so messages are handled there and the
     * view is only touched here. Each message carries its text under key "1", and new lines are
     * stamped with minutes:seconds and put above the older ones.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String m = msg.getData().getString("1");
            if (tv != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                Date curDate = new Date();
                String str = formatter.format(curDate) + " # " + m + "\n";
                tv.setText(str + tv.getText());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Decoded text not yet consumed. Only the recorder thread appends to it and trims it.
     */
    String msgBuffer = "";
    /**
     * Null until onCreate looks the view up and again after onDestroy. Both the handler and
     * dealWithMessage check it.
     */
    TextView tv = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAudioRecord = findAudioRecord();
        mRecorderBufferSize = AudioRecord.getMinBufferSize(mRecorderSampleRate,
                mRecorderChannel, mRecorderFormat);
        Log.d(TAG, "#sample rate: " + mRecorderSampleRate + "  channle:"
                + mRecorderChannel + "  format: " + mRecorderFormat
                + "  buffer size:" + mRecorderBufferSize);
        // The thread starts before tv is set, which is why every UI update checks tv for null.
        // Without a working recorder (no record permission, say) nothing is recorded.
        if (mAudioRecord != null) new Thread(new RecorderThread()).start();

        tv = (TextView) findViewById(R.id.tv);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Returns the first recorder that reaches STATE_INITIALIZED and stores its rate, channel and
     * format in the fields. A combination is skipped when its minimum buffer size is
     * ERROR_BAD_VALUE or its construction throws. The buffer requested is the block size (76,900,
     * doubled for stereo), not the reported minimum.
     */
    public AudioRecord findAudioRecord() {
        for (int rate : mSampleRates) {
            for (short audioFormat : AUDIO_FORMATS) {
                for (short channelConfig : AUDIO_CHANNELS) {
                    try {
                        Log.d(TAG, "Attempting rate " + rate + "Hz, bits: "
                                + audioFormat + ", channel: " + channelConfig);
                        int bufferSize = AudioRecord.getMinBufferSize(rate,
                                channelConfig, audioFormat);

                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            AudioRecord recorder = new AudioRecord(
                                    MediaRecorder.AudioSource.DEFAULT, rate,
                                    channelConfig, audioFormat, ONE_BYTE_SIZE * COLLECT_MESSAGE_LENGH
                                    * (channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1));

                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                mRecorderSampleRate = rate;
                                mRecorderChannel = channelConfig;
                                mRecorderFormat = audioFormat;
                                return recorder;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, rate + "Exception, keep trying.", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mono samples for one pass, 76,900 long. Each pass overwrites it before renderDatas reads it.
     */
    private short[] base = new short[ONE_BYTE_SIZE * COLLECT_MESSAGE_LENGH];

    class RecorderThread implements Runnable {
        @Override
        public void run() {
            int readSize = 0;
            mAudioRecord.startRecording();
            Log.d(TAG, "START record!");

            while (!exit) {
                // readSize is the write position in base, counted in mono samples.
                readSize = 0;
                // Interleaved stereo needs twice the shorts, 153,800 instead of 76,900.
                int bufferSize = ONE_BYTE_SIZE * COLLECT_MESSAGE_LENGH
                        * (mRecorderChannel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
                short[] samples = new short[bufferSize];
                // Set after dealWithMessage drops 60 characters without finding a message. The
                // next pass then first discards 3845 / 2 = 1922 samples (integer division), which
                // moves where the following block starts.
                if (mOffset) {
                    mOffset = false;
                    mAudioRecord.read(samples, 0, ONE_BYTE_SIZE / 2);
                }
                // bufferSize counts the shorts still wanted. A read may return fewer, so this
                // loops. A return of zero or a negative error code ends the pass early, and base
                // keeps older samples beyond readSize.
                while (bufferSize > 0) {
                    int ret = mAudioRecord.read(samples, 0, bufferSize);
                    if (ret <= 0) {
                        break;
                    }

                    // Only the even-index samples are kept, the first channel of each interleaved
                    // pair. For example, ret 1000 writes 500 mono samples at readSize and advances
                    // it by 500.
                    if (mRecorderChannel == AudioFormat.CHANNEL_IN_STEREO) {
                        short[] temp = new short[ret >> 1];
                        for (int r = 0; r < ret >> 1; r++) {
                            temp[r] = samples[r << 1];
                        }
                        System.arraycopy(temp, 0, base, readSize, ret >> 1);
                    } else {
                        System.arraycopy(samples, 0, base, readSize, ret);
                    }

                    readSize += mRecorderChannel == AudioFormat.CHANNEL_IN_STEREO ? ret >> 1 : ret;
                    bufferSize -= ret;
                }

                // Decoded here, in order, before the next read refills base.
                msgBuffer += JNIWaveInterface.renderDatas(base,
                        ONE_BYTE_SIZE, COLLECT_MESSAGE_LENGH,
                        mRecorderSampleRate);
                dealWithMessage();
            }
            // Released here, once no read is running any more.
            mAudioRecord.release();
        }
    }

    /**
     * Runs on the recorder thread after each pass, and each call posts the whole buffer for
     * display. Suppose the buffer is "ab" + "uv" + 18 characters + "cd". The index is 2,
     * characters 2 to 21 form the message, "cd" remains, and the 18 characters after the flag are
     * decoded.
     */
    private void dealWithMessage() {
        int index = msgBuffer.indexOf(MESSAGE_START_FLAG);

        Log.d(TAG, "str (" + index + "): " + msgBuffer);

        if (tv != null) {
            Message m = mHandler.obtainMessage();
            Bundle b = m.getData();
            b.putString("1", msgBuffer);
            m.setData(b);
            mHandler.sendMessage(m);
        }

        if (index >= 0 && ((msgBuffer.length() - index) >= COLLECT_MESSAGE_LENGH)) {
            String msg = msgBuffer.substring(index, index
                    + COLLECT_MESSAGE_LENGH);
            msgBuffer = msgBuffer.substring(index + COLLECT_MESSAGE_LENGH);
            msg = MESSAGE_START_FLAG
                    + JNIWaveInterface.decodeRsChar(msg.substring(
                    MESSAGE_START_FLAG.length()).toCharArray());
            if (tv != null) {
                Message m = mHandler.obtainMessage();
                Bundle b = m.getData();
                b.putString("1", "  声波码:  " + msg);
                m.setData(b);
                mHandler.sendMessage(m);
            }
            Log.d(TAG, "msg # " + msg);
        } else {
            // When no complete message is found, a buffer of 60 or more characters loses its first
            // 60. For example, 65 characters leave the last 5, and the next pass is offset.
            if (msgBuffer.length() >= 3 * COLLECT_MESSAGE_LENGH) {
                msgBuffer = msgBuffer.substring(3 * COLLECT_MESSAGE_LENGH);
                mOffset = true;
            }
        }
    }

    /**
     * Set by dealWithMessage and cleared by the recorder thread before its next pass.
     */
    private boolean mOffset = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // tv is cleared first so pending messages and the decode step skip the view. exit stops the
        // loop after its current pass, and the recorder thread then releases the recorder.
        tv = null;
        exit = true;
    }
}
