/*
 * Connects AddNoticeActivity's annotated fields and click handler to views found under a root
 * view. The constructor looks up the title bar and both inputs, failing if a required id is
 * missing or of the wrong type, and routes clicks on the back and save buttons to myClick. unbind
 * reverses this: it nulls the fields, detaches both listeners and clears the target, so a second
 * unbind throws.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;

public class AddNoticeActivity_ViewBinding<T extends AddNoticeActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener from the back button.
   */
  private View view2131689901;

  /**
   * Held so unbind can remove the listener from the save button.
   */
  private View view2131689903;

  @UiThread
  public AddNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputTitle = Utils.findRequiredViewAsType(source, R.id.et_input_title, "field 'etInputTitle'", EditText.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131689901 = view;
    // The debouncing listener ignores repeated clicks delivered in quick succession, so a double
    // tap on save sends one request.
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
    // target doubles as the "still bound" flag; it is cleared last in this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etInputTitle = null;
    target.etInputContent = null;

    view2131689901.setOnClickListener(null);
    view2131689901 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;

    this.target = null;
  }
}
