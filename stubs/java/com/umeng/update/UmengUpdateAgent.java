package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update check, written from the app's calls: there is never a newer build,
 * so the check shows nothing (the app's own VersionVerifyService still runs).
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
