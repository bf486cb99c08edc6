/*
 * Shows the task list for a day picked on a calendar: picking a date, scrolling to the list's end,
 * or an Action callback sends a paged GET through WorkMode. Its listener replaces or appends rows
 * in WorktaskAdapter and writes a summary line. page, totalPage and time are the state every
 * request path shares, and each path sets page before building the same time/draw/length
 * parameters. initData has to run before addListener, because addListener uses the mode, action
 * and adapter that initData creates. Each row offers a call button, tag chips and a tap that opens
 * the client detail screen.
 */
package com.quadevan.wanchebao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.adapter.CommonRecyclerAdapter;
import com.common.myapplibrary.adapter.CommonRecyclerHolder;
import com.common.myapplibrary.adapter.ListenerWithPosition;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyRecyclerView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.activity.work.SearchWorkActivity;
import com.quadevan.wanchebao.entity.TaskEntity;
import com.quadevan.wanchebao.info.Action;
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.telephone.PhoneCallReceiver;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WorktaskFragment extends BaseFrgment {
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.et_input)
    TextView etInput;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.list)
    MyRecyclerView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private WorkMode mode = null;
    private WorktaskAdapter adapter = null;
    /**
     * Starts as the adapter's list, but each successful response reassigns it to that response's
     * page of rows.
     */
    private List<TaskEntity.DataBean> datas = new ArrayList<>();
    /**
     * 1-based page number, sent as the draw parameter and reset to 1 whenever a fresh list is
     * fetched.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the last response; load-more asks for another page only while page is below
     * it.
     */
    private int totalPage = 0;
    /**
     * Selected day as yyyy-MM-dd; empty until a date is picked, and every request sends it as the
     * time parameter.
     */
    private String time = "";
    /**
     * Public and static, so it is reached without a fragment reference; set in initData and
     * cleared in onDestroyView, so it is null while no view exists.
     */
    public static Action action = null;
    /**
     * Row whose call button was last tapped; a later "task" refresh marks this row finished.
     */
    private TaskEntity.DataBean curData = null;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_work_task;
    }

    @Override
    public void initData() {
        super.initData();
        action = new Action();
        mode = new WorkMode(getActivity());
        // Pull-down refresh is off, so new data comes from date selection, load-more and the
        // action callback.
        refreshLayout.setEnableRefresh(false);

        adapter = new WorktaskAdapter(getActivity(), datas, R.layout.item_task_list);
        list.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        super.addListener();
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                tvYear.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                // Month and day are zero-padded to two digits, e.g. month 3 and day 7 become "03"
                // and "07", so time fits the yyyy-MM-dd pattern the response handler parses with.
                String month = calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth() + "";
                String day = calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay() + "";
                time = calendar.getYear() + "-" + month + "-" + day; // yyyy-MM-dd格式

                //切换日期获取数据
                page = 1;
                // Parameters are time, draw (the page) and length (page size 10); every request
                // path in this class builds the same three.
                HashMap<String, String> parms = new HashMap<>();
                parms.put("time", time);
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object obj, int tag) {
                // Only GET_TASK_LIST responses are handled here; state "1" means success, and any
                // other state shows the server's message.
                if (WorkMode.GET_TASK_LIST == tag) {
                    HttpResult<TaskEntity> data = (HttpResult<TaskEntity>) obj;
                    if ("1".equals(data.getState())) {
                        datas = data.getData().getData();
                        totalPage = data.getData().getOtherData().getPages();
                        if (datas != null) {
                            // Page 1 replaces the rows and later pages are appended; page is read
                            // when the response arrives, so it holds the value set by the last
                            // request sent.
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                adapter.addData(datas);
                            }

                            // A negative total is shown as 0.
                            String total = data.getData().getOtherData().getTotal() < 0 ? "0" : (data.getData().getOtherData().getTotal()) + "";

                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            String curTime = df.format(System.currentTimeMillis());

                            // For today, or when DateUtils.compareDate(curTime, time) holds, only
                            // the total count is shown; otherwise the line shows planned and done
                            // counts with the completion rate.
                            if (DateUtils.isToday(time, "yyyy-MM-dd") || DateUtils.compareDate(curTime, time, "yyyy-MM-dd")) {
                                tvTotal.setText("共" + total + "个");
                            } else {
                                int planNum = data.getData().getOtherData().getPlanNum();
                                int overNum = data.getData().getOtherData().getOverNum();
                                String rate = data.getData().getOtherData().getCompleteness();
                                // Completeness may arrive as a percent or as a fraction: "85%"
                                // gives 85 × 1 = 85, and "0.85" gives 0.85 × 100 = 85; both print
                                // as 85.00%.
                                float percent = Float.parseFloat(rate.replace("%", "")) * (rate.endsWith("%") ? 1 : 100);
                                tvTotal.setText("计划完成" + planNum + "个,实际完成" + overNum + "个,完成率" + String.format("%.2f", percent) + "%");
                            }
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // A failed request and the no-network case both show the same nonet message.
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
                //上拉加载数据
                if (page < totalPage) {
                    // page is advanced before the request, e.g. from 2 to 3 when totalPage is 3;
                    // once page reaches totalPage, the else branch only closes the footer after
                    // 150 ms.
                    page = page + 1;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("time", time);
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                    // The footer closes on a fixed 1500 ms delay, not when the response arrives.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("time", time);
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });
        // 刷新任务列表
        action.setActionListenner(new Action.ActionListenner() {
            @Override
            public void refresh(String tag) {
                // "add" reloads page 1 for the current date; "task" marks curData finished locally
                // and sends no request.
                if ("add".equals(tag)) {
                    page = 1;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("time", time);
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                }else if("task".equals(tag)){
                    if(curData!=null){
                        if(adapter!=null){
                            // With isOver at "1", convert shows the finish icon and drops the call
                            // listener when the row is bound again.
                            curData.setIsOver("1");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        action = null; // initData sets it again when the view is made again
    }

    @OnClick({R.id.et_input})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.et_input:
                // Quick repeat taps are filtered so the search screen opens once.
                if (FastDoubleClick.isClickAllowed()) {
                    mystartActivity(SearchWorkActivity.class);
                }
                break;
        }
    }


    /**
     * Binds each task to item_task_list; as an inner class it reads and writes the fragment's
     * curData and uses getActivity and mystartActivity.
     */
    private class WorktaskAdapter extends CommonRecyclerAdapter<TaskEntity.DataBean> {

        public WorktaskAdapter(Context context, List<TaskEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(CommonRecyclerHolder holder, final TaskEntity.DataBean data) {
            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_car_type, data.getIntention());
            holder.setText(R.id.tv_plan_time, data.getPlanTime());

            // 设置显示图标
            ImageButton img = (ImageButton) holder.getView(R.id.btn_call_phone);
            // Both branches set the listener, because a recycled holder keeps the previous row's
            // listener; finished rows get the finish icon and no listener.
            if("1".equals(data.getIsOver())){
                img.setImageResource(R.drawable.btn_finish);
                img.setOnClickListener(null);
            }else{
                img.setImageResource(R.drawable.btn_callphone);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is recorded and published to PhoneCallReceiver's static fields
                        // before the dialog opens, so those values are in place before any call
                        // starts.
                        curData = data;
                        PhoneCallReceiver.ACTION = "YXKH";
                        PhoneCallReceiver.data = data;
                        CallPhoneUtils.getInstent(getActivity()).showDialogPhone(data.getPhone());
                    }
                });
            }
            final TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.flowLayout);
            // typeNum is a comma list read by position: for "A,2,B", tags[1] becomes "第3次拨打电话"
            // (the stored count plus one), and the two chips read "A" and "B级第3次拨打电话".
            if (!TextUtils.isEmpty(data.getTypeNum())) {
                String[] tags = data.getTypeNum().split(",");
                tags[1] = "第" + (Integer.parseInt(tags[1]) + 1) + "次拨打电话";

                String[] values = new String[]{tags[0], tags[2] + "级" + tags[1]};
                flowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(values)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.customer_flowlayout_text, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                // Clearing the chips keeps a recycled row from showing another row's tags.
                flowLayout.removeAllViews();
            }
            // Tapping the row opens ClientInfoActivity with the task's id and a "form" value of
            // "工作台", with quick repeat taps filtered out.
            holder.setOnClickListener(new ListenerWithPosition.OnClickWithPositionListener() {
                @Override
                public void onClick(View view, int position, Object obj) {
                    if (FastDoubleClick.isClickAllowed()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data.getId());
                        bundle.putString("form", "工作台");
                        mystartActivity(ClientInfoActivity.class, bundle);
                    }
                }
            }, R.id.item_parent);
        }
    }
}
