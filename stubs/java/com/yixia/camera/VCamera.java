package com.yixia.camera;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for VCamera's set-up, written from the app's calls: where recordings go. The app adds
 * its key straight to the cache path, so the path always ends with a separator. Unset, it is the
 * app's cache folder once initialize ran, else the JVM's temporary folder.
 */
public class VCamera {

    private static String videoCachePath;

    public static void initialize(Context context) {
        if (videoCachePath == null) {
            setVideoCachePath(new File(context.getCacheDir(), "VCamera").getPath());
        }
    }

    public static void setVideoCachePath(String path) {
        videoCachePath = path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getVideoCachePath() {
        if (videoCachePath == null) {
            setVideoCachePath(new File(System.getProperty("java.io.tmpdir"), "VCamera").getPath());
        }
        return videoCachePath;
    }
}
