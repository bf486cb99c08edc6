/*
 * Connects the views of LoginTwoActivity's layout to its fields and sends clicks on four views to
 * its single myClick handler. The constructor looks up each view by id in the given root view, and
 * an error naming the field is raised if a view is missing or has the wrong type. unbind later
 * releases everything. Views that need both a field and a click handler also keep a View reference
 * here, so unbind can detach the listener after the field is cleared.
 */
package com.quadevan.wanchebao.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;

public class LoginTwoActivity_ViewBinding<T extends LoginTwoActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the code button.
   */
  private View btnCodeView;

  private View btnLoginView;

  /**
   * btn_title_left and tv_tel have no field on the target, so this and tvTelView are the only
   * handles to them.
   */
  private View btnTitleLeftView;

  private View tvTelView;

  @UiThread
  public LoginTwoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", TextView.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // same view also needs a listener. The description string names both uses in any error.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'myClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    // Forwards the clicked view to myClick, which tells the views apart by id. The debouncing base
    // class drops a repeat click that arrives before clicks are enabled again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_inputCode, "field 'etInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'myClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "method 'myClick'");
    tvTelView = view;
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
    // A second call fails here, because the last step of unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTel = null;
    target.btnCode = null;
    target.etInputCode = null;
    target.btnLogin = null;
    target.tvXieyi = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;

    this.target = null;
  }
}
