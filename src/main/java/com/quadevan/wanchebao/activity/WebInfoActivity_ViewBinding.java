/*
 * Binds WebInfoActivity's title bar and WebView fields from the source view and sets them to null
 * in unbind. A second unbind throws.
 */
package com.quadevan.wanchebao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;

public class WebInfoActivity_ViewBinding<T extends WebInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException with the quoted field
    // description.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", BaseTitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBar = null;
    // Clearing these fields leaves the activity holding no reference to its WebView.
    target.webView = null;

    this.target = null;
  }
}
