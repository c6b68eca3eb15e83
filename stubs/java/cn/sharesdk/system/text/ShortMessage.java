package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's SMS platform, written from the app's calls: a share is reported as sent;
 * there is no account behind it.
 */
public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    @Override
    protected String userId() {
        return "sms";
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        return new HashMap<>();
    }
}
