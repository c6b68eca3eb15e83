/*
 * Entity for the signed-in user's profile, keyed by a uid that the caller sets. clone() returns a
 * field-by-field copy through Object.clone. Every field is an immutable String, so changing the
 * copy's fields leaves the original unchanged.
 */
package com.prinolin.dao.table;

import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;

/** 登录用户自己的信息（只有一行） */
@Table("T_SelfInfo")
public class T_SelfInfo extends T_Super implements Cloneable
{
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private String uid;
	private String city;
	private String nickname;
	// 服务器的 sex，ENUM_GENDER 的字符串
	private String gender;
	// 头像地址，服务器的 photo
	private String headurl;
	// 秒
	private String birthday;
	// 三方平台令牌
	private String accesstoken;
	// 我的二维码图片地址
	private String qrCodeUrl;

	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		} catch (CloneNotSupportedException e)
		{
			// This cannot happen because the class implements Cloneable; wrapping the exception
			// keeps the checked exception out of clone()'s signature.
			throw new AssertionError(e);
		}
	}

	public String getUid()
	{
		return uid;
	}
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city = city;
	}
	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	public String getGender()
	{
		return gender;
	}
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	public String getHeadurl()
	{
		return headurl;
	}
	public void setHeadurl(String headurl)
	{
		this.headurl = headurl;
	}
	public String getBirthday()
	{
		return birthday;
	}
	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}
	public String getAccesstoken()
	{
		return accesstoken;
	}
	public void setAccesstoken(String accesstoken)
	{
		this.accesstoken = accesstoken;
	}
	public String getQrCodeUrl()
	{
		return qrCodeUrl;
	}
	public void setQrCodeUrl(String qrCodeUrl)
	{
		this.qrCodeUrl = qrCodeUrl;
	}

	/**
	 * 数据库字段
	 */
	public enum ENUM_SELFINFO
	{
		/**
		 * Only headurl is listed, and its name must match the field name exactly.
		 */
		headurl;
	}
}
