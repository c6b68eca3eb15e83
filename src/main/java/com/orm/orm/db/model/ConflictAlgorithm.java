/*
 * Text placed after UPDATE; None is a single space, so UPDATE and the table name stay separated.
 */
package com.orm.orm.db.model;

/**
 * UPDATE 语句遇到约束冲突时的处理方式
 */
public enum ConflictAlgorithm {
    None(" ");

    private final String sql;

    ConflictAlgorithm(String sql) {
        this.sql = sql;
    }

    /**
     * 放在 UPDATE 之后的关键字，如 " OR REPLACE "
     */
    public String getAlgorithm() {
        return sql;
    }
}
