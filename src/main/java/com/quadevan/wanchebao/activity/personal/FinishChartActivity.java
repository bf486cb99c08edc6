/*
 * Shows a month's completion rates as a line chart over four weeks, comparing the user's own line
 * with the store average and store highest. initData sends the rate request and, for admins, a
 * salesperson list request. Both replies arrive in the listener set in addLisener, which either
 * draws the chart through initbarChart or stores the list. The filter popup, opened from myClick
 * through showFilter, picks a salesperson or the store view, changes userId and isAdmin, and
 * requests the rates again. Because of that, initbarChart rebuilds legends and colors from the
 * current isAdmin on every reply.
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.RateMotheEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe：完成情况统计图
 */
public class FinishChartActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.btn_filter)
    TextView btnFilter;

    /**
     * Sent as the userId parameter of every rate request; it starts empty and is set back to empty
     * when the store entry is picked, otherwise it holds the picked salesperson's id.
     */
    private String userId = "";  //默认选中我，也就是空
    /**
     * X-axis labels indexed by the chart's x value: x 0 is the month start and x 1 to 4 label
     * weeks 1 to 4.
     */
    private String[] week = new String[]{"0", "1周", "2周", "3周", "4周"};
    private PersonalMode mode;
    /**
     * legends and colors are parallel arrays whose length decides how many lines initbarChart
     * draws: 2 for the store view, 3 otherwise.
     */
    private String[] legends;
    private int[] colors;
    /**
     * Also changed by the filter: picking a salesperson sets it false so their figures fill the 我
     * line.
     */
    private boolean isAdmin;  //判断是否是管理员

    /**
     * Salesperson list with a store entry inserted at index 0; filter holds the nicknames in the
     * same order, so one popup position indexes both.
     */
    private List<SaleEntity> allSale = new ArrayList<>();
    private List<String> filter = new ArrayList<>();

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_finishchart;
    }

    @Override
    protected void initData() {
        super.initData();
        // Kept hidden until the first rate reply has been drawn.
        lineChart.setVisibility(View.INVISIBLE);
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        mode.sendGet(PersonalMode.GET_MONTH_RATE, InterfaceData.GET_MONTH_RATE, parms);

        // Read after the first request is sent, since that request does not depend on it; only the
        // legends, colors and filter button do.
        isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);

        if (isAdmin) {  //如果是管理员，则请求销售员列表

            // The reply fills allSale in the listener; until it succeeds, the filter button shows
            // a toast instead of the popup.
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);

            legends = new String[]{"店平均", "店最高"}; //设置数据类型
            colors = new int[]{
                    Color.parseColor("#FB687B"),
                    Color.parseColor("#615FE4")};
        } else {
            btnFilter.setVisibility(View.GONE);
            legends = new String[]{"我", "店平均", "店最高"}; //设置数据类型
            colors = new int[]{Color.parseColor("#FF961F"),  //我
                    Color.parseColor("#FB687B"),  //店平均
                    Color.parseColor("#615FE4")};  //店最高
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object bean, int tag) {
                // Both requests share this listener, so the tag given to sendGet decides how bean
                // is cast. A state of "1" means success; any other state toasts the server
                // message.
                if (PersonalMode.GET_MONTH_RATE == tag) {
                    HttpResult<RateMotheEntity> data = (HttpResult<RateMotheEntity>) bean;
                    if ("1".equals(data.getState())) {
                        RateMotheEntity entity = data.getData();
                        initbarChart(entity);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (tag == PersonalMode.GET_ALL_SALE) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) bean;
                    if ("1".equals(data.getState())) {
                        // The returned list replaces allSale rather than being copied into it;
                        // when data is null, the cleared list is kept. Either way the store entry
                        // is inserted first with an empty id, so choosing it requests with userId
                        // empty.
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
            public void onError(Exception ex, int tag) {
                // A failed request and a missing network show the same toast and leave the chart
                // as it was, which stays invisible if no reply was ever drawn.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    public void initbarChart(RateMotheEntity entity) {
        // Recomputed because the filter may have changed isAdmin since initData; these arrays must
        // match the number of lines built below.
        if (isAdmin) {
            legends = new String[]{"店平均", "店最高"}; //设置数据类型
            colors = new int[]{
                    Color.parseColor("#FB687B"),
                    Color.parseColor("#615FE4")};
        } else {
            legends = new String[]{"我", "店平均", "店最高"}; //设置数据类型
            colors = new int[]{Color.parseColor("#FF961F"),  //我
                    Color.parseColor("#FB687B"),  //店平均
                    Color.parseColor("#615FE4")};  //店最高
        }

        // Lines are added in legend order: the user line only when not admin, then store average,
        // then store highest. A missing part of the reply becomes zeroLine, so index i always
        // matches legends[i]. For example, a non-admin reply without maxCom still yields three
        // lists, the last one all zero.
        List<List<Entry>> entrDatas = new ArrayList<>(); //数据源
        //用户平均（我平均）
        if (!isAdmin && entity.getUserCom() != null) {
            List<Entry> entries = new ArrayList<>();
            // Each line starts at x 0 with value 0, so it rises from the month start; x 1 to 4
            // take the four weekly values.
            entries.add(new Entry(0, 0f));
            entries.add(new Entry(1, (float) entity.getUserCom().getUserCom1()));
            entries.add(new Entry(2, (float) entity.getUserCom().getUserCom2()));
            entries.add(new Entry(3, (float) entity.getUserCom().getUserCom3()));
            entries.add(new Entry(4, (float) entity.getUserCom().getUserCom4()));
            entrDatas.add(entries);
        } else if (!isAdmin) {
            entrDatas.add(zeroLine());
        }
//        <!--店平均-->
        if (entity.getAvgCom() != null) {
            List<Entry> entries = new ArrayList<>();
            entries.add(new Entry(0, 0f));
            entries.add(new Entry(1, (float) entity.getAvgCom().getAvgCom1()));
            entries.add(new Entry(2, (float) entity.getAvgCom().getAvgCom2()));
            entries.add(new Entry(3, (float) entity.getAvgCom().getAvgCom3()));
            entries.add(new Entry(4, (float) entity.getAvgCom().getAvgCom4()));
            entrDatas.add(entries);
        } else {
            entrDatas.add(zeroLine());
        }
//        <!--店最高-->
        if (entity.getMaxCom() != null) {
            List<Entry> entries = new ArrayList<>();
            entries.add(new Entry(0, 0f));
            entries.add(new Entry(1, (float) entity.getMaxCom().getMaxCom1()));
            entries.add(new Entry(2, (float) entity.getMaxCom().getMaxCom2()));
            entries.add(new Entry(3, (float) entity.getMaxCom().getMaxCom3()));
            entries.add(new Entry(4, (float) entity.getMaxCom().getMaxCom4()));
            entrDatas.add(entries);
        } else {
            entrDatas.add(zeroLine());
        }
        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        // Loops over legends, not entrDatas, pairing each list with its name and color by index.
        for (int i = 0; i < legends.length; i++) {
            LineDataSet dataSet = new LineDataSet(entrDatas.get(i), legends[i]); //新建LineDataSet 并传入图例
            dataSet.setColor(colors[i]); //设置该线的颜色
            dataSet.setDrawCircles(false);
            iLineDataSets.add(dataSet);
        }
        LineData lineData = new LineData(iLineDataSets);
        lineData.setValueTextSize(12f);
        lineData.setDrawValues(false);
        //y轴设置
        YAxis yAxis = lineChart.getAxisLeft(); //获取左侧坐标系；并设置相应数据
        yAxis.setGridColor(Color.parseColor("#EEEEEE"));
        yAxis.setAxisLineWidth(2f);
        // Percentages start at 0. The left axis is later forced to 5 evenly spaced labels.
        yAxis.setAxisMinimum(0);

        //x轴设置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawLabels(true); //设置绘制X轴上的对应数值
        xAxis.setGranularity(1f);  //不设置，在自己转换为2.5%
        xAxis.setLabelCount(7); //设置要显示的label个数（自己平分），优先级高于setGranularity()
        xAxis.setAxisLineWidth(2f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values run from 0 to 4 and are truncated to an index: a tick at 2.0 shows
                // 2周.
                return week[(int) value];
            }
        });

        //图标注
        Legend legend = lineChart.getLegend();
        //设置方向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);  //设置图示横着排列
        //设置位置(水平居中)
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        //设置到外面顶部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        //设置间距
        legend.setXEntrySpace(30f);
        legend.setYEntrySpace(20f);
        //设置形状
        legend.setForm(Legend.LegendForm.CIRCLE);

        lineChart.getDescription().setEnabled(false);  //设置描述，false表示没有描述
        lineChart.getAxisLeft().setLabelCount(5, true); //设置要显示的label个数（自己平分），优先级高于setGranularity()
        lineChart.getAxisRight().setEnabled(false);  //设置右侧Y轴不可见
        lineChart.setScaleEnabled(false);
        //设置y轴数据显示为整数百分比
        lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so a tick at 37.8 shows 37%.
                return (int) value + "%";
            }
        });
        lineChart.setData(lineData);
        //刷新
        lineChart.invalidate();
        // Shown only after the data is set, undoing the hide in initData.
        lineChart.setVisibility(View.VISIBLE);
    }

    /** A line at 0 for the month's start and its four weeks, for a reply without that line's data. */
    private static List<Entry> zeroLine() {
        List<Entry> entries = new ArrayList<>();
        for (int week = 0; week <= 4; week++) {
            entries.add(new Entry(week, 0f));
        }
        return entries;
    }

    @OnClick({R.id.btn_title_left, R.id.btn_filter})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_filter:
                // The button is visible only when isAdmin was true in initData, and the list stays
                // empty until a salesperson reply succeeds.
                if (allSale == null || allSale.size() <= 0) {
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                    return;
                }
                showFilter(view, btnFilter);
                break;
        }
    }

    private void showFilter(View v, final TextView textView) {

        // Names are rebuilt each time the popup opens, so they follow the latest allSale and keep
        // positions aligned with it.
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }

        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2
                , this);
        View view = pop.getContentView();
        ListView list = (ListView) view.findViewById(R.id.list);
        // Tapping this area of the popup closes it without making a choice.
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_filter_tab
                , filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(filter.get(i));
                pop.dismiss();
                // Picking the store entry sets isAdmin true, so the next chart draws only store
                // average and highest. Any salesperson sets it false and sends their id, so their
                // figures fill the 我 line.
                if ("门店统计".equals(filter.get(i))) {
                    userId = "";
                    isAdmin = true;
                } else {
                    isAdmin = false;
                    userId = allSale.get(i).getId();
                }

                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                // Same request as in initData; its reply goes through the listener to
                // initbarChart, which redraws the chart with the new isAdmin.
                mode.sendGet(PersonalMode.GET_MONTH_RATE, InterfaceData.GET_MONTH_RATE, parms);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }
}
