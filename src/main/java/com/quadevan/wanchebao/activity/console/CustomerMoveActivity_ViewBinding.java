/*
 * Connects CustomerMoveActivity's bound fields and its myClick handler to views found under a root
 * view. The constructor looks up each required view by id and assigns it to the target's field.
 * For five clickable ids it installs a DebouncingOnClickListener that forwards to target.myClick
 * and keeps that view here. unbind clears the target's fields, detaches those listeners and drops
 * the target; a second call throws IllegalStateException.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class CustomerMoveActivity_ViewBinding<T extends CustomerMoveActivity> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept here so unbind can remove their listeners even after the target's
   * fields are cleared.
   */
  private View viewBtnAllSale;

  private View viewBtnAllState;

  private View viewCbAll;

  private View viewBtnTitleLeft;

  private View viewBtnConfirm;

  @UiThread
  public CustomerMoveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.ctvAllSale = Utils.findRequiredViewAsType(source, R.id.ctv_allSale, "field 'ctvAllSale'", CheckedTextView.class);
    View view;
    // One lookup serves both the field and the click handler, so its error message names both.
    view = Utils.findRequiredView(source, R.id.btn_allSale, "field 'btnAllSale' and method 'myClick'");
    target.btnAllSale = Utils.castView(view, R.id.btn_allSale, "field 'btnAllSale'", LinearLayout.class);
    viewBtnAllSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.ctvAllState = Utils.findRequiredViewAsType(source, R.id.ctv_allState, "field 'ctvAllState'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_allState, "field 'btnAllState' and method 'myClick'");
    target.btnAllState = Utils.castView(view, R.id.btn_allState, "field 'btnAllState'", LinearLayout.class);
    viewBtnAllState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'myClick'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    viewCbAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The back and confirm buttons have no field on the target; only their click listeners are
    // installed.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    viewBtnTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'myClick'");
    viewBtnConfirm = view;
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
    // A null target means unbind already ran, so a repeat call fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ctvAllSale = null;
    target.btnAllSale = null;
    target.ctvAllState = null;
    target.btnAllState = null;
    target.list = null;
    target.layoutNodata = null;
    target.refreshLayout = null;
    target.cbAll = null;

    // Removing the listeners stops later clicks from reaching a target that has been released.
    viewBtnAllSale.setOnClickListener(null);
    viewBtnAllSale = null;
    viewBtnAllState.setOnClickListener(null);
    viewBtnAllState = null;
    viewCbAll.setOnClickListener(null);
    viewCbAll = null;
    viewBtnTitleLeft.setOnClickListener(null);
    viewBtnTitleLeft = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;

    this.target = null;
  }
}
