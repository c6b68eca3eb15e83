package com.orm.android.async;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleTaskTest {

    @Test
    public void backgroundResultReachesTheUiThread() throws InterruptedException {
        final Thread ui = Thread.currentThread();
        final List<String> calls = new ArrayList<String>();
        new SimpleTask<Thread>() {
            @Override
            protected void onPreExecute() {
                calls.add("pre");
            }

            @Override
            protected Thread doInBackground() {
                return Thread.currentThread();
            }

            @Override
            protected void onPostExecute(Thread worker) {
                calls.add(worker != ui && Thread.currentThread() == ui ? "post" : "wrong thread");
            }
        }.execute();
        assertEquals(Arrays.asList("pre"), calls);
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("pre", "post"), calls);
    }
}
