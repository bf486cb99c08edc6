/*
 * Binds ClientInfoActivity's bottom layout and four TextViews (user name, intention, buy way and
 * client source) to its fields, and routes no clicks. unbind sets all five fields to null and then
 * clears target, so a second call throws IllegalStateException.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.wanchebao.R;

public class ClientInfoActivity_ViewBinding<T extends ClientInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClientInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another type, throws with the quoted
    // field description, so the layout must contain all five.
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvIntention = Utils.findRequiredViewAsType(source, R.id.tv_intention, "field 'tvIntention'", TextView.class);
    target.tvBuyWay = Utils.findRequiredViewAsType(source, R.id.tv_buyWay, "field 'tvBuyWay'", TextView.class);
    target.tvClientSource = Utils.findRequiredViewAsType(source, R.id.tv_client_source, "field 'tvClientSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutBottom = null;
    target.tvUserName = null;
    target.tvIntention = null;
    target.tvBuyWay = null;
    target.tvClientSource = null;

    this.target = null;
  }
}
