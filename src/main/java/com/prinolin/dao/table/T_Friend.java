/*
 * Entity for one friend row, used for both server friends and phone contacts. The caller sets uid
 * as the key before saving. Equality and hashing use only uid, so two objects with the same uid
 * count as one in sets and in list contains or remove, whatever their other fields. The select
 * flag holds the selection in a list and is kept out of the table.
 */
package com.prinolin.dao.table;

import com.orm.orm.db.annotation.Ignore;
import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;

/** 好友表（服务器好友和通讯录联系人，联系人的 uid 为手机号） */
@Table("T_Friend")
public class T_Friend extends T_Super
{
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private String uid;
	private String email;
	private String nickname;
	private String phone;
	private String photo;
	private String sex;
	private String birthday;
	// 通讯录排序字母
	private String firstLetter;
	// ENUM_FRITYPE 的值
	private int type;
	// 界面选中状态，不存库
	@Ignore
	private boolean select;

	public String getUid()
	{
		return uid;
	}
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public String getPhoto()
	{
		return photo;
	}
	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
	public String getSex()
	{
		return sex;
	}
	public void setSex(String sex)
	{
		this.sex = sex;
	}
	public String getBirthday()
	{
		return birthday;
	}
	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}
	public String getFirstLetter()
	{
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter)
	{
		this.firstLetter = firstLetter;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public boolean isSelect()
	{
		return select;
	}
	/**
	 * The Boolean is unboxed on assignment, so callers must pass a non-null value or a
	 * NullPointerException is thrown.
	 */
	public void setSelect(Boolean select)
	{
		this.select = select;
	}

	@Override
	public boolean equals(Object o)
	{
		// True only when both objects have the same non-null uid; an instance whose uid is null
		// matches nothing, not even itself.
		return o instanceof T_Friend && uid != null && uid.equals(((T_Friend) o).uid);
	}

	@Override
	public int hashCode()
	{
		// A null uid hashes to 0, and equal friends share a uid and therefore a hash.
		return uid == null ? 0 : uid.hashCode();
	}

	/**
	 * 数据库字段
	 */
	public enum ENUM_FRIEND
	{
		/**
		 * The constant names must match the field names uid and firstLetter exactly, because they
		 * stand for those columns.
		 */
		uid, firstLetter;
	}
}
