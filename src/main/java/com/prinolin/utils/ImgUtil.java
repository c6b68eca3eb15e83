/*
 * Bitmap helpers that share no state. generateQRCode paints a ZXing bit matrix into pixels, one
 * per cell. saveClipImage and compressImageT2Path write JPG files named by the current time into
 * app folders. blur shrinks the source image and then runs a two-direction box blur in place
 * through boxBlur.
 */
package com.prinolin.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.common.common.utils.BitmapUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinolin.application.AppApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：二维码、裁剪图保存、压缩、模糊背景
 */
public class ImgUtil {

	/** 黑码白底的二维码，margin 为四周留白的模块数；生成失败返回 null */
	public static Bitmap generateQRCode(String content, int width, int height, int margin) {
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, margin);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: pixel (x, y) sits at y * width + x, so x=3, y=2 in a 100-wide
				// image is index 203.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** 裁剪好的头像存为 CLIP_IMGPATH 下的 JPG，返回路径；失败返回 null */
	public static String saveClipImage(Bitmap bitmap) {
		String path = AppApplication.CLIP_IMGPATH + File.separator + System.currentTimeMillis() + ".jpg";
		return BitmapUtil.saveBitmap(bitmap, path) ? path : null;
	}

	/** 按 size 缩小解码（宽高不小于 size），读不出时返回 null */
	public static Bitmap compressImage(String path, int size) {
		return BitmapUtil.getSmallBitmap(path, size, size);
	}

	/** 缩小后的副本存到 CAMER_IMGPATH 下，返回其路径；读不出或存不下时返回原路径 */
	public static String compressImageT2Path(String path, int size) {
		Bitmap bitmap = compressImage(path, size);
		String out = AppApplication.CAMER_IMGPATH + File.separator + "upload_" + System.currentTimeMillis() + ".jpg";
		return bitmap != null && BitmapUtil.saveBitmap(bitmap, out) ? out : path;
	}

	/** 模糊背景：按目标视图八分之一的大小缩小后做两遍盒式模糊 */
	public static Bitmap blur(Bitmap src, View target) {
		// Uses the bitmap's own size while the view has no size yet. For example, a 1080x1920 view
		// gives a 135x240 buffer, and max(1, ...) stops tiny sizes from reaching 0.
		int w = Math.max(1, (target.getWidth() > 0 ? target.getWidth() : src.getWidth()) / 8);
		int h = Math.max(1, (target.getHeight() > 0 ? target.getHeight() : src.getHeight()) / 8);
		// The copy produces a mutable ARGB_8888 bitmap, so setPixels can write the result back
		// into it.
		Bitmap small = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each pass blurs rows (step 1, next line at w) and then columns (step w, next line at 1).
		// A second pass softens the box edges further.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, w, h, 1, w);
			boxBlur(pixels, h, w, w, 1);
		}
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return small;
	}

	/** 沿一个方向（步长 step）对每一行（行距 lineStep）做半径 2 的平均 */
	private static void boxBlur(int[] px, int len, int lines, int step, int lineStep) {
		int r = 2;
		// Each line is copied out first, so every average reads the values from before this sweep
		// rather than ones already blurred.
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = px[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the ends and n counts its real size: at i=0 with r=2
				// only 3 pixels are averaged, in the middle 5.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
					a += line[k] >>> 24;
					red += (line[k] >> 16) & 0xff;
					g += (line[k] >> 8) & 0xff;
					b += line[k] & 0xff;
				}
				px[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
