/*
 * Checks under Robolectric that a SuperActivity subclass runs its three setup hooks in order
 * during create. It also checks that AppManager tracks a screen only while it is alive, and that
 * finishAllActivity finishes every tracked one. The AppManager instance is fetched once and used
 * for every check, so the assertions depend on create, destroy and finishAllActivity happening in
 * this sequence.
 */
package com.prinolin.application;

import com.prinolin.view.activity.base.SuperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    public static class HookAty extends SuperActivity {
        /**
         * Each hook appends its tag, so after create the string records the order in which the
         * hooks were called; it stays empty until create runs.
         */
        String order = "";

        @Override
        protected void initLayoutView() {
            order += "layout,";
        }

        @Override
        protected void initResource() {
            order += "resource,";
        }

        @Override
        protected void initListener() {
            order += "listener";
        }
    }

    @Test
    public void baseActivityRunsHooksAndIsTrackedWhileAlive() {
        AppManager manager = AppManager.getAppManager();
        ActivityController<HookAty> first = Robolectric.buildActivity(HookAty.class).create();
        assertEquals("layout,resource,listener", first.get().order);
        assertTrue(manager.isActivityExist(HookAty.class));

        // VideoPreviewAty opens a screen only when none is alive: a destroyed one must not count
        first.destroy();
        assertFalse(manager.isActivityExist(HookAty.class));

        HookAty second = Robolectric.buildActivity(HookAty.class).create().get();
        manager.finishAllActivity();
        assertTrue(second.isFinishing());
        assertFalse(manager.isActivityExist(HookAty.class));
    }
}
