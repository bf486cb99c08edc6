/*
 * Binds ClientListFragment's total label, create-time toggle, list, refresh layout and no-data
 * layout, and routes clicks on the toggle to target.myCilck. unbind() clears the five fields,
 * detaches that listener and drops the target; calling it twice throws.
 */
package com.quadevan.wanchebao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class ClientListFragment_ViewBinding<T extends ClientListFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the toggle view itself so unbind() can remove its click listener after the target field
   * is nulled.
   */
  private View view2131296490;

  @UiThread
  public ClientListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    View view;
    // Using findRequiredView and then castView lets the same view be both stored and given a
    // listener; the description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.ctv_creatTime, "field 'ctvCreatTime' and method 'myCilck'");
    target.ctvCreatTime = Utils.castView(view, R.id.ctv_creatTime, "field 'ctvCreatTime'", CheckedTextView.class);
    view2131296490 = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, then calls target.myCilck with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCilck(p0);
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTotal = null;
    target.ctvCreatTime = null;
    target.list = null;
    target.refreshLayout = null;
    target.layoutNodata = null;

    view2131296490.setOnClickListener(null);
    view2131296490 = null;

    this.target = null;
  }
}
