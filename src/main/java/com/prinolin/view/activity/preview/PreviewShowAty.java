/*
 * Home screen that shows the top-level scenes as pages of a ViewPager over a blurred backdrop,
 * which cross-fades between neighbouring pages while the user swipes. At start it requests the
 * current user's scene list and saves any scenes returned to the database. A background task then
 * fills the pager from every scene stored there. A WaveDecodeService runs between onResume and
 * onPause, and each code it decodes goes to SceneWaveService; a scene found that way is appended
 * to the pager with a toast that opens LiveAty. EventBus delivers T_Scene events, which open that
 * scene, and EventBitmap events, which set the first backdrop.
 */
package com.prinolin.view.activity.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.common.common.utils.DensityUtil;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.orm.android.async.SimpleTask;
import com.umeng.analytics.MobclickAgent;
import com.prinolin.R;
import com.prinolin.adapter.PreviewPageAdapter;
import com.prinolin.application.AppManager;
import com.prinolin.dao.helper.HelperDaoScene;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.program.HelperPrmListReq;
import com.prinolin.http.program.param.RecvPrmList;
import com.prinolin.http.program.param.ReqPrmList;
import com.prinolin.service.VersionVerifyService;
import com.prinolin.service.wave.SceneWaveService;
import com.prinolin.service.wave.WaveDecodeService;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.ImgUtil;
import com.prinolin.view.activity.base.SuperFragmentActivity;
import com.prinolin.view.activity.live.LiveAty;
import com.prinolin.view.dialog.DialogNote;
import com.prinolin.view.widget.ClickableToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一级场景的列表，用 ViewPager 展示
 */
public class PreviewShowAty extends SuperFragmentActivity {
    public final static float SMALL_SCALE = 0.85f;
    public final static float BIG_SCALE = 1.0f;
    /**
     * Works out to 0.15, the gap between the small and the big page scale.
     */
    public final static float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    /**
     * Given in dp and turned into a negative page margin at setPageMargin, so neighbouring pages
     * overlap the current one; at a density of 2 that is 90 dp, about 180 px, giving a margin near
     * -180.
     */
    public final static float PAGE_PADDING = 90;

    public ViewPager viewPager;
    private ImageView ivBgTop, ivBgBottom;
    private TextView ivBg;
    private View lvBtmNote;
    private WaveDecodeService waveDecodeService;

    public final static int TOAST_LENGTH = 2500;
    private PreviewPageAdapter pageAdapter;
    private RecvPrmList recvPrmList;
    private ImageView ivUserCenter;
    private CircleProgressBar pbLoading;

    /**
     * Cache of blurred backdrops keyed by page position; pageChange writes it and pageTrasn reads
     * the current and the next entry.
     */
    private HashMap<Integer, Bitmap> blurBitmaps = new HashMap<>();
    /**
     * Lets only the first EventBitmap set the backdrop; later events are ignored.
     */
    private boolean isFirstBlue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_show_aty);
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver T_Scene and EventBitmap to the onEventMainThread
        // methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        MobclickAgent.updateOnlineConfig(this);
        // The version check runs each time the activity is created.
        VersionVerifyService service = new VersionVerifyService(this);
        service.onAction();


    }

    @Override
    protected boolean isScreenPortrait() {
        return true;
    }

    @Override
    protected void initDefaultFragment() {

    }

    @Override
    protected void initLayoutView() {
        lvBtmNote = findViewById(R.id.ly_btmNote);
        pbLoading = (CircleProgressBar) findViewById(R.id.pb_loading);
        viewPager = (ViewPager) findViewById(R.id.vp_gallery);
        ivBgTop = (ImageView) findViewById(R.id.iv_bg_top);
        ivUserCenter = (ImageView) findViewById(R.id.iv_usercenter);
        ivBg = (TextView) findViewById(R.id.iv_bg);
        ivBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
        pbLoading.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    protected void initResource() {
        pageAdapter = new PreviewPageAdapter(PreviewShowAty.this, getSupportFragmentManager(), new PreviewPageAdapter.PageCallBack() {
            @Override
            public void pageChange(int postion, Bitmap bitmap) {
                // Each position is blurred at most once, and only when a bitmap was supplied;
                // later visits reuse the cached result.
                if (bitmap != null && blurBitmaps.get(postion) == null) {
                    Bitmap blurBitmap = ImgUtil.blur(bitmap, ivBgBottom);
                    blurBitmaps.put(postion, blurBitmap);
                }
            }

            @Override
            public void pageTrasn(int postion, float positionOffset, int positionOffsetPixels) {
                // 滑动时在当前页与下一页的模糊背景之间渐变
                if (positionOffset > 0 && positionOffset < 1) {
                    // ivBgTop shows the current page's blur and ivBg the next one's. Their alphas
                    // add up to 1, so an offset of 0.3 gives ivBgTop 0.7 and ivBg 0.3. At rest
                    // (offset 0) the backgrounds are left as they were.
                    ivBgTop.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmaps.get(postion)));
                    ivBg.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmaps.get(postion + 1)));
                    ivBgTop.setAlpha(Math.abs(1 - positionOffset));
                    ivBg.setAlpha(positionOffset);
                }
            }
        });

        viewPager.setAdapter(pageAdapter);
        // The adapter is registered as the pager's page change listener as well as its adapter.
        viewPager.setOnPageChangeListener(pageAdapter);
        viewPager.setCurrentItem(0);
        // ViewPager keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // The margin is negative so that the side pages slide under the current one.
        viewPager.setPageMargin(-DensityUtil.dip2px(atyContext, PAGE_PADDING));

        httpRequest();
        // The decoder is only created here; onResume starts it once it exists.
        waveDecodeService();
    }

    private void waveDecodeService() {
        waveDecodeService = new WaveDecodeService(this);
        waveDecodeService.setEventCallBack(new WaveDecodeService.EventCallBack() {
            @Override
            public void getCode(String waveCode) {
                // Each decoded code gets its own SceneWaveService, started right away with
                // action().
                new SceneWaveService(waveCode, new SceneWaveService.CallBack() {
                    @Override
                    public void sceneAdd(final T_Scene scene) {
                        try {
                            // The new scene is appended to the end, and the pager then moves one
                            // page forward from where it stands.
                            pageAdapter.getDatas().add(scene);
                            pageAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            ClickableToast.makeText(atyContext, "发现新场景,点击前往看看", new ClickableToast.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LiveAty.getIntent(PreviewShowAty.this, scene.getPid());
                                }
                            }, TOAST_LENGTH).show();
                        } catch (Exception e) {
                            // Any exception while adding the scene or showing the toast is printed
                            // and not rethrown.
                            e.printStackTrace();
                        }
                    }
                }).action();
            }

            @Override
            public void error(int code) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers an onResume call made before initResource has created the decoder.
        if (waveDecodeService != null) {
            waveDecodeService.action();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding stops while the activity is paused; onResume starts it again.
        waveDecodeService.exit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void httpRequest() {
        ReqPrmList reqPrmList = new ReqPrmList();
        // The request is keyed to the local user's uid from HelperDaoSelfInfo.
        reqPrmList.setId(HelperDaoSelfInfo.getSelfUid());

        new HelperPrmListReq(atyContext)
                .setReqParam(reqPrmList)
                .setCallBack(new SuperHttpHelper.CallBack<RecvPrmList>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(RecvPrmList result) {
                        // The result is kept in a field so that the background task in onFinally
                        // can read it.
                        recvPrmList = result;
                    }

                    @Override
                    public void onFail(boolean isNetError) {
                        toastor.showToast("暂无获取到最新内容");
                    }

                    @Override
                    public void onFinally() {
                        // Saving and reading run in doInBackground, off the main thread;
                        // onPostExecute updates the views. If recvPrmList is null or has no
                        // programs, nothing is saved and the pager is filled from the scenes
                        // already in the database.
                        final SimpleTask<List<T_Scene>> task = new SimpleTask<List<T_Scene>>() {
                            @Override
                            protected List<T_Scene> doInBackground() {
                                // 有新数据时先存库，再从数据库读取全部场景
                                if (recvPrmList != null
                                        && !Check.isEmpty(recvPrmList.getProInfo())) {
                                    HelperDaoScene.saveFromHttp(recvPrmList.getProInfo());
                                }
                                return HelperDaoScene.getAll();
                            }

                            @Override
                            protected void onPostExecute(List<T_Scene> t_scenes) {
                                // With no scenes, only a toast is shown; the progress bar stays
                                // visible and the bottom note stays as it was.
                                if (Check.isEmpty(t_scenes)) {
                                    toastor.showToast("无法获取到场景信息");
                                } else {
                                    lvBtmNote.setVisibility(View.VISIBLE);
                                    pageAdapter.setDatas((ArrayList<T_Scene>) t_scenes);
                                    pageAdapter.notifyDataSetChanged();
                                    pbLoading.setVisibility(View.GONE);
                                }
                            }
                        };
                        task.execute();

                    }
                })
                .onAction();

    }

    @Override
    protected void initListener() {
        ivUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Opens this screen from the given activity through ActivityAnimator.
     */
    public static void getIntent(Activity activity) {
        ActivityAnimator.nor_toIntent(activity, PreviewShowAty.class);
    }

    /**
     * A T_Scene posted on the bus opens the live screen for that scene's pid.
     */
    public void onEventMainThread(T_Scene event) {
        LiveAty.getIntent(this, event.getPid());
    }

    public void onEventMainThread(EventBitmap event) {
        if (isFirstBlue) {
            // The event's bitmap is blurred for ivBg and used as the backdrop before any page has
            // been swiped.
            ivBg.setBackgroundDrawable(new BitmapDrawable(getResources(), ImgUtil.blur(event.getBlurBitmap(), ivBg)));
            isFirstBlue = false;
        }
    }

    /**
     * Bus event that carries a bitmap to onEventMainThread, where it becomes the first blurred
     * backdrop.
     */
    public static class EventBitmap {
        private Bitmap blurBitmap;

        public EventBitmap(Bitmap blurBitmap) {
            this.blurBitmap = blurBitmap;
        }

        public Bitmap getBlurBitmap() {
            return blurBitmap;
        }

        public void setBlurBitmap(Bitmap blurBitmap) {
            this.blurBitmap = blurBitmap;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key shows a confirm dialog instead of the default back behaviour. Confirm
        // closes every activity that AppManager tracks, and cancel just dismisses the dialog.
        final DialogNote dialogNote = new DialogNote(this);
        dialogNote
                .withTitle("提示")
                .withContent("是否要退出该应用？")
                .withConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNote.dismiss();
                        AppManager.getAppManager().finishAllActivity();
                    }
                }, "退出")
                .withCancelText(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNote.dismiss();
                    }
                }, "取消")
                .show();
    }
}
