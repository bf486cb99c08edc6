/*
 * Draws a pie chart of counts per level, with a legend list below it showing each level's color,
 * count and percentage. Store admins can also filter by one salesperson or view the whole store.
 * initData binds the legend adapter and requests the level counts with an empty userId, and for
 * admins it also requests the salesperson list. The listener in addLisener dispatches by tag: a
 * count reply refreshes the legend and draws the pie, and a salesperson reply fills allSale with a
 * store-wide entry first. Choosing a popup entry sets userId and requests the counts again.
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
import com.quadevan.wanchebao.entity.IntentionEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntentionChartActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.lv_Legend)
    MyListView lvLegend;
    /**
     * Created in initData once the views are bound. Its rows take their swatch colors from the
     * same array as the pie.
     */
    private LegendAdapter adapter = null;
    @BindView(R.id.btn_filter)
    TextView btnFilter;

    private PersonalMode mode;
    /**
     * Rows for the legend list, replaced by the list in each successful count reply.
     */
    private List<IntentionEntity.ListBean> datas = new ArrayList<>();

    private List<SaleEntity> allSale = new ArrayList<>();
    /**
     * Empty for the store-wide view, and set to the chosen salesperson's id in showFilter.
     */
    private String userId = "";

    /**
     * Five colors shared by the pie slices and the legend swatches. Both pick by position modulo
     * five, so a sixth level reuses the first color.
     */
    private int colors[] = {Color.parseColor("#FF2A00"), Color.parseColor("#FF5400"), Color.parseColor("#FF7800"), Color.parseColor("#FFA800"), Color.parseColor("#FFD131")};


    private List<String> filter = new ArrayList<>();

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_cluechart;
    }

    @Override
    protected void initData() {
        super.initData();
        // Hidden until initpieChart receives a non-null list to draw.
        pieChart.setVisibility(View.INVISIBLE);
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);

        // The adapter starts with the empty datas list, and the first count reply fills it.
        adapter = new LegendAdapter(this, datas, R.layout.item_personal_legend);
        lvLegend.setAdapter(adapter);

        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        mode.sendGet(PersonalMode.GET_MY_YXKH, InterfaceData.GET_MY_YXKH, parms);

        // The admin flag is local here; filtering changes only userId, not how the chart is laid
        // out.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }

    }



    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (PersonalMode.GET_MY_YXKH == tag) {
                    HttpResult<IntentionEntity> data = (HttpResult<IntentionEntity>) o;
                    // The same list feeds both the legend and the pie in the same order, so legend
                    // row i and slice i share colors[i % 5].
                    if ("1".equals(data.getState())) {
                        datas = data.getData().getList();
                        adapter.refreshData(datas);
                        initpieChart(data.getData());
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (PersonalMode.GET_ALL_SALE == tag) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) o;
                    if ("1".equals(data.getState())) {
                        // If the reply carries no list, allSale stays empty before the store-wide
                        // entry is added at index 0.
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
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * 画出扇形图
     */
    public void initpieChart(IntentionEntity data) {

        // A null list leaves the chart untouched, so on the first load it stays hidden.
        List<IntentionEntity.ListBean> datas = data.getList();
        if (datas != null) {
            List<PieEntry> pieEntries = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                // Each slice's size is the level count and its label is the level name. The labels
                // are not drawn on the pie; the legend list shows them instead.
                pieEntries.add(new PieEntry(datas.get(i).getLevelNum(), datas.get(i).getLevel()));
            }

            PieDataSet pieDataSet = new PieDataSet(pieEntries, "意向客户统计");
            pieDataSet.setColors(colors);
            pieDataSet.setDrawValues(false);//不显示数值
            pieDataSet.setSliceSpace(0);//扇区间隙
            pieDataSet.setValueTextColor(Color.WHITE);
            PieData pieData = new PieData(pieDataSet);
            pieChart.setEntryLabelColor(Color.WHITE);//扇区显示下的文字颜色
            pieDataSet.setValueTextSize(12);
            pieData.setValueTextSize(12);

            pieChart.setCenterTextColor(Color.parseColor("#FF961F"));//中心文字颜色
            // Shows the total above the caption; for example, an allNum of 42 gives "42" with
            // "意向等级" on the next line.
            pieChart.setCenterText(data.getAllNum() + "\n意向等级");//中心文字
            pieChart.setCenterTextSize(14f);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setDrawEntryLabels(false);
            pieChart.setDrawSlicesUnderHole(false);//是否画到Hole的下面
            // Slices use raw counts. Percentages appear only in the legend rows, taken from
            // getProportion.
            pieChart.setUsePercentValues(false);
            pieChart.getLegend().setEnabled(false);//不显示图例
            pieChart.getDescription().setEnabled(false);//不显示描述文字
            pieChart.setData(pieData);
            pieChart.invalidate();
            pieChart.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_filter, R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_filter:
                // allSale stays empty until a salesperson reply succeeds, so non-admins and early
                // taps only get the toast.
                if (allSale != null && allSale.size() > 0) {
                    showFilter(view, btnFilter);
                } else {
                    ToastUtils.showToast("您当前还没有销售员哦!", 100);
                }
                break;
        }
    }

    /**
     * Opens a popup list of names anchored to the clicked view. The chosen name goes into
     * textView, and a new level-count request follows.
     */
    private void showFilter(View v, final TextView textView) {
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }
        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();
        final ListView list = view.findViewById(R.id.list);
        View layout = view.findViewById(R.id.view);

        final ArrayAdapter adapter = new ArrayAdapter(IntentionChartActivity.this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(filter.get(i));
                pop.dismiss();
                // The store-wide entry sits at index 0, so positions line up with allSale. For
                // example, [store, A, B] with i = 1 sends A's id.
                if ("门店统计".equals(filter.get(i))) {
                    userId = "";
                } else {
                    userId = allSale.get(i).getId();
                }
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                mode.sendGet(PersonalMode.GET_MY_YXKH, InterfaceData.GET_MY_YXKH, parms);
            }
        });
        // Tapping outside the list closes the popup without sending a request.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();

            }
        });
    }

    /**
     * Binds one legend row per level: a color swatch, the level name, the count, and the share as
     * a percentage.
     */
    private class LegendAdapter extends CommonAdapter<IntentionEntity.ListBean> {

        public LegendAdapter(Context context, List<IntentionEntity.ListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, IntentionEntity.ListBean data) {

            // Uses the position modulo five, matching the slice colors; for example, position 6
            // gets colors[1].
            holder.getView(R.id.v_color).setBackgroundColor(colors[holder.getPosition() % colors.length]);
            holder.setText(R.id.tv_key, data.getLevel());
            holder.setText(R.id.tv_score, data.getLevelNum() + "");
            // Multiplies the proportion by 100 and keeps one decimal, for example 0.256 → "25.6%".
            holder.setText(R.id.tv_ratio, String.format("%.1f", data.getProportion() * 100) + "%");

        }
    }

}
