/*
 * Formats numbers as text: a ratio as a truncated percent, and bytes as lowercase hex.
 */
package com.common.common.utils;

public class NumberUtil {

    /**
     * 0..1 的比例写成整数百分比，如 0.456 → "45%"
     */
    public static String doubleToPercent(double d) {
        // The cast truncates toward zero, so 0.999 gives 99%.
        return (int) (d * 100) + "%";
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension: byte -1 becomes ff, not ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
