/*
 * Holds the two key names linking tables in a relation table; isOK requires both.
 */
package com.orm.orm.db.model;

public class Relation {
    /**
     * 在关联表中：key1是表1的主键(key)
     */
    public String key1;

    /**
     * 在关联表中：key2是表2的主键(key)
     */
    public String key2;

    public boolean isOK() {
        return key1 != null && key2 != null;
    }
}
