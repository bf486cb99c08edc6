/*
 * Searches tasks by keyword and shows the results page by page in a list with pull-to-refresh and
 * load-more. The search key action, refresh and load-more each build the same query (info, draw,
 * length) and send it through the shared WorkMode with tag GET_TASK_LIST. One data listener
 * handles every reply, replacing the adapter's rows when page is 1 and appending them otherwise.
 * page, totalPage and key are the state these callbacks share: key is fixed by the last search
 * action, and totalPage, taken from each successful reply, bounds load-more. Tapping a row opens
 * ClientInfoActivity with that row's id.
 */
package com.quadevan.wanchebao.activity.work;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.TaskEntity;
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchWorkActivity extends BaseActivity {

    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cance_tag)
    TextView canceTag;
    private WorkMode mode = null;
    private WorktaskAdapter adapter = null;
    private List<TaskEntity.DataBean> datas = new ArrayList<>();
    /**
     * 1-based page number sent as "draw"; a new search and a refresh both reset it to 1, and the
     * reply handler reads it to choose between replacing and appending rows.
     */
    private int page = 1;//当前页
    private int pageSize = 10;//每页数据
    /**
     * Stays 0 until the first successful reply, so a load-more before any search sends nothing and
     * only closes the footer.
     */
    private int totalPage =0;
    /**
     * Set only by the search action; a refresh before any search sends an empty info value.
     */
    private String key = "";//搜索关键字

    @Override
    protected int findLayout() {
        return R.layout.activity_search_work;
    }

    @Override
    protected void initData() {
        super.initData();
        // addLisener calls mode.setBackDataLisener, so mode must be created here before that runs.
        mode = new WorkMode(this);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        // The adapter starts on the empty datas list; rows later arrive through refreshData or
        // addData in the reply handler.
        adapter = new WorktaskAdapter(this, datas, R.layout.item_task_search);
        list.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rapid repeat taps are dropped so the detail screen is not opened twice.
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getItem(position).getId());
                    bundle.putString("form", "工作台");
                    mystartActivity(ClientInfoActivity.class, bundle);
                }
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the IME search action is consumed, including when the input is empty; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    key = etInput.getText().toString().trim();
                    // Blank or whitespace-only input shows a toast and sends no request, but key
                    // is still overwritten, so a later refresh queries with an empty keyword.
                    if (!TextUtils.isEmpty(key)) {
                        // Resetting to page 1 makes the reply replace the current rows instead of
                        // appending to them.
                        page = 1;
                        HashMap<String,String> parms = new HashMap();
                        parms.put("info",key);
                        parms.put("draw",page+"");
                        parms.put("length",pageSize+"");
                        mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                    } else {
                        ToastUtils.showToast("请输入关键词", 100);
                    }
                    flag = true;
                }
                return flag;
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object response, int tag) {
                // Replies carrying any other tag are ignored here.
                if (WorkMode.GET_TASK_LIST == tag) {//查找接口
                    HttpResult<TaskEntity> data = (HttpResult<TaskEntity>) response;
                    if ("1".equals(data.getState())) {
                        // On any state other than "1" the list is left untouched and only the
                        // server message is shown.
                        datas = data.getData().getData();
                        // For example, pages 3 lets load-more request pages 2 and 3 and stop once
                        // page reaches 3.
                        totalPage = data.getData().getOtherData().getPages();
                        if (datas != null) {
                            // page is read when the reply arrives, not when the request was sent,
                            // so the current value decides between replace and append.
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                        }
                        // The no-data layout is attached only after a successful reply, so it
                        // cannot appear before the first search returns.
                        list.setEmptyView(findViewById(R.id.layout_nodata));
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // A failed request leaves page as already incremented by load-more.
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
                // With totalPage 3: page 2 becomes 3 and a request is sent; page 3 sends nothing.
                if (page<totalPage){
                    page += 1;
                    HashMap<String,String> parms = new HashMap();
                    parms.put("info",key);
                    parms.put("draw",page+"");
                    parms.put("length",pageSize+"");
                    mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                    // The footer closes after a fixed 1500 ms rather than when the reply arrives.
                    refreshLayout.finishLoadMore(1500);
                }else {
                    refreshLayout.finishLoadMore(150);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the first page with the last searched key; the header also closes on a
                // fixed 1500 ms timer.
                page = 1;
                HashMap<String,String> parms = new HashMap();
                parms.put("info",key);
                parms.put("draw",page+"");
                parms.put("length",pageSize+"");
                mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                refreshLayout.finishRefresh(1500, true);
            }

        });
    }

    @OnClick({R.id.cance_tag})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.cance_tag:
                onBackPressed();
                break;
        }
    }

    /**
     * Binds each TaskEntity.DataBean to an item_task_search row; because row views are reused,
     * every branch sets the visibility of all four optional layouts.
     */
    private class WorktaskAdapter extends CommonAdapter<TaskEntity.DataBean> {
        public WorktaskAdapter(Context context, List<TaskEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TaskEntity.DataBean data) {
            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_car_type, data.getIntention());
            holder.setText(R.id.tv_plan_time, data.getCreateTime());
            RelativeLayout layout_plan_time = holder.getView(R.id.layout_plan_time);
            RelativeLayout layout_buyWay = holder.getView(R.id.layout_buyWay);
            RelativeLayout layout_source = holder.getView(R.id.layout_source);
            RelativeLayout layout_forecas = holder.getView(R.id.layout_forecas);
            TextView tvState = holder.getView(R.id.tv_state);
            String state = data.getState();
            // State "1" shows only the plan-time row; every other state shows buy way, source and
            // forecast rows instead.
            if ("1".equals(state)){//线索
                layout_plan_time.setVisibility(View.VISIBLE);
                layout_buyWay.setVisibility(View.GONE);
                layout_source.setVisibility(View.GONE);
                layout_forecas.setVisibility(View.GONE);
            }else {
                layout_plan_time.setVisibility(View.GONE);
                layout_buyWay.setVisibility(View.VISIBLE);
                layout_source.setVisibility(View.VISIBLE);
                layout_forecas.setVisibility(View.VISIBLE);
                // Any buyWay value other than "full", including null, shows the second label.
                if ("full".equals(data.getBuyWay())){
                    holder.setText(R.id.tv_buyWay, "全款");
                }else {
                    holder.setText(R.id.tv_buyWay, "分期");
                }
                holder.setText(R.id.tv_client_source, data.getUpSource()+"-"+data.getChildSource());
                // States 2, 4 and 5 show the planned contact time; every other non-1 state shows
                // the over time under the end-time label.
                if ("2".equals(state) || "4".equals(state) || "5".equals(state)){//意向(4 战败审核中,5 战败审核失败)
                    holder.setText(R.id.tv_time_name, "预计联系");
                    holder.setText(R.id.tv_forecas_time,data.getPlanTime());
                }else {
                    holder.setText(R.id.tv_time_name, "结束时间");
                    holder.setText(R.id.tv_forecas_time,data.getOverTime());
                }
            }
            // A state matching none of these branches leaves the text and colours the reused view
            // had from its previous row.
            if ("1".equals(state)){//线索
                tvState.setText("线索");
                tvState.setBackgroundResource(R.drawable.circle_bg_orange);
                tvState.setTextColor(getResources().getColor(R.color.orange));
            }else if ("2".equals(state) || "4".equals(state) || "5".equals(state)){//意向
                tvState.setText("意向");
                tvState.setBackgroundResource(R.drawable.circle_bg_blue);
                tvState.setTextColor(getResources().getColor(R.color.blue));
            }else if ("3".equals(state)){//成交
                tvState.setText("成交");
                tvState.setBackgroundResource(R.drawable.circle_bg_green);
                tvState.setTextColor(getResources().getColor(R.color.green));
            }
            else if ("7".equals(state)){//成交,已提车
                tvState.setText("成交");
                tvState.setBackgroundResource(R.drawable.circle_bg_green);
                tvState.setTextColor(getResources().getColor(R.color.green));
            }else if ("8".equals(state)){//不提车
                tvState.setText("不提车");
                tvState.setBackgroundResource(R.drawable.circle_bg_orange);
                tvState.setTextColor(getResources().getColor(R.color.orange));
            }else if ("6".equals(state)){//战败
                tvState.setText("战败");
                tvState.setBackgroundResource(R.drawable.circle_bg_red);
                tvState.setTextColor(getResources().getColor(R.color.red));
            }
            TagFlowLayout flowLayout = holder.getView(R.id.flowLayout);
            // typeNum is split on commas: part 0 is shown as the first tag, part 1 is a call
            // count, and part 2 prefixes the level label. For "A,2,B", state "1" or "2" gives tags
            // "A" and "B级第3次拨打电话", while state "3" gives "B级共2次拨打电话".
            if (!TextUtils.isEmpty(data.getTypeNum())) {
                String[] tags = data.getTypeNum().split(",");
                if ("1".equals(state) || "2".equals(state)) {
                    tags[1] = "第" + (Integer.parseInt(tags[1]) + 1) + "次拨打电话";
                } else {
                    tags[1] = "共" + tags[1] + "次拨打电话";
                }
                final String[] thisTags = {tags[0], tags[2] + "级" + tags[1]};
                flowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(thisTags)) {

                    @Override
                    public View getView(FlowLayout parent, int position, String text) {
                        // Inflated against flowLayout for its layout params but not attached;
                        // TagFlowLayout adds the returned view itself.
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.customer_flowlayout_text, flowLayout, false);
                        tv.setText(text);
                        return tv;
                    }
                });
            } else {
                // Clears tags a reused row may still show from an earlier item.
                flowLayout.removeAllViews();
            }


        }

    }
}
