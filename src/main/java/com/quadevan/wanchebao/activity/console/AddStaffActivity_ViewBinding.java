/*
 * Binds the AddStaffActivity layout to the activity's fields and sends clicks from several of its
 * views to the activity's myClick method. The constructor looks up each view in source and fills
 * the matching field on target. Views that take clicks get a DebouncingOnClickListener and are
 * also kept in private fields. unbind later uses those fields to detach the listeners, then nulls
 * every bound field. A binding is meant to be unbound once; a second unbind throws.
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

public class AddStaffActivity_ViewBinding<T extends AddStaffActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Holds the view found under R.id.iv_head so that unbind can remove its click listener. Each
   * other viewNNN field does the same for one more clickable view.
   */
  private View view2131689682;

  private View view2131689688;

  private View view2131689691;

  private View view2131689693;

  private View view2131689687;

  private View view2131689901;

  private View view2131689903;

  /**
   * Every lookup here is required: Butter Knife's Utils throws if the id is missing from source,
   * and the quoted text names the field or method in that error.
   */
  @UiThread
  public AddStaffActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    // iv_head is both a field and a click target. It is found once as a plain View, then cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'myClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    view2131689682 = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap calls myClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
    target.etUserAccount = Utils.findRequiredViewAsType(source, R.id.et_userAccount, "field 'etUserAccount'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_identity, "field 'btnIdentity' and method 'myClick'");
    target.btnIdentity = Utils.castView(view, R.id.btn_identity, "field 'btnIdentity'", LinearLayout.class);
    view2131689688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.etUserJob = Utils.findRequiredViewAsType(source, R.id.et_userJob, "field 'etUserJob'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_Sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sex, "field 'btnSex' and method 'myClick'");
    target.btnSex = Utils.castView(view, R.id.btn_sex, "field 'btnSex'", LinearLayout.class);
    view2131689691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_Birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_Birthday, "field 'btnBirthday' and method 'myClick'");
    target.btnBirthday = Utils.castView(view, R.id.btn_Birthday, "field 'btnBirthday'", LinearLayout.class);
    view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // btn_gonggao is only stored on the activity. No click listener is set on it here.
    target.btnGonggao = Utils.findRequiredViewAsType(source, R.id.btn_gonggao, "field 'btnGonggao'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'myClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    view2131689687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
    // The title bar's left and right buttons have no field on the activity. They are only wired to
    // myClick, and the shared local view is reused for them.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view2131689901 = view;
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

  /**
   * Nulls the activity's fields first, then detaches every listener, and clears target last so a
   * later call fails the check below.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.ivHead = null;
    target.etUserName = null;
    target.etUserAccount = null;
    target.etCode = null;
    target.tvIdentity = null;
    target.btnIdentity = null;
    target.etUserJob = null;
    target.tvSex = null;
    target.btnSex = null;
    target.tvBirthday = null;
    target.btnBirthday = null;
    target.btnGonggao = null;
    target.btnCode = null;
    target.layoutCode = null;

    // Clearing the listener releases the anonymous listener, which captures target.
    view2131689682.setOnClickListener(null);
    view2131689682 = null;
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
    view2131689691.setOnClickListener(null);
    view2131689691 = null;
    view2131689693.setOnClickListener(null);
    view2131689693 = null;
    view2131689687.setOnClickListener(null);
    view2131689687 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;

    this.target = null;
  }
}
