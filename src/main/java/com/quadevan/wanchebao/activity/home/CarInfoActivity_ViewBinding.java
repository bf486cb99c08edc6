/*
 * Connects CarInfoActivity's annotated fields to views found under a given root and routes the
 * call and back buttons to myClick through debouncing listeners. The constructor does all lookups
 * up front and throws if a required view is missing or has the wrong type. unbind nulls the
 * fields, detaches both listeners and may run only once.
 */
package com.quadevan.wanchebao.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.view.MyListView;
import com.common.myapplibrary.view.MyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class CarInfoActivity_ViewBinding<T extends CarInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View btnCallView;

  private View btnTitleLeftView;

  @UiThread
  public CarInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name when the id is absent or the view is
    // not the expected class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_carName, "field 'tvCarName'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'tvCarType'", TextView.class);
    // One lookup serves both the btnCall field and the myClick listener.
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'myClick'");
    target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", ImageButton.class);
    btnCallView = view;
    // The debouncing listener drops clicks that arrive in quick succession before calling myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvCarDisplacement = Utils.findRequiredViewAsType(source, R.id.tv_carDisplacement, "field 'tvCarDisplacement'", TextView.class);
    target.tvGuidingPrice = Utils.findRequiredViewAsType(source, R.id.tv_guidingPrice, "field 'tvGuidingPrice'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewpager'", MZBannerView.class);
    target.lvCarType = Utils.findRequiredViewAsType(source, R.id.lv_carType, "field 'lvCarType'", MyRecyclerView.class);
    target.lvCar = Utils.findRequiredViewAsType(source, R.id.lv_car, "field 'lvCar'", MyListView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back button has no field; it is looked up only to attach the click.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    btnTitleLeftView = view;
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
    // target is nulled at the end of this method, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvCarName = null;
    target.tvCarType = null;
    target.btnCall = null;
    target.tvCarDisplacement = null;
    target.tvGuidingPrice = null;
    target.tvAddress = null;
    target.viewpager = null;
    target.lvCarType = null;
    target.lvCar = null;
    target.webView = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    btnCallView.setOnClickListener(null);
    btnCallView = null;
    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;

    this.target = null;
  }
}
