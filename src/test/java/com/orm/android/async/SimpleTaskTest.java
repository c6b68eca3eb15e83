/*
 * Checks SimpleTask's thread handoff. onPreExecute runs inside execute and doInBackground on
 * another thread. onPostExecute gets that thread back on the test's thread once TestKit.await runs
 * the main looper.
 */
package com.orm.android.async;

import com.prinolin.TestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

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
                // Both thread checks are folded into the recorded string, so the final list
                // comparison fails if either is wrong.
                calls.add(worker != ui && Thread.currentThread() == ui ? "post" : "wrong thread");
            }
        }.execute();
        // Right after execute only pre is recorded; post needs the looper to run.
        assertEquals(Arrays.asList("pre"), calls);
        TestKit.await(() -> calls.size() == 2);
        assertEquals(Arrays.asList("pre", "post"), calls);
    }
}
