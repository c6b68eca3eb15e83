/*
 * Declares three native entry points that all return Strings. They can only be called once the
 * native library that implements them has been loaded.
 */
package com.prinolin.service;

public class JNIWaveInterface {

    /*
    *  函数功能:声音水印
    **  originalBuffer 原始数据(调用方提供)
    **  inputNum 输入的数据个数(以16bit为单位)
    */
    public static native String renderDatas(short originalBuffer[], int inputNum, int startPlace, int sampleRate);

    /*
    * 解码伽罗华
    * */
    public static native String decodeRsChar(char arrChars[]);

    /*
    * 获取RC,uid,时间戳key,加密秘钥 KEY
    * */
    public static native String getRC4Key();
}
