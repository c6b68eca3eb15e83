package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of a platform's sign-in, written from the app's calls: the user id
 * and token that the last authorize gave.
 */
public class PlatformDb {

    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
