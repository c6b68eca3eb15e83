/*
 * Stores videos per receiving user. Single inserts stamp recvUid with the current user's uid, and
 * most reads filter on that uid. The source column records how a video arrived (HTTP, CODE or
 * ALL), and the paged queries, the unread queries and updateMsgSource2Code work on it. Lookups by
 * id or pmcode return null instead of throwing. updateRecvTime and updateMsgSource2Code build on
 * these lookups and skip work when no stored row is found.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.common.common.assist.Check;
import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.prinolin.common.ENUM_ISREAD;
import com.prinolin.common.ENUM_LISTLENGTH;
import com.prinolin.common.ENUM_MSG_SOURCE;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.utils.CommonUtils;

import java.util.List;

/**
 * 处理本地视频的增删改查
 */
public class DaoVideo extends DaoSuper {

    public DaoVideo(Context context) {
        super(context);
    }

    /**
     * 存入数据
     *
     * @param tVideo Video对象
     */
    public static void insert(T_Video tVideo) {
        // Stamping recvUid here is what lets the recvUid-filtered queries find this video for the
        // current user.
        tVideo.setRecvUid(HelperDaoSelfInfo.getSelfUid());
        db.save(tVideo);
    }

    public static void insert(List<T_Video> tVideos) {
        // Saves the list as given without setting recvUid, so each item must already carry it to
        // appear in the filtered queries.
        db.save(tVideos);
    }

    public static void deleteALl() {
        // Removes every video row for all receiving users, with no recvUid filter.
        db.delete(T_Video.class);
    }

    /**
     * 根据口令获取是否已经存在
     *
     * @param pmc 口令
     */
    public static boolean isPMCExist(String pmc) {
        QueryBuilder qb = new QueryBuilder(T_Video.class);
        qb.where(WhereBuilder.create().equals(T_Video.ENUM_VIDEOITEM.pmcode.name(), pmc));

        // Counts matches across every receiving user, unlike the lookups that also filter on
        // recvUid.
        return db.queryCount(qb) > 0;
    }

    /**
     * 按页获取来源为http或全部的视频，按ctime降序排列
     */
    public static List<T_Video> getByPage(int page) {
        // Pages are zero-based: with a page length of 20, page 1 skips 20 rows and returns at most
        // 20, newest ctime first.
        QueryBuilder qb = new QueryBuilder(T_Video.class)
                .where(WhereBuilder.create().equals(
                        T_Video.ENUM_VIDEOITEM.recvUid.name(),
                        HelperDaoSelfInfo.getSelfUid())
                        .andEquals(T_Video.ENUM_VIDEOITEM.source.name(),
                                ENUM_MSG_SOURCE.HTTP.value())
                        .orEquals(T_Video.ENUM_VIDEOITEM.source.name(),
                                ENUM_MSG_SOURCE.ALL.value()))
                .appendOrderDescBy(T_Video.ENUM_VIDEOITEM.ctime.name())
                .limit(page * ENUM_LISTLENGTH.GRIDVIEW_VIDEO.value(),
                        ENUM_LISTLENGTH.GRIDVIEW_VIDEO.value());

        return db.query(qb);
    }

    /**
     * 口令接收：取来源为口令或全部的视频，按 recvTime字段降序排列 根据传递的分页返回给ListView
     *
     * @param page
     */
    public static List<T_Video> getRecvInfoByPage(int page) {
        // Paging is zero-based by the recv-info list length, so page 2 skips two full pages.
        // Newest recvTime comes first.
        QueryBuilder qb = new QueryBuilder(T_Video.class)
                .where(WhereBuilder.create().equals(
                        T_Video.ENUM_VIDEOITEM.recvUid.name(),
                        HelperDaoSelfInfo.getSelfUid())
                        .andEquals(T_Video.ENUM_VIDEOITEM.source.name(),
                                ENUM_MSG_SOURCE.CODE.value())
                        .orEquals(T_Video.ENUM_VIDEOITEM.source.name(),
                                ENUM_MSG_SOURCE.ALL.value()))
                .appendOrderDescBy(T_Video.ENUM_VIDEOITEM.recvTime.name())
                .limit(page * ENUM_LISTLENGTH.LISTVIEW_RECV_INFO.value(),
                        ENUM_LISTLENGTH.LISTVIEW_RECV_INFO.value());
        return db.query(qb);
    }

    public static void updateRecvTime(String vid, String pmcode) {

        T_Video tv = null;
        // An empty vid switches the lookup to pmcode. Both lookups are limited to the current
        // user's videos.
        if (Check.isEmpty(vid)) {
            tv = getVideoByPMCode(pmcode);
        } else {
            tv = getVideoById(vid);
        }

        if (tv != null) {
            // recvTime is stored as a string of epoch milliseconds, and getRecvInfoByPage sorts on
            // it.
            tv.setRecvTime(String.valueOf(System.currentTimeMillis()));
            db.save(tv);
        }
    }

    /**
     * 把视频的消息来源改成口令
     *
     * @param vid
     */
    public static void updateMsgSource2Code(String vid) {
        T_Video tv = getVideoById(vid);

        // An unknown vid, or a video whose uid is the current user's own, is left unchanged.
        if (tv != null && !tv.getUid().equals(HelperDaoSelfInfo.getSelfUid())) {

            // 如果已存在是http或All 则改成All 否则 改成Code
            if (tv.getSource() != ENUM_MSG_SOURCE.CODE.value()) {
                tv.setSource(ENUM_MSG_SOURCE.ALL.value());
            } else {
                tv.setSource(ENUM_MSG_SOURCE.CODE.value());
            }
            db.save(tv);
        }
    }

    /**
     * 更新视频阅读状态
     *
     * @param vid
     * @param isRead
     */
    public static void updateReadState(String vid, ENUM_ISREAD isRead) {

        // Precondition: the video must exist for the current user, since getVideoById returns null
        // otherwise.
        T_Video tv = getVideoById(vid);
        tv.setIsRead(isRead);

        db.save(tv);
    }

    /**
     * 根据口令获取视频
     */
    public static T_Video getVideoByPMCode(String pmcode) {
        // Matches both the pmcode and the current user's uid.
        QueryBuilder queryBuilder = new QueryBuilder(T_Video.class)
                .where(WhereBuilder
                        .create()
                        .equals(T_Video.ENUM_VIDEOITEM.pmcode.name(),
                                pmcode)
                        .andEquals(T_Video.ENUM_VIDEOITEM.recvUid.name(),
                                HelperDaoSelfInfo.getSelfUid()));
        T_Video tv = null;
        try {
            // First match, or null when none matches, since the exception from get(0) is
            // swallowed.
            tv = (T_Video) db.query(queryBuilder).get(0);
        } catch (Exception e) {
        }
        return tv;
    }

    /**
     * 根据id获取本人接收的视频
     *
     * @param vid
     */
    public static T_Video getVideoById(String vid) {
        // Same lookup pattern keyed on id. The result is null when this user holds no video with
        // that id.
        QueryBuilder queryBuilder = new QueryBuilder(T_Video.class)
                .where(WhereBuilder
                        .create()
                        .equals(T_Video.ENUM_VIDEOITEM.id.name(), vid)
                        .andEquals(T_Video.ENUM_VIDEOITEM.recvUid.name(),
                                HelperDaoSelfInfo.getSelfUid()));
        T_Video tv = null;
        try {
            tv = (T_Video) db.query(queryBuilder).get(0);
        } catch (Exception e) {
        }
        return tv;
    }

    /**
     * 更新视频，ctime无效时沿用本地记录的ctime
     *
     * @param tv
     */
    public static void update(T_Video tv) {
        // A ctime that CommonUtils.isNumber accepts is written as it is.
        if (CommonUtils.isNumber(tv.getCtime())) {
            db.update(tv);
        } else {
            // 已经存在于本地的视频
            T_Video ttv = getVideoById(tv.getId());
            if (ttv != null) {
                tv.setCtime(ttv.getCtime());
                db.update(tv);
            }
        }

    }

    /**
     * 从口令中接收的未读视频条数
     */
    public static long getRecvUnreadNum() {
        // Counts the current user's unread videos whose source is anything but HTTP.
        QueryBuilder queryBuilder = new QueryBuilder(T_Video.class)
                .where(WhereBuilder
                        .create()
                        .equals(T_Video.ENUM_VIDEOITEM.recvUid.name(),
                                HelperDaoSelfInfo.getSelfUid())
                        .andEquals(T_Video.ENUM_VIDEOITEM.isRead.name(),
                                ENUM_ISREAD.UNREAD.value())

                        .noEquals(T_Video.ENUM_VIDEOITEM.source.name(),
                                ENUM_MSG_SOURCE.HTTP.value()));

        return db.queryCount(queryBuilder);
    }

    /**
     * 获取未读的口令发送的视频
     */
    public static List<T_Video> getRecvUnreadVideos() {
        // Same filter as getRecvUnreadNum, but returns the rows instead of their count.
        QueryBuilder queryBuilder = new QueryBuilder(T_Video.class)
                .where(WhereBuilder
                        .create()
                        .equals(T_Video.ENUM_VIDEOITEM.recvUid.name(),
                                HelperDaoSelfInfo.getSelfUid())
                        .andEquals(T_Video.ENUM_VIDEOITEM.isRead.name(),
                                ENUM_ISREAD.UNREAD.value()).and()
                        .noEquals(T_Video.ENUM_VIDEOITEM.source.name(),
                                ENUM_MSG_SOURCE.HTTP.value()));

        return db.query(queryBuilder);
    }

}
