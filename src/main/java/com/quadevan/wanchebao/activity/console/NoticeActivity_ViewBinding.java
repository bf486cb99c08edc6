/*
 * Connects NoticeActivity's @BindView fields and its myClick handler to views in the inflated
 * layout, and disconnects them again in unbind. The constructor looks up each view by id and
 * requires it to exist with the stated type. The two clickable views are kept in fields so unbind
 * can clear their listeners.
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

public class NoticeActivity_ViewBinding<T extends NoticeActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, so a second unbind call throws.
   */
  protected T target;

  private View view2131689901;

  private View view2131689903;

  @UiThread
  public NoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131689901 = view;
    // Forwards clicks through doClick to myClick, so both title buttons share one handler that
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    view2131689903 = view;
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
    // Stops bindings from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;

    // Clearing the listeners removes the views' references to the activity held by the anonymous
    // listeners.
    view2131689901.setOnClickListener(null);
    view2131689901 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;

    this.target = null;
  }
}
