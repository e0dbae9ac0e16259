package com.melnevik.huiyunfu.fragment.Mine;

import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.webview.WebBaseFragment;

/**
 * “我的” tab，h5页面，返回时切回首页
 */
public class MineFragment extends WebBaseFragment {

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public String titleName() {
        return "我的";
    }

    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).changeItem(0);
    }
}
