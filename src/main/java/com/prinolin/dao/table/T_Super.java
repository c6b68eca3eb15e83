package com.prinolin.dao.table;

/** 
 * T_ 父类 <br/> 
 * 数据库记录实体类 父类
 */
public abstract class T_Super
{

}
