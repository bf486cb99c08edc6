/*
 * Shows a full-width dialog window, as tall as its content, with no open or close animation. Its
 * confirm button signs the user out of the whole app and returns to the first login screen.
 */
package com.quadevan.wanchebao.activity.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.R;

public class OfflineActivity extends BaseActivity {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_context)
    TextView tvDialogContext;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @Override
    public int findViewByLayout() {
        // The width fills the screen and the height wraps the dialog content, so the activity
        // looks like a dialog rather than a full page.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overridePendingTransition(0, 0);
        return R.layout.layout_offline_dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.btn_ok)
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The push alias is removed first. Stored preferences are then wiped and every
                // tracked activity is closed, so the login screen started next is the only one
                // left.
                JPushInterface.deleteAlias(this, 1001);//退出的时候删除别名
                SharedPreferencesUtils.ClearData();
                ActivityCollector.finishAll();
                mystartActivity(LoginOneActivity.class);
                break;
        }
    }
}
