/*
 * Runs the RC4 stream cipher over a string and returns hex: a key schedule permutes s from the
 * key, then the output loop XORs each data byte with a keystream byte.
 */
package com.common.common.utils;

import java.nio.charset.Charset;

public class RC4 {

    /**
     * 用 key 对 data 的 UTF-8 字节做 RC4，结果写成小写十六进制
     */
    public static String encry_RC4_string(String data, String key) {
        // The key must be non-empty, since i % k.length divides by its length.
        byte[] k = key.getBytes(Charset.forName("UTF-8"));
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Each call rebuilds s from scratch, so equal data and key always give equal output; the
        // hex result is twice the data's UTF-8 byte count.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = data.getBytes(Charset.forName("UTF-8"));
        for (int n = 0, i = 0, j = 0; n < out.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] ^= s[(s[i] + s[j]) & 0xff];
        }
        return NumberUtil.toHex(out);
    }
}
