/*
 * Connects the add-customer screen's layout to AddedCustomerActivity. The constructor looks up
 * each required view in source and stores it in the matching field of target. It also hooks click
 * listeners on the selectable rows, the save button and the title bar's left button, and each of
 * them calls target.myClick. The clicked views are also kept in this object's own fields so that
 * unbind can later detach their listeners. unbind must run at most once, after the constructor; it
 * nulls every target field, clears each listener and drops target.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.quadevan.wanchebao.R;

public class AddedCustomerActivity_ViewBinding<T extends AddedCustomerActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and that is what makes a second unbind fail.
   */
  protected T target;

  /**
   * Each private View field below holds one view that received a click listener, and it is kept
   * only so unbind can remove that listener.
   */
  private View view2131689765;

  private View view2131689767;

  private View view2131689769;

  private View view2131689771;

  private View view2131689774;

  private View view2131689777;

  private View view2131689781;

  private View view2131689784;

  private View view2131689787;

  /**
   * The left title button has no field on target, so this is the only reference through which its
   * listener can be cleared.
   */
  private View view2131689901;

  @UiThread
  public AddedCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.etInputUserName = Utils.findRequiredViewAsType(source, R.id.et_input_userName, "field 'etInputUserName'", EditText.class);
    target.etInputTel = Utils.findRequiredViewAsType(source, R.id.et_input_tel, "field 'etInputTel'", EditText.class);
    target.tvInputForm = Utils.findRequiredViewAsType(source, R.id.tv_input_form, "field 'tvInputForm'", TextView.class);
    // Views that are both a field and a click target are found once and then cast. The same
    // instance therefore gets the field, the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.layout_form, "field 'layoutForm' and method 'myClick'");
    target.layoutForm = Utils.castView(view, R.id.layout_form, "field 'layoutForm'", LinearLayout.class);
    view2131689765 = view;
    // Debouncing drops extra clicks that land before the main thread re-enables it, so a fast
    // double tap reaches myClick once. Every listener here forwards the clicked view, so myClick
    // has to tell the sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvInputLevel = Utils.findRequiredViewAsType(source, R.id.tv_input_level, "field 'tvInputLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_level, "field 'layoutLevel' and method 'myClick'");
    target.layoutLevel = Utils.castView(view, R.id.layout_level, "field 'layoutLevel'", LinearLayout.class);
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvInputCartype = Utils.findRequiredViewAsType(source, R.id.tv_input_cartype, "field 'tvInputCartype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_carType, "field 'layoutCarType' and method 'myClick'");
    target.layoutCarType = Utils.castView(view, R.id.layout_carType, "field 'layoutCarType'", LinearLayout.class);
    view2131689769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvInputSex = Utils.findRequiredViewAsType(source, R.id.tv_input_sex, "field 'tvInputSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_sex, "field 'layoutSex' and method 'myClick'");
    target.layoutSex = Utils.castView(view, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
    view2131689771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etInputWechat = Utils.findRequiredViewAsType(source, R.id.et_input_wechat, "field 'etInputWechat'", EditText.class);
    target.tvInputBirth = Utils.findRequiredViewAsType(source, R.id.tv_input_birth, "field 'tvInputBirth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_birth, "field 'layoutBirth' and method 'myClick'");
    target.layoutBirth = Utils.castView(view, R.id.layout_birth, "field 'layoutBirth'", LinearLayout.class);
    view2131689774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvInputCartype2 = Utils.findRequiredViewAsType(source, R.id.tv_input_cartype2, "field 'tvInputCartype2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_beixuan, "field 'layoutBeixuan' and method 'myClick'");
    target.layoutBeixuan = Utils.castView(view, R.id.layout_beixuan, "field 'layoutBeixuan'", LinearLayout.class);
    view2131689777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etInputCompareType = Utils.findRequiredViewAsType(source, R.id.et_input_compareType, "field 'etInputCompareType'", EditText.class);
    // Looked up only as a field; unlike the neighbouring rows, it gets no click listener.
    target.layoutCompareType = Utils.findRequiredViewAsType(source, R.id.layout_compareType, "field 'layoutCompareType'", LinearLayout.class);
    target.tvInputBuyType = Utils.findRequiredViewAsType(source, R.id.tv_input_buyType, "field 'tvInputBuyType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_buyway, "field 'layoutBuyway' and method 'myClick'");
    target.layoutBuyway = Utils.castView(view, R.id.layout_buyway, "field 'layoutBuyway'", LinearLayout.class);
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etInputAddress = Utils.findRequiredViewAsType(source, R.id.et_input_address, "field 'etInputAddress'", EditText.class);
    target.tvInputBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_input_buyTime, "field 'tvInputBuyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_buyTime, "field 'layoutBuyTime' and method 'myClick'");
    target.layoutBuyTime = Utils.castView(view, R.id.layout_buyTime, "field 'layoutBuyTime'", LinearLayout.class);
    view2131689784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etInputActivity = Utils.findRequiredViewAsType(source, R.id.et_input_activity, "field 'etInputActivity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'myClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131689787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The left title button is bound for its click only, with no target field.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131689901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Call once, when the activity's views are being released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than calling setOnClickListener on references already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the activity holding on to its views.
    target.titleBar = null;
    target.etInputUserName = null;
    target.etInputTel = null;
    target.tvInputForm = null;
    target.layoutForm = null;
    target.tvInputLevel = null;
    target.layoutLevel = null;
    target.tvInputCartype = null;
    target.layoutCarType = null;
    target.tvInputSex = null;
    target.layoutSex = null;
    target.etInputWechat = null;
    target.tvInputBirth = null;
    target.layoutBirth = null;
    target.tvInputCartype2 = null;
    target.layoutBeixuan = null;
    target.etInputCompareType = null;
    target.layoutCompareType = null;
    target.tvInputBuyType = null;
    target.layoutBuyway = null;
    target.etInputAddress = null;
    target.tvInputBuyTime = null;
    target.layoutBuyTime = null;
    target.etInputActivity = null;
    target.btnSave = null;
    target.etRemark = null;

    // Removing each listener drops the anonymous listener's reference to target before the kept
    // view reference itself is cleared.
    view2131689765.setOnClickListener(null);
    view2131689765 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
    view2131689769.setOnClickListener(null);
    view2131689769 = null;
    view2131689771.setOnClickListener(null);
    view2131689771 = null;
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689777.setOnClickListener(null);
    view2131689777 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689784.setOnClickListener(null);
    view2131689784 = null;
    view2131689787.setOnClickListener(null);
    view2131689787 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;

    // Cleared last, so the null check at the top rejects any later call.
    this.target = null;
  }
}
