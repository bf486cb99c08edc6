/*
 * Connects the staff management screen's views and click handling to its activity. The constructor
 * looks up four required views in source and stores them in the target's fields. It then gives the
 * back button and the second right title button debounced listeners, and both forward the click to
 * target.myClick. unbind undoes each of these steps and can succeed only once per binding.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class StaffManageActivity_ViewBinding<T extends StaffManageActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here because the target has no fields for them, and unbind
   * needs them to remove their listeners.
   */
  private View btnTitleLeft;

  private View btnTitleRight2;

  @UiThread
  public StaffManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    btnTitleRight2 = view;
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
    // target is set to null at the end of unbind, so a second call fails here instead of clearing
    // views that are no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;

    btnTitleLeft.setOnClickListener(null);
    btnTitleLeft = null;
    btnTitleRight2.setOnClickListener(null);
    btnTitleRight2 = null;

    this.target = null;
  }
}
