/*
 * Connects WorkclientFragment to its layout: the constructor finds each required view under the
 * source view, casts it into the fragment's field, and routes clicks on the input view and the
 * four tab views to the fragment's myClick. The five clicked views are also kept in this object's
 * own fields so unbind can detach their listeners. unbind may run once after construction; it
 * clears the fragment's view fields, the listeners and the target.
 */
package com.quadevan.wanchebao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.wanchebao.R;

public class WorkclientFragment_ViewBinding<T extends WorkclientFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the four view fields below do the same for
   * the tab views.
   */
  private View view2131689752;

  private View view2131689875;

  private View view2131689876;

  private View view2131689877;

  private View view2131689878;

  @UiThread
  public WorkclientFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent from the layout, so
    // binding stops at the first missing view.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput' and method 'myClick'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", TextView.class);
    view2131689752 = view;
    // The debouncing listener ignores repeat clicks in quick succession, then passes the clicked
    // view to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_Clue, "field 'btnTabClue' and method 'myClick'");
    target.btnTabClue = Utils.castView(view, R.id.btn_tab_Clue, "field 'btnTabClue'", CheckedTextView.class);
    view2131689875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_intention, "field 'btnTabIntention' and method 'myClick'");
    target.btnTabIntention = Utils.castView(view, R.id.btn_tab_intention, "field 'btnTabIntention'", CheckedTextView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_Deal, "field 'btnTabDeal' and method 'myClick'");
    target.btnTabDeal = Utils.castView(view, R.id.btn_tab_Deal, "field 'btnTabDeal'", CheckedTextView.class);
    view2131689877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_fail, "field 'btnTabFail' and method 'myClick'");
    target.btnTabFail = Utils.castView(view, R.id.btn_tab_fail, "field 'btnTabFail'", CheckedTextView.class);
    view2131689878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // viewPage gets no listener, so it needs no field here and unbind only nulls it on the target.
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPagerCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInput = null;
    target.btnTabClue = null;
    target.btnTabIntention = null;
    target.btnTabDeal = null;
    target.btnTabFail = null;
    target.viewPage = null;

    // Listeners are removed before the references are dropped so the views stop calling back into
    // the released fragment.
    view2131689752.setOnClickListener(null);
    view2131689752 = null;
    view2131689875.setOnClickListener(null);
    view2131689875 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
    view2131689877.setOnClickListener(null);
    view2131689877 = null;
    view2131689878.setOnClickListener(null);
    view2131689878 = null;

    this.target = null;
  }
}
