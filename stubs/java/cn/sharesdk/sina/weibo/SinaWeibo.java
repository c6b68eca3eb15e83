package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import com.prinolin.common.ENUM_API;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Sina Weibo platform, written from the app's calls: a fixed user whose
 * profile comes in the keys of Weibo's users/show answer.
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    protected String userId() {
        return "5800000001";
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("screen_name", "微博用户" + userId.substring(userId.length() - 4));
        map.put("gender", "m");
        map.put("avatar_large", ENUM_API.getServer() + "/img/e6162d.png");
        return map;
    }
}
