/*
 * Shows a paged, filterable list of customers; the user ticks rows and passes their ids to
 * ChoiceSaleActivity for transfer. initData requests page one of the customer list and the
 * salesperson list through a ConsoleMode. Both replies arrive in the one listener set in
 * addLisener, told apart by tag. Every list request sends the shared filter fields userId, state
 * and startTime with page and pageSize, so changing a filter, pulling to refresh or coming back
 * with result 101 resets page to 1 and sends them again. Row ticks live on the entities in datas,
 * and chaekClient rebuilds customerIds from them before the transfer screen opens.
 */
package com.quadevan.wanchebao.activity.console;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.ClientlistEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CustomerMoveActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.ctv_allSale)
    CheckedTextView ctvAllSale;
    @BindView(R.id.btn_allSale)
    LinearLayout btnAllSale;
    @BindView(R.id.ctv_allState)
    CheckedTextView ctvAllState;
    @BindView(R.id.btn_allState)
    LinearLayout btnAllState;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    /**
     * Created in initData; addLisener calls setBackDataLisener on it, so it needs initData to have
     * run first.
     */
    private ConsoleMode mode = null;
    private CustomerAdapter adapter = null;
    /**
     * After a successful reply, index 0 holds an added entry with an empty id, so the salesperson
     * popup's position i maps straight to allSale.get(i).
     */
    private List<SaleEntity> allSale = new ArrayList<>();
    /**
     * Rows currently shown; each entity carries its own tick state, which the adapter, select-all
     * and chaekClient all read.
     */
    private List<ClientlistEntity.DataBean> datas = new ArrayList<>();

    /**
     * One-based page sent as "draw"; load-more only advances while page < totalPage, so with
     * totalPage 3 pages 2 and 3 load and then it stops.
     */
    private int page = 1;
    private int pageSize = 10;
    private int totalPage = 0;


    /**
     * Filter values sent with every list request; the "all" choices in the popups set them back to
     * empty strings.
     */
    private String userId = "";
    private String state = "";
    private String startTime = "";

    /**
     * Comma-joined ids of ticked rows, rebuilt from scratch by chaekClient; ticked ids 5 and 9
     * give "5,9".
     */
    private String customerIds = "";

    /**
     * Labels of the popup being shown, cleared and refilled each time one opens; popup position i
     * reads filter.get(i).
     */
    private List<String> filter = new ArrayList<>();

    /**
     * Set once a transfer comes back with 101, so onBackPressed hands 101 back to this screen's
     * caller.
     */
    private boolean isSuccess;

    @Override
    protected int findLayout() {
        return R.layout.activity_console_customermove;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new ConsoleMode(this);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        adapter = new CustomerAdapter(this, datas, R.layout.item_console_customerlist);
        list.setAdapter(adapter);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        parms.put("state", state);
        parms.put("startTime", startTime);
        parms.put("draw", page + "");
        parms.put("length", pageSize + "");
        // Both requests go out together; their replies are handled by tag in the listener set in
        // addLisener.
        mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
        mode.sendGet(ConsoleMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped row, then recomputes the select-all box; chaekClient also
                // rebuilds customerIds as a side effect.
                datas.get(i).setCheak(!datas.get(i).isCheak());
                adapter.notifyDataSetChanged();
                cbAll.setChecked(chaekClient());
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                if (ConsoleMode.GET_CLIENT_MANAGE == tag) {
                    HttpResult<ClientlistEntity> cEntity = (HttpResult) data;
                    if ("1".equals(cEntity.getState())) {
                        datas = 1 == page ? cEntity.getData().getData() : datas; // later pages are added to the rows shown
                        if (datas == null) datas = new ArrayList<>(); // no rows: none shown or selected
                        // Refreshed on each successful reply, so load-more uses the page count
                        // from the latest filter.
                        totalPage = cEntity.getData().getOtherData().getPages();
                        if (datas != null) {
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                // Later pages add only the newly returned rows to the adapter.
                                adapter.addData(cEntity.getData().getData());
                            }
                        }
                    } else {
                        // Any state other than "1" shows the server's message and leaves the list
                        // unchanged.
                        ToastUtils.showToast(cEntity.getMsg(), 100);
                    }
                } else if (ConsoleMode.GET_ALL_SALE == tag) {
                    HttpResult<List<SaleEntity>> result = (HttpResult<List<SaleEntity>>) data;
                    if ("1".equals(result.getState())) {
                        allSale.clear();
                        allSale = result.getData();
                        // The inserted entry has an empty id, so picking it clears the userId
                        // filter.
                        allSale.add(0, new SaleEntity("全部销售员", ""));
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception error, int tag) {
                // Request errors and the no-network callback show the same message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Past the last page no request is sent and the indicator closes after 150 ms.
                if (page < totalPage) {
                    page = page + 1;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("state", state);
                    parms.put("startTime", startTime);
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
                    // The indicator closes after a fixed 1500 ms, whether or not the reply has
                    // arrived.
                    refreshlayout.finishLoadMore(1500);
                } else {
                    refreshlayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1 with the current filters, so the reply
                // replaces the rows rather than adding to them.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("state", state);
                parms.put("startTime", startTime);
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
                refreshlayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_confirm, R.id.btn_allSale, R.id.btn_allState,R.id.cb_all})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // FastDoubleClick decides whether this tap may proceed, so quick repeat taps do
                // not open the transfer screen twice.
                if (FastDoubleClick.isClickAllowed()) {
                    // Called only to rebuild customerIds from the current ticks; its return value
                    // is not needed here.
                    chaekClient();
                    if (TextUtils.isEmpty(customerIds)) {
                        ToastUtils.showToast("请选择要转移的客户!", 100);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", customerIds);
                    // Request code 101 is what onActivityResult checks before reloading.
                    mystartActivityForResult(ChoiceSaleActivity.class, bundle, 101);
                }
                break;
            case R.id.btn_allSale:
                // Form "0" fills the popup from allSale; form "1" uses the fixed status labels.
                showFilter(view, ctvAllSale, "0");
                break;
            case R.id.btn_allState:
                showFilter(view, ctvAllState, "1");
                break;
            case R.id.cb_all:
                // A CheckBox has already toggled itself when its click arrives, so its new state
                // is applied to every row.
                allCheak(cbAll.isChecked());
                break;
        }
    }

    /**
     * 全选
     */
    private void allCheak(boolean chaked) {
        // Only marks rows; customerIds is rebuilt later, when confirm calls chaekClient.
        for (ClientlistEntity.DataBean data : datas) {
            data.setCheak(chaked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取选中的客户
     */
    private boolean chaekClient() {
        // Returns true only when at least one row exists and every row is ticked: 3 of 3 ticked
        // gives true, 2 of 3 gives false, and an empty list gives false because num stays 0.
        customerIds = "";
        int num = 0;
        for (ClientlistEntity.DataBean data : datas) {
            if (data.isCheak()){
                num = num+1;
                if (TextUtils.isEmpty(customerIds)) {
                    customerIds = data.getId();
                } else {
                    customerIds += "," + data.getId();
                }
            }
        }
        return num > 0 && num == datas.size();
    }

    /***
     * 显示筛选列表
     */
    private void showFilter(View view, CheckedTextView ctv, String form) {
        // Cleared first so the labels of an earlier popup do not stay in the list.
        filter.clear();
        switch (form) {
            case "0":
                for (SaleEntity sale : allSale) {
                    filter.add(sale.getNickname());
                }
                break;
            case "1":
                String[] tabs = new String[]{"全部状态", "线索客户", "意向客户", "未提车客户"};
                for (int i = 0; i < tabs.length; i++) {
                    filter.add(tabs[i]);
                }
                break;
        }
        // Marks the header of the filter being edited as checked while its popup is shown.
        ctv.setChecked(true);
        PopupWindow pop = BaseDialog.creatPopupWindow1(view, R.layout.layout_filter, this);
        View layout = pop.getContentView();
        ListView list = (ListView) layout.findViewById(R.id.list);
        View blankView = layout.findViewById(R.id.view);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header shows the chosen label.
                ctv.setText(filter.get(i));
                pop.dismiss();
                if ("0".equals(form)) {
                    // filter was built from allSale in the same order, so the same index gives the
                    // chosen salesperson's id.
                    userId = allSale.get(i).getId();
                } else {
                    // Maps a status label to the code sent as "state"; a label with no case, such
                    // as the first "all" label, clears the filter.
                    switch (filter.get(i)) {
                        case "线索客户":
                            state = "1";
                            break;
                        case "意向客户":
                            state = "2";
                            break;
                        case "未提车客户":
                            state = "3";
                            break;
                        case "已提车客户":
                            state = "7";
                            break;
                        case "不提车客户":
                            state = "8";
                            break;
                        case "战败客户":
                            state = "6";
                            break;
                        default:
                            state = "";
                            break;
                    }
                }
                // A changed filter restarts paging, so the reply replaces the list instead of
                // adding to it.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("state", state);
                parms.put("startTime", startTime);
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
            }
        });
        // Tapping the blank area closes the popup without changing any filter.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101: the request from the confirm button and the result the chosen
        // screen sets.
        if (101 == requestCode && 101 == resultCode) {
            page = 1;
            HashMap<String, String> parms = new HashMap<>();
            parms.put("userId", userId);
            parms.put("state", state);
            parms.put("startTime", startTime);
            parms.put("draw", page + "");
            parms.put("length", pageSize + "");
            mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
            isSuccess = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Passes 101 back only if at least one transfer has been made while this screen was open.
        if (isSuccess){
            setResult(101);
        }
        super.onBackPressed();
    }


    /**
     * Binds one customer row: avatar, names, status label, tick box and up to two tags.
     */
    private class CustomerAdapter extends CommonAdapter<ClientlistEntity.DataBean> {
        public CustomerAdapter(Context context, List<ClientlistEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ClientlistEntity.DataBean data) {

            RoundedImageView head = holder.getView(R.id.iv_head);
            CheckedTextView cb = holder.getView(R.id.ctv_select);
            cb.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getHeadImg())) {
                // The stored image path is joined to Constants.SERVERIP, with default_head as the
                // placeholder.
                ImageLoadUtils.showImageView(CustomerMoveActivity.this, R.drawable.default_head, Constants.SERVERIP + data.getHeadImg(), head);
            } else {
                head.setImageResource(R.drawable.default_head);
            }
            holder.setText(R.id.tv_sealName, data.getNickname());
            holder.setText(R.id.tv_customerName, data.getName());
            String state = data.getState();
            // Each known status code gets a short label; other codes leave the text unchanged.
            if ("1".equals(state)) {
                holder.setText(R.id.tv_state, "线索");
            } else if ("2".equals(state)) {
                holder.setText(R.id.tv_state, "意向");
            } else if ("3".equals(state)) {
                holder.setText(R.id.tv_state, "未提车");
            } else if ("7".equals(state)) {
                holder.setText(R.id.tv_state, "已提车");
            } else if ("8".equals(state)) {
                holder.setText(R.id.tv_state, "不提车");
            } else if ("6".equals(state)) {
                holder.setText(R.id.tv_state, "战败");
            }
            // The box is set from the entity every time, so a reused row view never keeps another
            // customer's tick.
            cb.setChecked(data.isCheak());
            if (!TextUtils.isEmpty(data.getTypeNum())) {
                // typeNum must split into at least three comma-separated parts; "X,4,Y" gives the
                // tags "X" and "Y级共4次拨打电话". Fewer parts make the index lookups throw.
                String[] types = data.getTypeNum().split(",");
                types[1] = "共" + types[1] + "次拨打电话";
                String[] thisTags = new String[]{types[0], types[2] + "级" + types[1]};
                TagFlowLayout tag = holder.getView(R.id.flowLayout);
                tag.setAdapter(new TagAdapter<String>(Arrays.asList(thisTags)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater()
                                .inflate(R.layout.customer_flowlayout_text, tag, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                ((TagFlowLayout) holder.getView(R.id.flowLayout)).removeAllViews();
            }
        }
    }
}
