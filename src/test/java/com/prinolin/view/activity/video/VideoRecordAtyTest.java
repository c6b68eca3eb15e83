/*
 * Drives the recorder from the main screen's record button. Parts pressed for set times appear as
 * thumbnails in the strip, while parts that are too short, or a total that is too short, are
 * refused with toasts. A tapped part plays alone and can be removed, and completion joins the
 * parts into the preview. A second test checks that the countdown timer moves while record is held
 * and stops once the screen closes. hold and touch come from TestKit; tap sends a down and up pair
 * to one strip child.
 */
package com.prinolin.view.activity.video;

import static com.prinolin.TestKit.hold;
import static com.prinolin.TestKit.idle;
import static com.prinolin.TestKit.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.TestKit;
import com.prinolin.view.activity.main.MainVideoListAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.vov.vitamio.widget.VideoView;

/**
 * Recording a video in parts, from the main screen's record button until the parts are joined
 * and the preview plays the result.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordAtyTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void partsAreRecordedCheckedDeletedAndJoinedIntoThePreview() {
		TestKit.start(MainVideoListAty.class).findViewById(R.id.ib_take_video).performClick();
		VideoRecordAty rec = TestKit.open(VideoRecordAty.class);
		View button = rec.findViewById(R.id.btn_record);
		ViewGroup strip = (ViewGroup) rec.findViewById(R.id.hlist_view);

		hold(button, 4000);
		hold(button, 2900); // under the 3 s minimum: dropped, with no thumbnail
		assertEquals("单次录制需大于3秒", ShadowToast.getTextOfLatestToast());
		// Only the 4 s part is kept.
		assertEquals(1, strip.getChildCount());
		hold(button, 3000);
		assertEquals(2, strip.getChildCount());
		rec.findViewById(R.id.btn_complete).performClick(); // 7 s: too short to join
		assertEquals("录制视频最少需要10秒", ShadowToast.getTextOfLatestToast());

		hold(button, 4000);
		// Parts of 4, 3 and 4 s are now in the strip.
		assertEquals(3, strip.getChildCount());
		// the last part plays alone, then the camera comes back
		tap(strip.getChildAt(2));
		idle(100);
		VideoView player = (VideoView) rec.findViewById(R.id.ly_video).findViewById(R.id.surface_view);
		assertTrue(player.isPlaying());
		// The duration equals the 4000 ms the part was held.
		assertEquals(4000, player.getDuration());
		// Past the end of the 4 s clip, the camera surface is shown again.
		idle(4100);
		assertEquals(View.VISIBLE, rec.findViewById(R.id.surface_view).getVisibility());
		// and is deleted
		rec.findViewById(R.id.btn_remove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		// Removing the last part leaves the 4 s and 3 s parts.
		assertEquals(2, strip.getChildCount());

		// a part tapped, then the record button at once: the part does not play, and the camera comes back
		tap(strip.getChildAt(0));
		// Pressing record straight after the tap stops that part from playing, and the toast below
		// reports this.
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		idle(100);
		assertEquals("暂无法预览,请稍后重试", ShadowToast.getTextOfLatestToast());
		// a touch the system cancels ends the part as a release does
		touch(button, MotionEvent.ACTION_DOWN);
		// Holds for 5 s before the cancel.
		idle(5000);
		touch(button, MotionEvent.ACTION_CANCEL);
		idle(0);
		// The cancelled press was kept as a 5 s part: 4, 3 and 5 s.
		assertEquals(3, strip.getChildCount());
		rec.findViewById(R.id.btn_complete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		idle(100);
		VideoPreviewAty preview = TestKit.open(VideoPreviewAty.class);
		// Leaves time for the joined video to start playing in the preview.
		idle(1600);
		VideoView joined = (VideoView) preview.findViewById(R.id.surface_view);
		assertTrue(joined.isPlaying());
		assertEquals(12000, joined.getDuration()); // 4 + 3 + 5 s
		assertFalse(player.isPlaying()); // the recorder's own player, underneath, stays still
	}

	/** The timer counts down a second a second while record is held; it stops when the screen goes. */
	@Test
	public void timerCountsSecondsAndStopsWithTheScreen() {
		TestKit.start(MainVideoListAty.class).findViewById(R.id.ib_take_video).performClick();
		VideoRecordAty rec = TestKit.open(VideoRecordAty.class);
		View button = rec.findViewById(R.id.btn_record);
		TextView timer = rec.findViewById(R.id.tv_timer);
		touch(button, MotionEvent.ACTION_DOWN);
		idle(0);
		// Read only after the press has been handled, giving the start of the countdown.
		int left = seconds(timer);
		idle(3500);
		// 3500 ms gives exactly 3 whole seconds fewer.
		assertEquals(left - 3, seconds(timer));

		TestKit.close(rec);
		// Read again after closing; the value must then stay the same for the next 3 s.
		left = seconds(timer);
		idle(3000);
		assertEquals(left, seconds(timer));
	}

	private static int seconds(TextView timer) {
		// Parses mm:ss into seconds, for example 01:05 gives 65.
		String[] ms = timer.getText().toString().split(":");
		return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
	}

	private static void tap(View item) {
		View list = (View) item.getParent();
		long t = SystemClock.uptimeMillis();
		// x is taken relative to the strip's scroll offset, and the +1 puts the point just inside
		// the item's top-left corner.
		float x = item.getLeft() - list.getScrollX() + 1, y = item.getTop() + 1;
		// Down and up share one timestamp so the strip sees a tap, not a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}
}
