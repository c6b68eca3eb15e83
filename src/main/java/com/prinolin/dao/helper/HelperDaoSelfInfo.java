/*
 * Reads and clears the single self-info row held by the DaoSelf instance, and converts it for
 * display through DbToView.
 */
package com.prinolin.dao.helper;

import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.transfer.DbToView;

/**
 * 自己的信息id，为用户登录，创建用户时用的id
 * 
 */
public class HelperDaoSelfInfo {

    public static String getSelfUid() {
        T_SelfInfo t_self = DaoSelf.getInstance().getSelfInfo();
        if (t_self == null) {
            // Without a stored self row, the uid falls back to the string "1".
            return "1";
        } else {
            return t_self.getUid();
        }
    }

    public static T_SelfInfo getSelfInfo() {
        return DaoSelf.getInstance().getSelfInfo();
    }

    /**
     * @return 返回用于界面显示的个人信息
     */
    public static T_SelfInfo getSelfViewInfo() {
        T_SelfInfo t_SelfInfo = getSelfInfo();
        // The row may be null here; it is passed to transSelfInfo as is.
        return DbToView.transSelfInfo(t_SelfInfo);
    }

    public static void delSelfInfo() {
        DaoSelf.getInstance().clearInfo();
    }

}
