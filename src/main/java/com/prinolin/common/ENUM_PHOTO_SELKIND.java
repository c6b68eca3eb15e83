/*
 * Album picker modes: pick a single photo or several.
 */
package com.prinolin.common;

/**
 * 相册选择方式：单选或多选
 */
public enum ENUM_PHOTO_SELKIND {
    SINGLE, MULTIPLE
}
