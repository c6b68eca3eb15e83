/*
 * Listens on the microphone and turns received sound into short codes. action() picks a working
 * AudioRecord configuration and starts RecorderThread. That thread reads fixed-size blocks into
 * audioDatasReceived, passes each block to the native renderDatas and appends the returned text to
 * msgBuffer. dealWithMessage() finds a framed message in that text, decodes it natively and posts
 * the code through mHandler to EventCallBack.getCode. The exit flag is shared between the recorder
 * thread and exit().
 */
package com.prinolin.service.wave;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.common.assist.Check;
import com.common.common.assist.Toastor;
import com.prinolin.service.JNIWaveInterface;

public class WaveDecodeService {

    private static final int  MAX_MESSAGE_BUFFER_SIZE = 3;
    private static final int  MESSAGE_LENGTH          = 20;
    private static final String TAG = "audio";    // 日志；调试用

    private        EventCallBack callBack;
    private        Context       context;

    // 接收线程
    private AudioRecord mAudioRecord;
    private int         mRecorderBufferSize;
    private int         mRecorderSampleRate = -1;
    private int         mRecorderChannel    = -1;
    private int         mRecorderFormat     = -1;
    private boolean     exit                = false;

    /**
     * Sample count used as the unit for every read. findAudioRecord overwrites it from the chosen
     * rate, and because it is static the value is shared by all instances.
     */
    static int ONE_BYTE_SIZE = 3845;
    static final int COLLECT_MESSAGE_LENGH     = 20;
    static final String MESSAGE_START_FLAG = "uv";

    String msgBuffer = "";
    private short[] audioDatasReceived = new short[ONE_BYTE_SIZE * MESSAGE_LENGTH];

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service, so
     * getCode runs there and not on the recorder thread. callBack must be set before the first
     * code arrives.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String code = msg.getData().getString("1");
            callBack.getCode(code);
            super.handleMessage(msg);
        }
    };

    /**
     * Set after msgBuffer is trimmed. It makes the next loop pass discard half of ONE_BYTE_SIZE
     * samples, so later blocks start at a shifted position.
     */
    private boolean mOffset = false;    // 是否向右偏移

    static {
        System.loadLibrary("fft");                      // 加载fft库
    }

    private static int[] mSampleRates = new int[] { 44100, 48000 };  // 采样率设置
    private static short[] AUDIO_FORMATS = new short[] {AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT};// 音频格式

    private static short[] AUDIO_CHANNELS = new short[] {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};  // 声道设置

    public WaveDecodeService(Context context) {
        this.context = context;
    }

    public void action() {
        exit = false;
        mAudioRecord = findAudioRecord();
        mRecorderBufferSize = AudioRecord.getMinBufferSize(mRecorderSampleRate, mRecorderChannel, mRecorderFormat);
        Log.d(TAG, "sample rate: " + mRecorderSampleRate + "  channle:" + mRecorderChannel + "  format: " + mRecorderFormat + "  buffer size:" + mRecorderBufferSize);
        // Reallocated after findAudioRecord because ONE_BYTE_SIZE may have changed: at 48000 Hz it
        // becomes 4185, so the buffer needs 83700 slots instead of the initial 76900.
        audioDatasReceived = new short[ONE_BYTE_SIZE * MESSAGE_LENGTH];
        new Thread(new RecorderThread()).start();
    }

    public void exit() {
        if(this.mAudioRecord != null) {
            exit = true;
            mAudioRecord.release();
        }
    }

    public WaveDecodeService setEventCallBack(EventCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * 依次尝试不同配置的AudioRecord，直到能正常初始化为止
     */
    public AudioRecord findAudioRecord() {
        // Tries 44100 then 48000 Hz, 8-bit then 16-bit, mono then stereo, and returns the first
        // recorder that reaches STATE_INITIALIZED, or null if none does.
        for (int rate : mSampleRates) {
            for (short audioFormat : AUDIO_FORMATS) {
                for (short channelConfig : AUDIO_CHANNELS) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            ONE_BYTE_SIZE = (int) (rate * 0.0872 / 1.0);
                            // ONE_BYTE_SIZE has just been set to the rate times 0.0872, truncated
                            // (3845 at 44100 Hz), and it stays set even if this configuration
                            // fails. The request holds MESSAGE_LENGTH such units, doubled for
                            // stereo.
                            int buffer_size = ONE_BYTE_SIZE * MESSAGE_LENGTH * (channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);  // getMinBufferSize returns in bytes
                            // Rounds up to the next multiple of the minimum above the request.
                            // With a minimum of 3584 and a request of 76900 this gives 22 × 3584 =
                            // 78848, and failed attempts then halve it.
                            buffer_size = (buffer_size / bufferSize + 1) * bufferSize;
                            do {
                                AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, audioFormat, buffer_size);
                                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                    mRecorderSampleRate = rate;  // 设置采样率
                                    mRecorderChannel = channelConfig;  // 设置声道
                                    mRecorderFormat = audioFormat;  // 设置音频格式
                                    return recorder;
                                }

                                buffer_size >>= 1;
                            } while (buffer_size >= bufferSize);
                        }
                    }
                    catch (Exception e) {
                        Log.e(TAG, rate + "Exception, keep trying.", e);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 录音线程：采集音频数据并交给解码
     */
    class RecorderThread implements Runnable {  // 录音线程
        @Override
        public void run() {
            if (mAudioRecord != null){
                if(mAudioRecord.getRecordingState() == 0) {
                    mAudioRecord = findAudioRecord();
                    Log.d("audioaudioRecord", "audio init again");
                }

                try {
                    mAudioRecord.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    new Toastor(context).showToast("\u9ea6\u514b\u98ce\u65e0\u6cd5\u542f\u52a8\uff0c\u5c06\u65e0\u6cd5\u63a5\u6536\u58f0\u6ce2");
                    return;
                }
                Log.d(TAG, "START record!");
                while (!exit) {
                    int pos = 0;
                    int count = ONE_BYTE_SIZE * MESSAGE_LENGTH * ((mRecorderChannel == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1);   // 录音缓冲区大小
                    short[] rawData = new short[count];  // 用short型保存采样数据

                    if (mOffset) {
                        mOffset = false;
                        mAudioRecord.read(rawData, 0, ONE_BYTE_SIZE >> 1);
                    }

                    // Reads until the block is full. A read returning zero or an error stops
                    // filling early, and the block is then decoded with older samples still in its
                    // tail.
                    while (count > 0) {
                        int ret = mAudioRecord.read(rawData, 0, count);
                        if (ret <= 0) {
                            break;
                        }

                        // Stereo samples are interleaved, so keeping the even indexes keeps one
                        // channel, and pos advances by half of ret.
                        if(mRecorderChannel == AudioFormat.CHANNEL_IN_STEREO) {
                            short[] temp = new short[ret>>1];
                            for(int i=0; i < (ret>>1); i++) {
                                temp[i] = rawData[i<<1];
                            }
                            System.arraycopy(temp,0,audioDatasReceived, pos, ret>>1);
                        } else {
                            System.arraycopy(rawData, 0, audioDatasReceived, pos, ret);
                        }
                        pos += (mRecorderChannel == AudioFormat.CHANNEL_IN_STEREO) ? ret >> 1 : ret;
                        count -= ret;
                    }
                    // Each frame decodes here, in order, before the next read refills the buffer.
                    msgBuffer += JNIWaveInterface.renderDatas(audioDatasReceived, ONE_BYTE_SIZE, MESSAGE_LENGTH, mRecorderSampleRate);
                    dealWithMessage();
                }
            }
        }
    }

    /**
     * 从缓冲中查找消息并解码
     */
    private void dealWithMessage() {
        try {
            int i = msgBuffer.indexOf(MESSAGE_START_FLAG);  // i是找到开始标志开始的位置
            Log.d(TAG, "str ("+i+"): " + msgBuffer);
            // Waits for more text when there is no start flag or fewer than 20 characters follow
            // it. Once the buffer reaches 60 characters, the first 60 are dropped and mOffset is
            // set; for example, 62 characters with no flag leave only the last 2.
            if (i < 0 || msgBuffer.length() - i < COLLECT_MESSAGE_LENGH) {
                if (msgBuffer.length() >= MAX_MESSAGE_BUFFER_SIZE * COLLECT_MESSAGE_LENGH) {
                    msgBuffer = msgBuffer.substring(MAX_MESSAGE_BUFFER_SIZE * COLLECT_MESSAGE_LENGH);
                    Log.d(TAG, "msgBuffer:"+msgBuffer);
                    mOffset = true;
                }
                return;
            }

            // Takes one 20-character message and keeps the rest, so each call decodes at most one
            // code.
            String msg = msgBuffer.substring(i, i + COLLECT_MESSAGE_LENGH);
            msgBuffer = msgBuffer.substring(i + COLLECT_MESSAGE_LENGH);
            String result = JNIWaveInterface.decodeRsChar(msg.substring(2).toCharArray());
            if (!Check.isEmpty(result) && !result.equals("null") ) {
                // Drops the last 8 characters of the decoded result. A shorter result throws and
                // is caught below, after msgBuffer has already been advanced.
                msg = result.substring(0, result.length()-8);  // 剪出有效码
                Message m = mHandler.obtainMessage();
                Bundle b = m.getData();
                b.putString("1", msg);
                m.setData(b);
                mHandler.sendMessage(m);
                Log.d("audiomsg", "msg # " + msg);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public interface EventCallBack {
        void getCode(String code);
        void error(int errorCode);
    }
}
