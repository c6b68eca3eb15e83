/*
 * Sets up process-wide state when the app starts: it keeps itself in a static field, creates the
 * DataBase and DataKeeper, makes the camera, clip and video folders and starts VCamera and
 * ShareSDK. Other code reaches this state through getInstance(), getDb() and getDataKeeper().
 * These return null, and the static path fields stay null, until onCreate has run.
 */
package com.prinolin.application;

import android.app.Application;

import com.common.common.data.DataKeeper;
import com.orm.orm.db.DataBase;
import com.yixia.camera.VCamera;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;

public class AppApplication extends Application {

    private static AppApplication instance;

    /** 拍照、二维码等图片的目录 */
    public static String CAMER_IMGPATH;
    /** 系统相机写入的照片文件 */
    public static String CAMER_IMGURL;
    /** 裁剪后图片的目录 */
    public static String CLIP_IMGPATH;

    private DataBase db;
    private DataKeeper dataKeeper;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = new DataBase(this, "prinolin.db");
        dataKeeper = new DataKeeper(this, "prinolin");

        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder is used instead.
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        File camera = new File(base, "camera");
        File clip = new File(base, "clip");
        // The mkdirs result is not checked; it is false whenever the folder already exists, which
        // is the usual case after the first launch.
        camera.mkdirs();
        clip.mkdirs();
        CAMER_IMGPATH = camera.getPath();
        CAMER_IMGURL = new File(camera, "camera.jpg").getPath();
        CLIP_IMGPATH = clip.getPath();

        // 录制视频的缓存目录（VideoRecordAty 直接在其后拼接文件名）
        VCamera.setVideoCachePath(new File(base, "video").getPath() + File.separator);
        VCamera.initialize(this);
        // LoginAty 用单参数的 ShareSDK.getPlatform(name)，需要先初始化
        ShareSDK.initSDK(this);
    }

    public DataBase getDb() {
        return db;
    }

    public DataKeeper getDataKeeper() {
        return dataKeeper;
    }
}
