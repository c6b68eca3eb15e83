/*
 * Side lengths for each place an image is shown or compressed. size() is the only accessor, and
 * some places share a value, such as VIDEO_UPLOAD and PHOTO_CLIP at 800.
 */
package com.prinolin.common;

/**
 * 图片显示或压缩的边长（像素）
 */
public enum ENUM_IMGSIZE {
    IMG_NORMAL(120),
    VIDEO_GRID_HEAD(80),
    VIDEO_GRID_BG(360),
    CODE_RECV_HEAD(100),
    CODE_RECV_IMG(300),
    VIDEO_RECV_NOTE(160),
    VIDEO_LIST_ITEM_IMG(240),
    ALBUM_GRID(200),
    ALBUM_LIST(150),
    PRM_LIST(480),
    VIDEO_UPLOAD(800),
    PHOTO_CLIP(800);

    private final int size;

    ENUM_IMGSIZE(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }
}
