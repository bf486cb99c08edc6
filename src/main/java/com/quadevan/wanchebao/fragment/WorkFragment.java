/*
 * Hosts two child panes under a pair of tabs and shows one at a time inside R.id.work_content.
 * initView finds the tabs and shows the pane that matches the client tab's checked state.
 * addListener wires the tabs and the add button to onClick, and showPane swaps panes through the
 * child FragmentManager, finding each pane by its tag. The add button opens AddedCustomerActivity
 * with a form extra.
 */
package com.quadevan.wanchebao.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;

import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.AddedCustomerActivity;

/**
 * 工作台: the salesperson's tab in MainActivity. Its top tabs switch between the day's tasks
 * (WorktaskFragment) and the customer lists (WorkclientFragment); "新增客户" adds a customer.
 */
public class WorkFragment extends BaseFrgment implements View.OnClickListener {

    private CheckedTextView ctvTask;
    private CheckedTextView ctvClient;
    private WorktaskFragment taskFragment;
    private WorkclientFragment clientFragment;

    @Override
    public int findViewByLayout() {
        // The status bar is set to white here, before the layout id is returned, and again in
        // onHiddenChanged.
        customStatusBar(Color.parseColor("#ffffff"), true);
        return R.layout.fragment_work;
    }

    @Override
    public void initView() {
        super.initView();
        ctvTask = (CheckedTextView) getView().findViewById(R.id.ctv_work_task);
        ctvClient = (CheckedTextView) getView().findViewById(R.id.ctv_work_client);
        // The pane is picked from the client tab's checked state as loaded, so the
        // WorktaskFragment pane shows unless the layout marks the client tab checked.
        showPane(ctvClient.isChecked() ? 1 : 0);
    }

    @Override
    public void addListener() {
        super.addListener();
        ctvTask.setOnClickListener(this);
        ctvClient.setOnClickListener(this);
        getView().findViewById(R.id.btn_add_client).setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplied so the white bar returns whenever this fragment is shown again after being
            // hidden.
            customStatusBar(Color.parseColor("#ffffff"), true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_work_task:
                showPane(0);
                break;
            case R.id.ctv_work_client:
                showPane(1);
                break;
            case R.id.btn_add_client:
                // FastDoubleClick gates only the add button; tab taps always go through.
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    // The extra is keyed "form" with the value 新增客户.
                    bundle.putString("form", "新增客户");
                    mystartActivity(AddedCustomerActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 0: tasks, 1: customers; each pane is added once and then only shown or hidden.
     */
    private void showPane(int pane) {
        ctvTask.setChecked(pane == 0);
        ctvClient.setChecked(pane == 1);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are looked up by tag on every call rather than taken from the fields. After
        // the FragmentManager restores them, for example on recreation, the existing ones are
        // reused instead of a second copy being added.
        taskFragment = (WorktaskFragment) fm.findFragmentByTag("task");
        clientFragment = (WorkclientFragment) fm.findFragmentByTag("client");
        // Both panes are hidden first, then the chosen one is shown or added, so at most one is
        // visible after commit.
        if (taskFragment != null) {
            ft.hide(taskFragment);
        }
        if (clientFragment != null) {
            ft.hide(clientFragment);
        }
        if (pane == 0) {
            if (taskFragment == null) {
                taskFragment = new WorktaskFragment();
                ft.add(R.id.work_content, taskFragment, "task");
            } else {
                ft.show(taskFragment);
            }
        } else {
            if (clientFragment == null) {
                clientFragment = new WorkclientFragment();
                ft.add(R.id.work_content, clientFragment, "client");
            } else {
                ft.show(clientFragment);
            }
        }
        // commit() applies later on the main thread and throws IllegalStateException if the host's
        // state has already been saved.
        ft.commit();
    }
}
