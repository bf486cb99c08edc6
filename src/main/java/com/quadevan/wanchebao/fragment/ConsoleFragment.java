/*
 * Shows the store console: a header with the store head image, name and two counts loaded by
 * GET_CONSOLE_INFO, and buttons that open the notice, staff, customer, audit and store-info
 * screens. A successful response also caches the store name and photo path in SharedPreferences,
 * and onResume reads them back so the header is filled before the next response arrives. The last
 * ConsoleEntity is kept in console and handed to StoreInfoActivity; when that screen returns with
 * code 101, the summary is requested again.
 */
package com.quadevan.wanchebao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.console.AuditingActivity;
import com.quadevan.wanchebao.activity.console.CustomerMangeActivity;
import com.quadevan.wanchebao.activity.console.NoticeActivity;
import com.quadevan.wanchebao.activity.console.StaffManageActivity;
import com.quadevan.wanchebao.activity.console.StoreInfoActivity;
import com.quadevan.wanchebao.entity.ConsoleEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

/**
 * 控制台
 */
public class ConsoleFragment extends BaseFrgment {

    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.btn_gonggao)
    LinearLayout btnGonggao;
    @BindView(R.id.btn_yuangong)
    LinearLayout btnYuangong;
    @BindView(R.id.btn_kehu)
    LinearLayout btnKehu;
    @BindView(R.id.btn_fail_shenhe)
    LinearLayout btnFailShenhe;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_deal_number)
    TextView tvDealNumber;

    private ConsoleEntity console = null;
    private ConsoleMode mode = null;

    @Override
    public int findViewByLayout() {
        // The status bar colour is set when the layout is chosen and again in onHiddenChanged,
        // because showing a hidden fragment does not rebuild its view.
        customStatusBar(Color.parseColor("#FF961F"), true);
        return R.layout.fragment_console;
    }

    @Override
    public void initData() {
        super.initData();
        mode = new ConsoleMode(getActivity());
        // The asset font is applied only to the two counters, tvNumber and tvDealNumber.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "AKZIDENZGROTCONBQ-LIGHT.OTF");
        tvNumber.setTypeface(typeFace);
        tvDealNumber.setTypeface(typeFace);
        // GET_CONSOLE_INFO loads the store summary and takes no parameters.
        mode.sendGet(ConsoleMode.GET_CONSOLE_INFO, InterfaceData.GET_CONS_INFO, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values from the last GET_CONSOLE_INFO success fill the header before the response;
        // an empty value keeps what is already shown.
        String s_name = (String) SharedPreferencesUtils.getParam("s_name", "");
        String s_head = (String) SharedPreferencesUtils.getParam("s_head", "");
        if (!TextUtils.isEmpty(s_name)) {
            tvName.setText(s_name);
        }
        if (!TextUtils.isEmpty(s_head)) {
            ImageLoadUtils.showImageView(getActivity(), R.drawable.default_head,
                    Constants.SERVERIP + s_head, ivHead);
        }
    }

    @Override
    public void addListener() {
        super.addListener();
        // Only GET_CONSOLE_INFO responses are handled here; any other tag passes through with no
        // effect.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data, int tag) {
                if (ConsoleMode.GET_CONSOLE_INFO == tag) {
                    HttpResult<ConsoleEntity> httpResult = (HttpResult<ConsoleEntity>) data;
                    if ("1".equals(httpResult.getState())) {
                        // A state of "1" means success; the photo path is prefixed with
                        // Constants.SERVERIP, and both counts are set as text exactly as returned.
                        console = httpResult.getData();
                        ImageLoadUtils.showImageView(getActivity(), R.drawable.default_head, Constants.SERVERIP + console.getPhoto(), ivHead);
                        tvName.setText(console.getStoreName());
                        tvNumber.setText(console.getUserNum());
                        tvDealNumber.setText(console.getOverNum());
                        // These are the two keys that onResume reads back.
                        SharedPreferencesUtils.setParam("s_name", console.getStoreName());
                        SharedPreferencesUtils.setParam("s_head", console.getPhoto());
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * btn_shop has no bound field but is still wired to this handler through its id.
     */
    @OnClick({R.id.btn_gonggao, R.id.btn_shop, R.id.btn_yuangong, R.id.btn_kehu, R.id.btn_fail_shenhe})
    public void myClick(View view) {
        // FastDoubleClick.isClickAllowed drops a repeated tap, so one press opens one screen.
        if (FastDoubleClick.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_shop://门店信息
                    Bundle bundle = new Bundle();
                    // console is null until the GET_CONSOLE_INFO request succeeds, and is passed on
                    // as it is.
                    bundle.putSerializable("data", console);
                    // Request code 101 is matched in onActivityResult.
                    mystartActivityForResult(StoreInfoActivity.class, bundle, 101);
                    break;
                case R.id.btn_gonggao://公告管理
                    mystartActivity(NoticeActivity.class);
                    break;
                case R.id.btn_yuangong://员工管理
                    mystartActivity(StaffManageActivity.class);
                    break;
                case R.id.btn_kehu://客户管理
                    mystartActivity(CustomerMangeActivity.class);
                    break;
                case R.id.btn_fail_shenhe://审核
                    mystartActivity(AuditingActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again, not when it is hidden.
        if (!hidden) {
            customStatusBar(Color.parseColor("#FF961F"), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101; any other result, such as a cancel, leaves the summary as it
        // was.
        if (101 == requestCode && 101 == resultCode) {
            mode.sendGet(ConsoleMode.GET_CONSOLE_INFO, InterfaceData.GET_CONS_INFO, null);
        }
    }
}
