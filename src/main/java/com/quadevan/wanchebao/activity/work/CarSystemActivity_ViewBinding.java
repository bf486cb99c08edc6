/*
 * Connects CarSystemActivity's @BindView fields to views in source. The constructor looks up each
 * required id with its expected type and throws if one is missing. unbind nulls them all and drops
 * target. No click listeners are set here, so unbind only clears fields, and calling it a second
 * time throws.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;

public class CarSystemActivity_ViewBinding<T extends CarSystemActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CarSystemActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.ivBrandIcon = Utils.findRequiredViewAsType(source, R.id.iv_brand_icon, "field 'ivBrandIcon'", ImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", TextView.class);
    target.layout_brand = Utils.findRequiredViewAsType(source, R.id.layout_brand, "field 'layout_brand'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so this check rejects any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivBrandIcon = null;
    target.tvBrandName = null;
    target.list = null;
    target.btn_back = null;
    target.layout_brand = null;

    this.target = null;
  }
}
