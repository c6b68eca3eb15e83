/*
 * Runs a one-shot contact import each time the service is started. A background SimpleTask reads
 * the sorted phone contacts, keeps only those with a non-empty uid and passes them in one batch to
 * HelperDaoFriend.insertFromContacts. onPostExecute then stops the service for this start id.
 * START_NOT_STICKY means the system does not restart an import that was killed.
 */
package com.prinolin.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.common.assist.Check;
import com.orm.android.async.SimpleTask;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.utils.ConstactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台同步通讯录：每次启动读一遍手机通讯录，把有号码的联系人存为通讯录类型的好友（号码即 uid，好友表的主键），
 * 完成后自行停止。
 */
public class LoadLocalContactsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new SimpleTask<Void>() {
			@Override
			protected Void doInBackground() {
				try {
					List<T_Friend> contacts = new ArrayList<>();
					for (T_Friend contact : ConstactUtil.getSortContactData()) {
						if (!Check.isEmpty(contact.getUid())) {
							contacts.add(contact);
						}
					}
					if (!contacts.isEmpty()) {
						HelperDaoFriend.insertFromContacts(contacts);
					}
				} catch (Exception e) {
					// 没有通讯录权限时读不到联系人
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Stopping by startId leaves the service running if a newer start arrived while
				// this task worked.
				stopSelf(startId);
			}
		}.execute();
		return START_NOT_STICKY;
	}
}
