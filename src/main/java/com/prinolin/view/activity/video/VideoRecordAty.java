/*
 * Records a video in parts while the record button is held, lists each part as a thumbnail, and
 * lets the user play back, delete, or join all parts into one video that then opens in a preview
 * screen. initResource builds the thumbnail strip, sizes the camera surface and creates the
 * recorder. A press starts a part and a handler loop redraws the progress bar every 30 ms. A
 * release stops the part, asks the recorder for its thumbnail and drops it if it is under 3 s. The
 * recorder reports joining and single-part encoding through the OnEncodeListener callbacks, and
 * three confirmation dialogs can each be switched off by a flag kept in DataKeeper.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.android.log.Log;
import com.common.common.assist.Check;
import com.common.common.data.DataKeeper;
import com.common.common.utils.DeviceUtil;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.VideoCropAdapter;
import com.prinolin.model.VideoCropItem;
import com.prinolin.service.MediaRecorderNative;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.DialogUtil;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.fragment.VideoFragment;
import com.prinolin.view.dialog.DialogNote;
import com.prinolin.view.widget.ProgressView;
import com.prinolin.view.widget.TimerText;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderSystem;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.FileUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorder reports errors and encoding events back to this activity through the two listener
 * interfaces, which it registers in initMediaRecorder.
 */
public class VideoRecordAty extends SuperFragmentActivity
        implements MediaRecorderBase.OnErrorListener, MediaRecorderBase.OnEncodeListener {

    /**
     * Tag under which the player fragment is added, so a fragment the manager already holds is
     * found and reused instead of being created twice.
     */
    private static final String TAG_TASK_FRAGMENT = "VIDEO_RECORD";
    /**
     * Name of the DataKeeper store that holds the three "do not ask again" flags keyed below.
     */
    private static final String DATAKEEPER = "VIDEORECORD";
    private static final String BACKDIALOG = "BACKDIALOG";
    private static final String CONFIRMDIALOG = "CONFIRMDIALOG";
    private static final String DELDIALOG = "DELDIALOG";
    private static final String TAG = "VIDEO";
    /**
     * Index of the tapped thumbnail, or -1 when none is chosen; it is set by an item click and
     * reset to -1 after every delete attempt.
     */
    private int currentSelection = -1;
    /**
     * True while a tapped part is being encoded for preview; onEncodeSpecComplete plays the result
     * only if this is still true, and any release of the record button clears it.
     */
    private boolean isReEncoding = false;

    private CustomTopBar topBar;
    private VideoFragment videoFragment;
    private SurfaceView mSurfaceView;

    private HListView hListView;//缩略图
    private VideoCropAdapter videoCropAdapter;
    private ImageView btnRecord;//录制按钮
    private MediaObject mMediaObject;
    private List<VideoCropItem> cropItems;
    private View btnComplete;
    private View btnDel;

    private MediaRecorderBase mMediaRecorder;
    private ProgressView mProgressView;
    private TimerText tvTimer;//显示剩余录制时长
    /**
     * Limits in milliseconds: 60000 for the whole recording, 10000 total before the parts may be
     * joined, and 3000 for a single part.
     */
    public static final int RECORD_TIME_MAX = 60 * 1000;
    public static final int RECORD_TIME_MIN = 10 * 1000;
    public static final int RECORD_SINGLE_TIME_MIN = 3 * 1000;
    private RelativeLayout layoutBtm;
    private FrameLayout lyVideo;

    /**
     * True from a successful startRecord until stopRecord; the redraw loop and the release branch
     * both read it.
     */
    private volatile boolean mPressedStatus;
    private volatile boolean mReleased;

    ProgressDialog progressDialog;
    ProgressDialog encodeSpecDialog;

    private static final int HANDLE_INVALIDATE_PROGRESS = 0;

    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_INVALIDATE_PROGRESS:
                    if (mMediaRecorder == null || isFinishing()) {
                        return;
                    }
                    if (mProgressView != null) {
                        mProgressView.invalidate();
                    }
                    if (mPressedStatus)
                        sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 30);

                    break;
            }
        }
    };

    private SpringSystem springSystem;

    /*动画效果初始显示*/
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_record_aty);
        super.onCreate(savedInstanceState);
        // One second after creation a spring drives the record button from 0 to 1 in both alpha
        // and scale, pivoted at the bottom centre, so it fades in and grows up from its lower
        // edge. The run relies on springSystem having been set by initResource by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springSystem.createSpring()
                        .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 10))
                        .addListener(new SimpleSpringListener() {
                            @Override
                            public void onSpringUpdate(Spring spring) {
                                //透明度变化
                                float opacity = transition((float) spring.getCurrentValue(), 0f, 1f);
                                btnRecord.setAlpha(opacity);
                                //缩放变化
                                btnRecord.setPivotX(btnRecord.getWidth() * 0.5f);
                                btnRecord.setPivotY(btnRecord.getHeight());
                                float scale = transition((float) spring.getCurrentValue(), 0f, 1f);
                                btnRecord.setScaleX(scale);
                                btnRecord.setScaleY(scale);
                            }
                        })
                        .setEndValue(1f);
            }
        }, 1000);
    }

    @Override
    protected boolean isScreenPortrait() {
        return false;
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        hListView = (HListView) findViewById(R.id.hlist_view);
        btnRecord = (ImageView) findViewById(R.id.btn_record);
        btnComplete = findViewById(R.id.btn_complete);
        btnDel = findViewById(R.id.btn_remove);
        mProgressView = (ProgressView) findViewById(R.id.record_progress);
        layoutBtm = (RelativeLayout) findViewById(R.id.layout_bottom);
        tvTimer = (TimerText) findViewById(R.id.tv_timer);
        lyVideo = (FrameLayout) findViewById(R.id.ly_video);
    }

    @Override
    protected void initDefaultFragment() {
    }

    @Override
    protected void initResource() {
        // initMediaRecorder has to run before the next two lines, because it is what assigns
        // mMediaObject.
        initHListView();
        initSurfaceView();
        initMediaRecorder();
        mProgressView.setMaxDuration(RECORD_TIME_MAX);
        mMediaObject.setMaxDuration(RECORD_TIME_MAX);
        springSystem = SpringSystem.create();
    }

    /**
     * 按钮从没有到有动画效果
     *
     * @param view
     * @param x    pivotX的位置 0——1
     * @param y    pivotY的位置 0——1
     */
    private void btnExpand(final View view, final float x, final float y) {
        springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 10))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        //缩放变化
                        view.setPivotX(view.getWidth() * x);
                        view.setPivotY(view.getHeight() * y);
                        float scale = transition((float) spring.getCurrentValue(), 0f, 1f);
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                })
                .setEndValue(1f);
    }

    /**
     * Scales only vertically with the pivot on the top edge, so the view unrolls downward; the
     * lower speed of 5 makes it slower than the buttons.
     */
    private void viewExpend(final View view) {
        springSystem.createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(15, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        //缩放变化
                        view.setPivotX(view.getWidth() * 0.5f);
                        view.setPivotY(0);
                        float scale = transition((float) spring.getCurrentValue(), 0f, 1f);
                        view.setScaleY(scale);
                    }
                })
                .setEndValue(1f);
    }

    /**
     * Maps a spring value linearly from 0..1 onto startValue..endValue; for example 0.5 becomes 3
     * when the target range is 2 to 4.
     */
    public float transition(float observerValue, float startValue, float endValue) {
        return (float) SpringUtil.mapValueFromRangeToRange(observerValue, 0, 1, startValue, endValue);
    }

    private void initHListView() {
        // The strip starts empty; items are added later by the recorder's crop callback, one per
        // recorded part.
        cropItems = new ArrayList<>();
        videoCropAdapter = new VideoCropAdapter(atyContext, cropItems);
        hListView.setAdapter(videoCropAdapter);
        videoCropAdapter.notifyDataSetChanged();
    }

    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorderNative();
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnEncodeListener(this);
        // The cache folder is created when checkFile rejects it, so the output directory below can
        // be written.
        File f = new File(VCamera.getVideoCachePath());
        if (!FileUtils.checkFile(f))
            f.mkdirs();
        // The current time in milliseconds names the output folder, so each new recorder writes
        // its parts into a fresh subfolder of the cache path.
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);

        mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
        // prepare is called only after the surface holder is handed over, so the preview has a
        // surface to draw on.
        mMediaRecorder.prepare();
    }

    private void initSurfaceView() {
        int sWidth = DeviceUtil.getScreenValue(this).getWdith();
        // Sizes come from the screen width with integer maths: for a width of 1080 the surface is
        // 1080*4/3 = 1440 high, and both the player frame height and the bottom bar's top margin
        // are 1080/5*3 = 648, so the bar begins where the player frame ends.
        mSurfaceView.getLayoutParams().height = sWidth * 4 / 3;
        ((RelativeLayout.LayoutParams) layoutBtm.getLayoutParams()).topMargin = sWidth / 5 * 3;
        lyVideo.getLayoutParams().height = sWidth / 5 * 3;
        FragmentManager fm = getSupportFragmentManager();
        videoFragment = (VideoFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // replace adds the fragment into ly_video under the tag; commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved.
        transaction.replace(R.id.ly_video, videoFragment, TAG_TASK_FRAGMENT);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {
        // The left side of the top bar asks before leaving, the same as the back key, and the
        // right side switches the camera.
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                backNote();
            }

            @Override
            public void callRightLayout() {
                mMediaRecorder.switchCamera();
            }
        });

        btnRecord.setOnTouchListener(mOnRecordTouchListener);

        // Called with a part's thumbnail after stopRecord asks for it. The first time any part
        // exists it reveals the strip and both buttons. A thumbnail is added only while the
        // adapter holds fewer items than there are parts, so with 2 items and 3 parts one item is
        // appended and the strip scrolls to index 2, and a repeated call for the same part adds
        // nothing.
        mMediaRecorder.setCropInterface(new MediaRecorderBase.CropInterface() {
            @Override
            public void cropImgUrl(final String cropImgUrl) {
                if (!Check.isEmpty(mMediaObject.getMedaParts())) {
                    if (hListView.getVisibility() == View.INVISIBLE) {
                        hListView.setVisibility(View.VISIBLE);
                        btnDel.setVisibility(View.VISIBLE);
                        btnComplete.setVisibility(View.VISIBLE);
                    }
                    if ((videoCropAdapter.getmDatas().size() < mMediaObject.getMedaParts().size())) {//后添加的
                        videoCropAdapter.refresh(new VideoCropItem(cropImgUrl, mMediaObject.getCurrentPart().tempMediaPath), false);
                        hListView.setSelection(videoCropAdapter.getmDatas().size() - 1);
                    }
                }
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs a chosen thumbnail. When delNotge shows its dialog it returns
                // true and the delete runs from that dialog's confirm button; when the dialog is
                // switched off it returns false and the delete runs here at once.
                if (currentSelection == -1) {
                    toastor.showToast("请选择所要删除的视频段");
                } else {
                    if (videoCropAdapter.getmDatas() != null && videoCropAdapter.getmDatas().size() != 0) {
                        if (!delNotge()
                                )
                            btnDel();
                    }
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaObject == null) {
                    toastor.showToast("无录制资源");
                } else {
                    // The joined video must be at least 10 s long, so 9500 ms of parts is refused;
                    // confirmNote works like delNotge, either deferring btnConfirm to its dialog
                    // or letting it run now.
                    if (mMediaObject.getCutDuration() < RECORD_TIME_MIN) {
                        toastor.showToast("录制视频最少需要10秒");
                    } else {
                        if (!confirmNote())
                            btnConfirm();
                    }
                }
            }
        });

        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped item as selected and stops the camera preview before
                // anything is played.
                currentSelection = position;
                for (VideoCropItem video : cropItems) {
                    video.setSelect(false);
                }
                videoCropAdapter.getItem(position).setSelect(true);
                videoCropAdapter.notifyDataSetChanged();
                mMediaRecorder.stopPreview();
                String videoUrl = mMediaObject.getPart(position).tempMediaPath;
                // A part without a playable path is first encoded on its own, and the result
                // arrives in onEncodeSpecComplete or onEncodeSpecError; a part with a path is
                // played at once by swapping the camera surface for the player frame and posting
                // the path to the fragment over EventBus.
                if (Check.isEmpty(videoUrl)) {
                    isReEncoding = true;
                    mMediaRecorder.startEncoding(position);
                    // The spinner is built and shown here only while no dialog object exists yet.
                    if (encodeSpecDialog == null) {
                        encodeSpecDialog = DialogUtil.showSpinnerDialog((Activity) atyContext, "准备预览...");
                        encodeSpecDialog.show();
                    }
                } else {
                    mSurfaceView.setVisibility(View.INVISIBLE);
                    lyVideo.setVisibility(View.VISIBLE);
                    btnRecord.setVisibility(View.GONE);
                    EventBus.getDefault().post(new VideoFragment.EventVideoUpdate(videoUrl));
                }
            }
        });

        videoCropAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Every change to the strip, such as an added or deleted part, refreshes the
                // remaining time as max minus recorded duration, for example 60000 - 25000 =
                // 35000.
                tvTimer.updateSecondOnece(mMediaObject.getMaxDuration() - mMediaObject.getCutDuration());
                super.onChanged();
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. When playback reports
     * completion, the camera view and record button return and the preview that the item click
     * stopped is started again.
     */
    public void onEventMainThread(VideoFragment.EventVideoComplete event) {
        mSurfaceView.setVisibility(View.VISIBLE);
        lyVideo.setVisibility(View.GONE);
        btnRecord.setVisibility(View.VISIBLE);
        mMediaRecorder.startPreview();
    }

    @Override
    public void onBackPressed() {
        backNote();
    }

    //拼接视频
    private void btnConfirm() {
        mMediaRecorder.startEncoding();
        progressDialog = DialogUtil.showSpinnerDialog((Activity) atyContext, "正在生成视频...");
        progressDialog.show();
    }

    //删除视频
    private void btnDel() {
        try {
            // The part and the thumbnail at the same index are removed together, which keeps
            // thumbnail positions lined up with part positions. The true flag is passed on to
            // removePart.
            mMediaObject.removePart(mMediaObject.getPart(currentSelection), true);
            videoCropAdapter.getmDatas().remove(currentSelection);
            videoCropAdapter.notifyDataSetChanged();
            mProgressView.invalidate();
            // With no parts left, the strip and both buttons are hidden again, as they were before
            // the first recording.
            if (Check.isEmpty(mMediaObject.getMedaParts())) {
                btnDel.setVisibility(View.GONE);
                btnComplete.setVisibility(View.GONE);
                hListView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            toastor.showToast("请选择所要删除的视频段");
        }
        currentSelection = -1;
    }

    //退出提示
    private void backNote() {
        // Once the flag is stored, back finishes immediately. Otherwise the dialog's confirm
        // button finishes, and its cancel button keeps the user here but stores the flag so later
        // back presses leave without asking.
        final DataKeeper dataKeeper = new DataKeeper(this, DATAKEEPER);
        if (dataKeeper.get(BACKDIALOG, false)) {
            finish();
        } else {
            final DialogNote dialogNote = new DialogNote(this);
            dialogNote.withTitle("确定要退出吗？")
                    .withContent("当前所拍内容将会全部丢失")
                    .withConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNote.dismiss();
                            finish();
                        }
                    }, "确定")
                    .withCancelText(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNote.dismiss();
                            dataKeeper.put(BACKDIALOG, true);
                        }
                    }, "不再提示")
                    .show();
        }
    }

    /**
     * Returns true when it showed the dialog, in which case the caller must not encode because
     * confirm will; returns false when the dialog has been switched off, so the caller encodes at
     * once. Pressing cancel switches it off for next time.
     */
    private boolean confirmNote() {
        final DataKeeper dataKeeper = new DataKeeper(this, DATAKEEPER);
        if (!dataKeeper.get(CONFIRMDIALOG, false)) {
            final DialogNote dialogNote = new DialogNote(this);
            dialogNote.withTitle("确定已完成录制?")
                    .withContent("所有片段将会拼接成一段视频")
                    .withConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNote.dismiss();
                            btnConfirm();
                        }
                    }, "确定")
                    .withCancelText(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNote.dismiss();
                            dataKeeper.put(CONFIRMDIALOG, true);
                        }
                    }, "不再提示")
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Same contract as confirmNote for deleting: true means the dialog owns the delete, false
     * means the caller deletes directly.
     */
    private boolean delNotge() {
        final DataKeeper dataKeeper = new DataKeeper(this, DATAKEEPER);
        if (!dataKeeper.get(DELDIALOG, false)) {
            final DialogNote dialogNote = new DialogNote(this);
            dialogNote.withTitle("确定要删除所选片段吗?")
                    .withConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNote.dismiss();
                            btnDel();
                        }
                    }, "确定")
                    .withCancelText(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNote.dismiss();
                            dataKeeper.put(DELDIALOG, true);
                        }
                    }, "不再提示")
                    .show();
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private View.OnTouchListener mOnRecordTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN starts a part unless 60 s is already recorded. In that case the touch is
            // consumed and nothing is recorded. Returning true on down is what delivers the
            // matching ACTION_UP. A cancel (the system taking the gesture) ends the part as up
            // does; other actions are ignored.
            if (mMediaRecorder == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press after the full 60 s is still consumed, so its release also arrives,
                    // but mPressedStatus stays false and the release stops nothing.
                    if (mMediaObject.getDuration() >= RECORD_TIME_MAX)
                        return true;
                    startRecord();
                    invalidateTimerText();

                    btnRecord.setBackgroundResource(R.mipmap.icon_camer_capture_press);

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clearing the flag means a single-part encode still running when the button
                    // is released is not played; its result takes the toast-and-restart-preview
                    // branch instead.
                    isReEncoding = false;
                    // Only a press that really started a part is stopped here, so a release after
                    // a refused or failed start leaves the recorder alone.
                    if (mPressedStatus) {
                        stopRecord();
                        if (mMediaObject.getDuration() >= RECORD_TIME_MAX) {
                        }
                    }

                    tvTimer.stop();

                    btnRecord.setBackgroundResource(R.mipmap.icon_camer_capture);

                    // The first release grows the delete button, the complete button and the strip
                    // into view; later releases skip this.
                    if (isFirst) {
                        isFirst = false;
                        btnExpand(btnDel, 0, 0.5f);
                        btnExpand(btnComplete, 1, 0.5f);
                        viewExpend(hListView);
                    }
                    break;
            }
            return true;
        }
    };

    private void startRecord() {
        if (mMediaRecorder != null) {
            // When the recorder returns no part, the method leaves before mPressedStatus is set,
            // so neither the redraw loop nor the later stop runs.
            MediaObject.MediaPart part = mMediaRecorder.startRecord();
            if (part == null) {
                return;
            }
            if (mMediaRecorder instanceof MediaRecorderSystem) {
            }
            mProgressView.setData(mMediaObject);

        }
        // The flag is set before the first message so the handler keeps re-posting itself from its
        // very first run.
        mPressedStatus = true;

        if (mHandler != null)
            mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
    }

    private void stopRecord() {
        // Clearing the flag first makes the redraw loop stop at its next tick.
        mPressedStatus = false;

        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();    //生成截帧
        }
        mMediaRecorder.setCropImg();    //通知界面显示
        // Runs after the part is stopped so the length of the finished part can be checked.
        checkStatus();
    }

    private void invalidateTimerText() {
        // Remaining time is the maximum minus the recorded duration, for example 60000 - 12000 =
        // 48000 after 12 s of parts.
        int remainSecond = (mMediaObject.getMaxDuration() - mMediaObject.getCutDuration());
        tvTimer.updateSecond(remainSecond);
    }

    /**
     * Returns the length of the current part, or 0 when the activity is finishing or there is no
     * media object. A part shorter than 3000 ms, such as one of 2500 ms, is removed with a toast
     * and the progress bar is redrawn; if that leaves no parts, the strip is hidden.
     */
    private int checkStatus() {
        int duration = 0;
        if (isFinishing() || mMediaObject == null)
            return duration;
        duration = mMediaObject.getCurrentPart().getDuration();
        if (duration < RECORD_SINGLE_TIME_MIN) {
            toastor.showToast("单次录制需大于3秒");
            mMediaObject.removePart(mMediaObject.getCurrentPart(), true);
            mProgressView.invalidate();
            if(Check.isEmpty(mMediaObject.getMedaParts())||mMediaObject.getMedaParts().size()==0) {
                hListView.setVisibility(View.INVISIBLE);
            }

        }
        return duration;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "orResume");
        // The filter parser is freed before it is initialised, so the one from an earlier resume
        // is replaced rather than stacked.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        // This screen and its player hear events only while in front: the preview screen's
        // playback events are not theirs.
        EventBus.getDefault().register(this);
        if (!EventBus.getDefault().isRegistered(videoFragment))
            EventBus.getDefault().register(videoFragment);
        // onPause releases the recorder, so on return an existing recorder is prepared again and
        // the progress bar is rebound to the same media object; a recorder is only built anew when
        // none exists.
        if (mMediaRecorder == null) {
            initMediaRecorder();
        } else {
            mMediaRecorder.prepare();
            mProgressView.setData(mMediaObject);
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen unhooks both event receivers and releases the recorder, which
        // onResume prepares again.
        super.onPause();
        UtilityAdapter.freeFilterParser();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(videoFragment);

        if (!mReleased) {
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied right after super.finish, on every path that closes this
        // screen.
        ActivityAnimator.finishOut2Bottom(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the window.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onEncodeStart() {

    }

    @Override
    public void onEncodeSpecStart() {

    }

    @Override
    public void onEncodeProgress(int progress) {

    }

    @Override
    public void onEncodeSpecComplete(int pos, String url) {
        // The part is played only when the tap asked for it and a url came back. The url is stored
        // on the tapped item.
        if (encodeSpecDialog != null) {
            encodeSpecDialog.dismiss();
        }
        if (!Check.isEmpty(url)
                && isReEncoding
                ) {
            // pos is the index that the item click passed to startEncoding, so the url is stored
            // on the tapped thumbnail.
            videoCropAdapter.getItem(pos).setVideoUrl(url);
            mSurfaceView.setVisibility(View.INVISIBLE);
            lyVideo.setVisibility(View.VISIBLE);
            isReEncoding = false;
            btnRecord.setVisibility(View.GONE);
            EventBus.getDefault().post(new VideoFragment.EventVideoUpdate(url));
        } else {
            toastor.showToast("暂无法预览,请稍后重试");
            // Nothing plays, so the camera preview the tap stopped comes back.
            mMediaRecorder.startPreview();
        }
    }

    @Override
    public void onEncodeComplete() {
        // After the joined file is written the recorder is released and the preview screen opens
        // with the output path and the thumbnail of part 0.
        progressDialog.dismiss();
        mMediaRecorder.release();
        VideoPreviewAty.getIntent(this, mMediaObject.getOutputTempVideoPath(), mMediaObject.getPart(0).thumbPath);
    }

    @Override
    public void onEncodeError() {
        // The parts are kept, so the user can press complete again after a failure.
        progressDialog.dismiss();
        toastor.showToast("视频生成失败");
    }

    @Override
    public void onEncodeSpecError() {
        toastor.showToast("暂无法预览,请稍后重试");
        mMediaRecorder.startPreview();
        if (encodeSpecDialog != null) {
            encodeSpecDialog.dismiss();
        }
    }

    @Override
    public void onVideoError(int what, int extra) {

    }

    @Override
    public void onAudioError(int what, String message) {

    }

    /**
     * Opens this screen from the given activity through ActivityAnimator; its exit animation is
     * the one applied in finish.
     */
    public static void getIntent(Activity activity) {
        ActivityAnimator.in2TopIntent(activity, VideoRecordAty.class);
    }
}
