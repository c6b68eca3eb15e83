/*
 * Fills empty display fields of a server video record with placeholder text, and an empty ctime
 * with "0". http2View changes the passed object itself and returns that same object.
 */
package com.prinolin.dao.transfer;

import com.common.common.assist.Check;
import com.prinolin.http.video.param.RecvGetVideo;

/** 
 * httpBean -> view的javaBean <br/> 
 * 有些字段为空时的默认值的更改
 */
public class HttpToView
{

	/**
	 * 视频信息
	 * @param http_VideoInfo http的VideoInfo
	 */
	public static RecvGetVideo.VideoInfo http2View(RecvGetVideo.VideoInfo http_VideoInfo){
		// http_VideoInfo must be non-null. Fields that Check.isEmpty does not judge empty are left
		// untouched.
		if (Check.isEmpty(http_VideoInfo.getNickname()))
		{
			http_VideoInfo.setNickname("未知用户");
		}
		if (Check.isEmpty(http_VideoInfo.getTitle()))
		{
			http_VideoInfo.setTitle("未知标题");
		}
		if (Check.isEmpty(http_VideoInfo.getV_name()))
		{
			http_VideoInfo.setV_name("无视频链接");
		}
		if (Check.isEmpty(http_VideoInfo.getPhoto()))
		{
			http_VideoInfo.setPhoto("无效图片");
		}
		if (Check.isEmpty(http_VideoInfo.getCtime()))
		{
			http_VideoInfo.setCtime("0");
		}
		
		return http_VideoInfo;
	}
}
