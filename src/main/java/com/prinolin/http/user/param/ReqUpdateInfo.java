/*
 * Request that changes profile fields of user id, all sent as strings. birthday is in seconds, so
 * a time of 1000000 milliseconds is sent as "1000" after dividing by 1000.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 修改个人信息请求参数
 */
public class ReqUpdateInfo extends SuperReq {
    private String id;//用户id
    private String photo;
    private String birthday;//秒
    private String city;
    /**
     * A free string; nothing in this class ties it to ENUM_GENDER.
     */
    private String sex;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
