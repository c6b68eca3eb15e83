package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.common.common.assist.DataValidate;
import com.common.common.callBack.callBack_dataVaildate;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.http.user.HelperAuthoLogin;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.ReqAuthoLogin;
import com.prinolin.view.activity.main.MainVideoListAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import stubserver.StubServer;

/** Logging in by phone and SMS code, and through WeChat, Weibo and QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = UserKit.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static LoginAty open(Activity from) {
		LoginAty.getIntent(from, LoginAty.Enum_Source.LOGIN);
		return UserKit.next(from, LoginAty.class);
	}

	@Test
	public void phoneLoginWithTheSmsCode() throws Exception {
		Activity from = UserKit.launcher();
		LoginAty login = open(from);
		String phone = "13812345678";
		((EditText) login.findViewById(R.id.ed_phone)).setText(phone);
		login.findViewById(R.id.btn_get).performClick();
		UserKit.await(() -> "验证码获取请求已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = SMSSDK.sentCode("86", phone);

		// a wrong code is refused and nothing is stored
		((EditText) login.findViewById(R.id.ed_code)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		login.findViewById(R.id.btn_login).performClick();
		UserKit.await(() -> "网络不佳或验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(HelperDaoSelfInfo.getSelfInfo());
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());

		((EditText) login.findViewById(R.id.ed_code)).setText(code);
		login.findViewById(R.id.btn_login).performClick();
		UserKit.await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		String uid = HelperDaoSelfInfo.getSelfUid();
		assertEquals(uid, UserKit.login(phone));
		UserKit.next(login, MainVideoListAty.class);
	}

	@Test
	public void platformLoginsThroughWechatWeiboAndQQ() throws Exception {
		int[] icons = { R.id.iv_wechat, R.id.iv_weibo, R.id.iv_qq };
		String[] names = { "微信用户0001", "微博用户0001", "QQ用户0001" };
		String[] tokens = { "wechat-token-wx-openid-0001", "sinaweibo-token-5800000001", "qzone-token-qq-openid-0001" };
		String[] uids = new String[3];
		for (int i = 0; i < 3; i++) {
			LoginAty login = open(UserKit.launcher());
			login.findViewById(icons[i]).performClick();
			UserKit.await(login::isFinishing);
			T_SelfInfo self = HelperDaoSelfInfo.getSelfInfo();
			assertEquals(names[i], self.getNickname());
			assertEquals(tokens[i], self.getAccesstoken());
			assertTrue(self.getHeadurl().endsWith(".jpg"));
			uids[i] = self.getUid();
			UserKit.next(login, MainVideoListAty.class);
		}
		assertFalse(uids[0].equals(uids[1]) || uids[1].equals(uids[2]) || uids[0].equals(uids[2]));
	}

	@Test
	public void phoneChecksAndTheLoginSuccessRule() throws Exception {
		final StringBuilder seen = new StringBuilder();
		callBack_dataVaildate cb = new callBack_dataVaildate() {
			public void call_lengthNull() { seen.append("null "); }
			public void call_lengthShort() { seen.append("short "); }
			public void call_lengthLong() { seen.append("long "); }
			public void call_lengthInvalid() { seen.append("invalid "); }
			public void call_valid() { seen.append("valid "); }
		};
		for (String phone : new String[] { "", "1381234567", "138123456789", "12812345678", "1381234567a", "19912345678" }) {
			DataValidate.checkPhone(phone, cb);
		}
		assertEquals("null short long invalid invalid valid ", seen.toString());

		// an empty field is refused before any code is checked
		LoginAty login = open(UserKit.launcher());
		((EditText) login.findViewById(R.id.ed_phone)).setText("13812345678");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请填写完整登录信息", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.ed_phone)).setText("1381234");
		((EditText) login.findViewById(R.id.ed_code)).setText("1234");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号码应该为11位数字", ShadowToast.getTextOfLatestToast());

		// a reply with an error code is no login: onError and onFail, never onSuccess
		ReqAuthoLogin req = new ReqAuthoLogin();
		req.setPhone("");
		final StringBuilder calls = new StringBuilder();
		new HelperAuthoLogin(login).setReqParam(req).setCallBack(new UserKit.Got<RecvAuthoLogin>() {
			public void onSuccess(RecvAuthoLogin recv) { calls.append("success "); }
			public void onError(int code, String msg) { calls.append("error ").append(code).append(' '); }
			public void onFail(boolean net) { calls.append("fail ").append(net).append(' '); }
			public void onFinally() { calls.append("end"); }
		}).onAction();
		UserKit.await(() -> calls.toString().endsWith("end"));
		assertEquals("error 1 fail false end", calls.toString());
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
	}
}
