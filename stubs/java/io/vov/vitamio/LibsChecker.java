package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's library check, written from the app's calls: the stand-in player needs no
 * native libraries, so they are always there and the host activity is left alone.
 */
public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
