/*
 * Column names for a partial update, with optional values; when values is given, values[i] goes
 * with columns[i].
 */
package com.orm.orm.db.model;

/**
 * update 时只写这些列；没有给出 values 时取实体里对应字段的值
 */
public class ColumnsValue {
    public final String[] columns;
    public final Object[] values;

    public ColumnsValue(String[] columns) {
        this(columns, null);
    }

    public ColumnsValue(String[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }
}
