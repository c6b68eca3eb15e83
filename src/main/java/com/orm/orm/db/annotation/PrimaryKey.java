/*
 * Runtime field annotation that marks an entity's key column; value() says who supplies the key.
 */
package com.orm.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键：save 按主键插入或替换，update 按主键定位行
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
    /**
     * There is no default, so every use must name an AssignType, and BY_MYSELF is the only one.
     */
    AssignType value();

    enum AssignType {
        /** 主键值由调用者在保存前设置 */
        BY_MYSELF
    }
}
