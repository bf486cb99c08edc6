/*
 * Binds SourceActivity's views: ex_list is looked up into exList, and clicks on btn_title_left go
 * to myClick through a debouncing listener. unbind undoes both and may be called only once.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.wanchebao.R;

public class SourceActivity_ViewBinding<T extends SourceActivity> implements Unbinder {
  protected T target;

  private View view2131689901;

  @UiThread
  public SourceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.exList = Utils.findRequiredViewAsType(source, R.id.ex_list, "field 'exList'", ExpandableListView.class);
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
    // Because target is nulled at the end, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exList = null;

    // Removing the listener drops the click view's reference to the activity.
    view2131689901.setOnClickListener(null);
    view2131689901 = null;

    this.target = null;
  }
}
