/*
 * Plain mutable holder for one album's name, image count, selection flag and image list.
 */
package com.prinolin.view.widget.photoalbum.model;

import java.util.List;

/**
 * 媒体库数据封装辅助类
 */
public class ImageBucket {

	public int count = 0;		//相册包含的图片数量
	public String bucketName;	//相册名字
	public boolean selected = false;
	public List<ImageItem> imageList;	//图片信息集合
	
	/**
	 * Leaves imageList null until a caller assigns it.
	 */
	public ImageBucket(){
	}
}
