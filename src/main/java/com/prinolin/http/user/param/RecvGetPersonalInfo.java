/*
 * Reply with one user's profile. PersonalInfo implements Serializable, so the profile can go
 * through Java serialization such as ObjectOutputStream on its own, without the reply around it.
 */
package com.prinolin.http.user.param;

import com.prinolin.http.SuperRecv;

import java.io.Serializable;

/**
 * 个人信息回调参数
 */
public class RecvGetPersonalInfo extends SuperRecv {
    /**
     * Named proInfo like the list replies, but it holds a single object, not a list.
     */
    private PersonalInfo proInfo;

    public PersonalInfo getProInfo() {
        return proInfo;
    }

    public void setProInfo(PersonalInfo proInfo) {
        this.proInfo = proInfo;
    }

    /**
     * With no declared serialVersionUID, the serial version is computed from the class shape, so
     * adding or removing fields makes copies written before the change fail to read back.
     */
    public static class PersonalInfo implements Serializable {
        private String uid;
        private String nickname;
        private String email;
        private String phone;
        private String sex;
        private String photo;
        /**
         * Kept as a string; this class fixes no unit, while RecvLoginUser marks its birthday as
         * seconds.
         */
        private String birthday;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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
