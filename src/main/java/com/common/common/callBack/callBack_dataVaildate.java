/*
 * Receives the outcome of DataValidate.checkPhone, which calls exactly one of these methods per
 * check.
 */
package com.common.common.callBack;

/**
 * DataValidate 的结果，每次校验只回调其中一个
 */
public interface callBack_dataVaildate {
    void call_lengthNull();

    void call_lengthShort();

    void call_lengthLong();

    void call_lengthInvalid();

    void call_valid();
}
