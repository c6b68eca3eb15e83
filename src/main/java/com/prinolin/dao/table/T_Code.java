/*
 * Entity for the T_Code table, mapped through the orm annotations. It holds a string code as
 * primary key, an int isCodeCheck flag and an int note whose column default is 0. The two-argument
 * constructor fills code and isCodeCheck, and note keeps its default.
 */
package com.prinolin.dao.table;

import com.orm.orm.db.annotation.Default;
import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;

/** 验证码表 */
@Table("T_Code")
public class T_Code extends T_Super
{
	/**
	 * note字段默认为0
	 */
	@Default("0")
	private int note;
	public int getNote()
	{
		return note;
	}
	public void setNote(int note)
	{
		this.note = note;
	}
	
	/**
	 * Primary key marked AssignType.BY_MYSELF, so a usable row needs code set, through the
	 * constructor or setCode.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private String code;
	private int isCodeCheck;
	
	public T_Code()
	{
		
	}
	public T_Code(String code, int isCodeCheck)
	{
		super();
		this.code = code;
		this.isCodeCheck = isCodeCheck;
	}
	
	
	/**
	 * Each constant spells one field name of this class.
	 */
	public enum ENUM_CODE
	{
		code,
		isCodeCheck;
	}
	public String getCode()
	{
		return code;
	}
	public void setCode(String code)
	{
		this.code = code;
	}
	public int getIsCodeCheck()
	{
		return isCodeCheck;
	}
	public void setIsCodeCheck(int isCodeCheck)
	{
		this.isCodeCheck = isCodeCheck;
	}
	
}
