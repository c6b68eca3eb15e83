/*
 * Supplies the one static database handle shared by every DAO, taken from the application when the
 * class loads.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.orm.orm.db.DataBase;
import com.prinolin.application.AppApplication;

public abstract class DaoSuper {
	
	/**
	 * 实体类操作,常用
	 */
	protected static DataBase db = AppApplication.getInstance().getDb();
	
	public DaoSuper(Context context){
	}
	
	
}
