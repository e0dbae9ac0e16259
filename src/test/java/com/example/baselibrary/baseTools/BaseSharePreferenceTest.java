/*
 * Checks that SpUtils stores an AdPageModel and reads it back. Empty preferences give null, and a
 * saved page returns its id and image address. Saving null removes it, so the next read is null
 * again.
 */
package com.example.baselibrary.baseTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnevik.huiyunfu.model.AdPageModel;
import com.melnevik.huiyunfu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSharePreferenceTest {

    /** A model comes back with its fields; none saved, or a null saved, comes back null. */
    @Test
    public void modelRoundTrip() {
        // Robolectric starts each test with empty preferences, so nothing is stored yet.
        assertNull(SpUtils.getAdPage());
        AdPageModel page = new AdPageModel();
        page.setPageId("7");
        page.setPageImgUrl("https://127.0.0.1/app/files/start-7.png");
        SpUtils.saveAdPage(page);
        AdPageModel read = SpUtils.getAdPage();
        assertEquals("7", read.getPageId());
        assertEquals("https://127.0.0.1/app/files/start-7.png", read.getPageImgUrl());
        SpUtils.saveAdPage(null);
        assertNull(SpUtils.getAdPage());
    }
}
