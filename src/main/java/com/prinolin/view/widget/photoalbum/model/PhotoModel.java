/*
 * One photo's path, fixed when the object is built, plus a checked flag that starts false and
 * changes only through setChecked.
 */
package com.prinolin.view.widget.photoalbum.model;

/**
 * 一张照片：本地路径与是否已选
 */
public class PhotoModel {

	private final String originalPath;
	private boolean checked;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
