/*
 * Holds one recorded segment for the segment list. The constructor sets the thumbnail path as url
 * and the segment's video path. The selection and animation flags start false and are flipped
 * later through their setters.
 */
package com.prinolin.model;

/**
 * 录制的一段：缩略图路径与该段视频路径，以及列表中的选中与是否已播放入场动画
 */
public class VideoCropItem {

	private String url;
	private String videoUrl;
	private boolean select;
	private boolean animation;

	public VideoCropItem(String url, String videoUrl) {
		this.url = url;
		this.videoUrl = videoUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isAnimation() {
		return animation;
	}

	public void setAnimation(boolean animation) {
		this.animation = animation;
	}
}
