/*
 * Lists records under audit for one state filter, a page at a time, and lets a record not yet
 * audited be passed or rejected. initData builds a ConsoleMode and the adapter. Page resets to 1
 * and GET_AUDI_LIST is sent each time the fragment becomes visible, on pull-to-refresh and after a
 * successful audit; load-more asks for the next page until totalPage is reached. Every response
 * comes back to the one listener set in addListener, which tells them apart by tag and either
 * replaces or appends rows depending on page. Tapping a row opens ClientInfoActivity for that
 * customer, and tapping the audit label opens showAuditing.
 */
package com.quadevan.wanchebao.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.entity.AuditingEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 审核中
 */
public class AuditingFragment extends BaseFrgment {

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    private ConsoleMode mode;
    /**
     * Backing list handed to the adapter; onSuccess later reassigns it to each response's rows
     * before passing them to refreshData or addData.
     */
    private List<AuditingEntity.DataBean> datas = new ArrayList<>();
    private AuditingAdapter adapter = null;
    /**
     * State filter read from the fragment arguments and sent as the "state" parameter of every
     * list request.
     */
    private String state = "";
    /**
     * 1-based page number sent as "draw"; onSuccess reads it to decide between replacing and
     * appending rows.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the last list response; it is 0 until one arrives, so load-more requests
     * nothing before that.
     */
    private int totalPage = 0;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_console_list;
    }

    @Override
    public void initData() {
        super.initData();
        mode = new ConsoleMode(getActivity());
        // getArguments() must be non-null here, so the fragment is expected to be created with an
        // arguments bundle; a missing "state" key becomes an empty filter.
        state = getArguments().getString("state", "");
        adapter = new AuditingAdapter(getActivity(), datas, R.layout.item_console_auditing);
        list.setAdapter(adapter);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            page = 1;
            HashMap<String, String> parms = new HashMap<>();
            parms.put("state", state);
            parms.put("draw", "" + page);
            parms.put("length", "" + pageSize);
            // GET_AUDI_LIST is the list request; "draw" carries the page number and "length" the
            // page size, so the first request is draw=1, length=10.
            mode.sendGet(ConsoleMode.GET_AUDI_LIST, InterfaceData.GET_AUDI_LIST, parms);
        }

    }

    @Override
    public void addListener() {
        super.addListener();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // FastDoubleClick.isClickAllowed drops a repeated tap, so one press opens a single
                // ClientInfoActivity.
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    // ClientInfoActivity receives the row's customer id under "id", not the record
                    // id that showAuditing uses.
                    bundle.putString("id", adapter.getItem(i).getCustomerId());
                    bundle.putString("form", "控制台");//标记控制台
                    mystartActivity(ClientInfoActivity.class, bundle);
                }
            }
        });
        // ConsoleMode holds one listener, so list and audit responses share this callback and are
        // routed by tag.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data, int tag) {
                // GET_AUDI_LIST is a list page and DO_AUDI_APPLY the audit submission from
                // showAuditing; any other tag is ignored.
                if (ConsoleMode.GET_AUDI_LIST == tag) {
                    HttpResult<AuditingEntity> httpResult = (HttpResult<AuditingEntity>) data;
                    if ("1".equals(httpResult.getState())) {
                        AuditingEntity auditingEntity = httpResult.getData();
                        // The page value at response time decides the merge: when page is still 1
                        // (first load, refresh or after an audit), refreshData replaces every row,
                        // and otherwise addData appends. For example, page 2 returning 10 rows
                        // joins the first 10 for 20 in all.
                        datas = auditingEntity.getData();
                        // Stored for onLoadMore, which compares it with page before asking for
                        // more.
                        totalPage = auditingEntity.getOtherData().getPages();
                        // A null row list leaves the adapter as it was, though totalPage and the
                        // empty view are still updated.
                        if (datas != null) {
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                        }
                        // Set after every successful list response so that layout_nodata shows
                        // whenever the adapter ends up empty.
                        list.setEmptyView(getView().findViewById(R.id.layout_nodata));
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                } else if (ConsoleMode.DO_AUDI_APPLY == tag) {
                    HttpResult<String> httpResult = (HttpResult<String>) data;
                    if ("1".equals(httpResult.getState())) {
                        // Going back to page 1 makes the next list response replace all rows, so
                        // the audited record shows its new state.
                        page = 1;
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("state", state);
                        parms.put("draw", "" + page);
                        parms.put("length", "" + pageSize);
                        mode.sendGet(ConsoleMode.GET_AUDI_LIST, InterfaceData.GET_AUDI_LIST, parms);
                        ToastUtils.showToast("提交成功!", 100);
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request failures and the no-network callback both show the same nonet message
                // whatever the tag.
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
                // Example: with page 2 and totalPage 3, page becomes 3 and is requested; with page
                // 3 nothing is sent.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("state", state);
                    parms.put("draw", "" + page);
                    parms.put("length", "" + pageSize);
                    mode.sendGet(ConsoleMode.GET_AUDI_LIST, InterfaceData.GET_AUDI_LIST, parms);
                    // The spinner is closed on a timer, 1500 ms here and 150 ms when there are no
                    // more pages, rather than when the response arrives.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always asks for page 1, so its response replaces the whole list.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("state", state);
                parms.put("draw", "" + page);
                parms.put("length", "" + pageSize);
                mode.sendGet(ConsoleMode.GET_AUDI_LIST, InterfaceData.GET_AUDI_LIST, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    /**
     * Binds one AuditingEntity.DataBean to item_console_auditing. The intro, remark, both tag
     * layouts and the audit label with its click listener are set on both branches of each check,
     * so a reused row keeps none of those values from an earlier item.
     */
    private class AuditingAdapter extends CommonAdapter<AuditingEntity.DataBean> {

        public AuditingAdapter(Context context, List<AuditingEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, AuditingEntity.DataBean data) {
            holder.setText(R.id.tv_userName, data.getNickname());
            holder.setText(R.id.tv_sealName, data.getName());

            TextView tvIntro = holder.getView(R.id.tv_intro);
            RoundedImageView ivHead = holder.getView(R.id.iv_head);
            // Intro and remark lines use GONE when empty so they take no space in the row.
            if (!TextUtils.isEmpty(data.getContent())) {
                tvIntro.setVisibility(View.VISIBLE);
                tvIntro.setText(data.getContent());
            } else {
                tvIntro.setVisibility(View.GONE);
            }
            // The head URL is Constants.SERVERIP followed by the record's headImg path, with
            // default_head as the placeholder.
            ImageLoadUtils.showImageView(getActivity(), R.drawable.default_head,
                    Constants.SERVERIP + data.getHeadImg(), ivHead);

            //标签
            final TagFlowLayout flowLayout_user = holder.getView(R.id.flowLayout_user);
            final TagFlowLayout flowLayout = holder.getView(R.id.flowLayout);
            TextView tv_aud_state = holder.getView(R.id.tv_aud_state);
            TextView tv_state = holder.getView(R.id.tv_state);
            // This local state is the record's audit state, not the fragment's filter field of the
            // same name.
            String state = data.getState();
            // "1" and "0" relabel the audit state; any other value shows the layout's 审核 button.
            if ("1".equals(state)) {
                tv_aud_state.setBackgroundColor(Color.TRANSPARENT);
                tv_aud_state.setText("审核通过");
                tv_aud_state.setTextColor(getResources().getColor(R.color.black_66));
            } else if ("0".equals(state)) {
                tv_aud_state.setBackgroundColor(Color.TRANSPARENT);
                tv_aud_state.setText("审核不通过");
                tv_aud_state.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_aud_state.setBackgroundResource(R.drawable.console_btn_orange);
                tv_aud_state.setText(R.string.console_audit);
                tv_aud_state.setTextColor(getResources().getColor(R.color.white));
            }
            // Maps customer stage codes to four labels: 1 to 线索客户, 2, 4 and 5 to 意向客户, 3 and 7 to
            // 成交客户, 6 and 8 to 战败客户; any other code leaves tv_state as it was.
            String cstate = data.getcState();
            LogUtil.v("TAG--cstate=", cstate);
            if ("1".equals(cstate)) {
                tv_state.setText("线索客户");
                tv_state.setBackgroundResource(R.drawable.circle_bg_orange);
                tv_state.setTextColor(getResources().getColor(R.color.orange));
            } else if ("2".equals(cstate) || "4".equals(cstate) || "5".equals(cstate)) {
                tv_state.setText("意向客户");
                tv_state.setBackgroundResource(R.drawable.circle_bg_blue);
                tv_state.setTextColor(getResources().getColor(R.color.blue));
            } else if ("3".equals(cstate) || "7".equals(cstate)) {
                tv_state.setText("成交客户");
                tv_state.setBackgroundResource(R.drawable.circle_bg_orange);
                tv_state.setTextColor(getResources().getColor(R.color.orange));
            } else if ("6".equals(cstate) || "8".equals(cstate)) {
                tv_state.setText("战败客户");
                tv_state.setBackgroundResource(R.drawable.circle_bg_red);
                tv_state.setTextColor(getResources().getColor(R.color.red));
            }
            TextView tvRemak = holder.getView(R.id.tv_remark);
            if (!TextUtils.isEmpty(data.getAudiRemark())) {
                tvRemak.setVisibility(View.VISIBLE);
                tvRemak.setText(data.getAudiRemark());
            } else {
                tvRemak.setVisibility(View.GONE);
            }
            //拨打信息
            if (!TextUtils.isEmpty(data.getTypeNum())) {
                // typeNum is read as at least three comma-separated parts: part 0 becomes its own
                // tag, part 1 is a call count and part 2 is a grade placed before 级. Example:
                // "A,2,B" with state "1" gives the tags A and B级第3次拨打电话, while any state other
                // than "1" or "2" gives B级共2次拨打电话.
                String[] tags = data.getTypeNum().split(",");
                // For state "1" or "2" the count is shown as the next call, count plus one, so
                // parseInt needs part 1 to be a whole number.
                if ("1".equals(state) || "2".equals(state)) {
                    tags[1] = "第" + (Integer.parseInt(tags[1]) + 1) + "次拨打电话";
                } else {
                    tags[1] = "共" + tags[1] + "次拨打电话";
                }
                final String[] thisTags = {tags[0], tags[2] + "级" + tags[1]};
                flowLayout_user.setAdapter(new TagAdapter<String>(Arrays.asList(thisTags)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.customer_flowlayout_text, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                // With no typeNum the call tags are cleared, so a reused row does not keep the
                // previous item's tags.
                flowLayout_user.removeAllViews();
            }
            //标签
            if (!TextUtils.isEmpty(data.getTags())) {
                // Each comma-separated entry of tags becomes one chip in flowLayout.
                String[] types = data.getTags().split(",");
                flowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(types)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.search_flowlayout_text, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                flowLayout.removeAllViews();
            }
            // Only a label reading exactly 审核 (a record not yet audited) opens the audit dialog;
            // an audited row drops the listener a recycled view may still hold.
            if ("审核".equals("" + tv_aud_state.getText())) {
                tv_aud_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAuditing(data.getId());
                    }
                });
            } else {
                tv_aud_state.setOnClickListener(null);
            }
        }
    }

    /**
     * Bottom dialog for auditing one record. Passing may send an empty remark, but rejecting needs
     * one. The result returns as DO_AUDI_APPLY.
     */
    private void showAuditing(final String id) {
        // creatDialog shows layout_auditing_dialog anchored to the bottom of the screen; its child
        // views are looked up through the dialog window, and each button listener captures id.
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_auditing_dialog, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        ImageView btn_close = window.findViewById(R.id.btn_close);
        final EditText et_input_intor = window.findViewById(R.id.et_input_intor);
        Button btn_pass = window.findViewById(R.id.btn_pass);
        Button btn_unpass = window.findViewById(R.id.btn_unpass);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixing "" turns the Editable into a String, so an empty field gives "".
                String remark = "" + et_input_intor.getText();
                HashMap<String, String> parms = new HashMap<>();
                parms.put("id", id);
                parms.put("audiRemark", remark);
                // "1" marks a pass and "0" a rejection, the same codes the adapter reads back to
                // show 审核通过 or 审核不通过.
                parms.put("state", "1");
                mode.sendPost(ConsoleMode.DO_AUDI_APPLY, InterfaceData.DO_AUDI_APPLY, parms);
                // The dialog closes at once, without waiting for the DO_AUDI_APPLY response.
                dialog.dismiss();
            }
        });
        btn_unpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = "" + et_input_intor.getText();
                // A rejection with an empty remark sends nothing and keeps the dialog open behind
                // a toast.
                if (!TextUtils.isEmpty(remark)) {
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("id", id);
                    parms.put("audiRemark", remark);
                    parms.put("state", "0");
                    mode.sendPost(ConsoleMode.DO_AUDI_APPLY, InterfaceData.DO_AUDI_APPLY, parms);
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入审核理由！", 100);
                }
            }
        });
    }
}
