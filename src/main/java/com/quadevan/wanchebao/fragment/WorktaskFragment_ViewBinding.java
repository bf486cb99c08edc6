/*
 * Connects a WorktaskFragment to its inflated layout. The constructor looks up six views by id,
 * stores them in the target's fields and makes taps on the input view call target.myClick through
 * a listener that drops rapid repeats. unbind undoes both by clearing the fields and the listener,
 * and it can run only once, because a second call finds target already null and throws.
 */
package com.quadevan.wanchebao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.view.MyRecyclerView;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class WorktaskFragment_ViewBinding<T extends WorktaskFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the input view so unbind can detach its click listener after the target's field has been
   * cleared.
   */
  private View view2131296420;

  @UiThread
  public WorktaskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    View view;
    // Looked up as a plain View first because it serves both as the etInput field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'myClick'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", TextView.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", MyRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarView = null;
    target.etInput = null;
    target.tvYear = null;
    target.tvTotal = null;
    target.list = null;
    target.refreshLayout = null;

    view2131296420.setOnClickListener(null);
    view2131296420 = null;

    this.target = null;
  }
}
