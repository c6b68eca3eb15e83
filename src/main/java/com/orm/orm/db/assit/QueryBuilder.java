/*
 * Collects the parts of one SELECT on an entity class through chained setters: an optional
 * WhereBuilder, a growing ORDER BY list and a LIMIT/OFFSET pair. createStatement then builds the
 * SQL text and appends the bound values to the caller's list in the same order as the ? marks. The
 * table name comes from the caller, not from queryClass.
 */
package com.orm.orm.db.assit;

import java.util.List;

/**
 * 查询某张表：条件、排序、分页
 */
public class QueryBuilder {
    private final Class<?> queryClass;
    private WhereBuilder where;
    private String orderBy;
    private int offset;
    /**
     * -1 means no limit; any negative count drops both LIMIT and OFFSET, so an offset on its own
     * has no effect.
     */
    private int count = -1;

    public QueryBuilder(Class<?> queryClass) {
        this.queryClass = queryClass;
    }

    public Class<?> getQueryClass() {
        return queryClass;
    }

    public QueryBuilder where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public QueryBuilder appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder appendOrder(String order) {
        // Appends rather than replaces: appendOrderDescBy("mid") then appendOrderAscBy("pid")
        // gives "mid DESC, pid ASC".
        orderBy = orderBy == null ? order : orderBy + ", " + order;
        return this;
    }

    /**
     * 跳过 offset 行，最多取 count 行
     */
    public QueryBuilder limit(int offset, int count) {
        this.offset = offset;
        this.count = count;
        return this;
    }

    /**
     * SELECT 语句；参数按 ? 的顺序加入 args。countOnly 时只数行，不排序不分页
     */
    public String createStatement(String table, boolean countOnly, List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ").append(countOnly ? "COUNT(*)" : "*")
                .append(" FROM ").append(table);
        String w = where == null ? "" : where.createWhereString();
        if (w.length() > 0) {
            sql.append(" WHERE ").append(w);
            // WHERE values go in before the limit values because their ? marks come first in the
            // text; with one condition a=? and limit(20, 10) the args are [aValue, 10, 20].
            args.addAll(where.getArgs());
        }
        if (!countOnly && orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // With countOnly, ORDER BY and LIMIT are both skipped, so the count covers every matching
        // row and not just one page.
        if (!countOnly && count >= 0) {
            sql.append(" LIMIT ? OFFSET ?");
            args.add(count);
            args.add(offset);
        }
        return sql.toString();
    }
}
