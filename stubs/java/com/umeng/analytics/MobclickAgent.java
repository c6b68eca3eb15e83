package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics, written from the app's calls: no analytics are collected or sent,
 * and there is no online config to fetch.
 */
public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }
}
