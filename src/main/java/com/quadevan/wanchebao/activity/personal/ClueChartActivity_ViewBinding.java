/*
 * Connects ClueChartActivity's title bar, pie chart, legend list and filter button to its fields.
 * It also sends clicks on the filter button and on btn_title_left to myClick. If a view is missing
 * or has the wrong type, the constructor stops with an error naming the field, and unbind reverses
 * all of the binding.
 */
package com.quadevan.wanchebao.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.view.MyListView;
import com.github.mikephil.charting.charts.PieChart;
import com.quadevan.wanchebao.R;

public class ClueChartActivity_ViewBinding<T extends ClueChartActivity> implements Unbinder {
  protected T target;

  /**
   * Separate View references let unbind detach the listeners.
   */
  private View btnFilterView;

  /**
   * btn_title_left has no field on the target, so this is the only handle to it.
   */
  private View btnTitleLeftView;

  @UiThread
  public ClueChartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.lvLegend = Utils.findRequiredViewAsType(source, R.id.lv_Legend, "field 'lvLegend'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'myClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", TextView.class);
    btnFilterView = view;
    // Debounced listener that forwards to myClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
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
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.pieChart = null;
    target.lvLegend = null;
    target.btnFilter = null;

    // Detaching the listeners means the views no longer hold the listeners that capture target.
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;

    this.target = null;
  }
}
