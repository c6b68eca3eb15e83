/*
 * Shows a QR code built from the user's uid and lets the user share it. initResource writes that
 * bitmap to a time-stamped jpg, and the share button uses that file for a ShareHelper built on the
 * first tap. If the stored self info has no QR code URL yet, updateQRCodeImg saves the bitmap
 * again under the uid's name and uploads it. It then writes the returned URL back into the self
 * info. updateQRCodeImg needs bitmapQRCode, which only initResource sets.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.android.log.Log;
import com.common.common.assist.Check;
import com.common.common.utils.BitmapUtil;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.application.AppApplication;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.service.UploadFileService;
import com.prinolin.service.thirdplat.ShareContentBuilder;
import com.prinolin.service.thirdplat.ShareHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.ImgUtil;
import com.prinolin.utils.TimeFormatUtil;
import com.prinolin.view.activity.base.SuperActivity;

import java.io.File;

/**
 * 
 * 项目名称：PrinoLin
 * 类描述：二维码界面
 */
public class MyQRCodeAty extends SuperActivity{
	
	private ImageView ivQRCode;										//二维码图片
	private Button btnShare;
	private CustomTopBar customTopBar;


	private Bitmap bitmapQRCode;

	private ShareHelper shareHelper;
	private ShareHelper.ShareModel model;

	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the findViewById calls in initLayoutView find
		// their views.
		setContentView(R.layout.activity_my_qrcode_aty);
		super.onCreate(savedInstanceState);

		// If bitmapQRCode is still null at this point, nothing is uploaded.
		updateQRCodeImg();
	}
	
	@Override
	protected void initLayoutView() {
		
		customTopBar = (CustomTopBar) findViewById(R.id.topBar);
		ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);
		btnShare = (Button) findViewById(R.id.btn_share);
	}

	@Override
	protected void initResource() {
		// The name comes from the current time stamp, so each opening of the screen writes a new
		// file.
		imgPath=AppApplication.CLIP_IMGPATH+File.separator+ TimeFormatUtil.getCurTimeStamp()+".jpg";

		bitmapQRCode = ImgUtil.generateQRCode(HelperDaoSelfInfo.getSelfInfo().getUid(),500,500,0);

		BitmapUtil.saveBitmap(bitmapQRCode, new File(imgPath));
		ivQRCode.setImageBitmap(bitmapQRCode);
	}

	@Override
	protected void initListener() {

		customTopBar.setCallBack(new CustomTopBar.CallBack() {

			@Override
			public void callRightLayout() {
			}

			@Override
			public void callLeftLayout() {
				finish();
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is built once per screen and reused on later taps; both its image and
				// its URL point at the local jpg.
				if(model==null){
					HelperDaoSelfInfo.getSelfInfo();

					model = new ShareHelper.ShareModel();
					model.setImg(imgPath);
					model.setTitle(getResources().getString(R.string.share_title_mq_qrcode));
					model.setUrl(imgPath);
				}
				// setShareType returns the helper, so the share model is set on the same instance.
				if(shareHelper==null){
					shareHelper  = new ShareHelper(MyQRCodeAty.this);
					shareHelper.setShareType(ShareContentBuilder.Enum_ShareType.SHARE_QR).setShareWebUrlModel(model);
				}
				shareHelper.show();
			}
		});
	}



	@Override
	protected void onStop() {
		super.onStop();
		// shareHelper exists only after the share button was tapped at least once.
		if(shareHelper!=null){
			shareHelper.onStop();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after finish so it replaces the default transition.
		ActivityAnimator.finishOut2Right(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		bitmapQRCode.recycle();
		bitmapQRCode = null;
	}

	public static void getIntent(Activity activity){
		
		ActivityAnimator.in2LeftIntent(activity, MyQRCodeAty.class);
	}

	private void updateQRCodeImg(){
		T_SelfInfo selfInfo = DaoSelf.getInstance().getSelfInfo();
		// Upload happens only while no URL is stored, so it is tried again on each opening until
		// one upload succeeds.
		if(Check.isEmpty(selfInfo.getQrCodeUrl())){
			if(bitmapQRCode!=null){
				String photoUrl = AppApplication.CAMER_IMGPATH+ File.separator+selfInfo.getUid()+".jpg";
				// The upload starts only if the bitmap was written to disk.
				if(BitmapUtil.saveBitmap(bitmapQRCode, photoUrl))
					new UploadFileService(photoUrl).setFileType(UploadFileService.FILE_TYPE.JPG).onLoadListener(new UploadFileService.CallBack() {
						@Override
						public void getUrl(String url) {
							Log.e("getUrl",url+"");
							// The self info is read again here so the URL is saved onto the record
							// as it is at callback time.
							T_SelfInfo selfInfo = DaoSelf.getInstance().getSelfInfo();
							selfInfo.setQrCodeUrl(url);
							DaoSelf.getInstance().saveSelfInfo(selfInfo);
						}

						@Override
						public void getFail() {
							Log.e("getFail","");
						}

						@Override
						public void onPercent(double percent) {
							Log.e("percent","percent");
						}
					}).onAction();
			}
		}
	}
}
