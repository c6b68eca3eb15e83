/*
 * Reads image paths and bucket names from the external MediaStore, newest first by date added.
 * getCurrent and getAlbum return PhotoModel lists through a shared query and cursor reader.
 * getAlbums makes a single pass over all images to build the album list with counts and covers.
 */
package com.prinolin.view.widget.photoalbum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.prinolin.view.widget.photoalbum.model.AlbumModel;
import com.prinolin.view.widget.photoalbum.model.PhotoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取相册与照片，新的在前。第一个相册是全部照片，名为 "最近照片"。
 */
public class AlbumController {

	private final ContentResolver resolver;

	public AlbumController(Context context) {
		resolver = context.getContentResolver();
	}

	private Cursor query(String selection, String[] args) {
		// Column order matters: index 0 is the file path and index 1 is the bucket name.
		return resolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME }, selection, args,
				ImageColumns.DATE_ADDED + " DESC");
	}

	private List<PhotoModel> photos(Cursor cursor) {
		List<PhotoModel> photos = new ArrayList<>();
		// A null cursor yields an empty list.
		if (cursor == null) {
			return photos;
		}
		while (cursor.moveToNext()) {
			photos.add(new PhotoModel(cursor.getString(0)));
		}
		cursor.close();
		return photos;
	}

	/** 全部照片 */
	public List<PhotoModel> getCurrent() {
		return photos(query(null, null));
	}

	/** 某个相册的照片 */
	public List<PhotoModel> getAlbum(String name) {
		// The name is bound as a selection argument, so it is matched as literal text.
		return photos(query(ImageColumns.BUCKET_DISPLAY_NAME + " = ?", new String[] { name }));
	}

	/** 相册列表：先是 "最近照片"，再按各相册最新照片的先后 */
	public List<AlbumModel> getAlbums() {
		List<AlbumModel> albums = new ArrayList<>();
		// LinkedHashMap keeps buckets in the order they are first met. Because rows arrive newest
		// first, each bucket takes the place of its newest photo, and its list starts with that
		// photo.
		Map<String, List<String>> buckets = new LinkedHashMap<>();
		List<String> all = new ArrayList<>();
		Cursor cursor = query(null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				all.add(path);
				String bucket = cursor.getString(1);
				if (!buckets.containsKey(bucket)) {
					buckets.put(bucket, new ArrayList<String>());
				}
				buckets.get(bucket).add(path);
			}
			cursor.close();
		}
		// The all-photos entry always comes first, and its cover is null when there are no images.
		albums.add(new AlbumModel("最近照片", all.size(), all.isEmpty() ? null : all.get(0)));
		for (Map.Entry<String, List<String>> e : buckets.entrySet()) {
			// Every bucket list holds at least one path, so get(0) is its newest photo. Example:
			// rows a (Camera), b (Screenshots), c (Camera) give the all-photos entry 3 with cover
			// a, Camera 2 with cover a, and Screenshots 1 with cover b.
			albums.add(new AlbumModel(e.getKey(), e.getValue().size(), e.getValue().get(0)));
		}
		return albums;
	}
}
