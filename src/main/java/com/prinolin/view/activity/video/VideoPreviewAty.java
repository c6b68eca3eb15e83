/*
 * Lets the user publish a recorded video: it previews the clip, collects a title, text notes and
 * photos, then uploads everything in a fixed order. The static getIntent stores the local video
 * path and cover path before the screen opens, and EventBus handlers fill the shared state
 * (selectPhotos, the text adapter, totalPhoneFids and the title). Pressing the top bar's right
 * button starts uploadVideo, which uploads the cover and video file. It then hands control to
 * uploadHandler, a state machine: photos, video registration, phone friends, then the text and
 * photo info. Each finished step replaces a local path with its remote URL or stores the vid, so a
 * retry skips work already done.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.android.log.Log;
import com.common.common.assist.Check;
import com.common.common.utils.DeviceUtil;
import com.common.common.utils.MD5Util;
import com.common.common.utils.NumberUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orm.android.async.SimpleTask;
import com.shizhefei.mvc.MVCHelper;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.VideoInputAdapter;
import com.prinolin.application.AppManager;
import com.prinolin.common.ENUM_IMGSIZE;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.SuperRecv;
import com.prinolin.http.video.HelperUploadPhoneFriends;
import com.prinolin.http.video.HelperUploadVideo;
import com.prinolin.http.video.HelperUploadVideoInfo;
import com.prinolin.http.video.param.RecvUploadVideo;
import com.prinolin.http.video.param.RecvUploadVideoInfo;
import com.prinolin.http.video.param.ReqUploadPhoFriends;
import com.prinolin.http.video.param.ReqUploadVideo;
import com.prinolin.http.video.param.ReqUploadVideoInfo;
import com.prinolin.model.VideoInfo;
import com.prinolin.model.VideoInputItem;
import com.prinolin.model.VideoPtoSelect;
import com.prinolin.model.event.Event_CamerCapture;
import com.prinolin.model.event.Event_SelectPhotos;
import com.prinolin.model.event.Event_VideoTitle;
import com.prinolin.model.event.VideoActionEvent;
import com.prinolin.service.UploadFileService;
import com.prinolin.service.listviewmvc.datasource.VideoInputDataSource;
import com.prinolin.service.listviewmvc.loadview.VideoInputListLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCPullrefshHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.DialogUtil;
import com.prinolin.utils.ImgUtil;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.LiveVideoAty;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.activity.video.lsitfooter.VideoInputAddView;
import com.prinolin.view.activity.video.lsitfooter.VideoPtoInputView;
import com.prinolin.view.dialog.DialogNote;
import com.prinolin.view.dialog.DialogSelect;
import com.prinolin.view.widget.CamerCustom;
import com.prinolin.view.widget.photoalbum.PhotoForMultipleGridList;
import com.prinolin.view.widget.ptoScan.ImagePagerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Just For publish video
 */
public class VideoPreviewAty extends SuperFragmentActivity {
    private static final String TAG = "PREVIEW";
    private VideoFragment videoFragment;
    private CustomTopBar topBar;
    private View barLayout;
    private TextView tvTitle;
    private FrameLayout frameLayout;
    private PullToRefreshListView refreshListView;
    private MVCHelper<List<VideoInputItem>> listViewHelper;
    private VideoInputAdapter inputAdapter;
    private VideoPtoInputView videoPtoInputView;
    private VideoInputAddView videoInputAddView;
    private DialogSelect dialogSelect;
    /**
     * Delay in milliseconds before the play event is posted in the VideoStartEvent handler.
     */
    private static int VIDEO_PLAY_DELAY = 1500;
    private static final int MAX_SELECT_NUM = 9;

    /**
     * videoUrl becomes the remote video URL once the file upload returns it; vid is the id
     * returned when the video is registered, and it stays set across retries.
     */
    private String videoUrl, vid;
    private String videoTitle;

    /**
     * Shared through a static field and null until the first photo event arrives; onDestroy resets
     * it. Paths start local and are replaced by remote URLs as each photo uploads.
     */
    public static List<VideoPtoSelect> selectPhotos;
    /**
     * Cover image location: a local path from getIntent, or a remote URL after the cover upload
     * succeeds.
     */
    private static String videoCropPath;
    private static String videoPath;
    /**
     * Friends to notify, gathered from every text and photo event and keyed by phone number, so a
     * number added twice keeps only its latest entry.
     */
    private HashMap<String, ReqUploadPhoFriends.UserInfo> totalPhoneFids;
    /**
     * Message codes for uploadHandler; each one names the next step of the upload pipeline.
     */
    private static final int UPLOAD_ERROR = 16;
    private static final int UPLOAD_IMG = 17;
    private static final int UPLOAD_MSG = 18;
    private static final int UPLOAD_VIDEO = 19;
    private static final int UPLOAD_SUCCESS = 20;
    private static final int UPLOAD_PERCENT = 21;
    private static final int UPLOAD_PHOFRIENDS = 22;
    /**
     * Created anew on each upload attempt. Once onDestroy sets it to null, pending steps stop.
     */
    private ProgressDialog progressDialog;
    /**
     * Runs on the looper of the thread that built the activity, so steps posted from background
     * tasks and upload callbacks all run one at a time there. Order: cover and video file, then
     * UPLOAD_IMG, UPLOAD_VIDEO, UPLOAD_PHOFRIENDS, UPLOAD_MSG and UPLOAD_SUCCESS, with
     * UPLOAD_ERROR ending the chain at any point.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy nulls the dialog: an upload still running then goes no further.
            if (progressDialog == null) return;
            switch (msg.what) {
                // Failure only closes the dialog; the uploaded URLs and vid stay in the fields, so
                // pressing publish again resumes from the first unfinished step.
                case UPLOAD_ERROR:
                    toastor.showToast("上传失败");
                    progressDialog.dismiss();
                    break;
                case UPLOAD_IMG:
                    progressDialog.setMessage("正在上传图片...");
                    // The index restarts at 0 on every attempt; uploadPto walks the list and skips
                    // photos whose path is already a URL.
                    if (!Check.isEmpty(selectPhotos)) {
                        uploadPtoIndex = 0;
                        uploadPto();
                    } else {
                        uploadHandler.sendEmptyMessage(UPLOAD_VIDEO);
                    }
                    break;

                case UPLOAD_VIDEO:
                    progressDialog.setMessage("正在提交视频信息...");
                    // A retry after a later step failed keeps the vid: the video is not registered again.
                    if (Check.isEmpty(vid)) {
                        uploadVideoServer();
                    } else {
                        uploadHandler.sendEmptyMessage(UPLOAD_MSG);
                    }
                    break;

                // Opens the share screen with the remote video URL, the cover (by now a URL if one
                // was given) and the vid.
                case UPLOAD_SUCCESS:
                    toastor.showToast("上传成功！");
                    progressDialog.dismiss();
                    VideoShareAty.getIntent(VideoPreviewAty.this, videoUrl, videoCropPath, vid);
                    break;

                case UPLOAD_PERCENT:
                    progressDialog.setMessage("正在上传视频..." + NumberUtil.doubleToPercent((Double) msg.obj));
                    break;

                case UPLOAD_PHOFRIENDS:
                    progressDialog.setMessage("正在提交好友...");
                    // The vid arrives in msg.obj from uploadVideoServer and is kept in the field
                    // so later steps and retries can use it.
                    vid = (String) msg.obj;
                    // With no friends collected, the friend step is skipped and the text and photo
                    // info goes straight up.
                    if (totalPhoneFids != null && totalPhoneFids.size() != 0) {
                        uploadPhoFriends();
                    } else {
                        uploadHandler.sendEmptyMessage(UPLOAD_MSG);
                    }
                    break;
                case UPLOAD_MSG:
                    progressDialog.setMessage("正在提交文本信息...");
                    // Passes the field vid, which is set either by UPLOAD_PHOFRIENDS or by an
                    // earlier attempt.
                    uploadVideoInfo(vid);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_preview_aty);
        // The layout is set before super.onCreate, so the views already exist if the base class
        // looks them up while it creates itself.
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below
        // receive their events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isScreenPortrait() {
        return false;
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        frameLayout = (FrameLayout) findViewById(R.id.layout_frame);
        barLayout = findViewById(R.id.ly_bar);
        tvTitle = (TextView) findViewById(R.id.tv_bar_ctn);
    }

    @Override
    protected void initDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        videoFragment = new VideoFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.layout_frame, videoFragment);
        // Commits even if the activity state has already been saved, so no exception is thrown at
        // that point, but the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initResource() {

        // The preview frame takes three fifths of the screen width in integer math: for a width of
        // 1080, 1080 / 5 = 216, then 216 * 3 = 648 pixels.
        frameLayout.getLayoutParams().height = DeviceUtil.getScreenValue(this).getWdith() / 5 * 3;
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_view);
        inputAdapter = new VideoInputAdapter(atyContext, null);
        // A static setter, so it is called before the helper below is built.
        MVCHelper.setLoadViewFractory(new VideoInputListLoadView());
        listViewHelper = new MVCPullrefshHelper<>(refreshListView);
        listViewHelper.setDataSource(new VideoInputDataSource());
        listViewHelper.setAdapter(inputAdapter);
        listViewHelper.refresh();

        // Both pull directions are off: the list only shows the entered text items, with the photo
        // strip and then the add button attached as footers below them.
        refreshListView.setPullToDownEnable(false);
        refreshListView.setPullToUpEnable(false);
        videoPtoInputView = new VideoPtoInputView(this, null);
        videoInputAddView = new VideoInputAddView(this, null);
        refreshListView.getRefreshableView().addFooterView(videoPtoInputView);
        refreshListView.getRefreshableView().addFooterView(videoInputAddView);
    }

    @Override
    protected void initListener() {

        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                finish();
            }

            @Override
            public void callRightLayout() {
                // Checks the visible title text, not the videoTitle field; publishing needs a
                // non-empty title.
                if (Check.isEmpty(tvTitle.getText().toString())) {
                    final DialogNote dialogNote = new DialogNote(VideoPreviewAty.this);
                    dialogNote.withTitle("提示")
                            .withContent("请编辑你的视频标题")
                            .withConfirmClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNote.dismiss();
                                }
                            }, "我知道了")
                            .show();
                } else {
                    uploadVideo();
                }
            }
        });

        barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current title for editing. The field is only updated by the
                // Event_VideoTitle handler.
                VideoTitleInputAty.getIntent(VideoPreviewAty.this, videoTitle);
            }
        });

        videoInputAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog is built on first use and reused on later clicks.
                if (dialogSelect == null) {
                    dialogSelect = new DialogSelect(VideoPreviewAty.this);
                    dialogSelect.withTitle("插入信息");
                    dialogSelect.withBtn_1("文本");
                    dialogSelect.withBtn_2("拍照");
                    dialogSelect.withBtn_3("从相册选择");
                    dialogSelect.setCallBack(new DialogSelect.callBack_Dialog() {
                        @Override
                        public void click_btn1() {
                            super.click_btn1();
                            VideoTextInputAty.getIntent(VideoPreviewAty.this);
                        }

                        @Override
                        public void click_btn2() {
                            super.click_btn2();
                            CamerCustom.getIntent(VideoPreviewAty.this);
                        }

                        @Override
                        public void click_btn3() {
                            super.click_btn3();
                            // MAX_SELECT_NUM (9) is passed as the limit. Photos from each pick are
                            // appended to selectPhotos by the VideoInputItem handler rather than
                            // replacing the earlier ones.
                            PhotoForMultipleGridList.fromIntent(VideoPreviewAty.this, "最近照片", MAX_SELECT_NUM);
                        }
                    });
                }
                dialogSelect.show();
            }
        });

        videoPtoInputView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The paths are collected in list order, so the clicked position points at the
                // same photo in the pager. The paths may be local or, after a partial upload,
                // remote URLs.
                ArrayList<String> imgs = new ArrayList<>();
                for (VideoPtoSelect videoPtoSelect : selectPhotos) {
                    imgs.add(videoPtoSelect.getPath());
                }
                ImagePagerActivity.getIntent(VideoPreviewAty.this, position, imgs, true);
            }
        });

    }

    /**
     * The position from the pager indexes selectPhotos directly, because the pager was given the
     * paths in the same order; the strip is then redrawn from the shortened list.
     */
    public void onEventMainThread(ImagePagerActivity.Event_DelPto event) {
        selectPhotos.remove(event.getPosition());
        videoPtoInputView.invalidate(selectPhotos);
    }

    /**
     * Registers the video with the user id, the current title, the cover and the remote video URL.
     * On success the returned vid is posted as UPLOAD_PHOFRIENDS; a failure posts UPLOAD_ERROR.
     */
    private void uploadVideoServer() {
        String vTitle = tvTitle.getText().toString();
        new HelperUploadVideo()
                .setReqParam(new ReqUploadVideo(HelperDaoSelfInfo.getSelfUid(), vTitle, videoCropPath, videoUrl))
                .setCallBack(new SuperHttpHelper2.CallBack<RecvUploadVideo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(RecvUploadVideo t) {
                        Message msg = uploadHandler.obtainMessage();
                        msg.what = UPLOAD_PHOFRIENDS;
                        msg.obj = t.getAddVInfo().getVid();
                        uploadHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFail(boolean isNetError) {
                        uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                    }

                    @Override
                    public void onFinally() {

                    }
                })
                .onAction();
    }

    /**
     * Packs the vid with every photo and text item into a JSON list of one element on a background
     * task, then posts it; the vid parameter hides the field of the same name.
     */
    private void uploadVideoInfo(final String vid) {

        new SimpleTask<String>() {
            @Override
            protected String doInBackground() {
                VideoInfo.Infos videoInfo = new VideoInfo.Infos();
                videoInfo.setVid(vid);

                String s = null;
                // With no photos and no text there is nothing to send: success is posted straight
                // from the background task and null is returned, which onPostExecute treats as
                // done.
                if (Check.isEmpty(selectPhotos) && Check.isEmpty(inputAdapter.getmDatas())) {
                    uploadHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                } else {
                    if (!Check.isEmpty(selectPhotos)) {
                        ArrayList<VideoInfo.Infos.Imgs> imgList = new ArrayList<>();
                        for (VideoPtoSelect item : selectPhotos) {
                            // Each photo goes out with its path (by now a URL) and the fids it was
                            // tagged with.
                            VideoInfo.Infos.Imgs imgs = new VideoInfo.Infos.Imgs(item.getPath(), VideoInfo.parseTid
                                    (item
                                            .getFids()));
                            imgList.add(imgs);
                        }
                        videoInfo.setImgs(imgList);
                    }
                    if (!Check.isEmpty(inputAdapter.getmDatas())) {
                        ArrayList<VideoInfo.Infos.Contents> contentsList = new ArrayList<>();
                        // The cast requires the adapter's data to be an ArrayList.
                        ArrayList<VideoInputItem> inputItems = (ArrayList<VideoInputItem>) inputAdapter.getmDatas();
                        for (VideoInputItem item : inputItems) {
                            contentsList.add(new VideoInfo.Infos.Contents(item.getContent(), VideoInfo.parseTid(item
                                    .getFids())));
                        }
                        videoInfo.setContents(contentsList);
                    }
                    List<VideoInfo.Infos> infoses = new ArrayList<>();
                    infoses.add(videoInfo);
                    Gson gson = new Gson();
                    s = gson.toJson(infoses);
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // nothing to submit; success was already reported
                if (s == null) {
                    return;
                }
                // An empty payload counts as a failure and ends the pipeline with UPLOAD_ERROR.
                if (s.isEmpty()) {
                    uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                } else {
                    Log.d(TAG, "pack upload infos success");
                    new HelperUploadVideoInfo()
                            .setReqParam(new ReqUploadVideoInfo(s))
                            .setCallBack(new SuperHttpHelper2.CallBack<RecvUploadVideoInfo>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(int code, String errorMsg) {

                                }

                                @Override
                                public void onSuccess(RecvUploadVideoInfo t) {
                                    Log.d(TAG, "upload info success");
                                    uploadHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                                }

                                @Override
                                public void onFail(boolean isNetError) {
                                    Log.d(TAG, "upload info fail");
                                    uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                                }

                                @Override
                                public void onFinally() {

                                }
                            }).onAction();
                }
            }
        }.execute();
    }

    /**
     * Sends the collected friends with the sender's nickname and uid, the video URL and the vid as
     * one JSON object.
     */
    private void uploadPhoFriends() {

        new SimpleTask<String>() {
            @Override
            protected String doInBackground() {
                String s = null;
                List<ReqUploadPhoFriends.UserInfo> data = new ArrayList<>();
                if (totalPhoneFids != null && totalPhoneFids.size() != 0) {

                    // Only the values are sent; the phone keys just remove duplicates.
                    Iterator iter = totalPhoneFids.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        ReqUploadPhoFriends.UserInfo val = (ReqUploadPhoFriends.UserInfo) entry.getValue();
                        data.add(val);
                    }

                    ReqUploadPhoFriends.Toinfo toinfo = new ReqUploadPhoFriends.Toinfo();
                    toinfo.setFromname(DaoSelf.getInstance().getSelfInfo().getNickname());
                    toinfo.setUserInfo(data);
                    toinfo.setUrl(videoUrl);
                    toinfo.setUid(DaoSelf.getInstance().getSelfInfo().getUid());
                    toinfo.setVid(vid);

                    Gson gson = new Gson();
                    s = gson.toJson(toinfo);
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // If there is no payload, the step is skipped and the pipeline moves on.
                if (s != null && !s.isEmpty()) {
                    new HelperUploadPhoneFriends()
                            .setReqParam(new ReqUploadPhoFriends(s))
                            .setCallBack(new SuperHttpHelper2.CallBack() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(int code, String errorMsg) {

                                }

                                @Override
                                public void onSuccess(SuperRecv t) {

                                }

                                @Override
                                public void onFail(boolean isNetError) {

                                }

                                // UPLOAD_MSG is sent from onFinally, so the info step runs whether
                                // the friend upload succeeded or failed.
                                @Override
                                public void onFinally() {
                                    uploadHandler.sendEmptyMessage(UPLOAD_MSG);
                                }
                            })
                            .onAction();
                } else {
                    uploadHandler.sendEmptyMessage(UPLOAD_MSG);
                }
            }
        }.execute();

    }


    private void uploadVideo() {
        progressDialog = DialogUtil.showSpinnerDialog(this, "正在上传视频...");
        progressDialog.show();

        // Without a local video there is nothing to upload, so the attempt ends at once.
        if (Check.isEmpty(videoPath)) {
            toastor.showToast("视频资源无效，请重新拍摄");
            uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
        } else {
            // The storage key is the MD5 of the current time in milliseconds plus ".mp4", so each
            // attempt gets a new key; only the video upload uses it.
            final String videoUploadKey = MD5Util.getMd5(String.valueOf(System.currentTimeMillis())) + ".mp4";
            // A cover that already holds a URL was uploaded before, so only the video file may
            // still be needed.
            if (videoCropPath != null && videoCropPath.contains("http")) {
                // The video was uploaded in an earlier attempt, so the pipeline continues with the
                // photos.
                if (videoUrl != null && videoUrl.contains("http://")) {
                    uploadHandler.sendEmptyMessage(UPLOAD_IMG);
                } else {
                    new UploadFileService(videoPath)
                            .setKey(videoUploadKey)
                            .setFileType(UploadFileService.FILE_TYPE.MP4)
                            .onLoadListener(new UploadFileService.CallBack() {
                                @Override
                                public void getUrl(String url) {
                                    Log.d(TAG, "upload video to qiniu url:" + url);
                                    // Stored before moving on, so a retry skips the video upload.
                                    videoUrl = url;
                                    uploadHandler.sendEmptyMessage(UPLOAD_IMG);
                                }

                                @Override
                                public void getFail() {
                                    Log.d(TAG, "upload video to qiniu fail");
                                    uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                                }

                                // Upload progress goes through the handler so the dialog text is
                                // only changed on its looper.
                                @Override
                                public void onPercent(double percent) {
                                    Message msg = uploadHandler.obtainMessage();
                                    msg.what = UPLOAD_PERCENT;
                                    msg.obj = percent;
                                    uploadHandler.sendMessage(msg);
                                }
                            })
                            .onAction();
                }
            } else if (videoCropPath != null) {
                new UploadFileService(videoCropPath)
                        .setFileType(UploadFileService.FILE_TYPE.JPG)
                        .onLoadListener(new UploadFileService.CallBack() {
                            @Override
                            public void getUrl(String url) {
                                // Replacing the local path with the URL lets a retry take the
                                // first branch, and uploadVideoServer sends the URL.
                                videoCropPath = url;
                                if (videoUrl != null && videoUrl.contains("http://")) {
                                    uploadHandler.sendEmptyMessage(UPLOAD_IMG);
                                } else {
                                    new UploadFileService(videoPath)
                                            .setKey(videoUploadKey)
                                            .setFileType(UploadFileService.FILE_TYPE.MP4)
                                            .onLoadListener(new UploadFileService.CallBack() {
                                                @Override
                                                public void getUrl(String url) {
                                                    Log.d(TAG, "upload video to qiniu url:" + url);
                                                    videoUrl = url;
                                                    uploadHandler.sendEmptyMessage(UPLOAD_IMG);
                                                }

                                                @Override
                                                public void getFail() {
                                                    Log.d(TAG, "upload video to qiniu fail");
                                                    uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                                                }

                                                @Override
                                                public void onPercent(double percent) {
                                                    Message msg = uploadHandler.obtainMessage();
                                                    msg.what = UPLOAD_PERCENT;
                                                    msg.obj = percent;
                                                    uploadHandler.sendMessage(msg);
                                                }
                                            })
                                            .onAction();
                                }
                            }

                            @Override
                            public void getFail() {
                                // A cover failure shows its own toast before the shared error
                                // toast and ends the attempt.
                                toastor.showToast("上传资源失败，请重新再试");
                                uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                            }

                            @Override
                            public void onPercent(double percent) {

                            }
                        })
                        .onAction();
            } else {
                if (videoUrl != null && videoUrl.contains("http://")) {
                    uploadHandler.sendEmptyMessage(UPLOAD_IMG);
                } else {
                    new UploadFileService(videoPath)
                            .setKey(videoUploadKey)
                            .setFileType(UploadFileService.FILE_TYPE.MP4)
                            .onLoadListener(new UploadFileService.CallBack() {
                                @Override
                                public void getUrl(String url) {
                                    Log.d(TAG, "upload video to qiniu url:" + url);
                                    videoUrl = url;
                                    uploadHandler.sendEmptyMessage(UPLOAD_IMG);
                                }

                                @Override
                                public void getFail() {
                                    Log.d(TAG, "upload video to qiniu fail");
                                    uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                                }

                                @Override
                                public void onPercent(double percent) {
                                    Message msg = uploadHandler.obtainMessage();
                                    msg.what = UPLOAD_PERCENT;
                                    msg.obj = percent;
                                    uploadHandler.sendMessage(msg);
                                }
                            })
                            .onAction();
                }
            }
        }
    }

    /**
     * Each upload attempt starts this index at 0: photos deleted since the last attempt shift the
     * list, and those already uploaded are skipped by uploadPto.
     */
    private int uploadPtoIndex = 0;

    /**
     * Uploads the photos one at a time: each callback advances uploadPtoIndex and calls this
     * method again, so only one photo upload runs at once. Once the index passes the end,
     * UPLOAD_VIDEO follows.
     */
    private void uploadPto() {
        if (uploadPtoIndex >= selectPhotos.size()) {
            //满足了跳到下一步
            uploadHandler.sendEmptyMessage(UPLOAD_VIDEO);
            Log.d(TAG, "upload img to qiniu success");
        } else {
            // A path that already contains "http" was uploaded earlier, so it is skipped without a
            // network call.
            if (selectPhotos.get(uploadPtoIndex).getPath().contains("http")) {
                uploadPtoIndex++;
                uploadPto();
            } else {
                String thumbPath = selectPhotos.get(uploadPtoIndex).getPath();
                // Each photo is compressed to the VIDEO_UPLOAD size first, and the compressed file
                // is what gets uploaded.
                thumbPath = ImgUtil.compressImageT2Path(thumbPath, ENUM_IMGSIZE.VIDEO_UPLOAD.size());
                new UploadFileService(thumbPath)
                        .setFileType(UploadFileService.FILE_TYPE.JPG)
                        .onLoadListener(new UploadFileService.CallBack() {
                            @Override
                            public void getUrl(String url) {
                                if (progressDialog == null) return; // the screen is gone
                                // The remote URL replaces the local path in place, so the photo
                                // strip, the pager and uploadVideoInfo all see the URL from now
                                // on.
                                selectPhotos.get(uploadPtoIndex).setPath(url);
                                uploadPtoIndex++;
                                uploadPto();
                                Log.d(TAG, "upload img to qiniu success :" + url);
                            }

                            @Override
                            public void getFail() {
                                // A failure leaves the index where it is and ends the attempt; the
                                // next attempt starts again from 0 and skips photos that were
                                // already uploaded.
                                uploadHandler.sendEmptyMessage(UPLOAD_ERROR);
                                Log.d(TAG, "upload img to qiniu fail");
                            }

                            @Override
                            public void onPercent(double percent) {

                            }
                        })
                        .onAction();
            }
        }
    }

    /**
     * Handles new content: a TEXT item joins the text list, and any other tag is treated as a
     * batch of photo paths that all share the event's fids. Either kind merges its phone friends
     * into totalPhoneFids.
     */
    public void onEventMainThread(VideoInputItem event) {
        if (event.getTag().equals(VideoInputItem.InputType.TEXT)) {
            inputAdapter.refresh(event, false);
            // Scrolls to the last row: with 3 text items, position 2.
            refreshListView.setSelection(inputAdapter.getmDatas().size() - 1);
            if (totalPhoneFids == null) {
                totalPhoneFids = new HashMap<>();
            }
            List<ReqUploadPhoFriends.UserInfo> phoneFids = event.getPhoneFids();
            for (ReqUploadPhoFriends.UserInfo userInfo : phoneFids) {
                totalPhoneFids.put(userInfo.getPhone(), userInfo);
            }
        } else {
            List<String> ptos = event.getImgPaths();
            List<VideoPtoSelect> ptoSelects = new ArrayList<>();
            for (String pto : ptos) {
                // Every photo in the batch gets the same fids from the event.
                ptoSelects.add(new VideoPtoSelect(pto, event.getFids()));
            }
            if (selectPhotos == null) {
                selectPhotos = new ArrayList<>();
            }
            selectPhotos.addAll(ptoSelects);
            videoPtoInputView.invalidate(selectPhotos);
            if (totalPhoneFids == null) {
                totalPhoneFids = new HashMap<>();
            }
            List<ReqUploadPhoFriends.UserInfo> phoneFids = event.getPhoneFids();
            for (ReqUploadPhoFriends.UserInfo userInfo : phoneFids) {
                totalPhoneFids.put(userInfo.getPhone(), userInfo);
            }
        }
    }

    public void onEventMainThread(Event_CamerCapture event) {
        // Opens the photo preview only if one is not already open, so repeated capture events do
        // not stack screens.
        if (!AppManager.getAppManager().isActivityExist(VideoPhotoPreviewAty.class)) {
            VideoPhotoPreviewAty.getIntent(this, event.getPtoPath());
        }
    }

    /**
     * Keeps the field, which is passed back when editing, and the shown text, which publishing
     * checks, in step.
     */
    public void onEventMainThread(Event_VideoTitle event) {
        videoTitle = event.getTile();
        tvTitle.setText(event.getTile());
    }

    public void onEventMainThread(Event_SelectPhotos event) {

    }

    /**
     * When playback is requested, posts a VideoActionEvent with the local video path after
     * VIDEO_PLAY_DELAY (1500 ms), or shows a toast if there is no path.
     */
    public void onEventMainThread(LiveVideoAty.VideoStartEvent event) {
        final VideoActionEvent actionEvent = new VideoActionEvent();
        if (Check.isEmpty(videoPath)) {
            toastor.showToast("视频无效");
        } else {
            actionEvent.setVideoPath(videoPath);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(actionEvent);
                }
            }, VIDEO_PLAY_DELAY);
        }
    }

    //注意两个path含义
    public static void getIntent(Activity activity, String videoPath, String videoCropPath) {
        // The paths go into static fields, not intent extras. They must be set before the activity
        // starts, and they outlive the instance.
        VideoPreviewAty.videoPath = videoPath;
        VideoPreviewAty.videoCropPath = videoCropPath;
        Log.d(TAG, "video path:" + videoPath);
        ActivityAnimator.in2LeftIntent(activity, VideoPreviewAty.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Adds the slide-out animation after the normal finish.
        ActivityAnimator.finishOut2Right(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared photo list so the next publish screen starts empty; it also makes
        // later photo-upload callbacks stop at their null-dialog check.
        selectPhotos = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Clears the fragment's static action event so it does not hold this screen's video once
        // the screen is gone.
        VideoFragment.setVideoActionEvent(null);
    }

}
