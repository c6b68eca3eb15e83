/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters via NumberUtil.toHex.
 */
package com.common.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String getMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            return NumberUtil.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Rethrows the checked exception unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
