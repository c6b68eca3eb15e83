/*
 * Carries two indexes for a tapped picture: itemPosition picks the row and position picks the
 * picture within that row.
 */
package com.prinolin.model.event;

/**
 * @func 点了视频信息列表第 itemPosition 行中的第 position 张图片
 */
public class Event_PtoItem {
    private int itemPosition;
    private int position;

    public Event_PtoItem(int itemPosition, int position) {
        this.itemPosition = itemPosition;
        this.position = position;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getPosition() {
        return position;
    }
}
