/*
 * Holds one platform's authorization result before login. Its fields map one to one onto
 * ReqPlatLogin: id to id, accessToken to access_token, plat to id_type, gender to sex, nickname to
 * nickname and head to photo, and both store the platform as the enum's name() text.
 */
package com.prinolin.model;

/**
 * 第三方平台授权后得到的用户信息，用于第三方登录
 */
public class PlatSSOBean {
    private String id;//平台用户id
    private String accessToken;
    private String plat;//ENUM_THIRDPLAT 的 name()
    private String gender;
    private String nickname;
    private String head;//头像地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
