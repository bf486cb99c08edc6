/*
 * Looks up twelve TextViews in a fragment's inflated layout by resource id and stores each one in
 * the matching field of the target fragment. unbind clears those fields again. The constructor
 * runs on the UI thread once the layout has been inflated. unbind can run only once: it nulls
 * target, so a second call throws.
 */
package com.quadevan.wanchebao.activity.work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.wanchebao.R;

public class InfoFragment_ViewBinding<T extends InfoFragment> implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment. It is null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public InfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to be a TextView. The quoted field
    // name only labels the error the library raises otherwise, so one missing id aborts the whole
    // binding.
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBrithr = Utils.findRequiredViewAsType(source, R.id.tv_brithr, "field 'tvBrithr'", TextView.class);
    target.tvCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_creatTime, "field 'tvCreatTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_payWay, "field 'tvPayWay'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'tvCarType'", TextView.class);
    target.tvCarCanpanType = Utils.findRequiredViewAsType(source, R.id.tv_carCanpanType, "field 'tvCarCanpanType'", TextView.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and all the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree, so those views are
    // not held through these fields after unbinding.
    target.tvWechat = null;
    target.tvSex = null;
    target.tvBrithr = null;
    target.tvCreatTime = null;
    target.tvEndTime = null;
    target.tvRemark = null;
    target.tvPayWay = null;
    target.tvAddress = null;
    target.tvCarType = null;
    target.tvCarCanpanType = null;
    target.tvBuyTime = null;
    target.tvActivity = null;

    // Cleared last, after the fields, so any later unbind hits the check above.
    this.target = null;
  }
}
