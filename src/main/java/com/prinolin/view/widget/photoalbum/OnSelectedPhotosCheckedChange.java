/*
 * Single-method callback that PhotoForMultipleGridList implements to refresh its selection count
 * when checked photos change.
 */
package com.prinolin.view.widget.photoalbum;

/**
 * 类描述：选中图片改变监听
 */
public interface OnSelectedPhotosCheckedChange {

	public void onPhotosCheckedChange();

}
