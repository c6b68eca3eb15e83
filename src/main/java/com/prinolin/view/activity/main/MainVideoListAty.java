package com.prinolin.view.activity.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.common.common.assist.Check;
import com.common.common.data.DataKeeper;
import com.google.gson.Gson;
import com.orm.android.async.SimpleTask;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.update.UmengUpdateAgent;
import com.melvonex.groupview.CustomTopBar;
import com.melvonex.groupview.GifView;
import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.application.AppManager;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.video.HelperGetVideoByPMCode;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.http.video.param.ReqGetVideoByPMCode;
import com.prinolin.model.event.Event_HandleWave;
import com.prinolin.service.service.LoadLocalContactsService;
import com.prinolin.service.service.WaveParseService;
import com.prinolin.service.sync.SyncFriendsInfos;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.DialogUtil;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.main.fragment.RecvInfoListFragment;
import com.prinolin.view.activity.main.fragment.VideoListFragment;
import com.prinolin.view.activity.user.LoginAty;
import com.prinolin.view.activity.user.UserCenterAty;
import com.prinolin.view.activity.video.VideoRecordAty;
import com.prinolin.view.activity.video.WatchVideoAty;
import com.prinolin.view.widget.CustomToast;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.Vitamio;

/**
 * 主页面
 */

public class MainVideoListAty extends SuperFragmentActivity {
    private static final String TAG = "POMCODE";
    /*组件*/
    private ImageButton btnTakeVideo;
    private CustomTopBar customTopBar;
    private RadioButton rbVideo;
    private RadioButton rbInfo;

    /*碎片*/
    private VideoListFragment videoListFragment;
    private RecvInfoListFragment recvInfoListFragment;

    private ImageView ivBadge;
    private final int BADGE_SIZE = 12;
    private BadgeView unReadBadge;
    private GifView gifInfo;

    /*dialog*/
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_video_list_aty);
        super.onCreate(savedInstanceState);

        // Both fragments go into the same container. The info list is hidden at once, so the video
        // list shows first. The tab listeners then switch by hide/show, not replace. A recreated
        // screen has them back from its saved state, so they are added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, videoListFragment, "video").commit();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recvInfoListFragment, "info").commit();
            getSupportFragmentManager().beginTransaction().hide(recvInfoListFragment).commit();
        }

        // 启动后台同步通信录服务
        startService(new Intent(this, LoadLocalContactsService.class));
        // 同步服务器上的好友列表
        new SyncFriendsInfos().action();

        // 注册EventBus消息事件总线
        EventBus.getDefault().register(this);

        initVideoService();
        /*有来自网页分享的视频则直接播放*/
        String vidFromWeb = new DataKeeper(this, "share_form").get("vid_fromWeb", "");
        if (!Check.isEmpty(vidFromWeb)) {
            try {
                Gson gson = new Gson();
                RecvGetVideo.VideoInfo showVideoInfo = gson.fromJson(vidFromWeb, RecvGetVideo.VideoInfo.class);
                WatchVideoAty.getIntent(this, showVideoInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /*自动更新*/
        UmengUpdateAgent.update(this);

        // 初始化msg消息信息
        initNoteMsg();
    }
    private void initNoteMsg() {
    }

    /*首次运行时初始化视频播放库*/
    private void initVideoService() {
        DataKeeper dataKeeper = AppApplication.getInstance().getDataKeeper();
        // INIT_VIDEO is written only in onPostExecute. If the app is killed during setup, setup
        // runs again on the next start.
        if (!dataKeeper.get("INIT_VIDEO", false)) {
            new SimpleTask<Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is kept in a field so onPostExecute can dismiss it.
                    progressDialog = DialogUtil.showSpinnerDialog(MainVideoListAty.this, "正在初始化应用...");
                }

                @Override
                protected Boolean doInBackground() {
                    // The native library is looked up by name as a raw resource. getIdentifier
                    // returns 0 when no such resource exists.
                    return Vitamio.initialize(AppApplication.getInstance(), getResources().getIdentifier("libarm", "raw", getPackageName()));
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // The flag is written only when the library was set up; a failed setup runs
                    // again on the next start.
                    if (aBoolean) AppApplication.getInstance().getDataKeeper().put("INIT_VIDEO", true);
                    progressDialog.dismiss();
                }
            }.execute();
        }
    }

    @Override
    protected boolean isScreenPortrait() {
        return false;
    }

    @Override
    protected void initDefaultFragment() {
        // 重建时沿用系统恢复的碎片
        videoListFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag("video");
        recvInfoListFragment = (RecvInfoListFragment) getSupportFragmentManager().findFragmentByTag("info");
        if (videoListFragment == null) {
            videoListFragment = new VideoListFragment();
            recvInfoListFragment = new RecvInfoListFragment();
        }
    }

    @Override
    protected void initLayoutView() {
        customTopBar = (CustomTopBar) findViewById(R.id.topBar);
        btnTakeVideo = (ImageButton) findViewById(R.id.ib_take_video);
        rbVideo = (RadioButton) findViewById(R.id.rb_video);
        rbInfo = (RadioButton) findViewById(R.id.rb_info);
        ivBadge = (ImageView) findViewById(R.id.iv_badge);
        gifInfo = (GifView)findViewById(R.id.gif_info);
    }

    @Override
    protected void initResource() {
        gifInfo.setMovieResource(R.drawable.gif_tab_new_msg);
        customTopBar.withLeftIcon(R.mipmap.icon_user_center);
        // The badge is attached to ivBadge, so initLayoutView must have run before this.
        unReadBadge = new BadgeView(this, ivBadge);
        unReadBadge.setTextSize(BADGE_SIZE);
        unReadBadge.setBadgeBackgroundColor(getResources().getColor(R.color.recv_info_unread_note));
    }

    @Override
    protected void initListener() {
        // 顶部栏点击事件
        customTopBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callRightLayout() {
                CustomToast.showToastWithImg(MainVideoListAty.this.atyContext,"photo",R.drawable.ic_launcher);
            }

            @Override
            public void callLeftLayout() {
                // With no stored self info, the left button opens login instead of the user
                // center.
                if (HelperDaoSelfInfo.getSelfInfo()==null){
                    LoginAty.getIntent(MainVideoListAty.this, LoginAty.Enum_Source.LOGIN);
                }else{
                    UserCenterAty.getIntent(MainVideoListAty.this);
                }
            }
        });

        // 视屏录制页面
        btnTakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转页面时候停止微波服务
                stopService(new Intent(MainVideoListAty.this, WaveParseService.class));
                VideoRecordAty.getIntent(MainVideoListAty.this);
            }
        });

        // 视频标签单击事件
        rbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts. The two buttons are kept exclusive by hand
                // here.
                if (b) {
                    rbInfo.setChecked(false);
                    // On the video tab, the info tab shows as the GIF until it is tapped.
                    gifInfo.setVisibility(View.VISIBLE);
                    rbInfo.setVisibility(View.INVISIBLE);
                    customTopBar.withTitleText("我的视频");
                    getSupportFragmentManager().beginTransaction()
                            .hide(recvInfoListFragment)
                            .show(videoListFragment).commit();
                }
            }
        });

        // 接收消息标签单击事件
        rbInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbVideo.setChecked(false);

                    customTopBar.withTitleText("接收信息");
                    getSupportFragmentManager().beginTransaction()
                            .hide(videoListFragment)
                            .show(recvInfoListFragment).commit();
                }
            }
        });

        /*动画点击后消失换成按钮*/
        gifInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifInfo.setVisibility(View.INVISIBLE);
                rbInfo.setVisibility(View.VISIBLE);
                // Checking rbInfo fires its listener, which switches to the info fragment.
                rbInfo.setChecked(true);
            }
        });
    }

    // 重写父类方法
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. If the service is already running, it only gets another start
        // request.
        startService(new Intent(this,WaveParseService.class));
        long unReadNum = HelperDaoVideo.getRecvUnreadNum();
        // The badge text is the raw count, for example 3 becomes "3". Zero hides the badge.
        if (unReadNum > 0) {
            unReadBadge.setText(unReadNum + "");
            unReadBadge.show();
        } else {
            unReadBadge.hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 被其他界面通过 AppManager 关闭（退出登录）时不再关闭之后打开的界面
        boolean closedByOther = !AppManager.getAppManager().isActivityExist(MainVideoListAty.class);
        super.onDestroy();
        // 解除EventBus绑定
        EventBus.getDefault().unregister(this);
        if (!closedByOther) AppManager.getAppManager().finishAllActivity();
    }

    /*事件总线处理事件,修改更新未接收消息总数*/
    public void onEventMainThread(Event_HandleWave event) {
        long unReadNum = HelperDaoVideo.getRecvUnreadNum();
        if (unReadNum > 0) {
            unReadBadge.setText(unReadNum + "");
            unReadBadge.show();
        } else {
            unReadBadge.hide();
        }
    }

    private void waveDecodeService() {
    }

    /*界面跳转*/
    public static void getIntent(Activity activity) {
        ActivityAnimator.nor_toIntent(activity, MainVideoListAty.class);
    }

    /*根据微波码请求对应的视频*/
    private void getVideoByPMCode(String waveCode) {
        ReqGetVideoByPMCode reqParams = new ReqGetVideoByPMCode();
        reqParams.setUid(HelperDaoSelfInfo.getSelfUid());//uid
        reqParams.setPmcode(waveCode);
        new HelperGetVideoByPMCode().setReqParam(reqParams).setCallBack(new SuperHttpHelper2.CallBack<RecvGetVideoByPMCode>() {
                @Override
                public void onStart() {
                }
                @Override
                public void onSuccess(RecvGetVideoByPMCode recvInfo) {//请求成功回调
                    // A response without proInfo is ignored silently.
                    if(recvInfo.getProInfo() != null){
                        //先把数据保存在本地
                        toastor.showToast("收到有效微波消息啦");
                        // The video is stored before the event is posted, so subscribers that
                        // recount from the database see it.
                        HelperDaoVideo.insert(recvInfo.getProInfo().getVideo());
                        //然后通过事件总线通知订阅者
                        EventBus.getDefault().post(new Event_HandleWave(recvInfo.getProInfo().getVideo().getPmcode()));
                    }
                }
    
                @Override
                public void onFail(boolean isNetError) {
                }
    
                @Override
                public void onError(int code, String errorMsg) {//请求失败回调
                }
    
                @Override
                public void onFinally() {//请求结束回调
                }
            }).onAction();
        }
}
