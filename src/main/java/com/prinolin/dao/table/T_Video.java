/*
 * Entity for the T_Video table holding one video record, with plain accessors for most columns.
 * setPmcode also splits the comma-separated pmcode into pmcodeList, which getPMCodeList and
 * isPMCodeContian read. That list therefore reflects only pmcode values that went through the
 * setter. Read state is stored as an int and exposed as a boolean by isRead, and equality between
 * records is decided by id alone.
 */
package com.prinolin.dao.table;

import com.common.android.log.Log;
import com.orm.orm.db.annotation.Default;
import com.orm.orm.db.annotation.Ignore;
import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;
import com.prinolin.common.ENUM_ISREAD;

import java.util.ArrayList;
import java.util.List;

/** 视频表 */
@Table("T_Video")
public class T_Video extends T_Super implements Cloneable
{
	private String ctime;
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private String id;
	private String pmcode;
	private String pmrscode;
	private String photo;
	private String nickname;
	private String status;
	@Default("0")
	private int isRead;
	private String uid;
	private String title;
	private String v_banner;
	private String v_name;
	private int num;
	// 保存pmcode所解析的信息
	private ArrayList<String> pmcodeList;
	@Default("0")
	private int source;
	private String recvUid;
	private String recvTime;
	@Ignore
	private boolean isAnimation = false;
	
	
	

	public boolean isAnimation()
	{
		return isAnimation;
	}
	public void setAnimation(boolean isAnimation)
	{
		this.isAnimation = isAnimation;
	}
	public int getNum()
	{
		return num;
	}
	public void setNum(int num)
	{
		this.num = num;
	}
	public String getRecvUid()
	{
		return recvUid;
	}
	public void setRecvUid(String recvUid)
	{
		this.recvUid = recvUid;
	}
	public String getRecvTime()
	{
		return recvTime;
	}
	public void setRecvTime(String recvTime)
	{
		this.recvTime = recvTime;
	}
	public int getSource()
	{
		return source;
	}
	public void setSource(int source)
	{
		this.source = source;
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getUid()
	{
		return uid;
	}
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public String getCtime()
	{
		return ctime;
	}
	public void setCtime(String ctime)
	{
		this.ctime = ctime;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getV_banner()
	{
		return v_banner;
	}
	public void setV_banner(String v_banner)
	{
		this.v_banner = v_banner;
	}
	public String getV_name()
	{
		return v_name;
	}
	public void setV_name(String v_name)
	{
		this.v_name = v_name;
	}
	public String getPmcode()
	{
		return pmcode;
	}
	public void setPmcode(String pmcode)
	{
		this.pmcode = pmcode;
		// Null or empty input stores pmcode but leaves pmcodeList as it was, so the list can still
		// hold codes from an earlier non-empty value.
		if (pmcode != null && pmcode.length() > 0)
		{
			// For example "a,b" gives [a, b]. String.split drops trailing empty pieces, so "a,b,"
			// gives the same list, while ",a" gives an empty first entry.
			String[] pms = pmcode.split(",");
			// A fresh list replaces any earlier one, so codes from a previous pmcode do not carry
			// over.
			pmcodeList = new ArrayList<String>();
			for(String pm : pms) {
			    pmcodeList.add(pm);
			}
		}
	}
	public String getPmrscode()
	{
		return pmrscode;
	}
	public void setPmrscode(String pmrscode)
	{
		this.pmrscode = pmrscode;
	}
	public String getPhoto()
	{
		return photo;
	}
	public void setPhoto(String photo)
	{
		this.photo = photo;
	}
	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public boolean isRead()
	{
		// Writes the raw int at error level with an empty tag on every call.
		Log.e("",""+this.isRead);
		// Only a stored value equal to ENUM_ISREAD.UNREAD.value() yields false; every other int
		// yields true.
		return this.isRead==ENUM_ISREAD.UNREAD.value()?false:true;
	}
	public void setIsRead(ENUM_ISREAD isRead)
	{
		// isRead must be non-null, since value() is called on it.
		this.isRead = isRead.value();
	}
	public List<String> getPMCodeList()
	{
		// Returns null until setPmcode has received a non-empty value.
		return pmcodeList;
	}
	public boolean isPMCodeContian(String pmc)
	{
		// Returns false rather than throwing when pmcodeList was never built.
		return pmcodeList != null ? pmcodeList.contains(pmc) : false;
	}
	
	@Override
	public boolean equals(Object o)
	{	
		if (o instanceof T_Video)
		{
			T_Video video = (T_Video) o;
			// Ids match when both refer to the same String object, which covers both being null,
			// or when String.equals holds. A null or non-T_Video argument is never equal.
			if (video.getId()==(this.getId())
					|| (video.getId() != null && video.getId().equals(this.getId())))
			{
				return true;
			}
		}
		return false;	
	}
	
	/**
	 * 数据库字段
	 */
	public enum ENUM_VIDEOITEM
	{
		/**
		 * Each constant spells one field name of this class.
		 */
		id,uid,ctime,title,num,v_banner,v_name,pmcode,pmrscode,photo,nickname,source,recvTime,recvUid,isRead;
	}
	
}
