/*
 * Fills the three view fields of SplashActivity by resource id and clears them again. The
 * one-argument constructor searches the window's decor view, so it must run after the content view
 * is set. findRequiredViewAsType is given a field description for its error message. unbind nulls
 * the fields and throws if it is called a second time.
 */
package com.melnevik.huiyunfu.activity.splash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevik.huiyunfu.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvSplashSecond = Utils.findRequiredViewAsType(source, R.id.tv_splash_second, "field 'tvSplashSecond'", TextView.class);
    target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.tvSplashSecond = null;
    target.rlSplash = null;
  }
}
