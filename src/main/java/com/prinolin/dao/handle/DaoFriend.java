/*
 * Stores and reads friend rows in T_Friend through the shared static database handle, either as a
 * whole list or as single entries looked up by uid.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.prinolin.dao.table.T_Friend;

import java.util.List;

public class DaoFriend extends DaoSuper {

    public DaoFriend(Context context) {
        super(context);
    }

    public static void insert(T_Friend te) {
        db.save(te);
    }

    public static void insert(List<T_Friend> te) {
        db.save(te);
    }

    public static List<T_Friend> getAll() {
        return db.queryAll(T_Friend.class);

    }

    public static List<T_Friend> getAllOrderByChar() {

        QueryBuilder queryBuilder = new QueryBuilder(T_Friend.class);
        // Sorting ascending on the firstLetter column returns friends grouped by their initial.
        queryBuilder.appendOrderAscBy("firstLetter");
        return db.query(queryBuilder);

    }

    public static T_Friend getFriendByUid(String uid) {
        QueryBuilder queryBuilder = new QueryBuilder(T_Friend.class);
        queryBuilder.where(WhereBuilder.create().equals(T_Friend.ENUM_FRIEND.uid.name(), uid));
        T_Friend friend = null;
        try {
            // Returns the first row with this uid. When none matches, get(0) fails, the exception
            // is swallowed and null is returned.
            friend = (T_Friend) db.query(queryBuilder).get(0);
        } catch (Exception e) {

        }
        return friend;
    }

}
