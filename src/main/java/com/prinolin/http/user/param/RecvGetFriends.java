/*
 * Reply with the user's friends as a plain array rather than a List, so callers use length and
 * index access. Each entry carries the friend's id, contact and profile fields, all as strings.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

/**
 * 好友列表回调参数
 */
public class RecvGetFriends extends SuperRecv {
    /**
     * getProInfo() returns this same array, not a copy, so changes a caller makes to its elements
     * show in this object.
     */
    private ProInfo[] proInfo;

    public ProInfo[] getProInfo() {
        return proInfo;
    }

    public void setProInfo(ProInfo[] proInfo) {
        this.proInfo = proInfo;
    }

    /**
     * 一个好友；nickname 不为 null
     */
    public static class ProInfo {
        private String uid;
        private String email;
        private String nickname;
        private String phone;
        private String photo;
        /**
         * sex and birthday stay raw strings; nothing in this class turns them into ENUM_GENDER or
         * a date.
         */
        private String sex;
        private String birthday;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
