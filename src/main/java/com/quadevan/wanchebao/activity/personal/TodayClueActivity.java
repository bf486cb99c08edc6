/*
 * Lists the clues created today one page at a time, with a line of store statistics above the
 * list. initData reads isAdmin from SharedPreferences: admins also load the sales staff and get a
 * filter button whose popup picks userId, either one salesperson or the whole store. Every
 * GET_CLUE_DAY request, whether from initData, refresh, load-more or the filter, sends userId,
 * type "xs", draw and length. page, totalPage and userId are shared between these paths and the
 * reply callback, which replaces the rows for page 1, appends them otherwise and rewrites the
 * statistics text.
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
import com.quadevan.wanchebao.entity.ClueDayEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 今日新建线索
 */
public class TodayClueActivity extends BaseActivity {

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
     * Created in initData and used by addLisener, so initData has to run first.
     */
    private PersonalMode mode;

    /**
     * An empty string means the whole store; the filter sets it to a salesperson's id, and every
     * later request, refresh and load-more included, sends it.
     */
    private String userId = "";//用户id
    /**
     * Salespeople from GET_ALL_SALE with a 门店统计 entry at index 0; empty until that request
     * succeeds.
     */
    private List<SaleEntity> allSale = new ArrayList<>();
    /**
     * Reassigned to each received page's rows; the adapter gets them through setData or addData.
     */
    private List<ClueDayEntity.DataBean> datas = new ArrayList<>();
    private TodayClueAdapter adapter = null;
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 until the first reply, so load-more sends nothing before then.
     */
    private int totalPage = 0;
    /**
     * Popup labels, rebuilt from allSale each time the popup opens, so position i names
     * allSale.get(i).
     */
    private List<String> filter = new ArrayList<>();

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_todayclue;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);

        adapter = new TodayClueAdapter(this, datas, R.layout.item_personal_todayclue);
        list.setAdapter(adapter);

        // Only an admin loads the staff list and sees the filter; other users keep userId empty.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }

        // page is set to 1 so the reply takes the replace branch.
        page = 1;
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        parms.put("type", "xs");
        parms.put("draw", page + "");
        parms.put("length", pageSize + "");
        mode.sendGet(PersonalMode.GET_CLUE_DAY, InterfaceData.GET_CLUE_DAY, parms);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (PersonalMode.GET_CLUE_DAY == tag) {
                    HttpResult<ClueDayEntity> data = (HttpResult<ClueDayEntity>) o;
                    if ("1".equals(data.getState())) {
                        // totalPage is taken before the null check, so it updates even when the
                        // page carries no rows.
                        totalPage = data.getData().getOtherData().getPages();
                        datas = data.getData().getData();
                        if (datas != null) {
                            if (1 == page)
                                adapter.setData(datas);
                            else
                                adapter.addData(datas);

                            // Example: addNum 5, avgNum 3 and maxNum 8 give 今日新建线索5个，店平均3个，店最高8个;
                            // the line is only rewritten when rows is not null.
                            int addNum = data.getData().getOtherData().getAddNum();
                            int avgNum = data.getData().getOtherData().getAvgNum();
                            int maxNum = data.getData().getOtherData().getMaxNum();

                            tvStatistics.setText("今日新建线索" + addNum + "个，店平均" + avgNum + "个，店最高" + maxNum + "个");

                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (PersonalMode.GET_ALL_SALE == tag) {
                    //所有销售员
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) o;
                    if ("1".equals(data.getState())) {
                        // allSale is replaced by the returned list (a reply without one leaves it
                        // empty). Index 0 then gets a 门店统计 entry, so popup position i lines up
                        // with allSale.get(i).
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
                // A failed load-more page is asked for again by the next load-more.
                if (PersonalMode.GET_CLUE_DAY == tag && page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);

            }

            @Override
            public void onNet() {
                // onNet carries no tag, so page is stepped back whenever it is above 1, whichever
                // request found no network.
                if (page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after a reply reporting 2 pages, the first pull sends page 2, and the
                // next pull only closes the footer after 150 ms.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("type", "xs");
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(PersonalMode.GET_CLUE_DAY, InterfaceData.GET_CLUE_DAY, parms);
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh keeps the current userId, so a filtered list stays filtered.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("type", "xs");
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(PersonalMode.GET_CLUE_DAY, InterfaceData.GET_CLUE_DAY, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_filter})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filter:
                // allSale only holds entries after GET_ALL_SALE succeeds (at least the 门店统计 one),
                // so an empty list means the staff have not loaded, and the toast is shown
                // instead.
                if (null != allSale && allSale.size() > 0)
                    showFilter(view, btnFilter);
                else
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }


    /**
     * Builds the popup from allSale and reloads page 1 for the picked entry; v anchors the popup
     * and textView shows the choice. The local list and adapter shadow the activity's fields of
     * the same names and belong to the popup only.
     */
    private void showFilter(View v, final TextView textView) {
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }

        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();

        ListView list = (ListView) view.findViewById(R.id.list);
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_filter_tab, filter);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(filter.get(i));
                pop.dismiss();

                // The 门店统计 entry at index 0 clears userId so the request covers the whole store;
                // any other position takes the id at the same index of allSale.
                if ("门店统计".equals(filter.get(i))) {
                    userId = "";
                } else {
                    userId = allSale.get(i).getId();
                }

                // Back to page 1 so the chosen person's clues replace the current rows instead of
                // being appended.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("type", "xs");
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(PersonalMode.GET_CLUE_DAY, InterfaceData.GET_CLUE_DAY, parms);
            }
        });

        // The view region of layout_filter2 closes the popup without changing the filter.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }


    /**
     * Shows the name, phone and intended model of each clue in item_personal_todayclue; the label
     * text is fixed.
     */
    private class TodayClueAdapter extends CommonAdapter<ClueDayEntity.DataBean> {

        public TodayClueAdapter(Context context, List<ClueDayEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ClueDayEntity.DataBean data) {
            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_phone, data.getPhone());
            holder.setText(R.id.tv_form, data.getIntention());
            holder.setText(R.id.tv_label, "意向车型");
        }
    }
}
