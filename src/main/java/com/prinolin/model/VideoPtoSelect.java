/*
 * One picked photo and the friend uids tagged on it. Only path can be replaced; the fids list
 * reference is fixed at construction.
 */
package com.prinolin.model;

import java.util.List;

/**
 * 选中的一张照片（本地路径，上传后为网址）及其标记的好友 uid
 */
public class VideoPtoSelect {

	private String path;
	private final List<String> fids;

	public VideoPtoSelect(String path, List<String> fids) {
		this.path = path;
		this.fids = fids;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<String> getFids() {
		return fids;
	}
}
