/*
 * Connects the store info screen's views and clicks to its activity. The constructor stores seven
 * required views in the target's fields. The head image, the back button and the second right
 * title button each get a debounced listener that forwards to target.myClick. unbind clears the
 * fields, removes the three listeners and drops the target, so it works only once per binding.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;

public class StoreInfoActivity_ViewBinding<T extends StoreInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the clickable views. unbind nulls target.ivHead before it removes listeners,
   * so it reaches the views through these copies.
   */
  private View ivHeadView;

  private View btnTitleLeft;

  private View btnTitleRight2;

  @UiThread
  public StoreInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    View view;
    // A single lookup serves both the ivHead field and the click. castView then checks that the
    // view really is a RoundedImageView before the field is set.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'myClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_storeName, "field 'etStoreName'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
    target.etLinkPhone = Utils.findRequiredViewAsType(source, R.id.et_linkPhone, "field 'etLinkPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextView.class);
    target.btnGonggao = Utils.findRequiredViewAsType(source, R.id.btn_gonggao, "field 'btnGonggao'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    btnTitleRight2 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivHead = null;
    target.etStoreName = null;
    target.etUserName = null;
    target.etLinkPhone = null;
    target.etAddress = null;
    target.btnGonggao = null;

    // The field was already cleared above, so the listener is removed through the private
    // reference, and that reference is then dropped.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    btnTitleLeft.setOnClickListener(null);
    btnTitleLeft = null;
    btnTitleRight2.setOnClickListener(null);
    btnTitleRight2 = null;

    // Cleared last so that the guard at the top of unbind rejects any later call.
    this.target = null;
  }
}
