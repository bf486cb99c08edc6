/*
 * Binds MemoActivity's annotated view fields from a root view and routes the two title-bar buttons
 * to myClick. unbind undoes both steps. tag_layout and item_yixiang are not set here; initView
 * looks them up itself.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MemoActivity_ViewBinding<T extends MemoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131689901;

  private View view2131689903;

  @UiThread
  public MemoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvCarLabel = Utils.findRequiredViewAsType(source, R.id.tv_car_label, "field 'tvCarLabel'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvBuyWay = Utils.findRequiredViewAsType(source, R.id.tv_buy_way, "field 'tvBuyWay'", TextView.class);
    target.tvClientSource = Utils.findRequiredViewAsType(source, R.id.tv_client_source, "field 'tvClientSource'", TextView.class);
    target.tagChildLayout = Utils.findRequiredViewAsType(source, R.id.tag_child_layout, "field 'tagChildLayout'", TagFlowLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNextCall = Utils.findRequiredViewAsType(source, R.id.tv_next_call, "field 'tvNextCall'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.bottom_parent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'bottom_parent'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.layout_next = Utils.findRequiredViewAsType(source, R.id.layout_next, "field 'layout_next'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131689901 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    view2131689903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserName = null;
    target.tvCarLabel = null;
    target.tvCarType = null;
    target.tvBuyWay = null;
    target.tvClientSource = null;
    target.tagChildLayout = null;
    target.etContent = null;
    target.tvNextCall = null;
    target.tvLevel = null;
    target.bottom_parent = null;
    target.titleBar = null;
    target.layout_next = null;

    view2131689901.setOnClickListener(null);
    view2131689901 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;

    this.target = null;
  }
}
