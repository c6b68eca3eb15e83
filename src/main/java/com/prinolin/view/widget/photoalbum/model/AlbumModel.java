/*
 * Immutable album summary; recent may be null, which is what AlbumController passes for the
 * all-photos entry when there are no images.
 */
package com.prinolin.view.widget.photoalbum.model;

/**
 * 一个相册：名字、照片数与最近一张照片的路径（作封面）
 */
public class AlbumModel {

	private final String name;
	private final int count;
	private final String recent;

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getRecent() {
		return recent;
	}
}
