/*
 * Binds HomeFragment.homeRv from the given root view and clears it again on unbind.
 */
package com.melnevik.huiyunfu.fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.baselibrary.baseView.RecycleViewScroll;
import com.melnevik.huiyunfu.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if home_rv is absent or is not a RecycleViewScroll.
        target.homeRv = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'homeRv'", RecycleViewScroll.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeRv = null;
    }
}
