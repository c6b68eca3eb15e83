package com.yixia.camera.util;

import java.io.File;

/**
 * Stand-in for VCamera's file helper, written from the app's calls.
 */
public class FileUtils {

    /** True when the file or folder is there. */
    public static boolean checkFile(File f) {
        return f != null && f.exists();
    }
}
