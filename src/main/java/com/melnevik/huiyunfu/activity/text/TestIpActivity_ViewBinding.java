/*
 * Binds TestIpActivity's seven view fields by looking up each id in a root view and casting the
 * result, and sets them back to null on unbind. The one-argument constructor uses the window's
 * decor view as that root, so the activity's content must already be set when it runs.
 */
package com.melnevik.huiyunfu.activity.text;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.view.NormalTopTitle;

/**
 * 测试ip的地址 界面控件绑定
 */
public class TestIpActivity_ViewBinding implements Unbinder {
    private TestIpActivity target;

    public TestIpActivity_ViewBinding(TestIpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TestIpActivity_ViewBinding(TestIpActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the quoted field if the id is absent or the
        // view has another type.
        target.settingEtServiceUrl = Utils.findRequiredViewAsType(source, R.id.setting_et_service_url, "field 'settingEtServiceUrl'", EditText.class);
        target.settingIpProduct = Utils.findRequiredViewAsType(source, R.id.setting_ip_product, "field 'settingIpProduct'", Button.class);
        target.settingBtUpdate = Utils.findRequiredViewAsType(source, R.id.setting_bt_update, "field 'settingBtUpdate'", Button.class);
        target.nttSetIp = Utils.findRequiredViewAsType(source, R.id.ntt_set_ip, "field 'nttSetIp'", NormalTopTitle.class);
        target.settingEtH5Url = Utils.findRequiredViewAsType(source, R.id.setting_et_h5_url, "field 'settingEtH5Url'", EditText.class);
        target.settingIpTest = Utils.findRequiredViewAsType(source, R.id.setting_ip_test, "field 'settingIpTest'", Button.class);
        target.settingIpHttp = Utils.findRequiredViewAsType(source, R.id.setting_ip_http, "field 'settingIpHttp'", Button.class);
    }

    @Override
    public void unbind() {
        TestIpActivity target = this.target;
        // A second unbind call throws instead of clearing the fields twice; nulling target first
        // is what makes that check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingEtServiceUrl = null;
        target.settingIpProduct = null;
        target.settingBtUpdate = null;
        target.nttSetIp = null;
        target.settingEtH5Url = null;
        target.settingIpTest = null;
        target.settingIpHttp = null;
    }
}
