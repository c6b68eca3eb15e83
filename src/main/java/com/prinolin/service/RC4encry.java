/*
 * Encrypts a uid string with RC4, using the key held in this class.
 */
package com.prinolin.service;

import com.common.common.utils.RC4;

public class RC4encry {
    //RC4加密秘钥
    private static String RC4_KEY = "YOUR_RC4_KEY";

    /*
     * 获取加密后的uid
     * */
    public static String getEncryUid(String uid) {
        return RC4.encry_RC4_string(uid, RC4_KEY);
    }
}
