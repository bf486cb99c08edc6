/*
 * Shows a pie chart and a matching colored legend list of clue counts by source, fetched for the
 * whole store or, for admins, for a chosen salesperson. initData sends the first statistics
 * request and, for admins, a request for the sales staff. The callback registered in addLisener
 * routes each response by its tag. A statistics response refreshes the legend and redraws the
 * chart, and a staff response fills allSale, from which showFilter builds the popup names.
 * Choosing a name stores its id in userId and requests the statistics again.
 */
package com.quadevan.wanchebao.activity.personal;

import android.content.Context;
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
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.ClueSourceEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClueChartActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.btn_filter)
    TextView btnFilter;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.lv_Legend)
    MyListView lvLegend;
    /**
     * Created in initData. addLisener registers the callback on it, so it must already exist when
     * addLisener runs.
     */
    private PersonalMode mode;
    private LegendAdapter adapter = null;
    /**
     * Each successful statistics response replaces this list with a new one rather than changing
     * it in place.
     */
    private List<ClueSourceEntity.ListBean> datas = new ArrayList<>();
    /**
     * After a successful staff response, holds a placeholder entry at index 0 followed by the
     * staff, in the same order as the names in filter.
     */
    private List<SaleEntity> allSale = new ArrayList<>();
    /**
     * An empty string selects the store-wide figures; otherwise it holds the chosen salesperson's
     * id. It is sent as the userId parameter on every statistics request.
     */
    private String userId = "";
    private int[] colors = {Color.parseColor("#70F3FF"), Color.parseColor("#44CEF6"), Color.parseColor("#2CA9E1"), Color.parseColor("#5383C3"), Color.parseColor("#4B5CC4")};
    /**
     * Display names rebuilt from allSale each time the popup opens, so index i here matches index
     * i in allSale.
     */
    private List<String> filter = new ArrayList<>();

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_cluechart;
    }

    @Override
    protected void initData() {
        super.initData();
        // Hidden until initpieChart has data, so no empty chart shows while the request is
        // pending. INVISIBLE keeps the chart's space in the layout.
        pieChart.setVisibility(View.INVISIBLE);
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        adapter = new LegendAdapter(this, datas, R.layout.item_personal_legend);
        lvLegend.setAdapter(adapter);

        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        // The first request uses the empty userId, which asks for the store-wide figures.
        mode.sendGet(PersonalMode.GET_MY_XSC, InterfaceData.GET_MY_XSC, parms);

        // Only admins get the staff list and the filter button. For other users allSale stays
        // empty.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }
        titleBar.setTitle("线索池");
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object message, int tag) {
                // Responses are told apart by the tag passed to sendGet. A state of "1" means
                // success, and any other state shows the server's message.
                if (PersonalMode.GET_MY_XSC == tag) {//获取线索统计
                    HttpResult<ClueSourceEntity> data = (HttpResult<ClueSourceEntity>) message;
                    if ("1".equals(data.getState())) {
                        // The same response list feeds the adapter and the chart, so legend rows
                        // and pie slices appear in the same order.
                        datas = data.getData().getList();
                        adapter.refreshData(datas);
                        initpieChart(data.getData());
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (tag == PersonalMode.GET_ALL_SALE) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) message;
                    if ("1".equals(data.getState())) {
                        // If the response has no data, the cleared list stays and only the
                        // placeholder is added; otherwise the response list itself becomes
                        // allSale. Inserting the placeholder at index 0 shifts the staff down by
                        // one so they line up with filter. For example, staff [A, B] becomes
                        // [placeholder, A, B], and tapping row 2 picks B's id.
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
                // Errors and missing network show the same message, and the chart keeps whatever
                // it showed last.
                ToastUtils.showToast(ClueChartActivity.this.getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(ClueChartActivity.this.getResources().getString(R.string.nonet), 100);
            }
        });
    }

    public void initpieChart(ClueSourceEntity data) {
        // A null list leaves the chart unchanged, so on the first load it stays hidden.
        List<ClueSourceEntity.ListBean> datas = data.getList();
        if (datas != null) {
            List<PieEntry> pieEntries = new ArrayList<>();
            PieDataSet pieDataSet = new PieDataSet(pieEntries, "线索客户统计");
            // One color per slice, made from the entry's own R, G and B at full alpha. The legend
            // adapter uses the same formula, so each row matches its slice. For example, 3 sources
            // give 3 entries sized by typeNum and 3 colors.
            int[] color = new int[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                pieEntries.add(new PieEntry(datas.get(i).getTypeNum(), datas.get(i).getUpSource()));
                color[i] = Color.argb(255, datas.get(i).getR(), datas.get(i).getG(), datas.get(i).getB());
            }
            pieDataSet.setColors(color);
            pieDataSet.setDrawValues(false);//是否绘制数值,true绘制,false不绘制
            pieDataSet.setSliceSpace(0f);  ///设置饼图相邻块的空隙大小
            pieDataSet.setValueTextColor(Color.WHITE);
            PieData pieData = new PieData(pieDataSet);
            pieChart.setEntryLabelColor(Color.WHITE);
            pieDataSet.setValueTextSize(12f);
            pieData.setValueTextSize(12f);
            pieChart.setCenterTextColor(Color.parseColor("#FF961F"));
            // The center of the ring shows the total count, with a label on a second line.
            pieChart.setCenterText(data.getAllNum() + "\n客户来源");
            pieChart.setCenterTextSize(14f);
            pieChart.setDrawHoleEnabled(true);//是否绘制饼图中间的圆,false不绘制,true绘制，默认为true
            pieChart.setDrawEntryLabels(false);  //设置pieChart图表上面是否显示文字(如 支出,收入 这几个字段是否显示),true显示,false不显示
            pieChart.setDrawSlicesUnderHole(false); //设置圆洞下方是否绘制扇形
            pieChart.setUsePercentValues(false); //是否在图上写上百分比,默认false不写上,如果设置Value值为PercentFormatter()，则显示百分比
            // The chart's built-in legend is turned off because lvLegend serves as the legend.
            pieChart.getLegend().setEnabled(false);
            pieChart.getDescription().setEnabled(false);//是否绘制Description, 默认绘制
            pieChart.setData(pieData); //设置饼图数据
            // The chart is redrawn so that the slices set by setData appear.
            pieChart.invalidate(); //效果 将pieChart重新绘制
            pieChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one legend row per source: a color swatch, the source name, its count and its share.
     */
    private class LegendAdapter extends CommonAdapter<ClueSourceEntity.ListBean> {

        public LegendAdapter(Context context, List<ClueSourceEntity.ListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ClueSourceEntity.ListBean data) {
            holder.getView(R.id.v_color).setBackgroundColor(Color.argb(255, data.getR(), data.getG(), data.getB()));
            holder.setText(R.id.tv_key, data.getUpSource());
            holder.setText(R.id.tv_score, data.getTypeNum() + "");
            // proportion is a fraction, so 0.256 becomes 25.6% after scaling by 100 and formatting
            // to one decimal.
            holder.setText(R.id.tv_ratio, String.format("%.1f", data.getProportion() * 100f) + "%");
        }
    }

    @OnClick({R.id.btn_title_left, R.id.btn_filter})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_filter:
                // For admins, allSale holds at least the placeholder once the staff request has
                // succeeded. This message therefore shows only before that response arrives or
                // after it has failed.
                if (allSale == null || allSale.size() <= 0) {
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                } else {
                    showFilter(view, btnFilter);
                }
                break;
        }
    }

    private void showFilter(View v, final TextView textView) {
        // Cleared before refilling so that opening the popup again does not add the names twice.
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }
        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();
        final ListView list = ((ListView) view.findViewById(R.id.list));
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(filter.get(i));
                pop.dismiss();
                // The placeholder is recognized by its label and maps to an empty userId. Any
                // other row takes the id at the same index in allSale, which depends on filter and
                // allSale sharing the same order.
                if ("门店统计".equals(filter.get(i))) {
                    userId = "";
                } else {
                    userId = allSale.get(i).getId();
                }
                HashMap<String, String> parms = new HashMap<>();
                // The response is handled by the GET_MY_XSC branch in addLisener, which refreshes
                // the legend and redraws the chart.
                parms.put("userId", userId);
                //获取线索统计
                mode.sendGet(PersonalMode.GET_MY_XSC, InterfaceData.GET_MY_XSC, parms);
            }
        });
        // Clicking the view with id view only dismisses the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }
}
