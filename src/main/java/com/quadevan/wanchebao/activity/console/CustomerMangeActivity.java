/*
 * Shows a paged list of customers and lets the user narrow it by salesperson, customer state and
 * month. Every reload path builds the same five query parameters from the shared fields userId,
 * state, startTime, page and pageSize and sends a GET_CLIENT_MANAGE request through one
 * ConsoleMode instance. These paths are a filter choice, pull-to-refresh, load-more and a return
 * from the transfer screen. The listener set in addLisener handles replies by tag. List pages
 * replace or extend the adapter, and the salesperson reply fills allSale, which the filter popup
 * reads by position. Tapping a row opens ClientInfoActivity with that row's id.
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
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.data.PopDateHelper;
import com.quadevan.wanchebao.entity.ClientlistEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Customer list screen for the console. It can be filtered by salesperson, customer state and
 * month, and is paged through the refresh layout. Every list request, GET_CLIENT_MANAGE, is
 * handled in the shared data listener.
 */
public class CustomerMangeActivity extends BaseActivity {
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
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.btn_all)
    RelativeLayout btnAll;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_time)
    TextView tvTime;


    /**
     * Request tags decide how replies are handled: GET_CLIENT_MANAGE is a customer list page and
     * GET_ALL_SALE the salesperson list.
     */
    private ConsoleMode mode = null;
    /**
     * Created in initData over datas. After that, replies change its contents through refreshData
     * or addData.
     */
    private CustomerAdapter adapter = null;

    /**
     * Salesperson choices for the filter popup. After a successful GET_ALL_SALE reply, index 0 is
     * an added entry with an empty id, so popup position i matches allSale.get(i).
     */
    private List<SaleEntity> allSale = new ArrayList<>();
    /**
     * Labels shown in the open filter popup. It is rebuilt on each showFilter call, and the
     * popup's item click reads it by position.
     */
    private List<String> filter = new ArrayList<>();
    private List<ClientlistEntity.DataBean> datas = new ArrayList<>();
    /**
     * One-based page number sent as draw. Every reset to 1 makes the next reply replace the list
     * instead of appending to it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful list reply. It starts at 0, so load-more sends nothing
     * before the first reply arrives.
     */
    private int totalPage = 0;

    /**
     * Sent with every list request. The first entry of each filter popup sets these to empty.
     */
    private String userId = "";
    private String state = "";
    /**
     * Month filter as yyyy-MM. It is set to the current month in initData and replaced only by an
     * accepted pick in showDate.
     */
    private String startTime = "";

    @Override
    protected int findLayout() {
        return R.layout.activity_console_customermange;
    }

    @Override
    protected void initData() {
        super.initData();
        // addLisener registers its reply handler on this instance, so it must exist before
        // addLisener runs.
        mode = new ConsoleMode(this);

        titleBar.setRightTxt("转移");
        // This second right title button is the one myClick maps to the transfer screen.
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        customStatusBar(Color.parseColor("#FFFFFF"), true);

        adapter = new CustomerAdapter(this, datas, R.layout.item_console_customerlist);
        list.setAdapter(adapter);

        // Uses the default locale and time zone, so the starting month follows the device clock.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");
        startTime = format1.format(System.currentTimeMillis());
        tvTime.setText(startTime);

        // First load: userId and state are still empty and page is 1, so the reply fills the list
        // from scratch.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        parms.put("state", state);
        parms.put("startTime", startTime);
        parms.put("draw", "" + page);
        parms.put("length", "" + pageSize);
        mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);

        // Sent with null params. Until its reply succeeds, allSale stays empty and both filter
        // buttons only show a toast.
        mode.sendGet(ConsoleMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // A page-1 reply replaces the adapter contents and any later page is appended. So
                // page must already be set before each GET_CLIENT_MANAGE request goes out.
                if (ConsoleMode.GET_CLIENT_MANAGE == tag) {
                    HttpResult<ClientlistEntity> data = (HttpResult<ClientlistEntity>) o;
                    if ("1".equals(data.getState())) {
                        // Total and page count come from otherData, not from the size of the
                        // returned page.
                        tvTotal.setText("共" + data.getData().getOtherData().getTotal() + "个客户");
                        totalPage = data.getData().getOtherData().getPages();
                        datas = data.getData().getData();
                        if (datas != null) {
                            // This reads the page field at reply time, not the page the request
                            // was sent with.
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                        }
                    } else {
                        // Any state other than "1" shows the server message and leaves the list
                        // and counters unchanged.
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (ConsoleMode.GET_ALL_SALE == tag) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) o;
                    if ("1".equals(data.getState())) {
                        allSale.clear();
                        allSale = data.getData();
                        // The added first entry has an empty id, so picking it sends an empty
                        // userId. It also keeps allSale indexes in line with the popup rows built
                        // from it.
                        allSale.add(0, new SaleEntity("全部销售员", ""));
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network callback show the same text and change no
                // paging state.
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
                // Example: with totalPage 3 and page 2, page becomes 3 and that page is requested.
                // When page is already 3, nothing is sent and the footer closes after 150 ms.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("state", state);
                    parms.put("startTime", startTime);
                    parms.put("draw", "" + page);
                    parms.put("length", "" + pageSize);
                    mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);

                    // The footer closes on a fixed 1500 ms delay rather than when the reply
                    // arrives.
                    refreshlayout.finishLoadMore(1500);
                } else {
                    refreshlayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Keeps the current filters and starts again from page 1, so the reply replaces
                // the list.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("state", state);
                parms.put("startTime", startTime);
                parms.put("draw", "" + page);
                parms.put("length", "" + pageSize);
                mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);

                refreshlayout.finishRefresh(1500, true);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Proceeds only when FastDoubleClick allows it. It passes the row's id and a fixed
                // form value.
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getItem(position).getId());
                    bundle.putString("form", "控制台");
                    mystartActivity(ClientInfoActivity.class, bundle);
                }
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right2, R.id.btn_allSale, R.id.btn_allState, R.id.btn_all})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                if (FastDoubleClick.isClickAllowed()) {
                    // Request code 101 pairs with the check in onActivityResult.
                    mystartActivityForResult(CustomerMoveActivity.class, 101);
                }
                break;
            case R.id.btn_allSale:
                if (allSale != null && allSale.size() > 0) {
                    showFilter(view, ctvAllSale, "0");
                } else {
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                }
                break;
            case R.id.btn_allState:
                // The state popup has fixed choices, but it is still gated on a non-empty
                // salesperson list, like the salesperson popup.
                if (allSale != null && allSale.size() > 0) {
                    showFilter(view, ctvAllState, "1");
                } else {
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                }
                break;
            case R.id.btn_all:
                showDate(view, tvTime);
                break;
        }
    }

    /**
     * form "0" lists salesperson nicknames from allSale, and "1" lists fixed state labels. A
     * choice sets the matching filter, resets to page 1 and reloads. The local list and adapter
     * hide the activity fields of the same names inside this method.
     */
    private void showFilter(View v, final CheckedTextView textView, final String form) {
        filter.clear();
        switch (form) {
            case "0":
                for (SaleEntity sale : allSale) {
                    filter.add(sale.getNickname());
                }
                break;
            case "1":
                String tabs[] = new String[]{"全部状态", "线索客户", "意向客户", "未提车客户",
                        "已提车客户", "不提车客户", "战败客户"};
                for (int i = 0; i < tabs.length; ++i) {
                    filter.add(tabs[i]);
                }
                break;
        }

        textView.setChecked(true);

        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter, this);
        View view = pop.getContentView();
        ListView list = view.findViewById(R.id.list);
        // Clicking the view with id view closes the popup without changing any filter.
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(filter.get(position));
                pop.dismiss();
                if ("0".equals(form)) {
                    // The position is valid in allSale because filter was filled from allSale in
                    // the same order.
                    userId = allSale.get(position).getId();
                } else {
                    // The chosen label is matched as text against the tabs array above, and the
                    // codes do not follow label order. Example: the fifth label gives "7" and the
                    // sixth gives "8". The first label falls to default and sends an empty state.
                    switch (filter.get(position)) {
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
                // Any filter change restarts at page 1, so the reply replaces the list rather than
                // appending to it.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("state", state);
                parms.put("startTime", startTime);
                parms.put("draw", "" + page);
                parms.put("length", "" + pageSize);
                mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101. Any other result from the transfer screen leaves the list as it
        // is.
        if (101 == requestCode && 101 == resultCode) {
            page = 1;
            HashMap<String, String> parms = new HashMap<>();
            parms.put("userId", userId);
            parms.put("state", state);
            parms.put("startTime", startTime);
            parms.put("draw", "" + page);
            parms.put("length", "" + pageSize);
            mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
        }
    }

    private void showDate(View view, final TextView label) {
        PopDateHelper picker = new PopDateHelper(this);
        picker.setOnClickOkListener(new PopDateHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String s) {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");
                String nowTime = format1.format(System.currentTimeMillis());
                // compareDate2 decides whether the picked month is used. When it returns false,
                // only a toast is shown and the label, startTime and list stay as they were.
                if (DateUtils.compareDate2(s, nowTime, "yyyy-MM")) {
                    label.setText(s);
                    // Kept in startTime, the accepted month applies to this request and to every
                    // later refresh, load-more and filter change.
                    startTime = s;

                    page = 1;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("state", state);
                    parms.put("startTime", startTime);
                    parms.put("draw", "" + page);
                    parms.put("length", "" + pageSize);
                    mode.sendGet(ConsoleMode.GET_CLIENT_MANAGE, InterfaceData.GET_CLIENT_MANAGE, parms);
                } else {
                    ToastUtils.showToast("筛选月份不能大于当前月份", 100);
                }
            }
        });
        picker.show(view);
    }

    /**
     * 客户列表
     */
    private class CustomerAdapter extends CommonAdapter<ClientlistEntity.DataBean> {

        public CustomerAdapter(Context context, List<ClientlistEntity.DataBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ClientlistEntity.DataBean data) {
            RoundedImageView ivHead = holder.getView(R.id.iv_head);
            // With no head image the view shows the default head. Otherwise the stored relative
            // path is appended to the server base.
            if (!TextUtils.isEmpty(data.getHeadImg())) {
                // With a head image path, the stored value is appended to Constants.SERVERIP.
                // default_head is passed along for the load.
                ImageLoadUtils.showImageView(CustomerMangeActivity.this, R.drawable.default_head, Constants.SERVERIP + data.getHeadImg(), ivHead);
            } else {
                ivHead.setImageResource(R.drawable.default_head);
            }

            holder.setText(R.id.tv_sealName, data.getNickname());
            holder.setText(R.id.tv_customerName, data.getName());
            // Uses the same code-to-label mapping as the state filter. A code outside 1, 2, 3, 6,
            // 7 and 8 sets no text on tv_state.
            String state = data.getState();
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

            if (!TextUtils.isEmpty(data.getTypeNum())) {
                // typeNum is read as a comma list of at least three parts. Part 0 becomes the
                // first tag, and parts 2 and 1 make the second. Example: "x,5,y" gives the tags
                // "x" and "y级共5次拨打电话".
                final String[] types = data.getTypeNum().split(",");
                types[1] = "共" + types[1] + "次拨打电话";
                String newTag[] = {types[0], types[2] + "级" + types[1]};
                final TagFlowLayout tagFlowLayout = holder.getView(R.id.flowLayout);
                tagFlowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(newTag)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Inflated against tagFlowLayout without attaching, so the layout params
                        // come from that parent and the tag adapter adds the view itself.
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.customer_flowlayout_text, tagFlowLayout, false);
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
