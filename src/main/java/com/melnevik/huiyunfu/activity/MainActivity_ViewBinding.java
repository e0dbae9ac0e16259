/*
 * ButterKnife binder for MainActivity. The constructor looks up each bound id under a root view
 * and assigns the view, cast to its type, to the matching activity field; unbind sets those fields
 * back to null.
 */
package com.melnevik.huiyunfu.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevik.huiyunfu.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.fragmentsContain = Utils.findRequiredViewAsType(source, R.id.fragments_contain, "field 'fragmentsContain'", FrameLayout.class);
    target.rbTabHome = Utils.findRequiredViewAsType(source, R.id.rb_tab_home, "field 'rbTabHome'", RadioButton.class);
    target.rbTabProduct = Utils.findRequiredViewAsType(source, R.id.rb_tab_product, "field 'rbTabProduct'", RadioButton.class);
    target.rbTabSecret = Utils.findRequiredViewAsType(source, R.id.rb_tab_secret, "field 'rbTabSecret'", RadioButton.class);
    target.rbTabMine = Utils.findRequiredViewAsType(source, R.id.rb_tab_mine, "field 'rbTabMine'", RadioButton.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentsContain = null;
    target.rbTabHome = null;
    target.rbTabProduct = null;
    target.rbTabSecret = null;
    target.rbTabMine = null;
    target.rgTab = null;
  }
}
