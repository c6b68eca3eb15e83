package cn.smssdk;

/**
 * Stand-in for Mob SMSSDK's event callback, written from the app's calls. SMSSDK calls afterEvent
 * on the main thread; data is a Throwable when result is not RESULT_COMPLETE.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
