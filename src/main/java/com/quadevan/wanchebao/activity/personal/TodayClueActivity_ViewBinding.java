/*
 * Connects TodayClueActivity's fields and clicks to its inflated layout. The constructor looks up
 * each required view by id, stores it in the activity's field and sends taps on the filter and
 * back buttons to myClick. unbind clears the fields, the listeners and the target again.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class TodayClueActivity_ViewBinding<T extends TodayClueActivity> implements Unbinder {
  protected T target;

  private View view2131689745;

  private View view2131689901;

  @UiThread
  public TodayClueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // btn_filter is both a field and a click source, so the found view is cast to TextView for
    // btnFilter and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'myClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", TextView.class);
    view2131689745 = view;
    // The tap reaches myClick through DebouncingOnClickListener; myClick picks the action by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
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
    // unbind works once; a second call throws, since target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;
    target.btnFilter = null;
    target.tvStatistics = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;

    this.target = null;
  }
}
