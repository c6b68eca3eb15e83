package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for Mob SMSSDK, written from the app's calls: no SMS leaves the machine. Asking for a
 * code makes a random 4-digit code for that number, which a test reads with sentCode(country,
 * phone); submitting that code once succeeds, any other (or none asked for) reports RESULT_ERROR
 * with a Throwable. Events reach the registered handlers later, on the main thread.
 */
public class SMSSDK {

    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Ignores the key and secret, whereas SMSSDK's initSDK registers the app with them before any
     * code can be sent.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static synchronized void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + " " + phone, code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(country + " " + phone);
        if (sent != null && sent.equals(code)) {
            codes.remove(country + " " + phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, new HashMap<String, Object>());
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable(sent == null ? "no code was sent to " + phone : "wrong verification code"));
        }
    }

    /** The code last "sent" to this number and not used yet, or null: what the user reads off the SMS. */
    public static synchronized String sentCode(String country, String phone) {
        return codes.get(country + " " + phone);
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        final List<EventHandler> targets = new ArrayList<>(handlers);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : targets) {
                    h.afterEvent(event, result, data);
                }
            }
        });
    }
}
