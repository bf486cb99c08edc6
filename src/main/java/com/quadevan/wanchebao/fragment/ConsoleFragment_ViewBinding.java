/*
 * Wires ConsoleFragment's views from an inflated layout root and sends clicks on five views to the
 * fragment's myClick, then takes that wiring down again in unbind. The constructor looks each view
 * up by id and assigns eight of them to fields on the target. It also keeps each clickable view in
 * a field of its own, so unbind can remove its listener. Construct once, then call unbind at most
 * once: unbind clears target, and a second call throws.
 */
package com.quadevan.wanchebao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;

public class ConsoleFragment_ViewBinding<T extends ConsoleFragment> implements Unbinder {
  /**
   * Set to null by unbind; that null is what the repeat-call check in unbind tests.
   */
  protected T target;

  /**
   * This field and the four like it are kept only so unbind can clear the click listener set on
   * the view.
   */
  private View view2131689841;

  private View view2131689842;

  private View view2131689843;

  private View view2131689681;

  private View view2131689837;

  @UiThread
  public ConsoleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvDealNumber = Utils.findRequiredViewAsType(source, R.id.tv_deal_number, "field 'tvDealNumber'", TextView.class);
    // Looked up as a plain View first because it serves both the field and the click binding, then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_yuangong, "field 'btnYuangong' and method 'myClick'");
    target.btnYuangong = Utils.castView(view, R.id.btn_yuangong, "field 'btnYuangong'", LinearLayout.class);
    view2131689841 = view;
    // All five listeners pass the tapped View on, so the one myClick handler has to tell the views
    // apart itself, e.g. by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kehu, "field 'btnKehu' and method 'myClick'");
    target.btnKehu = Utils.castView(view, R.id.btn_kehu, "field 'btnKehu'", LinearLayout.class);
    view2131689842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fail_shenhe, "field 'btnFailShenhe' and method 'myClick'");
    target.btnFailShenhe = Utils.castView(view, R.id.btn_fail_shenhe, "field 'btnFailShenhe'", LinearLayout.class);
    view2131689843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gonggao, "field 'btnGonggao' and method 'myClick'");
    target.btnGonggao = Utils.castView(view, R.id.btn_gonggao, "field 'btnGonggao'", LinearLayout.class);
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // btn_shop has no field on the target and is bound for clicks only, so unbind clears its
    // listener but no target field.
    view = Utils.findRequiredView(source, R.id.btn_shop, "method 'myClick'");
    view2131689837 = view;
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
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvDealNumber = null;
    target.btnYuangong = null;
    target.btnKehu = null;
    target.btnFailShenhe = null;
    target.btnGonggao = null;

    // Listeners are removed before the view fields are dropped, so the views stop holding the
    // target through the anonymous listeners.
    view2131689841.setOnClickListener(null);
    view2131689841 = null;
    view2131689842.setOnClickListener(null);
    view2131689842 = null;
    view2131689843.setOnClickListener(null);
    view2131689843 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
    view2131689837.setOnClickListener(null);
    view2131689837 = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
