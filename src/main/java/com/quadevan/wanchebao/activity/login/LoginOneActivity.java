/*
 * First login step: collects a phone number, checks that it is non-empty and passes
 * Verify.isMobileNum, then opens LoginTwoActivity with it under "tel". The activity adds itself to
 * Constants.activities when its layout is requested and removes itself in onDestroy, which lets
 * the second step finish every login page after a successful login. Back navigation is disabled
 * for both the back key and the title's left button, since that button also calls the empty
 * onBackPressed.
 */
package com.quadevan.wanchebao.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.info.Constants;

public class LoginOneActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.et_inputTel)
    EditText etInputTel;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected int findLayout() {
        Constants.activities.add(this);
        return R.layout.activity_login_one;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activities.remove(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Swipe-back is turned off along with the back key, so the page can only be left by
        // submitting a valid number.
        setSwipeBackEnable(false);
        titleBar.setLeftLayoutVisibility(View.INVISIBLE);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
    }

    // 禁用返回键
    @Override
    public void onBackPressed() {

    }

    @OnClick({R.id.btn_next, R.id.btn_title_left, R.id.tv_tel})
    public void myClick(View v) {
        String tel = "";
        switch (v.getId()) {
            case R.id.btn_next:
                // Appending "" turns the Editable into a String. The value is not trimmed, so
                // surrounding spaces reach the emptiness check and the verifier.
                tel = etInputTel.getText() + "";
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast("请输入手机号！", 100);
                } else if (!Verify.isMobileNum(tel)) {
                    ToastUtils.showToast("请输入合法的手机号！", 100);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tel", tel);
                    mystartActivity(LoginTwoActivity.class, bundle);
                }
                break;
            case R.id.btn_title_left:
                // This routes into the empty onBackPressed, so the tap does nothing; the button is
                // also made invisible in initData.
                onBackPressed();
                break;
            case R.id.tv_tel:
                CallPhoneUtils.getInstent(this).showDialogPhone("000-00000000");
                break;
        }
    }
}
