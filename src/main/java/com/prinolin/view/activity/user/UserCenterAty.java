/*
 * Shows the user centre: a header image the pull scroll view enlarges, and either the stored
 * profile or a login prompt. Which one appears is chosen on every resume by whether a local
 * profile record exists. From the signed-in view the user can edit the profile, open the friends
 * or QR code screens, or log out. Logging out deletes the stored profile, closes the main video
 * list, opens login and closes this screen. Because the check runs in onResume, returning from a
 * successful edit shows the new values.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prinolin.R;
import com.prinolin.application.AppManager;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.main.MainVideoListAty;
import com.prinolin.view.widget.PullScrollView;

public class UserCenterAty extends SuperActivity {

    private PullScrollView mScrollView;
    private ImageView imgTopbg;

    private View layoutLogin;
    private View layoutUnLogin;


    //未登录界面
    private ActionProcessButton actionProcessButton;    //登录跳转按钮
    //登录后界面
    private ActionProcessButton btnQuit;               //账号退出按钮
    private ImageView ivEdit;                          //身份信息修改按钮
    private ImageView ivBack;                          //返回按钮
    private TextView tvName, tvBth, tvGender, tvCity;       //人员信息
    private SimpleDraweeView ivHead;                   //头像
    private RelativeLayout rlFriends;                  //我的好友
    private RelativeLayout rlQRCode;                   //我的二维码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout holds both the logged-in and logged-out sections; onResume decides which one
        // is visible.
        setContentView(R.layout.activity_un_login_page_aty);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {

        mScrollView = (PullScrollView) findViewById(R.id.view_scroll);
        imgTopbg = (ImageView) findViewById(R.id.img_topbg);

        //LAYOUT
        layoutLogin = findViewById(R.id.layout_login);
        layoutUnLogin = findViewById(R.id.layout_unlogin);

        //详细信息
        tvBth = (TextView) findViewById(R.id.tv_bth);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCity = (TextView) findViewById(R.id.tv_city);

        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        //退出按钮
        btnQuit = (ActionProcessButton) findViewById(R.id.btn_quit);
        //页面跳转
        actionProcessButton = (ActionProcessButton) findViewById(R.id.btn_skip);

        //我的好友
        rlFriends = (RelativeLayout) findViewById(R.id.rl_friends);
        rlQRCode = (RelativeLayout) findViewById(R.id.rl_qrcode);

    }

    /**
     * The top background image is the view that the pull scroll view scales when pulled.
     */
    @Override
    protected void initResource() {
        //设置需要缩放的View
        mScrollView.setHeader(imgTopbg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging in on another screen, or a deleted record, shows
        // when the user returns here.
        if (DaoSelf.getInstance().checkInfoExist()) {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutUnLogin.setVisibility(View.GONE);
            initUserInfo();
            ivEdit.setVisibility(View.VISIBLE);
            btnQuit.setVisibility(View.VISIBLE);
        } else {
            layoutLogin.setVisibility(View.GONE);
            layoutUnLogin.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            btnQuit.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the display-form record from HelperDaoSelfInfo. The head URL is parsed without an
     * emptiness check, unlike the edit screen.
     */
    private void initUserInfo() {
        T_SelfInfo info = HelperDaoSelfInfo.getSelfViewInfo();
        tvName.setText(info.getNickname());
        tvBth.setText(info.getBirthday());
        tvGender.setText(info.getGender());
        tvCity.setText(info.getCity());
        ivHead.setImageURI(Uri.parse(info.getHeadurl()));
    }


    @Override
    protected void initListener() {
        //点击登录按钮
        actionProcessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login in LOGIN mode; this screen stays underneath and rechecks the stored
                // record when it resumes.
                LoginAty.getIntent(UserCenterAty.this, LoginAty.Enum_Source.LOGIN);
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfInfoEditAty.getIntent(UserCenterAty.this);
            }
        });


        //退出按钮
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored profile is deleted first, so any screen checking for a record
                // afterwards sees none. Then the main list is closed through AppManager, login
                // opens, and this screen finishes with its slide-out animation.
                HelperDaoSelfInfo.delSelfInfo();
                //关闭主界面
                AppManager.getAppManager().finishActivity(MainVideoListAty.class);

                LoginAty.getIntent(UserCenterAty.this, LoginAty.Enum_Source.LOGIN);
                finish();
            }
        });


        //我的好友
        rlFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFriendsListAty.getIntent(UserCenterAty.this);
            }
        });

        //我的二维码
        rlQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQRCodeAty.getIntent(UserCenterAty.this);
            }
        });

    }

    /**
     * Static launcher that opens this screen with the slide-in-from-left animation, which is
     * paired with finishOut2Right in finish.
     */
    public static void getIntent(Activity act) {
        ActivityAnimator.in2LeftIntent(act, UserCenterAty.class);
    }


    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Right(atyContext);
    }
}
