/*
 * Binds CarParameterActivity's views: tableView and btnComp are looked up in the source view.
 * Clicks on btn_comp and btn_title_left both go to myClick through debouncing listeners. unbind
 * clears the fields and removes both listeners; calling it a second time throws
 * IllegalStateException.
 */
package com.quadevan.wanchebao.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;
import com.quadevan.wanchebao.R;

public class CarParameterActivity_ViewBinding<T extends CarParameterActivity> implements Unbinder {
  protected T target;

  private View view2131689660;

  private View view2131689901;

  @UiThread
  public CarParameterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that findRequiredViewAsType raises when
    // the view is missing or has the wrong type.
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TableView.class);
    view = Utils.findRequiredView(source, R.id.btn_comp, "field 'btnComp' and method 'myClick'");
    target.btnComp = Utils.castView(view, R.id.btn_comp, "field 'btnComp'", Button.class);
    // The view is kept so that unbind can remove its click listener.
    view2131689660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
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
    // Clearing target at the end makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tableView = null;
    target.btnComp = null;

    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;

    this.target = null;
  }
}
