package com.prinolin.model.event;

/**
 * @func 照片已选好
 */
public class Event_SelectPhotos {
}
