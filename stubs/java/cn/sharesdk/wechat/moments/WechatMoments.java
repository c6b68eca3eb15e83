package cn.sharesdk.wechat.moments;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's WeChat Moments platform, written from the app's calls (the app shares
 * to it): the same fixed WeChat user.
 */
public class WechatMoments extends Wechat {

    public static final String NAME = "WechatMoments";
}
