package com.prinolin.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The screens a test has started, as Android stacks them: a new screen stops the one under it;
 * finished screens are destroyed and the one left on top comes back. The main looper is paused.
 */
class Screens {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	<T extends Activity> T first(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		stack.add(c);
		return c.get();
	}

	/** Starts the screen the app asked for last, which must be of this class. */
	<T extends Activity> T open(Class<T> cls) {
		settle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		idle(50);
		return c.get();
	}

	void settle() {
		idle(0);
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
			if (c.get().isFinishing()) {
				if (c == top) c.pause().stop();
				c.destroy();
				stack.remove(c);
			}
		}
		if (top != null && !stack.isEmpty() && stack.get(stack.size() - 1) != top) {
			stack.get(stack.size() - 1).restart().resume();
		}
		idle(0);
	}

	/** Closes every screen still open, top first, so no static or subscriber outlives the test. */
	void close() {
		boolean top = true;
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (top) c.pause().stop();
			top = false;
			c.destroy();
		}
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until done holds (server replies come from other threads). */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(10);
			Thread.sleep(10);
		}
	}

	/** Holds a finger on the view for ms of the main looper's time. */
	static void hold(View v, long ms) {
		touch(v, MotionEvent.ACTION_DOWN);
		idle(ms);
		touch(v, MotionEvent.ACTION_UP);
		idle(0);
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}
}
