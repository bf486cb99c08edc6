package com.quadevan.wanchebao;

import com.common.myapplibrary.highversion.BaseActivity;

/**
 * Base of the screens that host fragments (MainActivity, ClientInfoActivity, AuditingActivity).
 * The library's BaseActivity is already a support FragmentActivity with the same hooks
 * (findLayout, then binding, initView, initData, addLisener), status bar, swipe-back and start
 * helpers, so this class adds nothing to it.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
