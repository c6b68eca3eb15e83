package com.common.common.data;

import com.prinolin.application.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataKeeperTest {

    @Test
    public void valuesPersistPerFileName() {
        AppApplication app = AppApplication.getInstance();
        // GuidePageService and MainVideoListAty: values written through one keeper are read by a new one
        new DataKeeper(app, "DATA_GUIDE").putInt("DATA_GUIDE_NOTE", 2);
        app.getDataKeeper().put("INIT_VIDEO", true);

        assertEquals(2, new DataKeeper(app, "DATA_GUIDE").getInt("DATA_GUIDE_NOTE", 1));
        assertTrue(app.getDataKeeper().get("INIT_VIDEO", false));
        assertFalse(new DataKeeper(app, "share_form").get("INIT_VIDEO", false));
        assertEquals("", new DataKeeper(app, "share_form").get("vid_fromWeb", ""));
    }
}
