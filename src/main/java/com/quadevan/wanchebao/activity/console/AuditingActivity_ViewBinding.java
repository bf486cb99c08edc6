/*
 * Binds the indicator and pager fields of AuditingActivity, and routes clicks on the title bar's
 * left button to myclick. unbind nulls those fields, detaches the listener, and throws if it is
 * called again.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.wanchebao.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AuditingActivity_ViewBinding<T extends AuditingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the back button's click listener.
   */
  private View view2131689901;

  @UiThread
  public AuditingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idIndicator = Utils.findRequiredViewAsType(source, R.id.id_indicator, "field 'idIndicator'", MagicIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPagerCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myclick'");
    view2131689901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.idIndicator = null;
    target.vpContent = null;

    view2131689901.setOnClickListener(null);
    view2131689901 = null;

    this.target = null;
  }
}
