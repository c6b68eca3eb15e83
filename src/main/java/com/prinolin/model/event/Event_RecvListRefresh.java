package com.prinolin.model.event;

/**
 * @func 接收链表刷新事件
 */

public class Event_RecvListRefresh {
    //新增数据啦
    public Event_RecvListRefresh() {
    }
}
