/*
 * Holds the user's own profile as a T_SelfInfo row, reached through a lazily built shared
 * instance. Saving replaces any earlier rows, reads take the first row, and updates write an
 * edited entity back.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.common.common.assist.Check;
import com.prinolin.application.AppApplication;
import com.prinolin.dao.table.T_SelfInfo;

import java.util.List;

public class DaoSelf extends DaoSuper {

    private static DaoSelf daoSelf;

    public static synchronized DaoSelf getInstance() {
        // Built on the first call with the application context. Synchronized so that concurrent
        // first calls create only one instance.
        if (null == daoSelf) {
            daoSelf = new DaoSelf(AppApplication.getInstance().getApplicationContext());
        }
        return daoSelf;
    }

    public DaoSelf(Context context) {
        super(context);
    }

    public T_SelfInfo getSelfInfo() {
        T_SelfInfo selfInfo = null;
        try {
            // Null when the table is empty, because get(0) fails and the exception is swallowed.
            selfInfo = db.queryAll(T_SelfInfo.class).get(0);
        } catch (Exception e) {
        }
        return selfInfo;
    }

    public void saveSelfInfo(T_SelfInfo selfInfo) {
        // Every stored row is cleared before saving, so earlier profiles never linger. Reversing
        // the two calls would delete the new row too.
        db.delete(T_SelfInfo.class);
        db.save(selfInfo);
    }

    public boolean checkInfoExist() {
        List<T_SelfInfo> selfInfo = db.queryAll(T_SelfInfo.class);
        return !Check.isEmpty(selfInfo);
    }

    public void clearInfo() {
        db.delete(T_SelfInfo.class);
    }

    public void updateInfo(String value, T_SelfInfo.ENUM_SELFINFO infoName) {
        // Only headurl is handled; any other field name leaves the stored profile unchanged.
        switch (infoName) {
            case headurl:
                T_SelfInfo selfInfo = DaoSelf.getInstance().getSelfInfo();
                selfInfo.setHeadurl(value);
                db.update(selfInfo);
                break;
        }
    }

    public void updateInfo(T_SelfInfo selfInfo) {
        db.update(selfInfo);
    }


}
