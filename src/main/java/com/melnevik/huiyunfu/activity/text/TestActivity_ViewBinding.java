/*
 * Implements ButterKnife's Unbinder for TestActivity: the constructors look up each annotated view
 * by id under a root view and assign it to the matching field. findRequiredViewAsType throws when
 * a view is missing or has the wrong type, and the string passed in names the field for that
 * error. unbind nulls every field and may be called only once.
 */
package com.melnevik.huiyunfu.activity.text;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.view.NormalTopTitle;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * With no root given, lookups start at the window's decor view, so the content layout must
   * already be set.
   */
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is kept so unbind can later clear the same fields.
   */
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.nttTest = Utils.findRequiredViewAsType(source, R.id.ntt_test, "field 'nttTest'", NormalTopTitle.class);
    target.btYinlian = Utils.findRequiredViewAsType(source, R.id.bt_yinlian, "field 'btYinlian'", Button.class);
    target.btOpenPdf = Utils.findRequiredViewAsType(source, R.id.bt_open_pdf, "field 'btOpenPdf'", Button.class);
    target.textIv = Utils.findRequiredViewAsType(source, R.id.text_iv, "field 'textIv'", ImageView.class);
    target.tvTestIp = Utils.findRequiredViewAsType(source, R.id.tv_test_ip, "field 'tvTestIp'", Button.class);
    target.tvTestDataChange = Utils.findRequiredViewAsType(source, R.id.tv_test_data_change, "field 'tvTestDataChange'", Button.class);
    target.tvTextIpChange = Utils.findRequiredViewAsType(source, R.id.tv_text_ip_change, "field 'tvTextIpChange'", Button.class);
    target.tvCropPicture = Utils.findRequiredViewAsType(source, R.id.tv_crop_picture, "field 'tvCropPicture'", Button.class);
    target.btChoseAdd = Utils.findRequiredViewAsType(source, R.id.bt_chose_add, "field 'btChoseAdd'", Button.class);
    target.btDateAdd = Utils.findRequiredViewAsType(source, R.id.bt_date_add, "field 'btDateAdd'", Button.class);
    target.btWxLogin = Utils.findRequiredViewAsType(source, R.id.bt_wx_login, "field 'btWxLogin'", Button.class);
    target.btWxPay = Utils.findRequiredViewAsType(source, R.id.bt_wx_pay, "field 'btWxPay'", Button.class);
    target.btWxShare = Utils.findRequiredViewAsType(source, R.id.bt_wx_share, "field 'btWxShare'", Button.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the guard above fire on any later call.
    this.target = null;

    target.nttTest = null;
    target.btYinlian = null;
    target.btOpenPdf = null;
    target.textIv = null;
    target.tvTestIp = null;
    target.tvTestDataChange = null;
    target.tvTextIpChange = null;
    target.tvCropPicture = null;
    target.btChoseAdd = null;
    target.btDateAdd = null;
    target.btWxLogin = null;
    target.btWxPay = null;
    target.btWxShare = null;
  }
}
