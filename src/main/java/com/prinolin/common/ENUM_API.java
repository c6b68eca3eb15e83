/*
 * Maps each server endpoint to its path and joins it with the server base each time it is called.
 * getServer() reads the system property on every call, so setting the property at any point
 * changes all later URLs. Every path starts with '/' and the base has a trailing slash trimmed, so
 * the join normally yields exactly one slash.
 */
package com.prinolin.common;

/**
 * 服务器接口。getApi() 给出完整的请求地址。
 * 服务器地址只有一处设置：系统属性 prinolin.server，默认本机 http://localhost:8093。
 */
public enum ENUM_API {
    USER_AUTHOLOGIN("/user/autho_login"),//手机号+验证码登录
    USER_PLATLOGIN("/user/plat_login"),//第三方登录
    USER_PHONELOGIN("/user/phone_login"),
    USER_PHONEREGI("/user/phone_regi"),
    USER_UPDATEINFO("/user/update_info"),//修改个人信息
    IMG_UPLOAD("/sys/upload_img"),//头像上传
    QINIU_TOKEN("/sys/qiniu_token"),//七牛上传token
    QINIU_UP("/qiniu/up"),//七牛表单上传地址（七牛SDK的上传主机）
    SYS_UPDATE("/sys/update"),//版本更新
    PRM_LIST("/program/list"),//场景列表
    PRM_INFOLIST("/program/info_list"),//场景节目列表
    PRM_LISTBYCODE("/program/list_by_code"),//声波码对应场景
    PRM_INFOLISTBYCODE("/program/info_list_by_code"),//声波码对应节目
    TOPIC_COMMENTLIST("/topic/comment_list"),//评论列表
    TOPIC_COMMENT("/topic/comment"),//发表评论
    PRM2APP_GET_FRIEND_LIST("/prm2app/get_friend_list"),
    PRM2APP_GET_PERSONAL_INFO("/prm2app/get_personal_info"),
    PRM2APP_ADD_FRIEND("/prm2app/add_friend"),
    PRM2APP_GET_MY_VIDEO_LIST("/prm2app/get_my_video_list"),
    PRM2APP_GET_VIDEO_BY_PMCODE("/prm2app/get_video_by_pmcode"),
    PRM2APP_GET_VIDEO_BY_VID("/prm2app/get_video_by_vid"),
    PRM2APP_GET_INFO_BY_VID("/prm2app/get_info_by_vid"),
    PRM2APP_UPLOAD_VIDEO("/prm2app/upload_video"),
    PRM2APP_UPLOAD_PHONE_FRIENDS("/prm2app/upload_phone_friends"),
    PRM2APP_UPLOAD_INFO_VIDEO("/prm2app/upload_info_video");

    /**
     * Property key that getServer() reads; when the property is unset, SERVER_DEFAULT is used
     * instead.
     */
    public static final String SERVER_PROPERTY = "prinolin.server";
    public static final String SERVER_DEFAULT = "http://localhost:8093";

    private final String path;

    ENUM_API(String path) {
        this.path = path;
    }

    /**
     * 服务器地址，末尾不带 /
     */
    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY, SERVER_DEFAULT);
        // Only one trailing slash is trimmed; a base "srv/" with USER_PHONELOGIN gives
        // "srv/user/phone_login".
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public String getPath() {
        return path;
    }

    public String getApi() {
        // Builds a new string on every call from the current base; nothing is cached.
        return getServer() + path;
    }
}
