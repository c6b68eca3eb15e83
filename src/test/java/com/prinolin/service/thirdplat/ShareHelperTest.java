package com.prinolin.service.thirdplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.view.activity.video.VideoShareAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

/** A share straight to one platform (showCustom, as the video share screen does) reports its result there. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void customShareReportsItsResult() {
		VideoShareAty.getIntent(TestKit.start(Activity.class), "http://example.org/v.mp4", "/sdcard/crop.jpg", "7");
		VideoShareAty share = TestKit.open(VideoShareAty.class);
		share.findViewById(R.id.iv_qq).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		TestKit.idle(0);
		assertEquals("执行分享", ShadowToast.getTextOfLatestToast());
		assertFalse(spinner.isShowing());
		assertEquals("/sdcard/crop.jpg", ShareSDK.getPlatform(QQ.NAME).lastShare().get("imageUrl"));

		ShareSDK.failNext(SinaWeibo.NAME, new Throwable("offline"));
		share.findViewById(R.id.iv_weibo).performClick();
		TestKit.idle(0);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
