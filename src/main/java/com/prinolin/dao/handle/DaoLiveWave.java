/*
 * Stores live-feed items (T_LiveItem) and reads them back by page, by mid or by pmcode. Items
 * without a pmcode are the ones paged by get, and items with one are fetched singly by getByCode.
 * The read and listened flags are changed per mid through partial updates that each write a single
 * column.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.orm.orm.db.model.ColumnsValue;
import com.orm.orm.db.model.ConflictAlgorithm;
import com.prinolin.common.ENUM_LISTLENGTH;
import com.prinolin.dao.table.T_LiveItem;

import java.util.List;

/**
 * 直播声波存储
 */
public class DaoLiveWave extends DaoSuper {

    public DaoLiveWave(Context context) {
        super(context);
    }

    /**
     * 获取liveList的直播小气泡（无口令的）
     * 按页取出，每页为ListView的长度
     */
    public static List<T_LiveItem> get(int page, String pid) {

        // Only items for this pid without a pmcode, newest mid first. Pages are zero-based: with a
        // page length of 20, page 2 skips 40 rows and returns at most 20.
        QueryBuilder queryBuilder = new QueryBuilder(T_LiveItem.class).where(
                WhereBuilder.create()
                        .equals(T_LiveItem.ENUM_LIVEITEM.pid.name(),
                                pid).appendString(T_LiveItem.ENUM_LIVEITEM.pmcode.name() + " is null")

        )
                .appendOrderDescBy(T_LiveItem.ENUM_LIVEITEM.mid.name())
                .limit(
                        page * ENUM_LISTLENGTH.LISTVIEW_PRO.value(),
                        ENUM_LISTLENGTH.LISTVIEW_PRO.value());

        // A page past the last stored item comes back with no items, and the last page may hold
        // fewer than a full page.
        return db.query(queryBuilder);
    }

    /**
     * mid是否存在
     */
    public static boolean isExist(int mid) {
        QueryBuilder qb = new QueryBuilder(T_LiveItem.class);
        qb.where(WhereBuilder.create().equals(
                T_LiveItem.ENUM_LIVEITEM.mid.name(), mid));

        // Counts rows with this mid, so any count above zero means the mid is already stored.
        return db.queryCount(qb) > 0;
    }

    public static boolean isExist(T_LiveItem tLiveItem) {
        QueryBuilder qb = new QueryBuilder(T_LiveItem.class);
        qb.where(WhereBuilder.create().equals(
                T_LiveItem.ENUM_LIVEITEM.mid.name(), tLiveItem.getMid()));

        // Same check as isExist(int), with the mid taken from the item.
        return db.queryCount(qb) > 0;
    }

    /**
     * 插入数据
     */
    public static void insert(T_LiveItem tLiveItem) {
        db.save(tLiveItem);
    }

    public static void insert(List<T_LiveItem> tLiveItems) {
        db.save(tLiveItems);
    }


    /**
     * 根据口令取出LiveItem
     *
     * @param pmcode 口令
     */
    public static T_LiveItem getByCode(String pmcode) {
        QueryBuilder qb = new QueryBuilder(T_LiveItem.class);
        qb.where(WhereBuilder.create().equals(T_LiveItem.ENUM_LIVEITEM.pmcode.name(), pmcode));
        // Precondition: at least one row with this pmcode must exist, since get(0) is not guarded
        // here. The query has no ordering, so among duplicates the database decides which row
        // comes first.
        return (T_LiveItem) db.query(qb).get(0);
    }

    /**
     * 保存LiveItem根据口令
     *
     * @param tLiveItem
     */
    public static void saveByCode(T_LiveItem tLiveItem) {
        // Saves the whole item as given; no lookup by pmcode happens here.
        db.save(tLiveItem);
    }


    /**
     * 更新是否已读
     *
     * @param mid
     * @param isRead
     */
    public static void updateRead(int mid, boolean isRead) {
        // Booleans are stored as 1 or 0, so isRead true writes 1.
        int isReadInt = 0;
        if (isRead) {
            isReadInt = 1;
        }

        ColumnsValue cv = new ColumnsValue(new String[]{T_LiveItem.ENUM_LIVEITEM.isRead.name()},
                new Object[]{isReadInt});

        // A blank item that carries only mid stands in for the stored row. The ColumnsValue names
        // isRead as the only column to write.
        T_LiveItem tli = new T_LiveItem();
        tli.setMid(mid);
        db.update(tli, cv, ConflictAlgorithm.None);
    }

    /**
     * 更新是否已听
     *
     * @param mid
     * @param isWave
     */
    public static void updateWaveNote(int mid, boolean isWave) {

        int waveInt = 0;
        if (isWave) {
            waveInt = 1;
        }

        // Same partial update as updateRead, writing 1 or 0 to isWave only.
        T_LiveItem tli = new T_LiveItem();
        tli.setMid(mid);
        ColumnsValue cv = new ColumnsValue(new String[]{T_LiveItem.ENUM_LIVEITEM.isWave.name()},
                new Object[]{waveInt});
        db.update(tli, cv, ConflictAlgorithm.None);

    }

}
