/*
 * Reply to a third-party login, returning the signed-in user's profile in userInfo. RecvAuthoLogin
 * uses the same UserInfo type, so changing fields here changes both login replies.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

/**
 * 第三方登录回调参数
 */
public class RecvLoginUser extends SuperRecv {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 登录用户的资料
     */
    public static class UserInfo {
        private String uid;
        private String city;
        private String nickname;
        /**
         * To get the enum back, compare with the toString() of ENUM_GENDER constants, which is the
         * form ThirdPlatUser writes into its gender.
         */
        private String sex;//ENUM_GENDER 的 toString()
        private String photo;
        /**
         * Seconds as a string, so "86400" must be parsed and multiplied by 1000 to give 86400000
         * milliseconds before use as a Java time.
         */
        private String birthday;//秒

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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
    }
}
