package com.prinolin.service.thirdplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.prinolin.R;
import com.prinolin.view.activity.video.VideoShareAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

/** A share straight to one platform (showCustom, as the video share screen does) reports its result there. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	@Test
	public void customShareReportsItsResult() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		VideoShareAty.getIntent(from, "http://example.org/v.mp4", "/sdcard/crop.jpg", "7");
		VideoShareAty share = Robolectric.buildActivity(VideoShareAty.class, shadowOf(from).getNextStartedActivity()).setup().get();
		share.findViewById(R.id.iv_qq).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("执行分享", ShadowToast.getTextOfLatestToast());
		assertFalse(spinner.isShowing());
		assertEquals("/sdcard/crop.jpg", ShareSDK.getPlatform(QQ.NAME).lastShare().get("imageUrl"));

		ShareSDK.failNext(SinaWeibo.NAME, new Throwable("offline"));
		share.findViewById(R.id.iv_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
