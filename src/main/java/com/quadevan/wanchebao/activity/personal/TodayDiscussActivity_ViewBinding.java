/*
 * Connects TodayDiscussActivity's annotated view fields and click handler to the inflated layout.
 * The constructor looks up each required view by id, assigns it to the target, and routes clicks
 * on the filter and back buttons to myClick through debouncing listeners. unbind reverses this by
 * nulling the fields and detaching the listeners; it may run only once, since a second call finds
 * target cleared and throws.
 */
package com.quadevan.wanchebao.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class TodayDiscussActivity_ViewBinding<T extends TodayDiscussActivity> implements Unbinder {
  protected T target;

  /**
   * Views with click listeners are kept here so unbind can detach those listeners.
   */
  private View btnFilterView;

  private View btnTitleLeftView;

  @UiThread
  public TodayDiscussActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // One lookup serves both the btnFilter field and its click binding.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'myClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", TextView.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    // The back button has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftView = view;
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
    // Guards against a second unbind after the references were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;
    target.btnFilter = null;
    target.tvStatistics = null;

    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;

    this.target = null;
  }
}
