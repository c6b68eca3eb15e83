package cn.sharesdk.tencent.qq;

import cn.sharesdk.tencent.qzone.QZone;

/**
 * Stand-in for ShareSDK's QQ platform, written from the app's calls (the app shares to it): the
 * same fixed QQ user as QZone.
 */
public class QQ extends QZone {

    public static final String NAME = "QQ";
}
