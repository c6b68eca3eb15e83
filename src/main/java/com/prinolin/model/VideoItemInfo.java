/*
 * One row of extra info shown while a video plays. Text or link rows are built with the empty
 * constructor and filled through setters that mirror the server's InfoContent. An image row uses
 * the two-argument constructor to carry note and the whole image list at once. action lets the
 * list play the entry animation only once for each row.
 */
package com.prinolin.model;

import com.prinolin.http.video.param.RecvGetInfoByVid;

import java.util.ArrayList;

/**
 * 观看视频时显示的一条附带信息：文字/链接（属性名与 RecvGetInfoByVid.InfoContent 相同），
 * 或全部图片
 */
public class VideoItemInfo {
    private int note;//ENUM_INTERNAL_KIND
    private String content_type;
    private String content;
    private String title;
    private String img;
    /**
     * Only set for an image row. It stays null for rows built with the empty constructor unless
     * setImgs is called.
     */
    private ArrayList<RecvGetInfoByVid.InfoImg> imgs;
    private boolean action;//是否已播放过显示动画

    public VideoItemInfo() {
    }

    public VideoItemInfo(int note, ArrayList<RecvGetInfoByVid.InfoImg> imgs) {
        this.note = note;
        this.imgs = imgs;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<RecvGetInfoByVid.InfoImg> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<RecvGetInfoByVid.InfoImg> imgs) {
        this.imgs = imgs;
    }

    public boolean isAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }
}
