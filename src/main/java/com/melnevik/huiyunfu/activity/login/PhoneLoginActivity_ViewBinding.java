/*
 * Looks up each view of PhoneLoginActivity by id under a root view and stores it in the matching
 * activity field; unbind clears those fields again. The one-argument constructor uses the window's
 * decor view as the root, so the content layout must already be set. Each lookup goes through
 * ButterKnife's Utils, which reports the quoted field description when a required view is absent
 * or has the wrong type.
 */
package com.melnevik.huiyunfu.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.view.NormalTopTitle;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind.
   */
  private PhoneLoginActivity target;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
    this.target = target;

    target.loginTtvPhoneTopbar = Utils.findRequiredViewAsType(source, R.id.login_ttv_phone_topbar, "field 'loginTtvPhoneTopbar'", NormalTopTitle.class);
    target.ivLoginPhonePic = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_pic, "field 'ivLoginPhonePic'", ImageView.class);
    target.rlLoginPhoneLogo = Utils.findRequiredViewAsType(source, R.id.rl_login_phone_logo, "field 'rlLoginPhoneLogo'", RelativeLayout.class);
    target.etPhoneName = Utils.findRequiredViewAsType(source, R.id.et_phone_name, "field 'etPhoneName'", EditText.class);
    target.llLoginName = Utils.findRequiredViewAsType(source, R.id.ll_login_name, "field 'llLoginName'", LinearLayout.class);
    target.tvLoginPhoneSendCode = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_send_code, "field 'tvLoginPhoneSendCode'", TextView.class);
    // Uses the untyped lookup because the field is declared as a plain View.
    target.spaceLoginSendCode = Utils.findRequiredView(source, R.id.space_login_send_code, "field 'spaceLoginSendCode'");
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    target.tvLoginBt = Utils.findRequiredViewAsType(source, R.id.tv_login_bt, "field 'tvLoginBt'", TextView.class);
    target.tvLoginWayAgreement = Utils.findRequiredViewAsType(source, R.id.tv_login_way_agreement, "field 'tvLoginWayAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.loginTtvPhoneTopbar = null;
    target.ivLoginPhonePic = null;
    target.rlLoginPhoneLogo = null;
    target.etPhoneName = null;
    target.llLoginName = null;
    target.tvLoginPhoneSendCode = null;
    target.spaceLoginSendCode = null;
    target.etPhoneCode = null;
    target.tvLoginBt = null;
    target.tvLoginWayAgreement = null;
  }
}
