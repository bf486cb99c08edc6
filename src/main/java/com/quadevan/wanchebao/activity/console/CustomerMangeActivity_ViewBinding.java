/*
 * Connects a CustomerMangeActivity to its layout. It finds each annotated view in source, assigns
 * it to the matching activity field, and sends clicks on five views to myClick. Each clickable
 * view is also kept in a field here so unbind can remove its listener. unbind clears every bound
 * activity field and the target, and a second call throws.
 */
package com.quadevan.wanchebao.activity.console;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.myapplibrary.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.wanchebao.R;

public class CustomerMangeActivity_ViewBinding<T extends CustomerMangeActivity> implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each of these fields holds one clickable view so unbind can detach its listener later.
     */
    private View view2131689901;
    private View view2131689903;
    private View view2131689698;
    private View view2131689700;
    private View view2131689702;

    @UiThread
    public CustomerMangeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that quotes the description string when the
        // view is missing or has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BaseTitleBar.class);
        target.ctvAllSale = Utils.findRequiredViewAsType(source, R.id.ctv_allSale, "field 'ctvAllSale'", CheckedTextView.class);
        // The view is found once and used both for the btnAllSale field and as the click source.
        // The description string names the field and method in any error message.
        view2131689698 = Utils.findRequiredView(source, R.id.btn_allSale, "field 'btnAllSale' and method 'myClick'");
        target.btnAllSale = Utils.castView(view2131689698, R.id.btn_allSale, "field 'btnAllSale'", LinearLayout.class);
        // The listener drops rapid repeat clicks and forwards the rest to myClick. The same
        // forwarding is set up on each of the five clickable views.
        view2131689698.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.ctvAllState = Utils.findRequiredViewAsType(source, R.id.ctv_allState, "field 'ctvAllState'", CheckedTextView.class);
        view2131689700 = Utils.findRequiredView(source, R.id.btn_allState, "field 'btnAllState' and method 'myClick'");
        target.btnAllState = Utils.castView(view2131689700, R.id.btn_allState, "field 'btnAllState'", LinearLayout.class);
        view2131689700.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        view2131689702 = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'myClick'");
        target.btnAll = Utils.castView(view2131689702, R.id.btn_all, "field 'btnAll'", RelativeLayout.class);
        view2131689702.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Neither title button has a field in the activity, so both are found only to attach click
        // forwarding.
        view2131689901 = Utils.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view2131689901.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view2131689903 = Utils.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
        view2131689903.setOnClickListener(new DebouncingOnClickListener() {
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
        // unbind may run only once for each binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.ctvAllSale = null;
        target.btnAllSale = null;
        target.ctvAllState = null;
        target.btnAllState = null;
        target.tvTotal = null;
        target.btnAll = null;
        target.list = null;
        target.layoutNodata = null;
        target.refreshLayout = null;
        target.tvTime = null;

        // Listeners are detached before the references are dropped, so these views stop calling
        // into the activity.
        view2131689901.setOnClickListener(null);
        view2131689901 = null;
        view2131689903.setOnClickListener(null);
        view2131689903 = null;
        view2131689698.setOnClickListener(null);
        view2131689698 = null;
        view2131689700.setOnClickListener(null);
        view2131689700 = null;
        view2131689702.setOnClickListener(null);
        view2131689702 = null;

        // Clearing the target makes any further unbind call fail the check above.
        this.target = null;
    }
}
