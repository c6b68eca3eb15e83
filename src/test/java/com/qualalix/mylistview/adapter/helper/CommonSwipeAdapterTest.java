package com.qualalix.mylistview.adapter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.database.DataSetObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSwipeAdapterTest {

    /** Paging as the list views do it: refresh(page, !firstPage), and item adds at either end. */
    @Test
    public void refreshKeepsOneListAndNotifies() {
        CommonSwipeAdapter<String> adapter = new CommonSwipeAdapter<String>(RuntimeEnvironment.getApplication(), null, 0, false) {
            @Override
            public void convert(ViewHolder holder, int position, String item) {
            }

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return 0;
            }
        };
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        List<String> held = adapter.getmDatas();
        assertEquals(0, adapter.getCount());

        adapter.refresh(Arrays.asList("a", "b"), false);
        adapter.refresh(Arrays.asList("c"), true);
        adapter.refresh("top", true);
        assertEquals(Arrays.asList("top", "a", "b", "c"), held);

        adapter.refresh(Arrays.asList("d"), false);
        assertSame(held, adapter.getmDatas());
        assertEquals(Arrays.asList("d"), held);
        assertEquals("d", adapter.getItem(0));
        assertEquals(4, changes[0]);
    }
}
