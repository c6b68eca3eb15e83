package com.prinolin.model;

/**
 * 视频评论列表的一项
 */
public class VideoCommentItem {
}
