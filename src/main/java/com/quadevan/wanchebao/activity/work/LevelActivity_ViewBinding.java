/*
 * Binds LevelActivity's views from a source view and sends their clicks to myClick. The
 * constructor looks up each view by id, stores it in the matching field of target, and gives the
 * close icon, grade row, date row and commit button a DebouncingOnClickListener that forwards to
 * myClick. unbind reverses this: it nulls the activity's fields, removes the four listeners and
 * drops target, so a second unbind throws.
 */
package com.quadevan.wanchebao.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.wanchebao.R;

public class LevelActivity_ViewBinding<T extends LevelActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these four fields keeps one clicked view so unbind can remove its listener later.
   */
  private View view2131689788;

  private View view2131689767;

  private View view2131689790;

  private View view2131689791;

  @UiThread
  public LevelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, so the layout must contain every
    // bound id.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'myClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view2131689788 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding, so a quick double tap
    // does not run myClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_level, "field 'layoutLevel' and method 'myClick'");
    target.layoutLevel = Utils.castView(view, R.id.layout_level, "field 'layoutLevel'", RelativeLayout.class);
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time, "field 'layoutTime' and method 'myClick'");
    target.layoutTime = Utils.castView(view, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
    view2131689790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The commit button has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'myClick'");
    view2131689791 = view;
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

    target.imgClose = null;
    target.imgRight = null;
    target.tvLevel = null;
    target.layoutLevel = null;
    target.layoutTime = null;
    target.tvTime = null;
    target.etRemark = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that point back to target.
    view2131689788.setOnClickListener(null);
    view2131689788 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
    view2131689790.setOnClickListener(null);
    view2131689790 = null;
    view2131689791.setOnClickListener(null);
    view2131689791 = null;

    this.target = null;
  }
}
