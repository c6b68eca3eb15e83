package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform, written from the app's calls. authorize() signs in this
 * platform's fixed user (id and token in getDb()), showUser() reports that user's profile in the
 * keys the platform's own user API uses, share() keeps the params (lastShare()) and reports
 * complete. Results reach the listener later, on the main thread; ShareSDK.failNext / cancelNext
 * turn the next one into an error or a cancel.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 2;
    public static final int ACTION_SHARE = 3;

    static final Throwable CANCELLED = new Throwable("cancelled");

    private static final Handler main = new Handler(Looper.getMainLooper());

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams lastShare;
    Throwable next;

    /** The signed-in user's id on this platform. */
    protected abstract String userId();

    /** The user's profile as this platform's user API gives it. */
    protected abstract HashMap<String, Object> userInfo(String userId);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Client SSO on or off: there is no client here, so it changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        signIn();
        report(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    public void showUser(String account) {
        if (db.userId == null) {
            signIn();
        }
        report(ACTION_USER_INFOR, userInfo(account == null ? db.userId : account));
    }

    private void signIn() {
        db.userId = userId();
        // A real sign-in gets its token from the platform's server; here the token is built from
        // the class name and the user id, e.g. "qq-token-qq-openid-0001" for QQ.
        db.token = getClass().getSimpleName().toLowerCase() + "-token-" + db.userId;
    }

    public void share(ShareParams params) {
        lastShare = params;
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** What the last share() sent, for tests. */
    public ShareParams lastShare() {
        return lastShare;
    }

    private void report(final int action, final HashMap<String, Object> result) {
        final Throwable outcome = next;
        next = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (outcome == CANCELLED) {
                    l.onCancel(Platform.this, action);
                } else if (outcome != null) {
                    l.onError(Platform.this, action, outcome);
                } else {
                    l.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    /** What a share sends; get(name) reads a value back under its setter's name ("imageUrl", "shareType"...). */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public Object get(String name) {
            return values.get(name);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setAddress(String address) {
            values.put("address", address);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
