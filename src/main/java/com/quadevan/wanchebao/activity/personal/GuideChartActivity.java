/*
 * Draws a bar chart that compares one count for the viewed user against the store average and the
 * store maximum. Store admins can also switch the chart between the whole store and a single
 * salesperson. initData picks the count type from the title passed in the intent and requests the
 * count, and for admins it also requests the salesperson list. The listener set in addLisener
 * routes each reply by its tag, either drawing the chart or filling allSale. Choosing an entry in
 * the filter popup rewrites userId and isAdmin and requests the count again, so the next chart
 * follows that choice.
 */
package com.quadevan.wanchebao.activity.personal;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.entity.StatisticsEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideChartActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.btn_filter)
    TextView btnFilter;

    private PersonalMode mode;

    private List<SaleEntity> allSale = new ArrayList<>();


    /**
     * Starts from the stored preference, but showFilter overwrites it. initbarChart reads it on
     * every draw to decide between two bars and three.
     */
    private boolean isAdmin;    //是否是公司管理人员
    /**
     * Empty for the store-wide view. showFilter sets it to the selected salesperson's id, and
     * every count request sends it.
     */
    private String userId = "";
    /**
     * Sent as the count type with every request. It stays "xs" unless the title matches the second
     * or third title checked in initData.
     */
    private String type = "xs";

    private String legends[] = {"我","店平均","店最高"};
    /**
     * Replaced inside initbarChart on each draw, so colors[i] always belongs to the bar at
     * position i.
     */
    private int colors[] = {Color.parseColor("#FF961F"),Color.parseColor("#FB687B"),Color.parseColor("#615FE4")};

    /**
     * Display names for the popup, rebuilt from allSale each time it opens, so index i here is the
     * same entry as index i in allSale.
     */
    private List<String> filter = new ArrayList<>();


    @Override
    protected int findLayout() {
        return R.layout.activity_personal_guidechart;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new PersonalMode(this);

        // Kept invisible until initbarChart has set data, so the empty chart is not shown while
        // the request is pending.
        barChart.setVisibility(View.INVISIBLE);

        customStatusBar(Color.parseColor("#ffffff"), true);

        String title = getIntent().getExtras().getString("form","");
        titleBar.setTitle(title);

        // Read as a boolean with false as the default. Admins get the salesperson request and the
        // filter button; everyone else has the button removed from the layout.
        isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin",false);
        if (isAdmin) {
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE,null);
            btnFilter.setVisibility(View.VISIBLE);
        }else {
            btnFilter.setVisibility(View.GONE);
        }

        // For example, the title "本月-新增意向" gives type "yx". Any title not listed keeps the default
        // "xs".
        if ("本月-新增线索".equals(title)){
            type = "xs";
        }else if ("本月-新增意向".equals(title)){
            type = "yx";
        }else if ("本月-新增商谈".equals(title)){
            type = "st";
        }
        // The first request carries an empty userId and the chosen type. Its reply arrives in the
        // GET_MY_COUNT branch of the listener.
        HashMap<String ,String> parms = new HashMap<>();
        parms.put("userId",userId);
        parms.put("type",type);
        mode.sendGet(PersonalMode.GET_MY_COUNT,InterfaceData.GET_MY_COUNT,parms);
    }

    /**
     * 画面柱图
     */
    public void initbarChart(StatisticsEntity entity, String ...legends) {

        // Each value becomes its own data set holding a single entry, so every bar gets its own
        // color and its own legend item.
        List<IBarDataSet> sets = new ArrayList<>();

        float[] num;
        String[] legends1;
        // In the store-wide view only the average and maximum are drawn; otherwise the user's own
        // number comes first. colors is replaced here so that num[i], legends1[i] and colors[i]
        // stay aligned.
        if (isAdmin){
            num = new float[]{entity.getAvgNum(),entity.getMaxNum()};
            legends1 = new String[]{"店平均","店最高"};
            colors = new int[]{Color.parseColor("#FB687B"),Color.parseColor("#615FE4")};
        }else {
            num = new float[]{entity.getUserNum(),entity.getAvgNum(),entity.getMaxNum()};
            legends1 = new String[]{"我","店平均","店最高"};
            colors = new int[]{Color.parseColor("#FF961F"),Color.parseColor("#FB687B"),Color.parseColor("#615FE4")};
        }

        for (int i = 0; i < num.length; i++) {

            List<BarEntry> barEntries = new ArrayList<>();
            // Bars sit at x = 1, 2 and, for three values, 3. For example, a non-admin with user 4,
            // average 6.5 and max 12 gets x=1→4, x=2→6.5 and x=3→12.
            barEntries.add(new BarEntry(i+1, num[i]));

            BarDataSet barDataSet = new BarDataSet(barEntries, legends1[i]);
            barDataSet.setValueTextSize(12f);
            barDataSet.setDrawValues(true);
            barDataSet.setColors(new int[]{colors[i]});
            sets.add(barDataSet);
        }

        BarData barData = new BarData(sets);
        barData.setValueTextSize(12f);
        // The width is in x-axis units, so each bar fills a quarter of the one-unit spacing
        // between positions.
        barData.setBarWidth(0.25f);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setGridColor(Color.parseColor("#EEEEEE"));
        yAxis.setAxisLineWidth(2f);
        // The y axis starts at zero so bar heights stay proportional to their values.
        yAxis.setAxisMinimum(0);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Starting x at 0 leaves room to the left of the first bar at x=1. X labels are turned off
        // because the legend already names each bar.
        xAxis.setAxisMinimum(0);
        xAxis.setDrawLabels(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setAxisLineWidth(2f);

        Legend legend = barChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setXEntrySpace(30f);
        legend.setYEntrySpace(20f);
        legend.setForm(Legend.LegendForm.CIRCLE);

        barChart.getDescription().setEnabled(false);

        // Forces five evenly spaced left-axis labels. The formatter below prints each one with one
        // decimal, for example 2.5 → "2.5".
        barChart.getAxisLeft().setLabelCount(5, true);
        barChart.getAxisRight().setEnabled(false);
        //禁止缩放
        barChart.setScaleEnabled(false);
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return String.format("%.1f",value);
            }
        });

        // Pads the x range by half a bar width on each side so the outer bars are not clipped.
        barChart.setFitBars(true);
        barChart.setData(barData);
        barChart.invalidate();
        // The chart is made visible only after its data is set, which ends the hidden state
        // started in initData.
        barChart.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // One listener handles both requests, and the tag says which reply arrived. A state of "1"
        // is success; any other state toasts the server's message.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (PersonalMode.GET_MY_COUNT == tag) {
                    HttpResult<StatisticsEntity> data= (HttpResult<StatisticsEntity>) o;
                    if ("1".equals(data.getState())) {
                        StatisticsEntity entity = data.getData();
                        // Redraws using the current isAdmin, so a choice made in the filter
                        // changes the number of bars here.
                        initbarChart(entity, legends);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }else if (PersonalMode.GET_ALL_SALE == tag){
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) o;
                    if ("1".equals(data.getState())) {
                        // If the reply carries no list, allSale stays as the cleared list. The
                        // store-wide entry is still added at index 0, so after any successful
                        // reply the filter has at least one row.
                        allSale.clear();
                        if (data.getData() != null)
                            allSale = data.getData();
                        allSale.add(0,new SaleEntity("门店统计",""));
                    }else {
                        ToastUtils.showToast(data.getMsg(),100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // A request error and the onNet callback both show the same no-network text.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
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
                // Until a successful salesperson reply arrives, allSale is empty and only a toast
                // is shown.
                if (allSale != null && allSale.size() > 0){
                    showFilter(view, btnFilter);
                }else {
                    ToastUtils.showToast("您当前还没有销售员哦!",100);
                }
                break;
        }
    }
    /**
     * Opens a popup list anchored to the clicked view. The chosen name is written into textView
     * and triggers a new count request.
     */
    private void showFilter(View v, final TextView textView) {
        filter.clear();
        for (SaleEntity sale : allSale){
            filter.add(sale.getNickname());
        }
        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();
        final ListView list = view.findViewById(R.id.list);
        View layout = view.findViewById(R.id.view);

        final ArrayAdapter adapter = new ArrayAdapter(GuideChartActivity.this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(filter.get(i));
                pop.dismiss();
                // The store-wide label sits at index 0. For example, a server list [A, B] becomes
                // [store, A, B]; tapping i = 2 sends B's id and sets isAdmin false, so the next
                // chart has three bars.
                if ("门店统计".equals(filter.get(i))){
                    userId="";
                    isAdmin = true;
                }else {
                    userId = allSale.get(i).getId();
                    isAdmin = false;
                }
                HashMap<String ,String> parms = new HashMap<>();
                parms.put("userId",userId);
                parms.put("type",type);
                mode.sendGet(PersonalMode.GET_MY_COUNT, InterfaceData.GET_MY_COUNT,parms);
            }
        });
        // Tapping the view with id "view", outside the list, closes the popup without changing the
        // selection or sending a request.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }


}
