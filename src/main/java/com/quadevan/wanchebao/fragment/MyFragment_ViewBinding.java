/*
 * Wires MyFragment's profile screen from the source view: it stores twenty-five views into the
 * target's fields and attaches a debouncing click listener to fifteen views. Every one of those
 * listeners forwards to target.myClick, so that method must tell the views apart by id. Each
 * listener view is also kept here so unbind() can detach it. unbind() nulls the target fields
 * first, then clears the listeners, then drops the target, and a second call throws.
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

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  /**
   * Each of the fifteen fields below holds a view that received a click listener in the
   * constructor; unbind() calls setOnClickListener(null) on each and then nulls it.
   */
  private View btnShopView;

  private View btnNewaddedClueView;

  private View btnNewaddedGuideView;

  private View btnNewaddedDiscussView;

  private View btnNewaddedFinishView;

  private View btnNewaddedClueTodayView;

  private View btnNewaddedGuideTodayView;

  private View btnNewaddedDiscussTodayView;

  private View btnNewaddedFinishTodayView;

  private View btnLinkUsView;

  private View btnIntroView;

  private View btnExitView;

  private View btnMessageView;

  private View btnXsNumView;

  private View btnYxNumView;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Lookups run in order, and each required lookup throws if its id is absent. A throw partway
    // leaves earlier target fields set and earlier listeners attached, and no unbind is possible
    // because the binding object is never returned.
    View view;
    // btn_shop is stored as a LinearLayout and also gets a listener. The one local view variable
    // is reused for every clickable lookup, so each block copies it into its own field before
    // moving on.
    view = Utils.findRequiredView(source, R.id.btn_shop, "field 'btnShop' and method 'myClick'");
    target.btnShop = Utils.castView(view, R.id.btn_shop, "field 'btnShop'", LinearLayout.class);
    btnShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through unchanged so myClick can switch on its id.
        target.myClick(p0);
      }
    });
    // viewRed, ivHead, tvName and tvNumber are display-only lookups with no listener, so unbind()
    // only nulls them.
    target.viewRed = Utils.findRequiredViewAsType(source, R.id.view_red, "field 'viewRed'", View.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // The four newadded buttons (Clue, Guide, Discuss, Finish) follow the same pattern as
    // btn_shop: a LinearLayout field, a kept view and a listener calling myClick.
    view = Utils.findRequiredView(source, R.id.btn_newadded_Clue, "field 'btnNewaddedClue' and method 'myClick'");
    // castView checks the type separately, so one lookup serves both the field and the listener.
    target.btnNewaddedClue = Utils.castView(view, R.id.btn_newadded_Clue, "field 'btnNewaddedClue'", LinearLayout.class);
    btnNewaddedClueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_newadded_Guide, "field 'btnNewaddedGuide' and method 'myClick'");
    target.btnNewaddedGuide = Utils.castView(view, R.id.btn_newadded_Guide, "field 'btnNewaddedGuide'", LinearLayout.class);
    btnNewaddedGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_newadded_Discuss, "field 'btnNewaddedDiscuss' and method 'myClick'");
    target.btnNewaddedDiscuss = Utils.castView(view, R.id.btn_newadded_Discuss, "field 'btnNewaddedDiscuss'", LinearLayout.class);
    btnNewaddedDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_newadded_Finish, "field 'btnNewaddedFinish' and method 'myClick'");
    target.btnNewaddedFinish = Utils.castView(view, R.id.btn_newadded_Finish, "field 'btnNewaddedFinish'", LinearLayout.class);
    btnNewaddedFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The four _today buttons repeat that pattern with their own ids, so the plain and _today
    // variants are separate click targets with separate fields.
    view = Utils.findRequiredView(source, R.id.btn_newadded_Clue_today, "field 'btnNewaddedClueToday' and method 'myClick'");
    target.btnNewaddedClueToday = Utils.castView(view, R.id.btn_newadded_Clue_today, "field 'btnNewaddedClueToday'", LinearLayout.class);
    btnNewaddedClueTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_newadded_Guide_today, "field 'btnNewaddedGuideToday' and method 'myClick'");
    target.btnNewaddedGuideToday = Utils.castView(view, R.id.btn_newadded_Guide_today, "field 'btnNewaddedGuideToday'", LinearLayout.class);
    btnNewaddedGuideTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_newadded_Discuss_today, "field 'btnNewaddedDiscussToday' and method 'myClick'");
    target.btnNewaddedDiscussToday = Utils.castView(view, R.id.btn_newadded_Discuss_today, "field 'btnNewaddedDiscussToday'", LinearLayout.class);
    btnNewaddedDiscussTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_newadded_Finish_today, "field 'btnNewaddedFinishToday' and method 'myClick'");
    target.btnNewaddedFinishToday = Utils.castView(view, R.id.btn_newadded_Finish_today, "field 'btnNewaddedFinishToday'", LinearLayout.class);
    btnNewaddedFinishTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // btn_link_us, btn_intro and btn_exit are bound as TextView rather than LinearLayout; castView
    // throws if the layout declares an incompatible type.
    view = Utils.findRequiredView(source, R.id.btn_link_us, "field 'btnLinkUs' and method 'myClick'");
    target.btnLinkUs = Utils.castView(view, R.id.btn_link_us, "field 'btnLinkUs'", TextView.class);
    btnLinkUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_intro, "field 'btnIntro' and method 'myClick'");
    target.btnIntro = Utils.castView(view, R.id.btn_intro, "field 'btnIntro'", TextView.class);
    btnIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'myClick'");
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", TextView.class);
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The nine number labels match the buttons by name but are display-only TextViews with no
    // listener.
    target.tvDealNumber = Utils.findRequiredViewAsType(source, R.id.tv_deal_number, "field 'tvDealNumber'", TextView.class);
    target.tvNewaddedClue = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Clue, "field 'tvNewaddedClue'", TextView.class);
    target.tvNewaddedGuide = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Guide, "field 'tvNewaddedGuide'", TextView.class);
    target.tvNewaddedDiscuss = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Discuss, "field 'tvNewaddedDiscuss'", TextView.class);
    target.tvNewaddedFinish = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Finish, "field 'tvNewaddedFinish'", TextView.class);
    target.tvNewaddedClueToday = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Clue_today, "field 'tvNewaddedClueToday'", TextView.class);
    target.tvNewaddedGuideToday = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Guide_today, "field 'tvNewaddedGuideToday'", TextView.class);
    target.tvNewaddedDiscussToday = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Discuss_today, "field 'tvNewaddedDiscussToday'", TextView.class);
    target.tvNewaddedFinishToday = Utils.findRequiredViewAsType(source, R.id.tv_newadded_Finish_today, "field 'tvNewaddedFinishToday'", TextView.class);
    // btn_message, btn_xs_num and btn_yx_num get listeners but no target field, so the fragment
    // receives their clicks in myClick but never holds them as fields; their descriptions name
    // only the method.
    view = Utils.findRequiredView(source, R.id.btn_message, "method 'myClick'");
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xs_num, "method 'myClick'");
    btnXsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yx_num, "method 'myClick'");
    btnYxNumView = view;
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
    // Checking the target first makes a repeated unbind() fail loudly instead of calling methods
    // on listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twenty-five target fields are nulled, so the fragment keeps no view references after
    // unbinding.
    target.btnShop = null;
    target.viewRed = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvNumber = null;
    target.btnNewaddedClue = null;
    target.btnNewaddedGuide = null;
    target.btnNewaddedDiscuss = null;
    target.btnNewaddedFinish = null;
    target.btnNewaddedClueToday = null;
    target.btnNewaddedGuideToday = null;
    target.btnNewaddedDiscussToday = null;
    target.btnNewaddedFinishToday = null;
    target.btnLinkUs = null;
    target.btnIntro = null;
    target.btnExit = null;
    target.tvDealNumber = null;
    target.tvNewaddedClue = null;
    target.tvNewaddedGuide = null;
    target.tvNewaddedDiscuss = null;
    target.tvNewaddedFinish = null;
    target.tvNewaddedClueToday = null;
    target.tvNewaddedGuideToday = null;
    target.tvNewaddedDiscussToday = null;
    target.tvNewaddedFinishToday = null;

    // Each kept view has its listener set to null before the reference is dropped, so the
    // anonymous listeners, which hold target, no longer keep the fragment reachable through the
    // view.
    btnShopView.setOnClickListener(null);
    btnShopView = null;
    btnNewaddedClueView.setOnClickListener(null);
    btnNewaddedClueView = null;
    btnNewaddedGuideView.setOnClickListener(null);
    btnNewaddedGuideView = null;
    btnNewaddedDiscussView.setOnClickListener(null);
    btnNewaddedDiscussView = null;
    btnNewaddedFinishView.setOnClickListener(null);
    btnNewaddedFinishView = null;
    btnNewaddedClueTodayView.setOnClickListener(null);
    btnNewaddedClueTodayView = null;
    btnNewaddedGuideTodayView.setOnClickListener(null);
    btnNewaddedGuideTodayView = null;
    btnNewaddedDiscussTodayView.setOnClickListener(null);
    btnNewaddedDiscussTodayView = null;
    btnNewaddedFinishTodayView.setOnClickListener(null);
    btnNewaddedFinishTodayView = null;
    // The TextView buttons' listeners are cleared in the same order they were attached.
    btnLinkUsView.setOnClickListener(null);
    btnLinkUsView = null;
    btnIntroView.setOnClickListener(null);
    btnIntroView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    // The three method-only views are cleared the same way, even though the target has no fields
    // for them.
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    btnXsNumView.setOnClickListener(null);
    btnXsNumView = null;
    btnYxNumView.setOnClickListener(null);
    btnYxNumView = null;

    // Nulling target last is what marks the binding as used up for the guard at the top.
    this.target = null;
  }
}
