/*
 * Binds OfflineActivity's dialog title, dialog text and two buttons. Only the OK button's clicks
 * are routed to target.myClick, and btnCancel is bound as a field alone. unbind clears all four
 * fields, detaches the OK listener and throws if called again.
 */
package com.quadevan.wanchebao.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.wanchebao.R;

public class OfflineActivity_ViewBinding<T extends OfflineActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the OK view so unbind can remove the listener set on it.
   */
  private View btnOkView;

  @UiThread
  public OfflineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContext = Utils.findRequiredViewAsType(source, R.id.tv_dialog_context, "field 'tvDialogContext'", TextView.class);
    // Found once and then cast, since the OK view is both the btnOk field and a click source.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'myClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // Bound without a listener, so this binding routes no clicks from this button.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDialogTitle = null;
    target.tvDialogContext = null;
    target.btnOk = null;
    target.btnCancel = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
