/*
 * Shows today's task-completion list for either one salesperson or the whole store, plus a
 * one-line summary of the user's completion rate, the store average and the store maximum.
 * initData sets up the list and sends the day-rate request. When the stored isAdmin flag is true
 * it also requests the salesperson list. addLisener routes both responses by tag into the adapter,
 * the summary text and allSale. Admins choose a salesperson from a popup built from allSale, which
 * sets userId and sends the day-rate request again; pull-to-refresh repeats that request with the
 * current userId.
 */
package com.quadevan.wanchebao.activity.personal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.RateDayEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function:     今日任务完成
 */
public class TodayFinishActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_filter)
    TextView btnFilter;
    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    /**
     * Sends both requests and reports their results to the single listener set in addLisener,
     * which tells them apart by tag.
     */
    private PersonalMode mode = null;
    private TodayFinishAdapter adapter = null;
    /**
     * Salesperson list with a placeholder entry at index 0. Its order must match filter so that a
     * popup position maps to the right id.
     */
    private List<SaleEntity> allSale = new ArrayList<>();
    private List<RateDayEntity.ListMapBean> datas = new ArrayList<>();
    /**
     * Sent as the userId parameter on every day-rate request. It starts empty, the same value the
     * placeholder entry selects.
     */
    private String userId = "";

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_todayfinish;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("今日-任务完成率");
        mode = new PersonalMode(this);
        // The day-rate request carries no paging parameters, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        customStatusBar(Color.parseColor("#ffffff"), true);
        adapter = new TodayFinishAdapter(this, datas, R.layout.item_personal_todayfinish);
        list.setAdapter(adapter);

        // getParam returns an Object, hence the cast. The false default means a missing flag hides
        // the filter button.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            // The salesperson list is fetched only for admins, so for other users allSale stays
            // empty.
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }

        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        mode.sendGet(PersonalMode.GET_RATE_DAY, InterfaceData.GET_RATE_DAY, parms);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object model, int tag) {
                if (PersonalMode.GET_RATE_DAY == tag) {
                    HttpResult<RateDayEntity> data = (HttpResult<RateDayEntity>) model;
                    // Only state "1" counts as success; any other state shows the server's message
                    // and leaves the screen as it was.
                    if ("1".equals(data.getState())) {
                        // The field is replaced by the response's list. If that list is null, both
                        // the rows and the summary keep their previous content.
                        datas = data.getData().getListMap();
                        if (datas != null) {
                            adapter.setData(datas);
                            // Rates arrive as fractions and are scaled to percentages, e.g. a
                            // userCom of 0.4567 becomes 45.67 and is shown as "45.67%".
                            float addNum = data.getData().getUserCom()  * 100;
                            float avgNum = data.getData().getAvgCom() * 100;
                            float maxNum = data.getData().getMaxCom() * 100;
                            tvStatistics.setText("今日任务完成率" + String.format("%.2f", addNum) + "%，" + "店平均" + String.format("%.2f", avgNum) + "%，" + "店最高" + String.format("%.2f", maxNum) + "%");
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (tag == PersonalMode.GET_ALL_SALE) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) model;
                    if ("1".equals(data.getState())) {
                        // After clearing, the list is replaced by the server's list when there is
                        // one. Either way the placeholder is then put at index 0, so after a
                        // success allSale always holds at least one entry.
                        allSale.clear();
                        if (data.getData() != null)
                            allSale = data.getData();
                        allSale.add(0, new SaleEntity("门店统计", ""));
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // Failures only show a toast; the list and summary are not cleared.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                mode.sendGet(PersonalMode.GET_RATE_DAY, InterfaceData.GET_RATE_DAY, parms);
                // The spinner closes after a fixed 1500 ms delay, not from the response callback.
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.btn_filter, R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_filter:
                showFilter(view, btnFilter);
                break;
        }
    }

    /**
     * Binds the name and level, plus a state label whose text and colour depend on isOver.
     */
    private class TodayFinishAdapter extends CommonAdapter<RateDayEntity.ListMapBean> {

        public TodayFinishAdapter(Context context, List<RateDayEntity.ListMapBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, RateDayEntity.ListMapBean data) {
            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_level, data.getLevel());
            TextView state = holder.getView(R.id.tv_state);
            // Only "1" gets the done label in gray; every other value, null included, gets the
            // pending label in orange.
            if ("1".equals(data.getIsOver())){
                state.setText("已回访");
                state.setTextColor(getResources().getColor(R.color.black_66));
            }else {
                state.setText("待回访");
                state.setTextColor(getResources().getColor(R.color.orange));
            }

        }
    }

    /**
     * Nicknames rebuilt from allSale each time the popup opens, so position i here names
     * allSale.get(i).
     */
    private List<String> filter = new ArrayList<>();

    /**
     * Builds the salesperson popup from the current allSale. Picking an entry updates the filter
     * button text and userId, then reloads the day rate.
     */
    private void showFilter(View v, final TextView textView) {
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }
        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();
        ListView list = (ListView) view.findViewById(R.id.list);
        // The area outside the list closes the popup without changing the selection.
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(filter.get(position));
                pop.dismiss();
                // The placeholder is recognised by its label. Example: position 0 sets userId to
                // "", while position 2 takes allSale.get(2).getId().
                if ("门店统计".equals(filter.get(position))) {
                    userId = "";
                } else {
                    userId = allSale.get(position).getId();
                }
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                mode.sendGet(PersonalMode.GET_RATE_DAY, InterfaceData.GET_RATE_DAY, parms);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
