/*
 * Lets the signed-in user edit avatar, nickname, gender, birthday and city on the stored profile
 * record held in editSelfInfo, then submit it. Gender and birthday are picked in dialogs on this
 * screen. Nickname and city come back from other screens as EventBus events handled on the main
 * thread. The avatar arrives from the clip screen as a bitmap, which is saved to a file and
 * uploaded; the returned URL is put into the record. Only the top bar's right action sends the
 * record to the server, and only on success is it saved through DaoSelf and the screen closed.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.common.common.utils.BitmapUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_GENDER;
import com.prinolin.common.ENUM_PHOTO_SELKIND;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.transfer.DbToView;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.sys.HelperUploadImg;
import com.prinolin.http.sys.param.RecvUploadImg;
import com.prinolin.http.sys.param.ReqUploadImg;
import com.prinolin.http.user.HelperUpdateInfo;
import com.prinolin.http.user.param.RecvUpdateInfo;
import com.prinolin.http.user.param.ReqUpdateInfo;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.BirWheelDialogShowUtil;
import com.prinolin.utils.ImgUtil;
import com.prinolin.utils.TimeFormatUtil;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.dialog.DialogBirWheelView;
import com.prinolin.view.dialog.DialogSelect;
import com.prinolin.view.widget.imgclip.ClipImageActivity;
import com.prinolin.view.widget.photoalbum.PhotoAlbumList;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SelfInfoEditAty extends SuperActivity implements View.OnClickListener {


    /**
     * Request code that onActivityResult uses to recognise the camera result; the photo itself is
     * read back from the fixed path passed as EXTRA_OUTPUT.
     */
    private static final int TAKE_CAMERA_REQUEST = 0X100;      //启动系统拍照Code


    private CustomTopBar topBar;
    private TextView tvBth, tvGender, tvCity, tvName;
    private SimpleDraweeView ivHead;
    private RelativeLayout lyName, lyGender, lyCity, lyBth;


    /**
     * Set by the clip callback and read by the delayed upload one second later, so a newer clip
     * can replace it before that upload runs.
     */
    private Bitmap cropBitmap;        //剪切图片
    /**
     * Local file the clipped bitmap was saved to; an empty value means saving failed and no upload
     * is scheduled.
     */
    private String imgPath;           //剪切图片本地地址

    private boolean imgClick = false;  //图片点击触发
    /**
     * Profile record that every edit on this screen writes into, loaded in initResource; it is
     * saved through DaoSelf only after the server accepts updateUserInfo.
     */
    private T_SelfInfo editSelfInfo;   //输入参数

    /**
     * 剪切回调
     */
    private ClipImageActivity.ImageClipListener imageClipListener = new ClipImageActivity.ImageClipListener() {
        @Override
        public void isImageClip(Bitmap bitmap) {
            // A null bitmap is ignored. Otherwise the bitmap is saved to a file, and the upload is
            // posted with a 1000 ms delay on a Handler bound to the thread running this callback.
            if (bitmap != null) {
                cropBitmap = bitmap;
                imgPath = ImgUtil.saveClipImage(cropBitmap);
                if (Check.isEmpty(imgPath)) {
                    toastor.showToast("图片获取有误");
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadImg(imgPath,cropBitmap);
                        }
                    }, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_info_edit_aty);
        super.onCreate(savedInstanceState);

        //注册信息修改Event
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so clip results reach this screen while it is in front.
        // invalidateInfo then repaints the text fields from editSelfInfo, picking up gender or
        // birthday changes.
        ClipImageActivity.addImageSelect(imageClipListener);
        invalidateInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the static clip listener list does not keep
        // this screen once it is paused.
        ClipImageActivity.removeSelectListener(imageClipListener);
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        tvBth = (TextView) findViewById(R.id.tv_birthday);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvName = (TextView) findViewById(R.id.tv_nickname);
        ivHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        lyName = (RelativeLayout) findViewById(R.id.ly_name);
        lyGender = (RelativeLayout) findViewById(R.id.ly_gender);
        lyCity = (RelativeLayout) findViewById(R.id.ly_city);
        lyBth = (RelativeLayout) findViewById(R.id.ly_bth);
    }

    @Override
    protected void initResource() {
        //获取个人信息
        editSelfInfo = HelperDaoSelfInfo.getSelfInfo();
        //初始化视图
        if (! Check.isEmpty(HelperDaoSelfInfo.getSelfInfo().getHeadurl())) {
            // Only the avatar is drawn here; the text fields are filled by invalidateInfo on
            // resume. An empty head URL leaves the view's default image.
            ivHead.setImageURI(Uri.parse(HelperDaoSelfInfo.getSelfInfo().getHeadurl()));
        }

    }

    /**
     * Converts editSelfInfo to display form through DbToView, then fills the four labels. Any
     * exception stops part-way and shows a generic toast, so some labels may keep older text.
     */
    private void invalidateInfo() {
        try {
            T_SelfInfo info = DbToView.transSelfInfo(editSelfInfo);
            tvBth.setText(info.getBirthday());
            tvGender.setText(info.getGender());
            tvName.setText(info.getNickname());
            tvCity.setText(info.getCity());
        } catch (Exception e) {
            toastor.showToast("信息有误");
        }
    }

    @Override
    protected void initListener() {
        //顶部导航监听
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                // Leaves without sending anything; changes held in editSelfInfo are not saved
                // through DaoSelf.
                finish();
            }

            // The right action is the only path that sends the edits to the server.
            @Override
            public void callRightLayout() {
                //提交修改
                updateUserInfo();

            }
        });

        //item 监听
        ivHead.setOnClickListener(this);
        lyBth.setOnClickListener(this);
        lyGender.setOnClickListener(this);
        lyCity.setOnClickListener(this);
        lyName.setOnClickListener(this);
    }

    /**
     * Static launcher that opens this screen with the slide-in-from-top animation.
     */
    public static void getIntent(Activity act) {
        ActivityAnimator.in2TopIntent(act, SelfInfoEditAty.class);
    }


    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation for every close, both the back action and the close after a
        // successful save.
        ActivityAnimator.finishOut2Bottom(atyContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //图片选取
            case R.id.iv_head:
                selectHead();
                break;
            //昵称修改
            case R.id.ly_name:
                // The nickname is edited on another screen seeded with the current label text; the
                // result returns through onEventMainThread, not onActivityResult.
                InfoItemEditAty.getIntent(SelfInfoEditAty.this, tvName.getText().toString(), InfoItemEditAty.REQUEST_ITEM.NICKNAME);
                break;
            //选择性别
            case R.id.ly_gender:
                selectGender();
                break;
            //出生年月
            case R.id.ly_bth:
                selectBth();
                break;
            //城市选择
            case R.id.ly_city:
                selectCity();
                break;
            default:
                break;
        }
    }

    /* ***********************************************************************************
    *                               各点击选项
    * ***********************************************************************************/

    /**
     * 图片选择选择弹框合并
     */
    private void selectHead() {
        // Two-button dialog: the first button takes a camera photo to a fixed file, the second
        // opens the album in single-selection mode.
        new DialogSelect(this)
                .withTitle("选取头像")
                .withBtn_1("拍摄选取")
                .withBtn_2("从相册选取")
                .setCallBack(new DialogSelect.callBack_Dialog() {
                    @Override
                    public void click_btn1() {
                        super.click_btn1();
                        //系统拍照
                        //调用系统的拍照功能
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的储存路径
                        Uri imageUri = Uri.fromFile(new File(AppApplication.CAMER_IMGURL));
                        // The camera writes the full photo to AppApplication.CAMER_IMGURL, and
                        // onActivityResult reads it from that same path.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
                    }

                    @Override
                    public void click_btn2() {
                        super.click_btn2();
                        //相册选取
                        PhotoAlbumList.fromIntent(SelfInfoEditAty.this, ENUM_PHOTO_SELKIND.SINGLE);
                    }
                }).show();
    }

    /**
     * 出生年月选取
     */
    private void selectBth() {
        // The three wheel strings are joined with dashes before conversion. For example, "1990",
        // "5", "12" becomes stampBth("1990-5-12"), and that result is stored as the birthday.
        final BirWheelDialogShowUtil birWheelDialogShowUtil = BirWheelDialogShowUtil.getBirWheel(SelfInfoEditAty.this, getWindowManager().getDefaultDisplay(), "出生日期");
        birWheelDialogShowUtil.dialogView.setBtnPosClick(new DialogBirWheelView.onWheelBtnPosClick() {
            @Override
            public void onClick(String str_1, String str_2, String str_3) {
                toastor.showToast(str_1 + " " + str_2 + " " + str_3);
                birWheelDialogShowUtil.dissmissWheel();
                editSelfInfo.setBirthday(TimeFormatUtil.stampBth(str_1 + "-" + str_2 + "-" + str_3));
                invalidateInfo();
            }
        });
        birWheelDialogShowUtil.showWheel();
    }

    /**
     * 城市选取
     */
    private void selectCity() {
        // Opens the city screen with the current city; the chosen city is applied in
        // onEventMainThread.
        CityInfoEditAty.getIntent(this, editSelfInfo.getCity());
    }

    /**
     * 性别选取
     */
    private void selectGender() {
        // Each button stores the matching ENUM_GENDER value's toString() in editSelfInfo, and the
        // label is refreshed through invalidateInfo so it shows the converted form.
        DialogSelect dialogSelect = new DialogSelect(this);
        dialogSelect.withTitle("选择性别").withBtn_1("男").withBtn_2("女").show();
        dialogSelect.setCallBack(new DialogSelect.callBack_Dialog() {
            @Override
            public void click_btn1() {
                super.click_btn1();
                toastor.showToast("男");
                editSelfInfo.setGender(ENUM_GENDER.MEN.toString());
                invalidateInfo();
            }

            @Override
            public void click_btn2() {
                super.click_btn2();
                toastor.showToast("女");
                editSelfInfo.setGender(ENUM_GENDER.WOMEN.toString());
                invalidateInfo();
            }
        });
    }


    /* ***********************************************************************************
   *                               事件回调
   * ***********************************************************************************/


    public void onEventMainThread(InfoItemEditAty.EventItemInfo eventFinish) {
        // Applies a result from the item editors. Nickname and city are stored and written to
        // their labels as raw text without going through invalidateInfo. Any other item kind is
        // ignored.
        InfoItemEditAty.REQUEST_ITEM eumn = eventFinish.getEnumItem();
        switch (eumn) {
            case NICKNAME:
                editSelfInfo.setNickname(eventFinish.getResult());
                tvName.setText(eventFinish.getResult());
                break;
            case CITY:
                editSelfInfo.setCity(eventFinish.getResult());
                tvCity.setText(eventFinish.getResult());
                break;
        }
    }

    /* ***********************************************************************************
 *                               网络请求接口
 * ***********************************************************************************/

    /**
     * 头像存储
     */
    private void uploadImg(String imgPath,final Bitmap bitmap) {
        try {
            ReqUploadImg req = new ReqUploadImg();
            File file = new File(imgPath);
            req.setImagename(file);
            // Uploads the saved clip file while showing a progress message. Any exception while
            // building or starting the request shows a toast instead.
            new HelperUploadImg(AppApplication.getInstance()).setReqParam(req).setProgressAble(SelfInfoEditAty.this, "正在保存图片...", true).setCallBack(new SuperHttpHelper.CallBack<RecvUploadImg>() {
                @Override
                public void onFinally() {

                }

                @Override
                public void onError(int apiCode, String msg) {

                }

                @Override
                public void onStart() {

                }

                // The returned URL is stored in editSelfInfo and displayed at once. It reaches the
                // server profile and local storage only when the user later submits.
                @Override
                public void onSuccess(RecvUploadImg recvParam) {
                    //头像存储
                    editSelfInfo.setHeadurl(recvParam.getImgURL());
                    //刷新界面
                    ivHead.setImageURI(Uri.parse(recvParam.getImgURL()));
                }

                @Override
                public void onFail(boolean isFail) {
                    toastor.showToast("保存失败，请重新选择图片");
                }
            }).onAction();
        } catch (Exception e) {
            toastor.showToast("保存失败，请重新操作");
            e.printStackTrace();
        }
    }


    /**
     * 用户信息更新
     */
    private void updateUserInfo() {
        //请求参数
        final ReqUpdateInfo req = new ReqUpdateInfo();
        // Every field is taken from editSelfInfo, so fields the user did not touch are sent with
        // their loaded values.
        req.setId(editSelfInfo.getUid());
        req.setPhoto(editSelfInfo.getHeadurl());
        req.setBirthday(editSelfInfo.getBirthday());
        req.setCity(editSelfInfo.getCity());
        req.setSex(editSelfInfo.getGender());
        req.setNickname(editSelfInfo.getNickname());

        new HelperUpdateInfo(atyContext).setReqParam(req).setProgressAble(SelfInfoEditAty.this, "正在上传...", true).setCallBack(new SuperHttpHelper.CallBack<RecvUpdateInfo>() {
            @Override
            public void onFinally() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int apiCode, String msg) {

            }

            @Override
            public void onSuccess(RecvUpdateInfo recvParam) {
                //用户信息存储
                T_SelfInfo saved = HttpToDb.Update2Save(req);
                // 令牌和二维码地址不在修改内容里，沿用已存的
                saved.setAccesstoken(HelperDaoSelfInfo.getSelfInfo().getAccesstoken());
                saved.setQrCodeUrl(HelperDaoSelfInfo.getSelfInfo().getQrCodeUrl());
                // The rebuilt record is saved only after the server accepts it, then the screen
                // closes. The user center rereads the stored record on its resume.
                DaoSelf.getInstance().saveSelfInfo(saved);
                finish();
            }

            @Override
            public void onFail(boolean isFail) {
                // The screen stays open with editSelfInfo unchanged, so the user can submit again.
                toastor.showToast("上传失败，请再次尝试");
            }
        }).onAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //系统拍照
            case TAKE_CAMERA_REQUEST:
                // On RESULT_OK, the photo at the camera path is loaded downscaled with 200, 200 as
                // the size arguments and handed to the clip screen. The clipped result returns
                // through imageClipListener.
                if (resultCode == RESULT_OK) {
                    //剪切图片
                    ClipImageActivity.getIntent(SelfInfoEditAty.this, BitmapUtil.getSmallBitmap(AppApplication.CAMER_IMGURL, 200, 200));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
