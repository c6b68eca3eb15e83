/*
 * Uploads a local file to Qiniu storage. Build it with a path, optionally set a file type, a key
 * and a listener, then call onAction. onAction first fetches an upload token over HTTP. Only after
 * that succeeds does it configure an UploadManager and put the file. Progress, the final URL and
 * failures all come back through the CallBack, whose methods run inside those nested handlers.
 */
package com.prinolin.service;

import com.common.common.assist.Check;
import com.common.common.utils.MD5Util;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.sys.HelperGetToken;
import com.prinolin.http.sys.param.RecvGetToken;
import com.prinolin.http.sys.param.ReqGetToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @func 文件上传到七牛服务器
 */

public class UploadFileService {
    private String fileUrl;
    private CallBack callBack;
    private FILE_TYPE fileType;
    /**
     * Null means the server-side name is chosen below when a file type is set. Once generated it
     * stays in this field, so a second onAction reuses the same name.
     */
    private String key = null;
    /**
     * Created fresh inside each successful token response rather than in the constructor.
     */
    private UploadManager uploadManager;

    public UploadFileService(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public UploadFileService setFileType(FILE_TYPE fileType) {
        this.fileType = fileType;
        return this;
    }

    public UploadFileService setKey(String key) {
        this.key = key;
        return this;
    }

    public UploadFileService onLoadListener(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * The token request has to finish before any upload starts. A token onError does not reach the
     * listener, while onFail calls getFail.
     */
    public void onAction() {
        new HelperGetToken(AppApplication.getInstance()).setReqParam(new ReqGetToken())
                .setCallBack(new SuperHttpHelper.CallBack<RecvGetToken>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(final RecvGetToken t) {
                        ServiceAddress up = new ServiceAddress(ENUM_API.QINIU_UP.getApi());
                        // The same address serves both zone entries. The threshold of
                        // Integer.MAX_VALUE keeps files below that size in a single form upload
                        // instead of chunked upload.
                        uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(up, up)).dns(null)
                                .putThreshhold(Integer.MAX_VALUE).build());
                        // The true argument asks for a CRC check, and the progress handler
                        // forwards each fraction to onPercent.
                        UploadOptions options = new UploadOptions(null, null, true,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String s, double v) {
                                        callBack.onPercent(v);
                                    }
                                }, null);

                        //指定类型且没有设置文件名时按时间戳生成文件名
                        if (fileType != null && key == null) {
                            // The name is the MD5 of the current millisecond time as text. For
                            // example, 123456 gives the digest of "123456", and with JPG that
                            // becomes digest + ".jpg".
                            key = MD5Util.getMd5(System.currentTimeMillis() + "");
                            switch (fileType) {
                                case MP4:
                                    key = key + ".mp4";
                                    break;
                                case JPG:
                                    key = key + ".jpg";
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Uses the token and the bucket base URL from the token response t.
                        uploadManager.put(fileUrl, key, t.getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                //上传失败时没有返回内容
                                if (jsonObject == null) {
                                    callBack.getFail();
                                    return;
                                }
                                //返回文件名
                                String resName = null;
                                try {
                                    resName = jsonObject.getString("key");
                                    // The URL is the token's base URL followed by the returned
                                    // key, so base "B/" and key "k.jpg" give "B/k.jpg". An empty
                                    // key calls neither getUrl nor getFail.
                                    if (!Check.isEmpty(resName)) {
                                        callBack.getUrl(t.getBaseurl() + resName);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.getFail();
                                }
                            }
                        }, options);
                    }

                    @Override
                    public void onFail(boolean isNetError) {
                        callBack.getFail();
                    }

                    @Override
                    public void onFinally() {
                    }
                }).onAction();
    }


    public enum FILE_TYPE {
        MP4, JPG
    }

    public interface CallBack {
        void getUrl(String url);

        void onPercent(double per);

        void getFail();
    }
}
