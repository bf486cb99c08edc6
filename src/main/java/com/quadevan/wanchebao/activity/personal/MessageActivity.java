/*
 * Shows messages fetched with GET_MY_MSG in a paged, pull-to-refresh list, and lets a row be
 * opened or deleted. initData creates the PersonalMode, attaches NoticeAdapter to the list and
 * requests page 1. addLisener then sends every reply through one callback, which tells page loads
 * (GET_MY_MSG) from deletes (DO_DEL_MSG) by tag. page and totalPage are shared by the refresh
 * handler, the load-more handler and the reply handler; the reply handler replaces the rows for
 * page 1 and appends them otherwise. A delete keeps the tapped row in delData from the button tap
 * until the server confirms, then removes it locally.
 */
package com.quadevan.wanchebao.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.console.AddNoticeActivity;
import com.quadevan.wanchebao.activity.console.NoticeDetailsAcitivity;
import com.quadevan.wanchebao.entity.MessageEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Sends the requests and reports every reply to the callback set in addLisener; it is created
     * in initData, so initData has to run before addLisener.
     */
    private PersonalMode mode;
    private NoticeAdapter adapter = null;
    /**
     * Rows backing the adapter; reassigned to the received list whenever page 1 arrives.
     */
    private List<MessageEntity.DataBean> datas = new ArrayList<>();

    /**
     * Number of the page last requested, sent as draw; starts at 1 and is reset to 1 by
     * pull-to-refresh.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful reply; it is 0 until then, so load-more asks for nothing
     * before the first page arrives.
     */
    private int totalPage = 0;
    /**
     * Row whose delete button was tapped last, removed from datas when DO_DEL_MSG succeeds.
     */
    private MessageEntity.DataBean delData = null;

    @Override
    protected int findLayout() {
        return R.layout.activity_console_notice;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#FFFFFF"), true);

        adapter = new NoticeAdapter(this, datas, R.layout.item_console_notice);
        list.setAdapter(adapter);

        // The first request uses the same draw/length pair as refresh and load-more: the page
        // number and a page size of 10.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("draw", page + "");
        parms.put("length", pageSize + "");

        mode.sendGet(PersonalMode.GET_MY_MSG, InterfaceData.GET_MY_MSG, parms);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // The tag passed to sendGet or sendPost picks both the branch and the type that o
                // is cast to.
                if (PersonalMode.GET_MY_MSG == tag) {
                    HttpResult<MessageEntity> data = (HttpResult<MessageEntity>) o;
                    // Only state "1" counts as success; any other state shows the server's msg.
                    if ("1".equals(data.getState())) {

                        // datas stays the full list the adapter shows; rows is the page just received.
                        List<MessageEntity.DataBean> rows = data.getData().getData();
                        totalPage = data.getData().getOtherData().getPages();

                        if (rows != null) {

                            // A reply for page 1 hands the new rows to refreshData and also makes
                            // them datas, the list a later delete removes from; any later page
                            // goes to addData.
                            if (1 == page) {
                                adapter.refreshData(datas = rows);
                            } else {
                                adapter.addData(rows);
                            }
                        }
                        // ListView shows the no-data layout in place of the rows whenever the
                        // adapter is empty; it is attached again on each successful load.
                        list.setEmptyView(findViewById(R.id.layout_nodata));

                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (PersonalMode.DO_DEL_MSG == tag) {
                    HttpResult<String> data = (HttpResult<String>) o;
                    if ("1".equals(data.getState())) {

                        // Removes the stored row from datas by equals and redraws; nothing is
                        // reloaded from the server.
                        datas.remove(delData);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast("删除成功!", 100);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }

            }

            @Override
            public void onError(Exception exception, int tag) {
                // A failed load-more page is asked for again by the next load-more.
                if (PersonalMode.GET_MY_MSG == tag && page > 1)
                    page--;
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
                // Example: with totalPage 3 and page 3, no request is sent and the footer closes
                // after 150 ms. With page 2, page becomes 3 and the footer closes after 1500 ms
                // whatever the reply.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(PersonalMode.GET_MY_MSG, InterfaceData.GET_MY_MSG, parms);
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging so the reply takes the page-1 branch and replaces the rows.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");

                mode.sendGet(PersonalMode.GET_MY_MSG, InterfaceData.GET_MY_MSG, parms);

                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Opens AddNoticeActivity only when FastDoubleClick.isClickAllowed lets the click
                // through.
                if (FastDoubleClick.isClickAllowed())
                    mystartActivity(AddNoticeActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 101 is set before the screen closes, so the caller gets it whether the user
        // leaves by the back key or the title's left button.
        setResult(101);
        super.onBackPressed();
    }

    /**
     * Binds each message to item_console_notice: title, time and content, a tap that opens the
     * details screen, and a swipe-menu delete button.
     */
    private class NoticeAdapter extends CommonAdapter<MessageEntity.DataBean> {

        public NoticeAdapter(Context context, List<MessageEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MessageEntity.DataBean data) {
            holder.setText(R.id.tv_title, data.getTitle());
            holder.setText(R.id.tv_time, data.getCreateTime());
            holder.setText(R.id.tv_content, data.getContent());
            TextView btnDelete = (TextView) holder.getView(R.id.btnDelete);
            final SwipeMenuLayout swipemenu = (SwipeMenuLayout) holder.getView(R.id.swipemenu);
            RelativeLayout layout_item = (RelativeLayout) holder.getView(R.id.layout_item);
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastDoubleClick.isClickAllowed()) {
                        Bundle bundle = new Bundle();
                        // The whole DataBean goes to NoticeDetailsAcitivity under the key "data",
                        // which needs DataBean to be Serializable.
                        bundle.putSerializable("data", data);
                        mystartActivity(NoticeDetailsAcitivity.class, bundle);
                    }

                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is remembered before the dialog opens, because the success reply
                    // carries no row of its own.
                    delData = data;
                    showDelDialog(data.getId());
                    swipemenu.smoothClose();
                }
            });
        }
    }

    /**
     * Asks for confirmation; only the OK button sends the DO_DEL_MSG POST with the message id, and
     * cancel just closes the dialog.
     */
    private void showDelDialog(final String id) {
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);

        title.setText("确认删除此消息？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, String> parms = new HashMap<>();
                parms.put("id", id);

                mode.sendPost(PersonalMode.DO_DEL_MSG, InterfaceData.DO_DEL_MSG, parms);
            }
        });
    }
}
