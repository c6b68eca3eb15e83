/*
 * Checks whether a string parses as an int or as a double, returning false instead of throwing on
 * null or bad input.
 */
package com.prinolin.utils;

/**
 * Describe: 通用工具类
 */
public class CommonUtils {
    // 判定为整数
    public static boolean isInteger(String str) {
        boolean result = false;
        try{
            Integer.parseInt(str);
            result = true;
        }catch(Exception e){
        }
        return result;
    }

    // 判定为浮点数
    public static boolean isDouble (String str) {
        boolean result = false;
        try{
            Double.parseDouble(str);
            result = true;
        }catch(Exception e){
        }
        return result;
    }

    // 判定为其中的一种
    public static boolean isNumber(String str) {
        // A value outside int range, such as "3000000000", fails isInteger but still passes
        // through isDouble.
        return isInteger(str) || isDouble(str);
    }
}
