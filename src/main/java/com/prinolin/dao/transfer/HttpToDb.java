/*
 * Builds database entities from server responses and requests. Three methods fill a T_SelfInfo
 * from login or profile-update data. Two fill a T_Friend and derive the firstLetter used to sort
 * the contact list. Three fill a T_Video from video responses, each copying a different set of
 * columns. Every method creates a new entity, reads its arguments' getters without null checks and
 * returns the entity without saving it.
 */
package com.prinolin.dao.transfer;

import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.http.user.param.RecvAuthoLogin;
import com.prinolin.http.user.param.RecvGetFriends;
import com.prinolin.http.user.param.RecvGetPersonalInfo;
import com.prinolin.http.user.param.RecvLoginUser;
import com.prinolin.http.user.param.ReqAuthoLogin;
import com.prinolin.http.user.param.ReqPlatLogin;
import com.prinolin.http.user.param.ReqUpdateInfo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.utils.CharacterParser;

/** 
 * httpjavaBean -> 数据库对应javaBean
 */
public class HttpToDb
{
	/**
	 * 三方平台登陆数据 转换到数据库对应javaBean
	 */
	public static T_SelfInfo Login2Save(RecvLoginUser recvLoginUser, ReqPlatLogin reqPlatLogin)
	{
		// Of the three T_SelfInfo builders, only this one sets the access token, taken from the
		// request rather than the response.
		T_SelfInfo saveself = new T_SelfInfo();
		
		// 令牌
		saveself.setAccesstoken(reqPlatLogin.getAccess_token());
		
		// recvLoginUser.getUserInfo() must be non-null; it is read once per copied field.
		saveself.setCity(recvLoginUser.getUserInfo().getCity());
		saveself.setNickname(recvLoginUser.getUserInfo().getNickname());
		saveself.setGender(recvLoginUser.getUserInfo().getSex());
		
		saveself.setHeadurl(recvLoginUser.getUserInfo().getPhoto());
		saveself.setUid(recvLoginUser.getUserInfo().getUid());
		saveself.setBirthday(recvLoginUser.getUserInfo().getBirthday());

		return saveself;
	}

	/**
	 * 手机登陆数据 转换到数据库对应javaBean
	 */
	public static T_SelfInfo PhoneLogin2Save(RecvAuthoLogin recv, ReqAuthoLogin reqPhoneLogin)
	{
		T_SelfInfo saveself = new T_SelfInfo();
		
		// Unlike Login2Save this leaves the access token unset, and reqPhoneLogin is not read.
		saveself.setUid(recv.getUserInfo().getUid());
		saveself.setCity(recv.getUserInfo().getCity());
		saveself.setNickname(recv.getUserInfo().getNickname());
		saveself.setGender(recv.getUserInfo().getSex());
		
		saveself.setHeadurl(recv.getUserInfo().getPhoto());
		saveself.setBirthday(recv.getUserInfo().getBirthday());

		return saveself;
	}

	/**
	 * 修改后更改信息 转换到数据库对应javaBean
	 */
	public static T_SelfInfo Update2Save(ReqUpdateInfo recv)
	{
		T_SelfInfo saveself = new T_SelfInfo();
		
		// The request's id becomes the record's uid.
		saveself.setUid(recv.getId());
		saveself.setCity(recv.getCity());
		saveself.setNickname(recv.getNickname());
		saveself.setGender(recv.getSex());
		
		saveself.setHeadurl(recv.getPhoto());
		saveself.setBirthday(recv.getBirthday());
		return saveself;
	}
	
	/**
	 * 获取好友信息 转换到数据库对应javaBean -- 加上通讯录排序字母
	 */
	public static T_Friend rgfProInfo2TFriend(RecvGetFriends.ProInfo proInfo)
	{
		T_Friend friend = new T_Friend();

		friend.setUid(proInfo.getUid());
		friend.setEmail(proInfo.getEmail());
		friend.setNickname(proInfo.getNickname());
		friend.setPhone(proInfo.getPhone());
		friend.setPhoto(proInfo.getPhoto());
		friend.setSex(proInfo.getSex());
		friend.setBirthday(proInfo.getBirthday());
		// getNickname() must be non-null, since isEmpty is called on it. An empty nickname files
		// the friend under "#".
		if (proInfo.getNickname().isEmpty() || proInfo.getNickname().length() == 0)
		{
			friend.setFirstLetter("#");
		}else {
			// getSelling must return a non-empty string, or substring throws. Its first character
			// is uppercased: if getSelling returned "zhang", the letter would be "Z".
			friend.setFirstLetter(CharacterParser.getInstance().getSelling(proInfo.getNickname()).substring(0, 1).toUpperCase());
		}
		return friend;
	}

	/**
	 * 添加好友时获取个人信息 转换为t_friend
	 * @param addFriendUserInfo 服务器返回用户信息
	 * @return 返回数据库对应实体类
	 */
	public static T_Friend personal2Friend(RecvGetPersonalInfo.PersonalInfo addFriendUserInfo)
	{
		T_Friend addFriend = new T_Friend();
		
		addFriend.setBirthday(addFriendUserInfo.getBirthday());
		addFriend.setNickname(addFriendUserInfo.getNickname());
		addFriend.setEmail(addFriendUserInfo.getEmail());
		addFriend.setPhone(addFriendUserInfo.getPhone());
		addFriend.setSex(addFriendUserInfo.getSex());
		addFriend.setPhoto(addFriendUserInfo.getPhoto());
		addFriend.setUid(addFriendUserInfo.getUid());
		
		// Same firstLetter rule as rgfProInfo2TFriend: a non-null nickname is required, and an
		// empty one gives "#".
		if (addFriendUserInfo.getNickname().isEmpty() || addFriendUserInfo.getNickname().length() == 0)
		{
			addFriend.setFirstLetter("#");
		}else {
			addFriend.setFirstLetter(CharacterParser.getInstance().getSelling(addFriendUserInfo.getNickname()).substring(0, 1).toUpperCase());
		}
		
		return addFriend;
	}
	
	/**
	 * 获取视频信息所有字段 转换到数据库对应javaBean
	 */
	public static T_Video videoInfo2TVideo(RecvGetVideo.VideoInfo videoInfo)
	{
		// Copies every listed response field except num; isRead, source, num, recvUid and recvTime
		// keep their defaults.
		T_Video tvideo = new T_Video();
		tvideo.setId(videoInfo.getId());
		tvideo.setUid(videoInfo.getUid());
		tvideo.setCtime(videoInfo.getCtime());
		tvideo.setTitle(videoInfo.getTitle());
		tvideo.setV_banner(videoInfo.getV_banner());
		tvideo.setV_name(videoInfo.getV_name());
		// setPmcode also builds pmcodeList, so the returned entity already answers
		// isPMCodeContian.
		tvideo.setPmcode(videoInfo.getPmcode());
		tvideo.setPmrscode(videoInfo.getPmrscode());
		tvideo.setPhoto(videoInfo.getPhoto());
		tvideo.setNickname(videoInfo.getNickname());
		tvideo.setStatus(videoInfo.getStatus());
		return tvideo;
	}
	
	
	/**
	 * 按PMCode获取的视频信息 转换到数据库对应javaBean (不含pmrscode)
	 */
	public static T_Video videoInfo2TVideo(RecvGetVideoByPMCode.VideoInfo videoInfo)
	{
		// Unlike the RecvGetVideo overload this copies num but not pmrscode.
		T_Video tvideo = new T_Video();
		tvideo.setId(videoInfo.getId());
		tvideo.setUid(videoInfo.getUid());
		tvideo.setCtime(videoInfo.getCtime());
		tvideo.setTitle(videoInfo.getTitle());
		tvideo.setV_banner(videoInfo.getV_banner());
		tvideo.setV_name(videoInfo.getV_name());
		tvideo.setPmcode(videoInfo.getPmcode());
		tvideo.setPhoto(videoInfo.getPhoto());
		tvideo.setNickname(videoInfo.getNickname());
		tvideo.setStatus(videoInfo.getStatus());
		tvideo.setNum(videoInfo.getNum());
		return tvideo;
	}

	/**
	 * 获取视频信息字段 转换到数据库对应javaBean (不含isRead)
	 */
	public static T_Video videoInfo2TVideoForUpdate(RecvGetVideo.VideoInfo videoInfo)
	{
		// Leaves nickname, num, isRead and source unset, unlike videoInfo2TVideo. Only the fields
		// copied here carry server values.
		T_Video videoInfoTemp = new T_Video();
		videoInfoTemp.setId(videoInfo.getId());
		videoInfoTemp.setUid(videoInfo.getUid());
		videoInfoTemp.setCtime(videoInfo.getCtime());
		videoInfoTemp.setTitle(videoInfo.getTitle());
		videoInfoTemp.setV_banner(videoInfo.getV_banner());
		videoInfoTemp.setV_name(videoInfo.getV_name());
		// Goes through setPmcode, so pmcodeList is rebuilt from the response value.
		videoInfoTemp.setPmcode(videoInfo.getPmcode());
		videoInfoTemp.setPmrscode(videoInfo.getPmrscode());
		videoInfoTemp.setPhoto(videoInfo.getPhoto());
		videoInfoTemp.setStatus(videoInfo.getStatus());
		return videoInfoTemp;
	}
	
}
