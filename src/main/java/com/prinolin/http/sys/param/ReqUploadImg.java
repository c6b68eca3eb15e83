/*
 * Carries the image File to upload; HelperUploadImg sends it through a MultiBeanBody.
 */
package com.prinolin.http.sys.param;

import com.prinolin.http.SuperReq;

import java.io.File;

/**
 * 图片上传
 */
public class ReqUploadImg extends SuperReq {

    private File imagename;//图片

    public File getImagename() {
        return imagename;
    }

    public void setImagename(File imagename) {
        this.imagename = imagename;
    }

}
