/*
 * Looks up this app's own package info to read its versionName.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * 本应用的 versionName，取不到时为 null
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 requests no optional sections; versionName itself can still be null if the
            // package declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
