/*
 * Sorts a phone string into exactly one of five callback outcomes, testing emptiness, then length,
 * then the digit pattern, in that order.
 */
package com.common.common.assist;

import com.common.common.callBack.callBack_dataVaildate;

public class DataValidate {

    /** 大陆手机号的位数 */
    private static final int PHONE_LENGTH = 11;

    /**
     * 校验手机号：空、过短、过长、不是 1[3-9] 开头的数字，或有效
     */
    public static void checkPhone(String phone, callBack_dataVaildate cb) {
        if (Check.isEmpty(phone)) {
            cb.call_lengthNull();
        } else if (phone.length() < PHONE_LENGTH) {
            cb.call_lengthShort();
        } else if (phone.length() > PHONE_LENGTH) {
            cb.call_lengthLong();
        } else if (!phone.matches("1[3-9]\\d{9}")) {
            cb.call_lengthInvalid();
        } else {
            cb.call_valid();
        }
    }
}
