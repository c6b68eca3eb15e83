/*
 * Opens the photo pager on the second of three paths and presses its delete button (rightLayout)
 * until no photo is left. It checks the title, the page count, the positions reported on EventBus
 * and that the screen then finishes.
 */
package com.prinolin.view.widget.ptoScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.TestKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Rule
	public final TestKit kit = new TestKit();

	private final List<Integer> deleted = new ArrayList<>();

	/**
	 * EventBus finds this subscriber by its onEvent name once the test instance is registered.
	 */
	public void onEvent(ImagePagerActivity.Event_DelPto event) {
		deleted.add(event.getPosition());
	}

	@Test
	public void deletingPhotosTellsTheCallerWhichOneAndClosesWhenNoneAreLeft() {
		ImagePagerActivity.getIntent(TestKit.start(Activity.class), 1, new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")), true);
		ImagePagerActivity pager = TestKit.open(ImagePagerActivity.class);
		TextView title = (TextView) pager.findViewById(R.id.titleText);
		assertEquals("2/3", title.getText().toString());

		EventBus.getDefault().register(this);
		try {
			pager.findViewById(R.id.rightLayout).performClick();
			assertEquals("2/2", title.getText().toString());
			assertEquals(2, ((ViewPager) pager.findViewById(R.id.vp_image)).getAdapter().getCount());
			pager.findViewById(R.id.rightLayout).performClick();
			pager.findViewById(R.id.rightLayout).performClick();
		} finally {
			// Unregistering in finally keeps a failed assertion from leaving this test on the
			// default bus.
			EventBus.getDefault().unregister(this);
		}
		// Each delete reports the position it removed: b at 1, then c, which had moved to 1, then
		// a at 0.
		assertEquals(Arrays.asList(1, 1, 0), deleted);
		assertTrue(pager.isFinishing());
	}
}
