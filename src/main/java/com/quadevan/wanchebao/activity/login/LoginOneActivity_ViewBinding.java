/*
 * Connects LoginOneActivity's annotated fields and its myClick handler to the views in the given
 * layout. Each of the three clickable views gets a DebouncingOnClickListener that forwards to
 * myClick. The views are kept in fields so unbind can detach those listeners. findRequiredView and
 * its typed variants fail when an id is missing or has the wrong type, so the layout must contain
 * all five ids used here.
 */
package com.quadevan.wanchebao.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;

public class LoginOneActivity_ViewBinding<T extends LoginOneActivity> implements Unbinder {
  protected T target;

  private View btnNextView;

  private View btnTitleLeftView;

  private View tvTelView;

  @UiThread
  public LoginOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_inputTel, "field 'etInputTel'", EditText.class);
    // btn_next is both a field and a click target, so it is looked up once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'myClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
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
    // target doubles as the bound flag: a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTel = null;
    target.btnNext = null;

    // Removes the listeners so the views no longer reach back to the activity through myClick.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;

    this.target = null;
  }
}
