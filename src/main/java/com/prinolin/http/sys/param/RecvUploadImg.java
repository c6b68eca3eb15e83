/*
 * Reply to an image upload, carrying a single field: the address of the stored image.
 */
package com.prinolin.http.sys.param;

import com.prinolin.http.SuperRecv;

/**
 * 图片上传回调参数
 */
public class RecvUploadImg extends SuperRecv {
    private String imgURL;//图片地址

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
