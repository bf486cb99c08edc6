/*
 * Lists intents created today, ten per page, for either one salesperson or the whole store, with a
 * summary of the count added, the store average and the store maximum. The fields page, pageSize
 * and totalPage are shared by every request path. The initial load, pull-to-refresh and a filter
 * pick each reset page to 1. Load-more raises page while it is below totalPage. The response
 * handler replaces the list when page is 1 and appends otherwise, and failures step page back.
 * Admins get a salesperson popup, built from allSale, that sets userId and reloads from page 1.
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
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.IntentDayEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function:     今日意向
 */
public class TodayGuideActivity extends BaseActivity {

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
    private PersonalMode mode;
    private List<IntentDayEntity.DataBean> datas = new ArrayList<>();
    private List<SaleEntity> allSale = new ArrayList<>();
    /**
     * Created over the initially empty datas; later pages reach it through setData and addData.
     */
    private TodayGuideAdapter adapter = null;
    /**
     * Sent as userId on every intent request. It starts empty, the same value the placeholder
     * entry selects.
     */
    private String userId = "";
    /**
     * One-based number of the page last requested. The response handler reads it to choose between
     * replacing and appending, so it must be set before sending.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful response. It stays 0 until then, so load-more fetches
     * nothing before the first success.
     */
    private int totalPage = 0;

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_todayclue;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("今日-新增意向");
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        adapter = new TodayGuideAdapter(this, datas, R.layout.item_personal_todayclue);
        list.setAdapter(adapter);
        // The false default hides the filter and skips the salesperson request when the flag is
        // missing.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }
        // Resets paging so the first response replaces the list.
        page = 1;
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        // The type is fixed at "yx"; draw carries the page number and length carries the page
        // size, e.g. page 2 sends draw "2" and length "10".
        parms.put("type", "yx");
        parms.put("draw", page + "");
        parms.put("length", pageSize + "");
        mode.sendGet(PersonalMode.GET_INTENT_DAY, InterfaceData.GET_CLUE_DAY, parms);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object model, int tag) {
                if (PersonalMode.GET_INTENT_DAY == tag) {
                    HttpResult<IntentDayEntity> data = (HttpResult<IntentDayEntity>) model;
                    if ("1".equals(data.getState())) {
                        // totalPage is updated on every success, even when the page's list is
                        // null.
                        totalPage = data.getData().getOtherData().getPages();
                        // The field is replaced by the response's list. A null list leaves the
                        // rows and summary unchanged.
                        datas = data.getData().getData();
                        if (datas != null) {
                            // page is read when the response arrives. A value of 1 means a fresh
                            // load, any higher value means another page to append.
                            if (1 == page) {
                                adapter.setData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                            // The counts are ints and the average is a float printed in its
                            // default form, e.g. 2.5 shows as "2.5".
                            int addNum = data.getData().getOtherData().getAddNum();
                            float avgNum = data.getData().getOtherData().getAvgNum();
                            int maxNum = data.getData().getOtherData().getMaxNum();
                            tvStatistics.setText("今日新建线索" + addNum + "个，" + "店平均" + avgNum + "个，" + "店最高" + maxNum + "个");
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (tag == PersonalMode.GET_ALL_SALE) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) model;
                    if ("1".equals(data.getState())) {
                        // After clearing, the list is replaced by the server's list when present,
                        // and the placeholder is then put at index 0. After any success allSale
                        // therefore has at least one entry.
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
                if (PersonalMode.GET_INTENT_DAY == tag && page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                // Unlike onError this does not check the tag, so any no-network callback steps
                // page back once while it is above 1.
                if (page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pulls load pages 2 and 3; a further pull only closes
                // the footer.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("type", "yx");
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(PersonalMode.GET_INTENT_DAY, InterfaceData.GET_CLUE_DAY, parms);
                    // Closes the footer after a fixed delay rather than from the response.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    // No more pages, so the footer closes after only a short delay.
                    refreshLayout.finishLoadMore(150);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1 so the response replaces rows instead of
                // appending.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("type", "yx");
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(PersonalMode.GET_INTENT_DAY, InterfaceData.GET_CLUE_DAY, parms);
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
                // allSale is empty until a salesperson response succeeds, so this guard shows a
                // toast instead of an empty popup.
                if (allSale != null && allSale.size() > 0) {
                    showFilter(view, btnFilter);
                } else {
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                }
                break;
        }
    }


    /**
     * Binds name, phone, source, level and intention into the item row.
     */
    private class TodayGuideAdapter extends CommonAdapter<IntentDayEntity.DataBean> {

        public TodayGuideAdapter(Context context, List<IntentDayEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, IntentDayEntity.DataBean data) {
            RelativeLayout layout_level = holder.getView(R.id.layout_level);
            RelativeLayout layout_type = holder.getView(R.id.layout_type);
            // Both rows are forced visible on every bind, whatever state a reused row view was
            // left in.
            layout_level.setVisibility(View.VISIBLE);
            layout_type.setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_phone, data.getPhone());
            holder.setText(R.id.tv_form, data.getSource());
            holder.setText(R.id.tv_level, data.getLevel());
            holder.setText(R.id.tv_type, data.getIntention());
        }
    }

    /**
     * Nicknames rebuilt from allSale each time the popup opens, so position i here names
     * allSale.get(i).
     */
    private List<String> filter = new ArrayList<>();

    /**
     * Builds the salesperson popup from allSale. Picking an entry sets userId and the button text,
     * then reloads from page 1.
     */
    private void showFilter(View v, final TextView textView) {
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }
        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();
        ListView list = (ListView) view.findViewById(R.id.list);
        // Tapping the area outside the list closes the popup and keeps the current filter.
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(filter.get(position));
                pop.dismiss();
                // The placeholder is recognised by its label and clears userId. Otherwise the same
                // position in allSale gives the id, e.g. position 3 takes allSale.get(3).getId().
                if ("门店统计".equals(filter.get(position))) {
                    userId = "";
                } else {
                    userId = allSale.get(position).getId();
                }
                // A new salesperson's results start from page 1, so the old rows are replaced
                // rather than appended to.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("type", "yx");
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(PersonalMode.GET_INTENT_DAY, InterfaceData.GET_CLUE_DAY, parms);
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
