/*
 * Carries the list of photo paths picked in the multi-select album to the preview screen, kept as
 * the same list object.
 */
package com.prinolin.model.event;

import java.util.ArrayList;

/**
 * @func 多选相册选好的照片路径，交给照片预览
 */
public class Event_PreviewPhotos {
    private ArrayList<String> photos;

    public Event_PreviewPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }
}
