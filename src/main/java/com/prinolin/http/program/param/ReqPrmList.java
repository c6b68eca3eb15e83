/*
 * Request for a user's scene list; the user id is its only field of its own.
 */
package com.prinolin.http.program.param;

import com.prinolin.http.SuperReq;

/**
 * 场景列表请求参数
 */
public class ReqPrmList extends SuperReq {
    private String id;//用户id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
