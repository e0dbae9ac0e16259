/*
 * Drives TestIpActivity and checks how it chooses the service and H5 addresses. The two fields
 * start from the addresses stored through SpUtils, which here are the backend's. Each of three
 * preset buttons stores its pair of addresses and shows it in the fields. The update button
 * refuses a service address that does not start with http, and otherwise stores both addresses and
 * also copies them into the static Constant fields.
 */
package com.melnevik.huiyunfu.activity.text;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TestIpActivityTest extends AppTestSupport {

    /** Saved addresses prefill the fields; presets save and show theirs; a custom one is saved only when it starts with http. */
    @Test
    public void presetsAndCustomAddress() {
        // setup() runs create, start and resume, so the fields are already filled from the stored
        // addresses when they are read.
        TestIpActivity a = Robolectric.buildActivity(TestIpActivity.class).setup().get();
        EditText service = a.findViewById(R.id.setting_et_service_url);
        EditText h5 = a.findViewById(R.id.setting_et_h5_url);
        assertEquals(backend.baseUrl(), service.getText().toString());
        assertEquals(backend.h5Url(), h5.getText().toString());

        int[] buttons = {R.id.setting_ip_product, R.id.setting_ip_test, R.id.setting_ip_http};
        String[][] expected = {
                {"https://service.example/dzbh/", "https://www.company.example/mobile/index.html"},
                {"https://test.service.example/dzbh/", "https://test.company.example/mobile/index.html"},
                {"http://service.example/dzbh/", "http://www.company.example/mobile/index.html"}};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(expected[i][0], SpUtils.getServiceIp());
            assertEquals(expected[i][1], SpUtils.getH5Ip());
            // Each click must both save the pair and show it in the fields, so the storage and the
            // EditTexts are checked for every button.
            assertEquals(expected[i][0], service.getText().toString());
            assertEquals(expected[i][1], h5.getText().toString());
        }

        service.setText("ftp://127.0.0.1/");
        a.findViewById(R.id.setting_bt_update).performClick();
        assertEquals("更新ip失败，请检查重试", ShadowToast.getTextOfLatestToast());
        // The stored address is still the one from the last preset clicked (row 2), so the refused
        // update wrote nothing.
        assertEquals(expected[2][0], SpUtils.getServiceIp());

        // Putting the backend's addresses back through the update button returns storage and
        // Constant to where the test started.
        service.setText(backend.baseUrl());
        h5.setText(backend.h5Url());
        a.findViewById(R.id.setting_bt_update).performClick();
        assertEquals("更新ip成功，建议重启app", ShadowToast.getTextOfLatestToast());
        assertEquals(backend.baseUrl(), SpUtils.getServiceIp());
        assertEquals(backend.h5Url(), SpUtils.getH5Ip());
        // The update reaches the static Constant fields as well as SpUtils.
        assertEquals(backend.baseUrl(), Constant.PRODUCT_IP);
        assertEquals(backend.h5Url(), Constant.H5_IP);
    }
}
