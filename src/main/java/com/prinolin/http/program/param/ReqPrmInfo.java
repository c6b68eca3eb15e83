/*
 * Request body for one page of a scene's programs, naming the user and the scene. When page is
 * never set it keeps Java's int default of 0, which asks for the first page.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperReq;

/**
 * 场景节目列表请求参数
 */
public class ReqPrmInfo extends SuperReq {
    private String id;//用户id
    private String pid;//场景id
    private int page;//页码，从0开始

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
