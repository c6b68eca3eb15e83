/*
 * Request that logs in through a third-party account, sending that platform's user id and token
 * with the profile read from it. Its fields line up with PlatSSOBean: id to id, accessToken to
 * access_token, plat to id_type, gender to sex, nickname to nickname and head to photo, so filling
 * it from that bean is a direct copy.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperReq;

/**
 * 第三方登录请求参数
 */
public class ReqPlatLogin extends SuperReq {
    private String id;//第三方平台的用户id
    /**
     * Field and accessor names carry underscores, such as getAccess_token; renaming a field here
     * changes its accessor names too.
     */
    private String access_token;
    private String id_type;//ENUM_THIRDPLAT 的 name()
    private String sex;
    private String nickname;
    private String photo;//头像地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
