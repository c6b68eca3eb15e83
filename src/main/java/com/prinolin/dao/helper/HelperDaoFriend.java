/*
 * Stores and reads friend rows through DaoFriend. Each single or array insert first converts an
 * HTTP response object into a T_Friend with HttpToDb, then hands it to DaoFriend.insert.
 * Exceptions from conversion or insert are printed and turned into a false return instead of
 * propagating. The contact-list overload passes already-built rows straight through. The read
 * methods delegate unchanged, and isFriendExist is built on the null result of getFriendByUid.
 */
package com.prinolin.dao.helper;

import com.prinolin.dao.handle.DaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.user.param.RecvGetFriends;
import com.prinolin.http.user.param.RecvGetPersonalInfo;

import java.util.List;

/**
 * 好友管理中相关表的管理类
 * 
 */

public class HelperDaoFriend {

    /**
     * 添加的好友的个人信息转换成T_Friend
     * 
     * @param proInfo
     * @return
     */
    public static boolean insert(RecvGetPersonalInfo.PersonalInfo proInfo) {
        if (proInfo != null) {
            try {
                T_Friend t_friend = HttpToDb.personal2Friend(proInfo);
                DaoFriend.insert(t_friend);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same flow as the personal-info overload, but converts with rgfProInfo2TFriend.
     */
    public static boolean insert(RecvGetFriends.ProInfo proInfo) {
        boolean isSuc = false;
        if (proInfo != null) {
            try {
                T_Friend t_friend = HttpToDb.rgfProInfo2TFriend(proInfo);
                DaoFriend.insert(t_friend);
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        } else {
            isSuc = false;
        }

        return isSuc;
    }

    public static void insertFromContacts(List<T_Friend> list) {
        DaoFriend.insert(list);
    }

    public static boolean insert(RecvGetFriends.ProInfo[] infos) {
        boolean isSuc = false;
        // A null or empty array returns false without touching the database.
        if (infos != null && infos.length >= 1) {
            try {
                // The first failing element ends the loop and makes the result false; rows
                // inserted for earlier elements are not rolled back here.
                for (RecvGetFriends.ProInfo info : infos) {
                    T_Friend t_friend = HttpToDb.rgfProInfo2TFriend(info);
                    DaoFriend.insert(t_friend);
                }
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        } else {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * 获得所有的好友
     * 
     * @return
     */
    public static List<T_Friend> getAll() {
        return DaoFriend.getAll();
    }

    /**
     * 根据首字母排序
     * @return
     */
	public static List<T_Friend> getAllOrderByChar() {
		return DaoFriend.getAllOrderByChar();
	}

	
	/**
     * 获取一个好友，返回null时，表示数据库中不存在还
     * @param uid
     * @return
     */
	public static T_Friend getFriendByUid(String uid) {
		return DaoFriend.getFriendByUid(uid);
	}
	
	public static boolean isFriendExist(String uid){
		// True exactly when the lookup returns a non-null row.
		return getFriendByUid( uid) == null ? false : true;
	}
	
	
}
