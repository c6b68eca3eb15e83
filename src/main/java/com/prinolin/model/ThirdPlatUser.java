/*
 * Turns a platform's raw user map into a nickname, an avatar address and a gender. Each public
 * parser only names that platform's keys and gender codes, and the private parse does the shared
 * reading.
 */
package com.prinolin.model;

import com.prinolin.common.ENUM_GENDER;

import java.util.HashMap;

/**
 * 第三方平台 showUser 返回的用户资料（各平台用户接口的字段），性别转成 ENUM_GENDER 的值
 */
public class ThirdPlatUser {
    private String gender;
    private String nickName;
    private String figure;//头像地址

    /**
     * 微博：screen_name，gender 为 m/f，avatar_large
     */
    public static ThirdPlatUser parseWeibo(HashMap<String, Object> map) {
        return parse(map, "screen_name", "gender", "m", "f", "avatar_large");
    }

    /**
     * QQ：nickname，gender 为 男/女，figureurl_qq_2
     */
    public static ThirdPlatUser parseQQ(HashMap<String, Object> map) {
        return parse(map, "nickname", "gender", "男", "女", "figureurl_qq_2");
    }

    /**
     * 微信：nickname，sex 为 1/2，headimgurl
     */
    public static ThirdPlatUser parseWechat(HashMap<String, Object> map) {
        return parse(map, "nickname", "sex", "1", "2", "headimgurl");
    }

    /**
     * Returns a user with all fields null for a null map. A missing gender, or one matching
     * neither men nor women, leaves gender null rather than guessing.
     */
    private static ThirdPlatUser parse(HashMap<String, Object> map, String nameKey, String genderKey,
            String men, String women, String figureKey) {
        ThirdPlatUser user = new ThirdPlatUser();
        if (map == null) {
            return user;
        }
        user.nickName = get(map, nameKey);
        user.figure = get(map, figureKey);
        String gender = get(map, genderKey);
        // men.equals(gender) is written this way round so that a missing gender, which is null,
        // just fails the test.
        if (men.equals(gender)) {
            user.gender = ENUM_GENDER.MEN.toString();
        } else if (women.equals(gender)) {
            user.gender = ENUM_GENDER.WOMEN.toString();
        }
        return user;
    }

    private static String get(HashMap<String, Object> map, String key) {
        Object value = map.get(key);
        // String.valueOf lets values that are not strings match: a WeChat sex stored as Integer 1
        // becomes "1" and equals the men code "1".
        return value == null ? null : String.valueOf(value);
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFigure() {
        return figure;
    }
}
