/*
 * Robolectric test that sets the service, resource and collect bases, with and without a trailing
 * slash, and checks the absolute URLs ServiceUrlManager joins from paths with and without a
 * leading slash.
 */
package com.melnevik.huiyunfu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceUrlManagerTest {

    /** Bases lose one trailing slash; paths with or without a leading slash join with exactly one. */
    @Test
    public void joinsWithOneSlash() {
        ServiceUrlManager.setServiceBaseUrl("http://127.0.0.1:8080/app/");
        ServiceUrlManager.setResourceBaseUrl("http://127.0.0.1:8080/res");
        ServiceUrlManager.setCollectBaseUrl("http://127.0.0.1:8080/h5/");
        assertEquals("http://127.0.0.1:8080/app/api/smsSend", ServiceUrlManager.getServiceAbsUrl("api/smsSend"));
        assertEquals("http://127.0.0.1:8080/app/api/smsSend", ServiceUrlManager.getServiceAbsUrl("/api/smsSend"));
        assertEquals("http://127.0.0.1:8080/res/a.png", ServiceUrlManager.getResourceAbsUrl("a.png"));
        assertEquals("http://127.0.0.1:8080/res/a.png", ServiceUrlManager.getResourceAbsUrl("/a.png"));
        // A null path gives an empty string, not the bare base.
        assertEquals("", ServiceUrlManager.getResourceAbsUrl(null));
        assertEquals("http://127.0.0.1:8080/h5/#/collect", ServiceUrlManager.getCollectAbsUrl("#/collect"));
        // The collect base is read back without the trailing slash it was set with, while the URL
        // joined from it above still has exactly one.
        assertEquals("http://127.0.0.1:8080/h5", ServiceUrlManager.getCollectBaseUrl());
    }
}
