package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

import com.prinolin.common.ENUM_API;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's QZone platform (the app's QQ sign-in), written from the app's calls: a
 * fixed user whose profile comes in the keys of QQ's get_user_info answer.
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    protected String userId() {
        return "qq-openid-0001";
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("nickname", "QQ用户" + userId.substring(userId.length() - 4));
        map.put("gender", "女");
        map.put("figureurl_qq_2", ENUM_API.getServer() + "/img/12b7f5.png");
        return map;
    }
}
