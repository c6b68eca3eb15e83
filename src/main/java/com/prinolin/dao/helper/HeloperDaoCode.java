/*
 * Thin static wrappers over DaoCode that count unchecked codes, insert a code only when none is
 * stored, and mark all codes checked.
 */
package com.prinolin.dao.helper;

import com.prinolin.dao.handle.DaoCode;

public class HeloperDaoCode {


    public static long getUnCheckNum(){
        return DaoCode.getUnCheckNum();
    }

    public static void insertFromWave(String code) {
        if (DaoCode.getCode(code) == null){
            DaoCode.insert(code);
        }
    }

    public static void clear(){
        DaoCode.setAllCheck();
    }

}
