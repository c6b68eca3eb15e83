/*
 * Exercises DataBase with entities shaped like the app's tables. It covers saves that replace by
 * primary key, counts, where clauses joined the way the app's DAOs build them, ordering and
 * paging. It also covers a list-typed column, an ignored field, column-only and whole-row updates,
 * and deletes. Each test saves its own rows with explicit ids and checks the results by id through
 * the ids helper.
 */
package com.orm.orm.db;

import com.orm.orm.db.annotation.Default;
import com.orm.orm.db.annotation.Ignore;
import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;
import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.orm.orm.db.model.ColumnsValue;
import com.orm.orm.db.model.ConflictAlgorithm;
import com.prinolin.application.AppApplication;
import com.prinolin.dao.table.T_Code;
import com.prinolin.dao.table.T_Super;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    /** T_Video 的样子：字符串主键、@Default、ArrayList 字段、@Ignore 字段 */
    @Table("T_Msg")
    static class T_Msg extends T_Super {
        /**
         * The caller assigns the key; every row in these tests is given an explicit id string.
         */
        @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
        String id;
        String recvUid;
        String ctime;
        String pmcode;
        /**
         * Kept as a whole list and read back in order; the second test expects [p1, p2] after a
         * round trip.
         */
        ArrayList<String> pmcodeList;
        @Default("0")
        int source;
        @Default("0")
        int isRead;
        @Ignore
        boolean isAnimation = true;

        /**
         * Used by updateAndDelete to build an entity that carries only its key.
         */
        T_Msg() {
        }

        T_Msg(String id, String recvUid, String ctime, int source, String pmcode) {
            this.id = id;
            this.recvUid = recvUid;
            this.ctime = ctime;
            this.source = source;
            this.pmcode = pmcode;
        }
    }

    /**
     * Taken from the application singleton, so every test uses the same database instance.
     */
    private final DataBase db = AppApplication.getInstance().getDb();

    private List<String> ids(List<T_Msg> msgs) {
        List<String> ids = new ArrayList<String>();
        for (T_Msg m : msgs) {
            ids.add(m.id);
        }
        return ids;
    }

    @Test
    public void saveReplacesByPrimaryKeyAndCounts() {
        db.save(new T_Code("a", 0));
        db.save(Arrays.asList(new T_Code("b", 0), new T_Code("c", 1)));
        // DaoCode.setAllCheck: read all, change, save the list again
        List<T_Code> all = db.queryAll(T_Code.class);
        // Saving all three back with one field changed must replace rows by key, not add them: the
        // count stays 3. One of the two rows that had 0 now has 1, leaving exactly one row with
        // isCodeCheck 0. Row c was 1 already.
        all.get(0).setIsCodeCheck(1);
        db.save(all);

        assertEquals(3, db.queryAll(T_Code.class).size());
        assertEquals(1, db.queryCount(new QueryBuilder(T_Code.class)
                .where(WhereBuilder.create().equals(T_Code.ENUM_CODE.isCodeCheck.name(), 0))));
        T_Code c = (T_Code) db.query(new QueryBuilder(T_Code.class)
                .where(WhereBuilder.create().equals(T_Code.ENUM_CODE.code.name(), "c"))).get(0);
        assertEquals(1, c.getIsCodeCheck());
        // A value that matches no row counts 0 rather than failing.
        assertEquals(0, db.queryCount(new QueryBuilder(T_Code.class)
                .where(WhereBuilder.create().equals(T_Code.ENUM_CODE.code.name(), "x"))));
    }

    @Test
    public void whereBuilderJoinsAsTheDaosMean() {
        T_Msg listed = new T_Msg("1", "me", "3", 0, "p1");
        listed.pmcodeList = new ArrayList<String>(Arrays.asList("p1", "p2"));
        listed.isAnimation = false;
        db.save(Arrays.asList(listed, new T_Msg("2", "me", "2", 2, null), new T_Msg("3", "me", "1", 1, null),
                new T_Msg("4", "other", "4", 2, null), new T_Msg("5", "me", "0", 0, null)));

        // DaoVideo.getByPage: this receiver's rows whose source is HTTP or ALL, newest first, paged
        QueryBuilder page = new QueryBuilder(T_Msg.class)
                .where(WhereBuilder.create().equals("recvUid", "me").andEquals("source", 0).orEquals("source", 2))
                .appendOrderDescBy("ctime");
        // Of the five rows, 3 drops out by its source 1 and 4 by its receiver. The rest, by ctime
        // descending, are 1 (ctime 3), 2 (2) and 5 (0).
        assertEquals(Arrays.asList("1", "2", "5"), ids(db.<T_Msg>query(page)));
        // With both limit arguments 1 the page holds one row, the second of 1, 2, 5.
        assertEquals(Arrays.asList("2"), ids(db.<T_Msg>query(page.limit(1, 1))));

        // DaoVideo.getRecvUnreadNum (no and()) and getRecvUnreadVideos (with and()) are the same filter
        assertEquals(2, db.queryCount(new QueryBuilder(T_Msg.class).where(WhereBuilder.create()
                .equals("recvUid", "me").andEquals("isRead", 0).noEquals("source", 0))));
        assertEquals(2, db.query(new QueryBuilder(T_Msg.class).where(WhereBuilder.create()
                .equals("recvUid", "me").andEquals("isRead", 0).and().noEquals("source", 0))).size());

        // DaoLiveWave.get: appendString joins with AND
        assertEquals(Arrays.asList("2", "3", "5"), ids(db.<T_Msg>query(new QueryBuilder(T_Msg.class)
                .where(WhereBuilder.create().equals("recvUid", "me").appendString("pmcode is null"))
                .appendOrderAscBy("id"))));

        T_Msg back = (T_Msg) db.query(new QueryBuilder(T_Msg.class)
                .where(WhereBuilder.create().equals("id", "1"))).get(0);
        assertEquals(Arrays.asList("p1", "p2"), back.pmcodeList);
        // @Ignore: not stored, a read row keeps the field's initial value
        assertTrue(back.isAnimation);
    }

    @Test
    public void updateAndDelete() {
        db.save(Arrays.asList(new T_Msg("1", "me", "1", 0, "p"), new T_Msg("2", "me", "2", 0, "q")));

        // DaoLiveWave.updateRead: a fresh entity carries only the key, cv names the column
        T_Msg key = new T_Msg();
        key.id = "1";
        // ColumnsValue pairs names and values by index; only isRead is written, so the stored
        // pmcode p survives even though the key entity's pmcode is null.
        db.update(key, new ColumnsValue(new String[]{"isRead"}, new Object[]{1}), ConflictAlgorithm.None);
        T_Msg one = (T_Msg) db.query(new QueryBuilder(T_Msg.class).where(WhereBuilder.create().equals("id", "1"))).get(0);
        assertEquals(1, one.isRead);
        assertEquals("p", one.pmcode);

        // DaoVideo.update: the whole row by key
        one.ctime = "9";
        one.pmcode = null;
        // The whole-row update writes null fields too, so pmcode is cleared this time.
        db.update(one);
        T_Msg again = (T_Msg) db.query(new QueryBuilder(T_Msg.class).where(WhereBuilder.create().equals("id", "1"))).get(0);
        assertEquals("9", again.ctime);
        assertNull(again.pmcode);

        // A delete with a where clause removes only row 1; deleteAll then empties the table.
        db.delete(T_Msg.class, WhereBuilder.create().equals("id", "1"));
        assertEquals(Arrays.asList("2"), ids(db.queryAll(T_Msg.class)));
        db.deleteAll(T_Msg.class);
        assertEquals(0, db.queryAll(T_Msg.class).size());
    }
}
