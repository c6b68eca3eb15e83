package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Mob ShareSDK's entry point, written from the app's calls: no network, no platform
 * client. Each platform name gives one Platform that signs in a fixed user and reports every
 * share as complete. A test makes the next action of a platform fail or cancel with failNext /
 * cancelNext.
 */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Does nothing here, whereas ShareSDK's initSDK sets the SDK up for the app.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else if (QZone.NAME.equals(name)) p = new QZone();
            else if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
            else if (ShortMessage.NAME.equals(name)) p = new ShortMessage();
            else return null;
            platforms.put(name, p);
        }
        return p;
    }

    /** The next authorize, showUser or share of this platform ends in onError with this cause. */
    public static void failNext(String name, Throwable cause) {
        getPlatform(name).next = cause;
    }

    /** The next authorize, showUser or share of this platform ends in onCancel, as when the user backs out. */
    public static void cancelNext(String name) {
        getPlatform(name).next = Platform.CANCELLED;
    }
}
