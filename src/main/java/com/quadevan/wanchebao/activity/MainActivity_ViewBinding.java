/*
 * Binds MainActivity's four menu RadioButtons to its fields when constructed and sets them back to
 * null in unbind. The source view must already contain all four ids.
 */
package com.quadevan.wanchebao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.wanchebao.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent or
    // the view is not a RadioButton.
    target.menuHome = Utils.findRequiredViewAsType(source, R.id.menu_home, "field 'menuHome'", RadioButton.class);
    target.menuWork = Utils.findRequiredViewAsType(source, R.id.menu_work, "field 'menuWork'", RadioButton.class);
    target.menuConsole = Utils.findRequiredViewAsType(source, R.id.menu_console, "field 'menuConsole'", RadioButton.class);
    target.menuMy = Utils.findRequiredViewAsType(source, R.id.menu_my, "field 'menuMy'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuHome = null;
    target.menuWork = null;
    target.menuConsole = null;
    target.menuMy = null;

    this.target = null;
  }
}
