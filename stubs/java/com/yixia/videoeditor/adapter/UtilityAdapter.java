package com.yixia.videoeditor.adapter;

/**
 * Stand-in for VCamera's native filter bridge, written from the app's calls: the stand-in
 * recorder applies no filters, so there is no parser to set up or free.
 */
public class UtilityAdapter {

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }
}
