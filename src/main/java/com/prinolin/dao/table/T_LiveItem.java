/*
 * Entity for one live-room program, keyed by an int mid that the caller sets. list2Str turns a
 * server video_record list into the text kept in videorecode. Equality and hashing use only mid,
 * so two rows with the same mid match in collections whatever else they hold. tag stores the
 * EnumVoiceType int as text, so it has to be parsed before EnumVoiceType.get.
 */
package com.prinolin.dao.table;

import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;

import java.util.List;

/** 直播间节目表（带 pmcode 的为听到声波码才显示的彩蛋） */
@Table("T_LiveItem")
public class T_LiveItem extends T_Super
{
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private int mid;
	private String pid;
	private String pmcode;
	// EnumVoiceType 的值
	private String tag;
	private String title;
	private String msg;
	private String img;
	private String url;
	// 视频中各分钟播放的声波码 "minute:code;minute:code"
	private String videorecode;
	private int isRead;
	private int isWave;

	/**
	 * video_record 列表转成 "minute:code;minute:code"
	 */
	public static String list2Str(List<?> list)
	{
		// A null list gives null, not an empty string, so a missing list stays distinct from an
		// empty one.
		if (list == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : list)
		{
			// A separator is added only once something has been written, so records (3, "a") and
			// (10, "b") give "3:a;10:b", and an empty list gives "".
			sb.append(sb.length() > 0 ? ";" : "").append(o);
		}
		return sb.toString();
	}

	public int getMid()
	{
		return mid;
	}
	public void setMid(int mid)
	{
		this.mid = mid;
	}
	public String getPid()
	{
		return pid;
	}
	public void setPid(String pid)
	{
		this.pid = pid;
	}
	public String getPmcode()
	{
		return pmcode;
	}
	public void setPmcode(String pmcode)
	{
		this.pmcode = pmcode;
	}
	public String getTag()
	{
		return tag;
	}
	public void setTag(String tag)
	{
		this.tag = tag;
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
	public String getUrl()
	{
		return url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getVideorecode()
	{
		return videorecode;
	}
	public void setVideorecode(String videorecode)
	{
		this.videorecode = videorecode;
	}
	public int getIsRead()
	{
		return isRead;
	}
	public void setIsRead(int isRead)
	{
		this.isRead = isRead;
	}
	public int getIsWave()
	{
		return isWave;
	}
	public void setIsWave(int isWave)
	{
		this.isWave = isWave;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof T_LiveItem && ((T_LiveItem) o).mid == mid;
	}

	@Override
	public int hashCode()
	{
		// mid itself is the hash, which agrees with equals comparing mid alone.
		return mid;
	}

	/**
	 * 数据库字段
	 */
	public enum ENUM_LIVEITEM
	{
		/**
		 * The names must match the field names exactly, because they stand for those columns.
		 */
		mid, pid, pmcode, isRead, isWave;
	}
}
