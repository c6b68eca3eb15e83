/*
 * Reply for one page of comments: commentInfo holds the comments of that page and sumInfo holds
 * the total count. Because the total is carried apart from the list, it is not the list's size.
 * Each comment nests its author's nickname and photo, so a comment row has its display data with
 * it.
 */
package com.prinolin.http.topic.param;

import com.prinolin.http.SuperRecv;

import java.util.List;

/**
 * 评论列表回调参数
 */
public class RecvTCommentList extends SuperRecv {
    /**
     * Comments of the requested page, in the order the reply lists them; null until set, since the
     * field has no initializer.
     */
    private List<CommentInfo> commentInfo;
    /**
     * The total is wrapped in its own object, so read it through getSumInfo().getSum() only after
     * checking sumInfo for null.
     */
    private SumInfo sumInfo;

    public List<CommentInfo> getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(List<CommentInfo> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public SumInfo getSumInfo() {
        return sumInfo;
    }

    public void setSumInfo(SumInfo sumInfo) {
        this.sumInfo = sumInfo;
    }

    /**
     * One comment. cid, uid and mid are strings here, unlike the int mid in ReqTCommentList, so
     * compare them as text.
     */
    public static class CommentInfo {
        private String cid;
        private String uid;
        private String mid;
        private String msg;
        /**
         * Already in milliseconds, so it can be passed to java.util.Date or compared with
         * System.currentTimeMillis() without scaling.
         */
        private long createtime;//毫秒
        /**
         * Author data nested per comment; null until set.
         */
        private UserInfo userInfo;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * 评论人
         */
        public static class UserInfo {
            private String nickname;
            private String photo;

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
    }

    /**
     * 评论总数
     */
    public static class SumInfo {
        /**
         * Stays 0 when never set, the Java default for int.
         */
        private int sum;

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }
    }
}
