/*
 * Entity for one scene row, keyed by a pid that the caller sets, with the same five values as a
 * server scene entry. It does not override equals or hashCode, so two objects for the same pid are
 * different in collections.
 */
package com.prinolin.dao.table;

import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;

/** 场景（节目）表 */
@Table("T_Scene")
public class T_Scene extends T_Super
{
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private String pid;
	// 找到场景的声波码
	private String prscode;
	private String title;
	private String msg;
	private String img;

	public String getPid()
	{
		return pid;
	}
	public void setPid(String pid)
	{
		this.pid = pid;
	}
	public String getPrscode()
	{
		return prscode;
	}
	public void setPrscode(String prscode)
	{
		this.prscode = prscode;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getMsg()
	{
		return msg;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	public String getImg()
	{
		return img;
	}
	public void setImg(String img)
	{
		this.img = img;
	}

	/**
	 * 数据库字段
	 */
	public enum ENUM_Scene
	{
		/**
		 * The names must match the pid and prscode field names exactly.
		 */
		pid, prscode;
	}
}
