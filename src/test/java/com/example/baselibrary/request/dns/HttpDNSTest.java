/*
 * Steps HttpDNS through its four modes. For each it checks the mode getter and the log flag. It
 * checks that getTargetUrl returns the address unchanged, and which base API address the mode
 * gives; only the local test mode gives a different one.
 */
package com.example.baselibrary.request.dns;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDNSTest {

    /** Each mode keeps request addresses as they are, sets the log switch and the host the certificate check falls back to. */
    @Test
    public void modes() {
        String url = "http://127.0.0.1:8080/app/api/smsSend";
        int[] modes = {HttpDNS.KEY_TYPE_DEVELOP, HttpDNS.KEY_TYPE_TEST_LOCAL, HttpDNS.KEY_TYPE_ONLINE, HttpDNS.KEY_TYPE_CUSTOM};
        // Indexed with modes: logging is on for develop and local test, off for online and custom.
        boolean[] logs = {true, true, false, false};
        for (int i = 0; i < modes.length; i++) {
            HttpDNS.setTypeModel(modes[i]);
            assertEquals(modes[i], HttpDNS.getTypeModel());
            assertEquals(logs[i], HttpDNS.logOn);
            assertEquals(url, HttpDNS.getTargetUrl(url));
            assertEquals(modes[i] == HttpDNS.KEY_TYPE_TEST_LOCAL ? "http://192.168.0.233:8000/" : "https://www.service.example/project/",
                    HttpDNS.getBaseApiUrl());
        }
        // An empty address comes back empty as well.
        assertEquals("", HttpDNS.getTargetUrl(""));
    }

    @After
    public void unset() {
        // The mode and logOn are static, so they are put back after each run; later tests then
        // start from mode 0 with logging on.
        HttpDNS.setTypeModel(0);
        HttpDNS.logOn = true;
    }
}
