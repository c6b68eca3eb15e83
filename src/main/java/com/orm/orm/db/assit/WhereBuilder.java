/*
 * Builds a WHERE condition as a list of groups joined by AND, with the terms inside each group
 * joined by OR. Each value-taking method adds one term and one argument in the same call, so the
 * i-th argument always matches the i-th ? in the text. QueryBuilder reads the text and the
 * arguments together.
 */
package com.orm.orm.db.assit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WHERE 子句，值作为 SQL 参数。
 * 相邻条件之间默认以 AND 相连（and() 只为可读）；orEquals 给前一个条件加一个可选值，
 * 两者合在括号里：equals(a).andEquals(b).orEquals(b) 即 a=? AND (b=? OR b=?)。
 */
public class WhereBuilder {
    /** 以 AND 相连的各组，组内以 OR 相连 */
    private final List<List<String>> groups = new ArrayList<List<String>>();
    /**
     * Values in call order; appendString adds none, so raw SQL passed to it must not contain ? or
     * the arguments fall out of step.
     */
    private final List<Object> args = new ArrayList<Object>();

    public static WhereBuilder create() {
        return new WhereBuilder();
    }

    public WhereBuilder equals(String column, Object value) {
        return add(column + "=?", value, false);
    }

    public WhereBuilder andEquals(String column, Object value) {
        return add(column + "=?", value, false);
    }

    public WhereBuilder orEquals(String column, Object value) {
        return add(column + "=?", value, true);
    }

    public WhereBuilder noEquals(String column, Object value) {
        return add(column + "!=?", value, false);
    }

    public WhereBuilder and() {
        return this;
    }

    /**
     * 追加一段原样的 SQL 条件，如 "pmcode is null"
     */
    public WhereBuilder appendString(String sql) {
        List<String> group = new ArrayList<String>();
        group.add("(" + sql + ")");
        groups.add(group);
        return this;
    }

    private WhereBuilder add(String term, Object value, boolean or) {
        // orEquals joins the last group, whatever made it: as the first call it starts a new
        // group, and after appendString("x") a call orEquals("b", 1) gives "((x) OR b=?)".
        if (!or || groups.isEmpty()) {
            groups.add(new ArrayList<String>());
        }
        groups.get(groups.size() - 1).add(term);
        args.add(value);
        return this;
    }

    /**
     * 不含 "WHERE" 的条件文本，没有条件时为空串
     */
    public String createWhereString() {
        StringBuilder sb = new StringBuilder();
        for (List<String> group : groups) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            String or = TextUtils.join(" OR ", group);
            // Only groups with two or more terms get parentheses, so
            // equals("a",1).orEquals("b",2).noEquals("c",3) gives "(a=? OR b=?) AND c!=?" with
            // args [1, 2, 3].
            sb.append(group.size() > 1 ? "(" + or + ")" : or);
        }
        return sb.toString();
    }

    public List<Object> getArgs() {
        // Returns the live list rather than a copy; QueryBuilder.createStatement adds all of it
        // after the condition text.
        return args;
    }
}
