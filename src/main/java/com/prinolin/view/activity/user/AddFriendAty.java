/*
 * Shows a user profile passed in the launching Intent and lets the current user add that user as a
 * friend. getIntent puts the profile in the INTENT_INFO extra as a Serializable. initResource
 * reads it back, fills the views, and disables the add button when the uid is already in the local
 * friend table. addFriend sends the self uid and the profile uid to the server. On success it
 * inserts the profile into the local friend table and switches the button to its added state.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.common.ENUM_GENDER;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.SuperRecv;
import com.prinolin.http.user.HelperAddFriend;
import com.prinolin.http.user.param.RecvGetPersonalInfo;
import com.prinolin.http.user.param.ReqAddFriend;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.DialogUtil;
import com.prinolin.utils.TimeFormatUtil;
import com.prinolin.view.activity.base.SuperActivity;

/**
 * 用户资料：不是好友时可加为好友，加好友成功后存入本地好友表
 */
public class AddFriendAty extends SuperActivity {

	/**
	 * Extra key shared by getIntent, which writes it, and initResource, which reads it.
	 */
	private static final String INTENT_INFO = "INTENT_INFO";

	private CustomTopBar topBar;
	private SimpleDraweeView ivHead;
	private TextView tvName, tvGender, tvBth;
	private Button btnAdd;
	private ProgressDialog progressDialog;

	/**
	 * The profile shown on this screen; initResource null-checks it, and addFriend relies on that
	 * check.
	 */
	private RecvGetPersonalInfo.PersonalInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_friend_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		topBar = (CustomTopBar) findViewById(R.id.topBar);
		ivHead = (SimpleDraweeView) findViewById(R.id.iv_head);
		tvName = (TextView) findViewById(R.id.tv_nickname);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvBth = (TextView) findViewById(R.id.tv_birthday);
		btnAdd = (Button) findViewById(R.id.btn_add);
	}

	@Override
	protected void initResource() {
		// A missing extra gives null, which the check below handles by closing the screen.
		info = (RecvGetPersonalInfo.PersonalInfo) getIntent().getSerializableExtra(INTENT_INFO);
		if (info == null) {
			toastor.showToast("用户信息有误");
			// Disabled before finishing so that addFriend can never run with a null profile.
			btnAdd.setEnabled(false);
			finish();
			return;
		}
		// An empty nickname shows a placeholder instead of blank text.
		tvName.setText(Check.isEmpty(info.getNickname()) ? "未编辑昵称" : info.getNickname());
		// Sex is matched against the enum names; any other value leaves the gender text as the
		// layout sets it.
		if (ENUM_GENDER.MEN.toString().equals(info.getSex())) {
			tvGender.setText("男");
		} else if (ENUM_GENDER.WOMEN.toString().equals(info.getSex())) {
			tvGender.setText("女");
		}
		tvBth.setText(Check.isEmpty(info.getBirthday()) ? "未知生日" : TimeFormatUtil.stamp2Y_M_D(info.getBirthday()));
		if (!Check.isEmpty(info.getPhoto())) {
			ivHead.setImageURI(Uri.parse(info.getPhoto()));
		}
		// This is only a local check: a uid already in the friend table disables the button before
		// any tap.
		if (HelperDaoFriend.isFriendExist(info.getUid())) {
			showAdded();
		}
		progressDialog = DialogUtil.showSpinnerDialog(this, "正在添加...");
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
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFriend();
			}
		});
	}

	private void showAdded() {
		btnAdd.setText("已是好友");
		btnAdd.setEnabled(false);
	}

	private void addFriend() {
		ReqAddFriend req = new ReqAddFriend();
		// uid is the signed-in user and fid is the profile being added.
		req.setUid(HelperDaoSelfInfo.getSelfUid());
		req.setFid(info.getUid());
		progressDialog.show();
		new HelperAddFriend().setReqParam(req).setCallBack(new SuperHttpHelper2.CallBack<SuperRecv>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinally() {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(SuperRecv recv) {
				// 存入好友表，好友列表回来时从本地重新读取
				HelperDaoFriend.insert(info);
				toastor.showToast("添加成功");
				// Disables the button so that the same friend cannot be added twice from this
				// screen.
				showAdded();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
			}

			@Override
			public void onFail(boolean isNetWork) {
				// The button stays enabled after a failure, so the user can tap again to retry.
				if (isNetWork) {
					toastor.showToast("网络不佳，请重试");
				}
			}
		}).onAction();
	}

	public static void getIntent(Activity activity, RecvGetPersonalInfo.PersonalInfo info) {
		Intent intent = new Intent(activity, AddFriendAty.class);
		intent.putExtra(INTENT_INFO, info);
		activity.startActivity(intent);
		// Overrides the default transition with a slide in, while finish plays finishOut2Right.
		activity.overridePendingTransition(R.anim.activity_open_enter_slide_in_left, R.anim.activity_open_exit_fade_back);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAnimator.finishOut2Right(atyContext);
	}
}
