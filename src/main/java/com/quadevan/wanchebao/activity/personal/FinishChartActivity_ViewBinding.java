/*
 * Binds FinishChartActivity's title bar, chart and filter button from the given root view, and
 * sends clicks on the filter and back buttons to myClick through debouncing listeners. The two
 * clickable views are kept in fields so unbind can remove their listeners and null every bound
 * field. unbind may run only once.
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
import com.github.mikephil.charting.charts.LineChart;
import com.quadevan.wanchebao.R;

public class FinishChartActivity_ViewBinding<T extends FinishChartActivity> implements Unbinder {
  protected T target;

  private View view2131689745;

  private View view2131689901;

  @UiThread
  public FinishChartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    // The filter view is looked up once and serves both the btnFilter field and its click handler.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'myClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", TextView.class);
    view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131689901 = view;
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
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.lineChart = null;
    target.btnFilter = null;

    // Detaching the listeners stops the views from calling back into the activity after unbinding.
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;

    this.target = null;
  }
}
