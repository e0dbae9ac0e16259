package com.melnevik.huiyunfu.activity.privacypermisson;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;

/**
 * describe：权限申请
 */
public class PermissonShowActivity extends BaseNormalActivity {
    private static final String KEY_PermissonShowActivity = "PermissonShowActivity";
    @Override
    protected int getContentLayout() {
        return R.layout.activity_permissions;
    }

    @Override
    public String getTAG() {
        return KEY_PermissonShowActivity;
    }

    LinearLayout topLl;
    TextView mClickTv;
    @Override
    public void initView() {
        super.initView();
        mClickTv=findViewById(R.id.tv_i_know);
        topLl = findViewById(R.id.ll_title_permission);
        // Pads the title row down by the status bar height so its content sits below the status
        // bar.
        topLl.setPadding(0, ToolsUtils.getStateTopHeight(), 0, 0);
        mClickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.savePermissionFlag();
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        //屏蔽返回功能
    }
}
