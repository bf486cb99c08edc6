/*
 * Binds SearchWorkActivity's empty-state layout, input box, title layout, list, refresh layout and
 * cancel TextView, and sends cancel taps to target.myClick. unbind sets every field to null,
 * detaches that listener and clears target, so a second call throws IllegalStateException.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class SearchWorkActivity_ViewBinding<T extends SearchWorkActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the cance_tag view so unbind can remove its click listener.
   */
  private View view2131296421;

  @UiThread
  public SearchWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each of these lookups throws when its id is missing or the view has another type, so the
    // layout must contain all of them.
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // The cancel view is looked up once and then cast, because it is both the canceTag field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.cance_tag, "field 'canceTag' and method 'myClick'");
    target.canceTag = Utils.castView(view, R.id.cance_tag, "field 'canceTag'", TextView.class);
    view2131296421 = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous one has been
    // handled.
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

    target.layoutNodata = null;
    target.etInput = null;
    target.layoutTitle = null;
    target.list = null;
    target.refreshLayout = null;
    target.canceTag = null;

    // Detaching the listener keeps later taps from reaching myClick on an unbound activity.
    view2131296421.setOnClickListener(null);
    view2131296421 = null;

    this.target = null;
  }
}
