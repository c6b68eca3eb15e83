/*
 * Turns stored records into objects for display. transSelfInfo works on a clone and replaces empty
 * fields with readable defaults and the gender code with a label. video2View and friMsg2PerInfo
 * copy properties into response classes and return null if copying throws. pmMsg2View rewrites
 * recvTime in place on the object it is given.
 */
package com.prinolin.dao.transfer;

import com.common.common.assist.Check;
import com.prinolin.common.ENUM_GENDER;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.http.user.param.RecvGetPersonalInfo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.utils.BeanUtils;
import com.prinolin.utils.TimeFormatUtil;
import com.prinolin.utils.TimeUtils;

/** 
 * 数据库表对应类 --> view实体类
 */
public class DbToView
{

	/**
	 * 个人信息转换
	 * @param selfinfo 数据库对应javaBean
	 * @return view对应的实体类
	 */
	public static T_SelfInfo transSelfInfo(T_SelfInfo selfinfo)
	{
		T_SelfInfo sf = null;
		if (selfinfo != null)
		{
			// Edits go to the clone, so the caller's record keeps its stored values.
			sf = (T_SelfInfo) selfinfo.clone();
			// null情况
			if (Check.isEmpty(selfinfo.getHeadurl()))
			{
				sf.setHeadurl("null");
			}
			if (Check.isEmpty(selfinfo.getNickname()))
			{
				sf.setNickname("未编辑昵称");
			}
			// Any gender other than ENUM_GENDER.MEN's string, including null, becomes the female
			// label.
			if (selfinfo.getGender() != null && selfinfo.getGender().equals(ENUM_GENDER.MEN.toString()))
			{
				sf.setGender("男");
			}
			else
			{
				sf.setGender("女");
			}
			if (Check.isEmpty(selfinfo.getBirthday()))
			{
				sf.setBirthday("未知生日");
			}
			else
			{
				sf.setBirthday(TimeFormatUtil.stamp2Y_M_D(selfinfo.getBirthday()));
			}
			if (Check.isEmpty(selfinfo.getCity()))
			{
				sf.setCity("未知城市");
			}
			
		}
		return sf;
	}
	
	// 视频转到view层
	public static RecvGetVideo.VideoInfo video2View(T_Video videoinfo)
	{
		RecvGetVideo.VideoInfo videoinfo_view = null;
		try
		{
			// On an exception videoinfo_view stays null, so callers must handle a null result.
			videoinfo_view = (RecvGetVideo.VideoInfo) BeanUtils.copyProperties(new RecvGetVideo.VideoInfo(),videoinfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return videoinfo_view;
	}
	
	/**
	 * Mutates and returns the same object. recvTime must parse as a long, or Long.valueOf throws
	 * NumberFormatException, a null value included.
	 */
	public static T_Video pmMsg2View(T_Video pmMsg){
		
		// 转换时间格式
		pmMsg.setRecvTime(TimeUtils.millisecs2DateString(Long.valueOf(pmMsg.getRecvTime())));
		
		return pmMsg;
	}
	public static RecvGetPersonalInfo.PersonalInfo friMsg2PerInfo(T_Friend friend){
		// This instance is replaced by the copy on success and by null on failure.
		RecvGetPersonalInfo.PersonalInfo info = new RecvGetPersonalInfo.PersonalInfo();
		try
		{
			info = (RecvGetPersonalInfo.PersonalInfo) BeanUtils.copyProperties(new RecvGetPersonalInfo.PersonalInfo(),friend);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			info = null;
		}
		
		return info;
	}
}
