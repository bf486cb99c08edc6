/*
 * Connects GuideChartActivity's annotated fields to views in the given source by id, and routes
 * clicks on the filter and back buttons to myClick through DebouncingOnClickListener, which
 * ignores rapid repeat taps. unbind clears exactly the same fields and listeners, and it may run
 * only once per binding.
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
import com.github.mikephil.charting.charts.BarChart;
import com.quadevan.wanchebao.R;

public class GuideChartActivity_ViewBinding<T extends GuideChartActivity> implements Unbinder {
  protected T target;

  private View btnFilterView;

  private View btnTitleLeftView;

  @UiThread
  public GuideChartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view has the wrong
    // type, so a layout without these ids fails at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    View view;
    // This one view serves as both a field and a click target. It is kept in btnFilterView so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'myClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", TextView.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The back button has no field. It is looked up only to attach the click, and it is kept so
    // unbind can remove the listener.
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.barChart = null;
    target.btnFilter = null;

    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;

    this.target = null;
  }
}
