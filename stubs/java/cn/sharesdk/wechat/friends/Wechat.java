package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import com.prinolin.common.ENUM_API;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's WeChat (friends) platform, written from the app's calls: a fixed user
 * whose profile comes in the keys of WeChat's sns/userinfo answer (sex: 1 male, 2 female).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    protected String userId() {
        return "wx-openid-0001";
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", userId);
        map.put("nickname", "微信用户" + userId.substring(userId.length() - 4));
        map.put("sex", 1);
        map.put("headimgurl", ENUM_API.getServer() + "/img/1aad19.png");
        return map;
    }
}
