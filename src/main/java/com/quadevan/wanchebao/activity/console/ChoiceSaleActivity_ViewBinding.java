/*
 * Binds ChoiceSaleActivity's list, empty-state layout, refresh layout and confirm button. Clicks
 * on the confirm and title-left buttons both go to target.myClick, which must tell them apart by
 * view id. unbind clears the fields and detaches both listeners, and a second call throws.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class ChoiceSaleActivity_ViewBinding<T extends ChoiceSaleActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener from the same view.
   */
  private View viewBtnConfirm;

  private View viewBtnTitleLeft;

  @UiThread
  public ChoiceSaleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The confirm view is found once and then cast, because it serves both as the btnConfirm field
    // and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'myClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener ignores further clicks until the main thread has finished handling
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The title-left button has no field on the activity. It is looked up only to attach the
    // click.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    viewBtnTitleLeft = view;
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

    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;
    target.btnConfirm = null;

    // With the listeners removed, a later tap cannot call myClick on an unbound activity.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnTitleLeft.setOnClickListener(null);
    viewBtnTitleLeft = null;

    this.target = null;
  }
}
