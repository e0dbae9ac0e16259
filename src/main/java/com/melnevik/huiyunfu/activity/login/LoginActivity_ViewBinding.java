/*
 * Connects LoginActivity's view fields to views in its layout and later clears them. Each field is
 * looked up by id under the given root, or under the window's decor view, and a missing view or
 * wrong type fails at bind time. unbind nulls every field and may run only once.
 */
package com.melnevik.huiyunfu.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.view.NormalTopTitle;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.loginTtvTopbar = Utils.findRequiredViewAsType(source, R.id.login_ttv_topbar, "field 'loginTtvTopbar'", NormalTopTitle.class);
    target.ivLoginPic = Utils.findRequiredViewAsType(source, R.id.iv_login_pic, "field 'ivLoginPic'", ImageView.class);
    target.rlLoginWayLogo = Utils.findRequiredViewAsType(source, R.id.rl_login_way_logo, "field 'rlLoginWayLogo'", RelativeLayout.class);
    target.tvLoginWayPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_way_phone, "field 'tvLoginWayPhone'", TextView.class);
    target.tvLoginWayWx = Utils.findRequiredViewAsType(source, R.id.tv_login_way_wx, "field 'tvLoginWayWx'", TextView.class);
    target.tvLoginWayAgreement = Utils.findRequiredViewAsType(source, R.id.tv_login_way_agreement, "field 'tvLoginWayAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTtvTopbar = null;
    target.ivLoginPic = null;
    target.rlLoginWayLogo = null;
    target.tvLoginWayPhone = null;
    target.tvLoginWayWx = null;
    target.tvLoginWayAgreement = null;
  }
}
