/*
 * Lets the user pick one salesperson from the list returned by GET_ALL_SALE. Confirming posts
 * DO_CHANGE_SALE with the chosen user's id and the customer ids passed in under "ids". Taps go to
 * setChoice, which keeps exactly one entry checked and records its id in userId. Both responses
 * arrive through one listener and are told apart by their tag. On a successful transfer the
 * activity sets result 101 and closes.
 */
package com.quadevan.wanchebao.activity.console;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceSaleActivity extends BaseActivity {

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Taken from the "ids" extra and sent on unchanged. It stays empty when the intent has no
     * extras.
     */
    private String customerIds = "";
    /**
     * Empty until a row is tapped. The confirm button refuses to post while it is empty.
     */
    private String userId = "";

    private ConsoleMode mode = null;
    /**
     * Replaced by the server's list on each successful fetch. setChoice indexes into it, so it
     * must stay the same list the adapter shows.
     */
    private List<SaleEntity> datas = new ArrayList<>();

    /**
     * Each row shows the nickname and a head image, loaded from Constants.SERVERIP plus the
     * entity's path with default_head as fallback. A tick icon appears for the checked entity.
     */
    private class ChoiceAdapter extends CommonAdapter<SaleEntity> {


        public ChoiceAdapter(Context context, List<SaleEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SaleEntity data) {
            RoundedImageView ivHead = holder.getView(R.id.iv_head);
            holder.setText(R.id.tv_name, data.getNickname());
            ImageLoadUtils.showImageView(ChoiceSaleActivity.this, R.drawable.default_head, Constants.SERVERIP + data.getHeadImg(), ivHead);

            ImageView icon_yes = holder.getView(R.id.icon_yes);
            if (data.isCheak()) {
                icon_yes.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
                // line up.
                icon_yes.setVisibility(View.INVISIBLE);
            }
        }
    }

    private ChoiceAdapter adapter = null;

    @Override
    protected int findLayout() {
        return R.layout.activity_console_choicesale;
    }

    @Override
    protected void initData() {
        super.initData();

        mode = new ConsoleMode(this);
        // The list is fetched whole, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        customStatusBar(Color.parseColor("#FFFFFF"), true);

        adapter = new ChoiceAdapter(this, datas, R.layout.item_sonsole_choice);
        list.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerIds = bundle.getString("ids", "");
        }
        // The first fetch uses no parameters. Its result is handled in the listener set in
        // addLisener.
        mode.sendGet(ConsoleMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
    }

    @Override
    protected void addLisener() {
        super.addLisener();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setChoice(i);
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // One listener serves both requests; the tag passed to sendGet or sendPost picks
                // the branch.
                if (ConsoleMode.GET_ALL_SALE == tag) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) o;
                    // A state of "1" means success. Any other state shows the server's message.
                    if ("1".equals(data.getState())) {
                        // The field is re-pointed to the new list and handed to the adapter, so
                        // tap positions match entries in datas. The empty view is attached only
                        // after a successful load.
                        datas = data.getData();
                        adapter.refreshData(datas);
                        list.setEmptyView(findViewById(R.id.layout_nodata));
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (ConsoleMode.DO_CHANGE_SALE == tag) {
                    HttpResult<String> data = (HttpResult<String>) o;
                    if ("1".equals(data.getState())) {
                        // The result is set before leaving so that the caller receives 101.
                        setResult(101);
                        onBackPressed();
                        ToastUtils.showToast("转移成功！", 100);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network callback show the same nonet message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resends the full fetch. The spinner is closed after 1500 ms as a success,
                // without waiting for the response.
                mode.sendGet(ConsoleMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_confirm})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // A salesperson must be chosen first. userId is set only by setChoice.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showToast("请选择指定转移的销售员！", 100);
                } else {
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("customerIds", customerIds);
                    mode.sendPost(ConsoleMode.DO_CHANGE_SALE, InterfaceData.DO_CHANGE_SALE, parms);
                }
                break;
        }
    }

    /**
     * Unchecks every entity, checks the tapped one and stores its id. For example, tapping row 2
     * after row 0 leaves only row 2 checked, and userId becomes row 2's id.
     */
    private void setChoice(int postion) {
        for (SaleEntity entity : datas) {
            entity.setCheak(false);
        }
        datas.get(postion).setCheak(true);
        userId = datas.get(postion).getId();
        adapter.notifyDataSetChanged();
    }
}
