/*
 * Exercises LoginAty and UserCenterAty: phone login with the SMS code, the three platform logins,
 * the phone-number rules, the callback order of HelperAuthoLogin, and logging out. The tests act
 * through TestKit's type, click and text helpers on view ids and read outcomes from the latest
 * toast, the self-info table and the activity TestKit reports as started. open() launches LoginAty
 * from a plain Activity with the LOGIN source, and TestKit.open then takes up that launch.
 */
package com.prinolin.view.activity.user;

import static com.prinolin.TestKit.click;
import static com.prinolin.TestKit.text;
import static com.prinolin.TestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.common.common.assist.DataValidate;
import com.common.common.callBack.callBack_dataVaildate;
import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.http.user.HelperAuthoLogin;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.ReqAuthoLogin;
import com.prinolin.view.activity.main.MainVideoListAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

/** Logging in (phone and SMS code; WeChat, Weibo, QQ), the user centre and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

	@Rule
	public final TestKit kit = new TestKit();

	private static LoginAty open() {
		LoginAty.getIntent(TestKit.start(Activity.class), LoginAty.Enum_Source.LOGIN);
		return TestKit.open(LoginAty.class);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void phoneLoginWithTheSmsCode() throws Exception {
		LoginAty login = open();
		String phone = "13812345678";
		type(login, R.id.ed_phone, phone);
		click(login, R.id.btn_get);
		TestKit.await(() -> "验证码获取请求已发送".equals(toast()));
		// SMSSDK.sentCode returns the code sent to this number under country code 86.
		String code = SMSSDK.sentCode("86", phone);

		// a wrong code is refused, nothing stored
		type(login, R.id.ed_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		// The code typed just before differs only in its first digit, a leading '1' becoming '2'
		// and any other digit becoming '1': for example "4821" is typed as "1821".
		click(login, R.id.btn_login);
		TestKit.await(() -> "网络不佳或验证码输入错误".equals(toast()));
		assertNull(HelperDaoSelfInfo.getSelfInfo());

		type(login, R.id.ed_code, code);
		click(login, R.id.btn_login);
		TestKit.await(login::isFinishing);
		assertEquals("登录成功", toast());
		// TestKit.login returns the id the server holds for this phone, which must be the id
		// stored for the logged-in user.
		assertEquals(HelperDaoSelfInfo.getSelfUid(), TestKit.login(phone));
		TestKit.open(MainVideoListAty.class);
	}

	@Test
	public void platformLoginsThroughWechatWeiboAndQQ() throws Exception {
		int[] icons = { R.id.iv_wechat, R.id.iv_weibo, R.id.iv_qq };
		StringBuilder users = new StringBuilder();
		MainVideoListAty main = null;
		// Each platform login must create a new user: nickname, token and id are added to users,
		// and each id is checked against the ones before it.
		for (int icon : icons) {
			LoginAty login = open();
			click(login, icon);
			TestKit.await(login::isFinishing);
			T_SelfInfo self = HelperDaoSelfInfo.getSelfInfo();
			// The avatar URL must point at the server's /img/ path.
			assertTrue(self.getHeadurl(), self.getHeadurl().startsWith(TestKit.server.getBaseUrl() + "/img/"));
			users.append(self.getNickname()).append(' ').append(self.getAccesstoken()).append(' ');
			// The id is searched with a space on each side so that one id cannot match inside a
			// longer one, as "12" would inside "123".
			assertFalse(users.toString().contains(" " + self.getUid() + " "));
			users.append(self.getUid()).append(' ');
			main = TestKit.open(MainVideoListAty.class);
		}
		UserCenterAty.getIntent(main);
		ImageView head = TestKit.open(UserCenterAty.class).findViewById(R.id.iv_head);
		TestKit.await(() -> head.getDrawable() != null); // the platform's avatar, fetched
		// The pattern fixes the platform order and each nickname and token; \d+ accepts whatever
		// numeric id the server gave.
		assertTrue(users.toString(), users.toString().matches("微信用户0001 wechat-token-wx-openid-0001 \\d+ "
				+ "微博用户0001 sinaweibo-token-5800000001 \\d+ QQ用户0001 qzone-token-qq-openid-0001 \\d+ "));
	}

	@Test
	public void phoneChecksAndTheLoginSuccessRule() throws Exception {
		final StringBuilder seen = new StringBuilder();
		// Each phone number should hit exactly one callback: the empty one null, ten digits short,
		// twelve long, a number starting with 12 and one containing a letter invalid, the last one
		// valid.
		for (String phone : new String[] { "", "1381234567", "138123456789", "12812345678", "1381234567a", "19912345678" }) {
			DataValidate.checkPhone(phone, new callBack_dataVaildate() {
				public void call_lengthNull() { seen.append("null "); }
				public void call_lengthShort() { seen.append("short "); }
				public void call_lengthLong() { seen.append("long "); }
				public void call_lengthInvalid() { seen.append("invalid "); }
				public void call_valid() { seen.append("valid"); }
			});
		}
		assertEquals("null short long invalid invalid valid", seen.toString());

		LoginAty login = open();
		type(login, R.id.ed_phone, "1381234");
		// With the code still empty, the fill-in toast comes before any check of the phone's
		// length.
		click(login, R.id.btn_login);
		assertEquals("请填写完整登录信息", toast());
		type(login, R.id.ed_code, "1234");
		click(login, R.id.btn_login);
		// With both fields filled, the seven-digit phone gets the eleven-digit toast.
		assertEquals("手机号码应该为11位数字", toast());

		// a reply with an error code is no login
		ReqAuthoLogin req = new ReqAuthoLogin();
		// The empty phone makes the server reply with error code 1.
		req.setPhone("");
		final StringBuilder calls = new StringBuilder();
		new HelperAuthoLogin(login).setReqParam(req).setCallBack(new TestKit.Got<RecvAuthoLogin>() {
			public void onSuccess(RecvAuthoLogin recv) { calls.append("success "); }
			public void onError(int code, String msg) { calls.append("error ").append(code); }
			public void onFail(boolean net) { calls.append(" fail ").append(net); }
			public void onFinally() { calls.append(" end"); }
		}).onAction();
		TestKit.await(() -> calls.toString().endsWith("end"));
		// The error reply gives onError, then onFail(false) and onFinally, and never onSuccess.
		assertEquals("error 1 fail false end", calls.toString());
		// The helper also shows the server's message as a toast.
		assertEquals("请输入手机号", toast());
	}

	@Test
	public void userCentreLoggedOutOffersLogin() {
		UserCenterAty.getIntent(TestKit.start(Activity.class));
		UserCenterAty center = TestKit.open(UserCenterAty.class);
		// Logged out, the user centre shows the unlogin block and hides the quit button.
		assertEquals(View.VISIBLE, center.findViewById(R.id.layout_unlogin).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.btn_quit).getVisibility());
		click(center, R.id.btn_skip);
		assertEquals(LoginAty.class.getName(), TestKit.started());
	}

	@Test
	public void userCentreShowsTheUserLinksOnAndLogsOut() throws Exception {
		TestKit.login("13800000021");
		MainVideoListAty main = TestKit.startMain();
		UserCenterAty.getIntent(main);
		UserCenterAty center = TestKit.open(UserCenterAty.class);
		assertEquals(View.GONE, center.findViewById(R.id.layout_unlogin).getVisibility());
		// A new account without a nickname shows the placeholder name.
		assertEquals("未编辑昵称", text(center, R.id.tv_name));
		int[] links = { R.id.iv_edit, R.id.rl_friends, R.id.rl_qrcode };
		Class<?>[] screens = { SelfInfoEditAty.class, MyFriendsListAty.class, MyQRCodeAty.class };
		for (int i = 0; i < links.length; i++) {
			click(center, links[i]);
			assertEquals(screens[i].getName(), TestKit.started());
		}

		// logging out forgets the user and closes the main screen; the login opened stays when it goes
		click(center, R.id.btn_quit);
		// Quitting clears the stored self info.
		assertNull(HelperDaoSelfInfo.getSelfInfo());
		assertTrue(center.isFinishing() && main.isFinishing());
		// Opens the LoginAty that logging out started.
		LoginAty login = TestKit.open(LoginAty.class); // the finished main screen is destroyed after it shows
		assertFalse(login.isFinishing());
	}
}
