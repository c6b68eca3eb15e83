/*
 * Null-safe emptiness tests: a null reference and a zero-length sequence or empty collection both
 * count as empty.
 */
package com.common.common.assist;

import java.util.Collection;

public final class Check {

    private Check() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
