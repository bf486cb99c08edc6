/*
 * Second login step: obtains an SMS verification code for the phone number passed in, then logs in
 * with the number and code and stores the returned user profile. Getting a code takes two requests
 * through UserMode. GET_TIME fetches a time value, which is hashed with the number into the secret
 * for GET_VERIFCODE, and only a successful GET_VERIFCODE starts the resend countdown. This chain
 * runs once when the page opens and again on each tap of the code button. A successful login saves
 * the profile, opens MainActivity, sets the push alias and finishes every activity registered in
 * Constants.activities.
 */
package com.quadevan.wanchebao.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.MD5Utils;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.WBApplication;
import com.quadevan.wanchebao.activity.MainActivity;
import com.quadevan.wanchebao.activity.WebInfoActivity;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.model.UserMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginTwoActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    /**
     * This view only displays the number; the code and login handlers both read the number back
     * from it.
     */
    @BindView(R.id.et_inputTel)
    TextView etInputTel;
    @BindView(R.id.et_inputCode)
    EditText etInputCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    private UserMode mode = null;
    /**
     * Countdown that locks the resend button. It is created in initData and started either there
     * or after a code has been sent.
     */
    private TimeCount time = null;
    /**
     * Number used for every request; refreshed from etInputTel on each button tap.
     */
    private String tel = "";

    @Override
    protected int findLayout() {
        Constants.activities.add(this);
        return R.layout.activity_login_two;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activities.remove(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new UserMode(this);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        // The number comes from LoginOneActivity under "tel"; if that key is absent, the result is
        // an empty string.
        tel = getIntent().getExtras().getString("tel", "");
        etInputTel.setText(tel);
        // Resumes a countdown that began less than a minute ago, measured from WBApplication.time.
        if (System.currentTimeMillis() - WBApplication.time < 60000) {
            long elapsed = System.currentTimeMillis() - WBApplication.time;
            // Integer division drops the partial second: 12,345 ms elapsed becomes 12,000, so the
            // timer runs for codeCountdown minus 12,000 ms and ticks on whole seconds.
            long elapsedSeconds = elapsed / 1000 * 1000;
            time = new TimeCount(WBApplication.codeCountdown - elapsedSeconds, 1000);
            time.start();
        } else {
            // Not started here; the GET_VERIFCODE success branch starts it once a code has
            // actually been sent.
            time = new TimeCount(60000, 1000);
        }
        tvXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        // Makes the agreement text a link from index 10 to its end, handled by click. The
        // LinkMovementMethod set above is what lets the span receive taps.
        tvXieyi.setText(StringUtils.changePartClickText(this, tvXieyi.getText() + "", 10, tvXieyi.getText().length(), click));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", tel);
        // Opening the page requests a code right away by starting the GET_TIME chain.
        mode.sendGet(UserMode.GET_TIME, InterfaceData.GET_TIME, map);
    }

    ClickableSpan click = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("codeKey", "userProtocol");
            mystartActivity(WebInfoActivity.class, bundle);
            // Clears the tap highlight so the link does not stay tinted after opening the
            // agreement page.
            tvXieyi.setHighlightColor(getResources().getColor(
                    android.R.color.transparent));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.orange)); // 设置文本颜色
            ds.setUnderlineText(true);// 显示下划线
        }
    };

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object ob, int tag) {
                if (UserMode.GET_TIME == tag) {
                    HttpResult<String> result = (HttpResult<String>) ob;
                    if ("1".equals(result.getState())) {
                        String time = result.getData();
                        // The secret is the MD5 digest of the number, the returned time and a
                        // fixed suffix, concatenated in that order. A GET_TIME reply with a state
                        // other than "1" ends the chain without any message.
                        String key = tel + time + "wcb";
                        String code = MD5Utils.MD5(key);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("account", tel);
                        map.put("secret", code);
                        map.put("msgType", "register");
                        mode.sendGet(UserMode.GET_VERIFCODE, InterfaceData.GET_VERIFCODE, map);
                    }
                } else if (UserMode.GET_VERIFCODE == tag) {
                    HttpResult<JSONObject> result = (HttpResult<JSONObject>) ob;
                    if ("1".equals(result.getState())) {
                        // The countdown begins only after the server confirms a code was sent, so
                        // a failed request leaves the button usable.
                        time.start();
                    }
                } else if (UserMode.POST_URL_LOGIN == tag) {
                    HttpResult<UserEntity> result = (HttpResult<UserEntity>) ob;
                    if ("1".equals(result.getState())) {
                        UserEntity userEntity = result.getData();
                        // Profile fields are stored one by one under fixed keys, with the session
                        // token under "u_token".
                        SharedPreferencesUtils.setParam("account", userEntity.getAccount());
                        SharedPreferencesUtils.setParam("headImg", userEntity.getHeadImg());
                        SharedPreferencesUtils.setParam("sex", userEntity.getSex());
                        SharedPreferencesUtils.setParam("birthday", userEntity.getBirthday());
                        SharedPreferencesUtils.setParam("nickName", userEntity.getNickname());
                        SharedPreferencesUtils.setParam("id", userEntity.getId());
                        SharedPreferencesUtils.setParam("job", userEntity.getJob());
                        SharedPreferencesUtils.setParam("u_token", userEntity.getToken());
                        SharedPreferencesUtils.setParam("isAdmin", userEntity.isAdmin());
                        SharedPreferencesUtils.setParam("storeName", userEntity.getStoreName());
                        SharedPreferencesUtils.setParam("isRead", userEntity.getIsRead());
                        mystartActivity(MainActivity.class);
                        // Registers the user id as the push alias, with 1001 as the sequence
                        // number passed for this call.
                        JPushInterface.setAlias(LoginTwoActivity.this, 1001, userEntity.getId());
                        // Finishes every login page registered in Constants.activities, this one
                        // included, so MainActivity is left on top.
                        for (Activity activity : Constants.activities) {
                            activity.finish();
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_code, R.id.tv_tel, R.id.btn_login})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_tel:
                CallPhoneUtils.getInstent(this).showDialogPhone("000-00000000");
                break;
            case R.id.btn_code:
                // Validation mirrors the first step, and a valid number restarts the GET_TIME then
                // GET_VERIFCODE chain.
                tel = etInputTel.getText() + "";
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast("请填写手机号码！", 100);
                } else if (!Verify.isMobileNum(tel)) {
                    ToastUtils.showToast("请填写合法的手机号码！", 100);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("account", tel);
                    mode.sendGet(UserMode.GET_TIME, InterfaceData.GET_TIME, map);
                }
                break;
            case R.id.btn_login:
                tel = etInputTel.getText() + "";
                String code = etInputCode.getText() + "";
                // Checks run in the order number, number format, code, and only the first failing
                // one is reported.
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast("请填写手机号码！", 100);
                } else if (!Verify.isMobileNum(tel)) {
                    ToastUtils.showToast("请填写合法的手机号码！", 100);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码！", 100);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("account", tel);
                    map.put("msgCode", code);
                    mode.sendPost(UserMode.POST_URL_LOGIN, InterfaceData.POST_URL_LOGIN, map);
                }
                break;
        }
    }

    /**
     * Drives the resend button: each tick disables it and shows the whole seconds left, and
     * finishing re-enables it with a resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);
            // Integer division truncates, so 45,600 ms remaining shows 45.
            btnCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
