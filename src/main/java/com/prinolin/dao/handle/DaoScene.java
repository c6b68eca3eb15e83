/*
 * Keeps scene rows in T_Scene. Scenes can be inserted, read all at once, deleted all at once or by
 * pid, and looked up singly by pid. Existence can be tested either by prscode or by pid.
 */
package com.prinolin.dao.handle;

import android.content.Context;

import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.prinolin.dao.table.T_Scene;

import java.util.List;

public class DaoScene extends DaoSuper {

    public DaoScene(Context context) {
        super(context);
    }

    public static void insert(T_Scene Scene) {
        db.save(Scene);
    }

    public static void insert(List<T_Scene> Scenes) {
        db.save(Scenes);
    }

    public static List<T_Scene> get() {
        return db.queryAll(T_Scene.class);

    }

    public static boolean isExist(T_Scene tp) {
        QueryBuilder qb = new QueryBuilder(T_Scene.class);
        // This overload tests by prscode, not by pid as the String overload does.
        qb.where(WhereBuilder.create().equals(
                T_Scene.ENUM_Scene.prscode.name(), tp.getPrscode()));

        return db.queryCount(qb) > 0;
    }

    public static boolean isExist(String pid) {
        QueryBuilder qb = new QueryBuilder(T_Scene.class);
        qb.where(WhereBuilder.create().equals(
                T_Scene.ENUM_Scene.pid.name(), pid));

        return db.queryCount(qb) > 0;
    }

    public static void delAll() {
        db.deleteAll(T_Scene.class);
    }

    public static void del(String pid) {
        // Deletes every row with this pid, not only the first.
        db.delete(T_Scene.class, WhereBuilder.create().equals(
                T_Scene.ENUM_Scene.pid.name(), pid));
    }

    /**
     * 根据pid获取场景详情model
     *
     * @param pid
     */
    public static T_Scene getByPid(String pid) {


        QueryBuilder qb = new QueryBuilder(T_Scene.class);
        qb.where(WhereBuilder.create().equals(T_Scene.ENUM_Scene.pid.name(), pid));
        // Precondition: at least one scene with this pid must exist, since get(0) is not guarded
        // here. isExist(pid) tests exactly that.
        return (T_Scene) db.query(qb).get(0);


    }

}
