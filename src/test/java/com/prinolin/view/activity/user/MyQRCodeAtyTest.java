package com.prinolin.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoSelfInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import stubserver.StubServer;

/** My QR code: made from the uid, uploaded once with its URL stored, and shared. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeAtyTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = UserKit.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void codeIsShownUploadedAndShared() throws Exception {
		String uid = UserKit.login("13800000071");
		Activity from = UserKit.launcher();
		MyQRCodeAty.getIntent(from);
		MyQRCodeAty qr = UserKit.next(from, MyQRCodeAty.class);

		Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels);
		assertEquals(uid, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

		UserKit.await(() -> HelperDaoSelfInfo.getSelfInfo().getQrCodeUrl() != null);
		String url = HelperDaoSelfInfo.getSelfInfo().getQrCodeUrl();
		assertTrue(url, url.startsWith(server.getBaseUrl() + "/files/"));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		qr.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_qq).performClick();
		UserKit.await(() -> "执行分享".equals(ShadowToast.getTextOfLatestToast()));
		String shared = (String) ShareSDK.getPlatform(QQ.NAME).lastShare().get("imagePath");
		assertTrue(new File(shared).length() > 0);
		assertEquals(2, ShareSDK.getPlatform(QQ.NAME).lastShare().get("shareType"));
	}
}
