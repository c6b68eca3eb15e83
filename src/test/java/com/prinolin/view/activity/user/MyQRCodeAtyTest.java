/*
 * Checks the QR code screen from login to sharing. The bitmap shown in iv_qrcode is decoded with
 * ZXing and must hold exactly the logged-in uid. The test then polls the stored self info until it
 * has a QR code URL under the server's /files/ path, and downloads that URL to prove it serves
 * bytes. Last, it shares to QQ through the share dialog and checks that the image file given to
 * the platform is not empty.
 */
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
import com.prinolin.TestKit;
import com.prinolin.dao.helper.HelperDaoSelfInfo;

import org.junit.Rule;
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

/** My QR code: made from the uid, uploaded once with its URL stored, and shared. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeAtyTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void codeIsShownUploadedAndShared() throws Exception {
		String uid = TestKit.login("13800000071");
		// getIntent is handed a plain started Activity, and TestKit.open then returns the
		// MyQRCodeAty instance that this started.
		MyQRCodeAty.getIntent(TestKit.start(Activity.class));
		MyQRCodeAty qr = TestKit.open(MyQRCodeAty.class);

		Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int w = shown.getWidth(), h = shown.getHeight();
		// getPixels fills the array row by row with stride w, which is the layout
		// RGBLuminanceSource expects for a w by h image.
		int[] pixels = new int[w * h];
		shown.getPixels(pixels, 0, w, 0, 0, w, h);
		// The test fails unless the displayed image decodes to the uid itself, so it checks the
		// drawing as well as the data.
		assertEquals(uid, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

		// The URL reaches the self info only after the upload answers, so the test polls until it
		// is non-null before reading it.
		TestKit.await(() -> HelperDaoSelfInfo.getSelfInfo().getQrCodeUrl() != null);
		String url = HelperDaoSelfInfo.getSelfInfo().getQrCodeUrl();
		assertTrue(url, url.startsWith(TestKit.server.getBaseUrl() + "/files/"));
		// Opening the stored URL proves the file is really served, not just that some address was
		// saved.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		TestKit.click(qr, R.id.btn_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_qq).performClick();
		// The share outcome comes back as a toast, so the test waits for that toast before it
		// inspects the platform's last share.
		TestKit.await(() -> "执行分享".equals(ShadowToast.getTextOfLatestToast()));
		// File.length is 0 for a file that does not exist, so a missing image fails this just as
		// an empty one does.
		assertTrue(new File((String) ShareSDK.getPlatform(QQ.NAME).lastShare().get("imagePath")).length() > 0);
	}
}
