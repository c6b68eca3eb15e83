/*
 * Reply to posting a comment, carrying only the id the new comment received.
 */
package com.prinolin.http.topic.param;

import com.prinolin.http.SuperRecv;

/**
 * 发表评论回调参数
 */
public class RecvTopicComent extends SuperRecv {
    private CommentInfo commentInfo;

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * Not the same type as RecvTCommentList.CommentInfo despite the shared name; this one has no
     * author, text or time.
     */
    public static class CommentInfo {
        private String cid;//新评论的id

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }
}
