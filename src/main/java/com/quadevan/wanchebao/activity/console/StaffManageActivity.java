/*
 * Lists staff members page by page, showing avatar, name, account and role, and deletes a member
 * through a swipe button and a confirmation dialog. AddStaffActivity is opened empty from the
 * title bar, or with a row's bean from a row tap. Either way, a return with result code 101
 * reloads page 1. Requests go through ConsoleMode, and one callback set in addLisener handles list
 * and delete responses by tag. That callback shares page, totalPage, datas and delData with the
 * refresh listener and the row buttons.
 */
package com.quadevan.wanchebao.activity.console;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.StafflistEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 员工管理界面
 */
public class StaffManageActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Assigned in initData and used by setBackDataLisener in addLisener, so addLisener depends on
     * initData having run first.
     */
    private ConsoleMode mode;

    /**
     * Rows behind the adapter; replaced by the server's list on a successful page-1 response, and
     * shrunk by confirmed deletions.
     */
    private List<StafflistEntity.DataBean> datas = new ArrayList<>();
    private StaffManageAdapter adapter = null;

    /**
     * page is 1-based and sent as "draw"; pageSize is sent as "length".
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the latest list response; it stays 0 until one arrives, so load-more does
     * nothing before that.
     */
    private int totalPage = 0;

    /**
     * Member chosen for deletion; removed from datas with List.remove, which matches by equals,
     * once the server confirms.
     */
    private StafflistEntity.DataBean delData = null;

    @Override
    protected int findLayout() {
        return R.layout.activity_console_staffmanage;
    }

    @Override
    protected void initData() {
        super.initData();
        // The add label sits in the title bar's second right slot, whose button btn_title_right2
        // opens AddStaffActivity.
        titleBar.setRightTxt("添加");
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        mode = new ConsoleMode(this);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        adapter = new StaffManageAdapter(this, datas, R.layout.item_console_staffmanage);
        list.setAdapter(adapter);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("draw", page + "");
        parms.put("length", pageSize + "");
        // First page request; the result returns under the GET_STAFF_LIST tag to the callback set
        // in addLisener.
        mode.sendGet(ConsoleMode.GET_STAFF_LIST, InterfaceData.GET_STAFF_LIST, parms);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object object, int tag) {
                // The tag given when a request is sent decides whether this is a list or a delete
                // reply.
                if (ConsoleMode.GET_STAFF_LIST == tag) {
                    HttpResult<StafflistEntity> data = (HttpResult<StafflistEntity>) object;
                    if ("1".equals(data.getState())) {
                        datas = 1 == page ? data.getData().getData() : datas; // later pages are added to the rows shown
                        // If the server reports 4 pages, load-more requests pages 2 to 4 and then
                        // stops.
                        totalPage = data.getData().getOtherData().getPages();
                        if (datas != null) {
                            // Page 1 replaces the adapter's rows; later pages append only the new
                            // rows while datas keeps its page-1 reference.
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                adapter.addData(data.getData().getData());
                            }
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (ConsoleMode.DO_DEL_STAFF == tag) {
                    HttpResult<String> data = (HttpResult<String>) object;
                    if ("1".equals(data.getState())) {
                        // Removes the member locally after the server confirms, instead of
                        // refetching.
                        datas.remove(delData);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast("删除成功!", 100);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // Network errors and the no-network case show one shared message regardless of
                // tag.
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
                // page is raised before sending so the reply is appended; the indicator closes
                // after a fixed 1500 ms rather than on the reply.
                if (page < totalPage) {
                    page += 1;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(ConsoleMode.GET_STAFF_LIST, InterfaceData.GET_STAFF_LIST, parms);
                    refreshLayout.finishLoadMore(1500);
                } else {
                    // Last page already loaded, so the indicator just closes quickly.
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page back at 1, the reply replaces all rows.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(ConsoleMode.GET_STAFF_LIST, InterfaceData.GET_STAFF_LIST, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                if (FastDoubleClick.isClickAllowed()) {
                    // Request code 101 is shared by add and edit, so both are handled by the same
                    // branch in onActivityResult.
                    mystartActivityForResult(AddStaffActivity.class, 101);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 101/101 triggers a reload of page 1; other results leave the list
        // unchanged.
        if (101 == requestCode && 101 == resultCode) {
            page = 1;
            HashMap<String, String> parms = new HashMap<>();
            parms.put("draw", page + "");
            parms.put("length", pageSize + "");
            mode.sendGet(ConsoleMode.GET_STAFF_LIST, InterfaceData.GET_STAFF_LIST, parms);
        }
    }

    /**
     * 展示删除提示
     */
    private void showDelDialog(String id) {
        // Cancel only dismisses the dialog. Confirm dismisses it and posts the member id, and the
        // reply is handled under DO_DEL_STAFF.
        AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);

        Window window = dialog.getWindow();
        TextView title = window.findViewById(R.id.tv_dialog_title);
        TextView cancel = window.findViewById(R.id.btn_cancel);
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        title.setText("确认删除此员工？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, String> parms = new HashMap<>();
                // The server identifies the member by the "userId" parameter.
                parms.put("userId", id);
                mode.sendPost(ConsoleMode.DO_DEL_STAFF, InterfaceData.DO_DEL_STAFF, parms);
            }
        });

    }


    /**
     * Fills each item_console_staffmanage row from a StafflistEntity.DataBean and adds a tap
     * target for editing and a swipe delete button.
     */
    private class StaffManageAdapter extends CommonAdapter<StafflistEntity.DataBean> {

        public StaffManageAdapter(Context context, List<StafflistEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final StafflistEntity.DataBean data) {

            final SwipeMenuLayout swipemenu = holder.getView(R.id.swipemenu);
            RoundedImageView ivHead = holder.getView(R.id.iv_head);
            // The avatar address is Constants.SERVERIP followed by the bean's headImg value, with
            // default_head also passed to the loader.
            ImageLoadUtils.showImageView(StaffManageActivity.this, R.drawable.default_head, Constants.SERVERIP + data.getHeadImg(), ivHead);

            final TextView btnDelete = holder.getView(R.id.btnDelete);
            holder.setText(R.id.tv_title, data.getNickname());             //员工名称
            holder.setText(R.id.tv_tel, data.getAccount());               //手机号
            holder.setText(R.id.tv_job, data.getIndentity());             //职位
            holder.setText(R.id.tv_place, data.getJob());                 //职位信息
            // Opens AddStaffActivity with this bean under "data" and request code 101, so a save
            // that returns 101 reloads the list just as an add does.
            holder.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastDoubleClick.isClickAllowed()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        mystartActivityForResult(AddStaffActivity.class, bundle, 101);
                    }
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the member before sending the delete so the reply can remove the
                    // right row, then closes this row's swipe menu.
                    delData = data;
                    showDelDialog(data.getId());
                    swipemenu.smoothClose();
                }
            });
        }
    }
}
