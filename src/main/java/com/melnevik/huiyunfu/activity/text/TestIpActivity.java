/*
 * Lets a tester point the app at different server and H5 base addresses. initView fills the two
 * text fields from the values kept by SpUtils. onClick either applies a preset through
 * Constant.setDefaultIp and copies Constant.PRODUCT_IP and Constant.H5_IP into storage and the
 * fields, or checks and saves what was typed. Each branch that saves also updates the values it
 * reads from, so storage and the static Constant fields agree afterwards. A button reaches onClick
 * only after setListener has registered this activity on it.
 */
package com.melnevik.huiyunfu.activity.text;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.ToastUtils;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.view.NormalTopTitle;

/**
 * 设置ip地址界面
 */

public class TestIpActivity extends BaseNormalActivity implements View.OnClickListener {
    @BindView(R.id.setting_et_service_url)
    EditText settingEtServiceUrl;       //服务器ip地址框
    @BindView(R.id.setting_ip_product)
    Button settingIpProduct;            //设置成默认生产环境
    @BindView(R.id.setting_bt_update)
    Button settingBtUpdate;            //更新设置
    @BindView(R.id.ntt_set_ip)
    NormalTopTitle nttSetIp;            //标题
    @BindView(R.id.setting_et_h5_url)
    EditText settingEtH5Url;            //h5 ip地址框
    @BindView(R.id.setting_ip_test)
    Button settingIpTest;               //设置成默认测试环境
    @BindView(R.id.setting_ip_http)
    Button settingIpHttp;               //设置成http协议
    private final static String KEY_TEST_ACTIVITY = "TEST_ACTIVITY";   //测试activity的TAG

    @Override
    public String getTAG() {              //返回当前activity的tag
        return KEY_TEST_ACTIVITY;
    }

    @Override
    protected int getContentLayout() {           //返回当前activity的布局
        return R.layout.activity_text_ip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {         //创建周期
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {                          //初始化布局
        super.initView();
        // Binding has to happen before the field accesses below; until then every @BindView field
        // is null.
        ButterKnife.bind(this);
        // Only non-empty saved values replace the field text, so a null or empty preference leaves
        // whatever the layout shows.
        if (!TextUtils.isEmpty(SpUtils.getServiceIp())) {
            settingEtServiceUrl.setText(SpUtils.getServiceIp());
        }
        if (!TextUtils.isEmpty(SpUtils.getH5Ip())) {
            settingEtH5Url.setText(SpUtils.getH5Ip());
        }
        nttSetIp.setTitleText("设置ip");
    }

    @Override
    public void onClick(View v) {                   //控件的点击事件
        switch (v.getId()) {
            case R.id.setting_ip_product:          //设置上生产环境
                // The three preset buttons pass 1, 0 or 2, then read PRODUCT_IP and H5_IP
                // afterwards, so what gets saved and shown is whatever those fields hold once
                // setDefaultIp returns.
                Constant.setDefaultIp(1);
                SpUtils.saveServiceIp(Constant.PRODUCT_IP);
                SpUtils.saveH5ip(Constant.H5_IP);
                settingEtServiceUrl.setText(Constant.PRODUCT_IP);
                settingEtH5Url.setText(Constant.H5_IP);
                break;
            case R.id.setting_ip_test:             //设置上测试环境
                Constant.setDefaultIp(0);
                SpUtils.saveServiceIp(Constant.PRODUCT_IP);
                SpUtils.saveH5ip(Constant.H5_IP);
                settingEtServiceUrl.setText(Constant.PRODUCT_IP);
                settingEtH5Url.setText(Constant.H5_IP);
                break;
            case R.id.setting_bt_update:         //修改测试环境
                if (!TextUtils.isEmpty(settingEtServiceUrl.getText().toString()) && settingEtServiceUrl.getText().toString().startsWith("http")) {
                    SpUtils.saveServiceIp(settingEtServiceUrl.getText().toString());
                    SpUtils.saveH5ip(settingEtH5Url.getText().toString());
                    // The static Constant fields are updated in addition to storage, so code in
                    // this process that reads Constant sees the typed addresses without reloading
                    // them.
                    Constant.PRODUCT_IP = settingEtServiceUrl.getText().toString();
                    Constant.H5_IP = settingEtH5Url.getText().toString();
                    ToastUtils.showTaskToast("更新ip成功，建议重启app", this);
                } else {
                    ToastUtils.showTaskToast("更新ip失败，请检查重试", this);
                }
                break;
            case R.id.setting_ip_http:
                Constant.setDefaultIp(2);
                SpUtils.saveServiceIp(Constant.PRODUCT_IP);
                SpUtils.saveH5ip(Constant.H5_IP);
                settingEtServiceUrl.setText(Constant.PRODUCT_IP);
                settingEtH5Url.setText(Constant.H5_IP);
                break;
        }
    }

    @Override
    public void setListener() {                    //控件的监听事件
        super.setListener();
        // The title view gets no listener, so onClick only ever sees these four ids.
        settingIpProduct.setOnClickListener(this);
        settingBtUpdate.setOnClickListener(this);
        settingIpTest.setOnClickListener(this);
        settingIpHttp.setOnClickListener(this);
    }
}
