package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's library set-up, written from the app's calls: the stand-in player needs
 * no native libraries, so there is nothing to unpack.
 */
public class Vitamio {

    public static boolean initialize(Context context, int rawId) {
        return true;
    }
}
