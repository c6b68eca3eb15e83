/*
 * Draws random ints from one shared java.util.Random; nextInt throws IllegalArgumentException
 * unless bound is positive.
 */
package com.common.common.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * 0 到 bound-1 之间的随机整数
     */
    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }
}
