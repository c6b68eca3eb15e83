/*
 * Keeps received codes in the T_Code table with a checked flag. New codes go in unchecked, a count
 * reports how many are still unchecked, and setAllCheck marks every row as checked. All methods
 * are static and share the database handle from DaoSuper.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.prinolin.common.ENUM_CODECHECK;
import com.prinolin.dao.table.T_Code;

import java.util.List;

public class DaoCode extends DaoSuper {

    public DaoCode(Context context) {
        super(context);
    }

    /**
     * 获取未核对的口令数
     */
    public static long getUnCheckNum() {
        QueryBuilder queryBuilder = new QueryBuilder(
                T_Code.class).where(WhereBuilder
                .create().equals(T_Code.ENUM_CODE.isCodeCheck.name(),
                        ENUM_CODECHECK.UNCHECK.value()));
        // Counts only rows whose isCodeCheck equals the UNCHECK value, so rows already marked
        // CHECK are left out.
        return db.queryCount(queryBuilder);
    }

    public static T_Code getCode(String code) {

        QueryBuilder queryBuilder = new QueryBuilder(T_Code.class)
                .where(WhereBuilder.create().equals(T_Code.ENUM_CODE.code.name(), code));
        T_Code tlc = null;
        try {
            // Takes the first matching row. Any exception from the query, or from get(0) on an
            // empty result, is swallowed, so an unknown code gives null.
            tlc = (T_Code) db.query(queryBuilder).get(0);
        } catch (Exception e) {
        }
        return tlc;
    }

    public static void insert(String code) {
        T_Code tlc = new T_Code(code, ENUM_CODECHECK.UNCHECK.value());

        db.save(tlc);
    }

    /**
     * 把所有的口令设置标识为已核对
     */
    public static void setAllCheck() {

        List<T_Code> tlcs = db.queryAll(T_Code.class);
        for (T_Code tlc : tlcs) {
            tlc.setIsCodeCheck(ENUM_CODECHECK.CHECK.value());
        }
        // Every row is written back in one save call after the loop has changed them all.
        db.save(tlcs);

    }

}
