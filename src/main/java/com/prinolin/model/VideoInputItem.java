/*
 * Describes one attachment added to a video before upload. A TEXT item uses content and an IMG
 * item uses imgPaths, and both carry the tagged app friend uids and phone-contact friends. All
 * references are fixed at construction, and the lists are stored exactly as passed in.
 */
package com.prinolin.model;

import com.prinolin.http.video.param.ReqUploadPhoFriends;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频附带的一项：文字或一组图片，及其标记的好友（App 好友的 uid 与通讯录好友）
 */
public class VideoInputItem {

	public enum InputType {
		TEXT, IMG
	}

	private final InputType tag;
	private final String content;
	private final List<String> imgPaths;
	private final List<String> fids;
	private final List<ReqUploadPhoFriends.UserInfo> phoneFids;

	public VideoInputItem(InputType tag, String content, List<String> imgPaths, List<String> fids,
			List<ReqUploadPhoFriends.UserInfo> phoneFids) {
		this.tag = tag;
		this.content = content;
		this.imgPaths = imgPaths;
		this.fids = fids;
		this.phoneFids = phoneFids;
	}

	public InputType getTag() {
		return tag;
	}

	public String getContent() {
		return content;
	}

	public List<String> getImgPaths() {
		return imgPaths;
	}

	public List<String> getFids() {
		return fids;
	}

	/** 未标记通讯录好友时为空列表，不为 null */
	public List<ReqUploadPhoFriends.UserInfo> getPhoneFids() {
		// A new empty list is built on every call while phoneFids is null, so adding to the
		// returned list never changes this item.
		return phoneFids == null ? new ArrayList<ReqUploadPhoFriends.UserInfo>() : phoneFids;
	}
}
