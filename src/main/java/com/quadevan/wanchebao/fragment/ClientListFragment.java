/*
 * Shows a paged list of customer tasks for one of four stages picked by the "form" argument, and
 * lets the user sort the list and act on each row. Every list load goes through mode.sendGet with
 * the fields state, order, page and pageSize. Replies come back through the one listener set in
 * addListener, which routes them by tag: list replies fill or extend the adapter, and deal,
 * pick-up and label replies either reload page 1 or open a follow-up dialog. The row buttons in
 * WorktaskAdapter open the deal, confirmation and label dialogs, which post through the same
 * WorkMode. addListener and onFragmentVisibleChange both use mode, which initData creates, so
 * initData has to run first.
 */
package com.quadevan.wanchebao.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.AddedCustomerActivity;
import com.quadevan.wanchebao.activity.work.BrandActivity;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.activity.work.MemoActivity;
import com.quadevan.wanchebao.entity.TaskEntity;
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.telephone.PhoneCallReceiver;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The whole behaviour of this fragment is fixed by form: the status filter, the sort tabs and
 * which row parts and buttons are shown.
 */
public class ClientListFragment extends BaseFrgment {
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.ctv_creatTime)
    CheckedTextView ctvCreatTime;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    /**
     * Stage selector read from the "form" argument. "0" to "3" choose the status codes in
     * onFragmentVisibleChange, the tabs in showFilter and the row layout in WorktaskAdapter. Any
     * other value leaves state empty.
     */
    private String form = "0";
    private WorkMode mode = null;
    private List<TaskEntity.DataBean> datas = new ArrayList<>();
    private WorktaskAdapter adapter = null;
    /**
     * 1-based page number, sent as "draw" together with pageSize as "length". Every reload resets
     * it to 1, and only onLoadMore raises it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count taken from the latest list reply. onLoadMore stops asking once page reaches it.
     * It stays zero until the first reply arrives.
     */
    private int totalPage = 0;
    /**
     * Comma-separated status codes for the current stage. They are rebuilt from form on every
     * visibility change and reused by every later list request.
     */
    private String state = "";
    /**
     * Sort key sent as "order". showFilter maps the chosen tab to it, and each time the fragment
     * becomes visible it is reset to "create".
     */
    private String order = "create";
    /**
     * Id of the car chosen in the deal dialog. onResume reloads it from the "car" preferences and
     * the dialog's dismiss listener clears it. While it is empty, the deal cannot be submitted.
     */
    private String buyCar = "";
    private String buyWay = "full";// 购买方式，分期：instalment,全款：full
    private String isPick = "1";//是否提车，1提车，0不提车，2未提车
    /**
     * Customer whose failure labels were requested by the third row button. failApply posts its
     * record for this id, so it has to be set before the label request goes out.
     */
    private String customerId = "";
    /**
     * Car-name view inside the open deal dialog. It is null whenever no deal dialog is open, which
     * is why onResume checks it before writing the name.
     */
    private TextView tv_buyCar;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_work_clientlist;
    }

    @Override
    public void initData() {
        super.initData();
        mode = new WorkMode(getActivity());
        // Pull-to-refresh is switched off, so new pages arrive only through load-more or through
        // the reloads triggered in code.
        refreshLayout.setEnableRefresh(false);
        // If the argument is missing, stage "0" is used.
        form = getArguments().getString("form", "0");
        // The adapter starts out on the datas list. Later replies replace the field and pass each
        // new list to refreshData or addData.
        adapter = new WorktaskAdapter(getActivity(), datas, R.layout.item_clientwork_list);
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs again on return from the screens opened here. The chosen car name and id are
        // read from the "car" preferences, so buyCar always follows whatever is stored there,
        // including an empty value after the dialog cleared it.
        SharedPreferences sp = getActivity().getSharedPreferences("car", Context.MODE_PRIVATE);
        String name = sp.getString("name", "");
        buyCar = sp.getString("id", "");
        if (tv_buyCar != null)
            tv_buyCar.setText(name);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // state is rebuilt on both show and hide, so a later load-more or reload uses the codes
        // for this form. For example, form "1" gives "2,4,5", while an unknown form leaves state
        // empty.
        state = "";
        switch (form) {
            case "0":
                state = "1";
                break;
            case "1":
                state = "2,4,5";
                break;
            case "2":
                state = "3,7";
                break;
            case "3":
                state = "6,8";
                break;
        }
        // Each time the page becomes visible the list starts over: first page, creation-time
        // order, and the sort label reset to match.
        if (isVisible) {
            page = 1;
            order = "create";
            if (ctvCreatTime != null)
                ctvCreatTime.setText("创建时间");
            HashMap<String, String> parms = new HashMap<>();
            parms.put("state", state);
            parms.put("order", order);
            parms.put("draw", page + "");
            parms.put("length", pageSize + "");
            // The reply is handled by the GET_TASK_LIST branch of the listener set in addListener.
            mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
        }
    }

    @Override
    public void addListener() {
        super.addListener();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows in stage "0" open nothing. In the other stages a row opens the client
                // detail screen, and FastDoubleClick drops repeated taps so the screen starts only
                // once.
                if (!"0".equals(form) && FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getItem(i).getId());
                    bundle.putString("form", "工作台");
                    mystartActivity(ClientInfoActivity.class, bundle);
                }
            }
        });
        // A single listener serves every WorkMode request in this fragment. The tag passed to
        // sendGet or sendPost selects the branch.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (WorkMode.GET_TASK_LIST == tag) {
                    HttpResult<TaskEntity> data = (HttpResult) o;
                    if ("1".equals(data.getState())) {
                        // The reply list replaces the datas field, so the field holds only the
                        // latest page.
                        datas = data.getData().getData();
                        totalPage = data.getData().getOtherData().getPages();
                        if (datas != null) {
                            // page still holds the number that was requested. A value of 1 means a
                            // fresh list to replace the rows; anything higher means a load-more
                            // page to append.
                            if (1 == page) {
                                adapter.refreshData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                            // The label shows the server's overall count, not the number of rows
                            // loaded. If the reply list is null, both the rows and the label stay
                            // unchanged.
                            String total = data.getData().getOtherData().getTotal() + "";
                            tvTotal.setText("共 " + total + " 个");
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (WorkMode.DO_CLIENT_DEAL == tag) {
                    HttpResult<String> data = (HttpResult) o;
                    if ("1".equals(data.getState())) {
                        page = 1;
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("state", state);
                        parms.put("order", order);
                        parms.put("draw", page + "");
                        parms.put("length", pageSize + "");
                        mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (WorkMode.GET_CLIENT_LABEL == tag) {
                    HttpResult<String> data = (HttpResult) o;
                    if ("1".equals(data.getState())) {
                        // The label reply is one comma-separated string, and an empty string opens
                        // no dialog. For example, "a,b,c" becomes three selectable tags in
                        // failApply.
                        String label = data.getData();
                        if (!TextUtils.isEmpty(label)) {
                            String[] lables = label.split(",");
                            failApply(lables);
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (WorkMode.DO_ADD_RECORD == tag) {
                    HttpResult<String> data = (HttpResult) o;
                    if ("1".equals(data.getState())) {
                        ToastUtils.showToast("审核提交成功!", 100);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (WorkMode.DO_IS_CRV == tag) {
                    HttpResult<String> data = (HttpResult) o;
                    if ("1".equals(data.getState())) {
                        ToastUtils.showToast("提交成功!", 100);
                        page = 1;
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("state", state);
                        parms.put("order", order);
                        parms.put("draw", page + "");
                        parms.put("length", pageSize + "");
                        mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // Request errors and missing network show the same message, and neither one
                // changes page or the rows.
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
                // page is raised before the request so the reply branch sees a value above 1 and
                // appends. For example, with totalPage 3 and page 3, no request is sent and the
                // spinner finishes after 150 ms.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("state", state);
                    parms.put("order", order);
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                    // The spinner is closed after a fixed delay, not when the reply arrives.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh is turned off in initData, so this path runs only if refresh is
                // enabled again. It reloads page 1 like the other reloads.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("state", state);
                parms.put("order", order);
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }

    @OnClick({R.id.ctv_creatTime})
    public void myCilck(View view) {
        // Only the sort label is wired to this handler.
        switch (view.getId()) {
            case R.id.ctv_creatTime:
                showFilter(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one used for the convert and memo screens. A result of 101 or
        // 102 reloads through onFragmentVisibleChange(true), which also resets the sort to
        // creation time.
        if (101 == requestCode && 101 == resultCode) {
            onFragmentVisibleChange(true);
        } else if (101 == requestCode && 102 == resultCode) {
            onFragmentVisibleChange(true);
        }
    }

    /**
     * Labels of the tabs in the open sort popup. It is a field so that the item listener can read
     * a label by position.
     */
    String[] tabs = null;

    private void showFilter(View v) {
        // Stage "0" has no level tab, and stage "3" shows an end-time tab in place of last
        // contact.
        switch (form) {
            case "0":
                tabs = new String[]{"客户名称", "最近联系", "创建时间"};
                break;
            case "1":
                tabs = new String[]{"客户名称", "客户级别", "最近联系", "创建时间"};
                break;
            case "2":
                tabs = new String[]{"客户名称", "客户级别", "最近联系", "创建时间"};
                break;
            case "3":
                tabs = new String[]{"客户名称", "客户级别", "结束时间", "创建时间"};
                break;
        }
        // The sort control is shown as checked while its popup is open.
        ctvCreatTime.setChecked(true);
        PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter, getActivity());
        View view = pop.getContentView();
        ListView list = view.findViewById(R.id.list);
        // Tapping the popup's view with the id "view" closes the popup without changing the sort.
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_filter_tab, Arrays.asList(tabs));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ctvCreatTime.setText(tabs[i]);
                pop.dismiss();
                // The label, not the position, picks the sort key, so a given label maps to the
                // same key in every stage. For example, in stage "3" position 2 is the end-time
                // label and sets order to "end".
                switch (tabs[i]) {
                    case "创建时间":
                        order = "create";
                        break;
                    case "客户名称":
                        order = "name";
                        break;
                    case "客户级别":
                        order = "level";
                        break;
                    case "最近联系":
                        order = "connect";
                        break;
                    case "结束时间":
                        order = "end";
                        break;
                }
                // Changing the sort always restarts from page 1, so the reply replaces the list.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("state", state);
                parms.put("order", order);
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(WorkMode.GET_TASK_LIST, InterfaceData.GET_TASK_LIST, parms);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }

    /**
     * Collects a deal for one customer in a bottom dialog and posts it as DO_CLIENT_DEAL. The
     * parameter shadows the customerId field, so the post uses the id passed in, not the one
     * stored for the label request.
     */
    private void showDeal(String customerId) {
        AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_turnover, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        ImageView btn_close = window.findViewById(R.id.btn_close);
        RelativeLayout carType = window.findViewById(R.id.layout_carType);
        Button btn_commit = window.findViewById(R.id.btn_commit);
        EditText et_color = window.findViewById(R.id.et_color);
        EditText et_register = window.findViewById(R.id.et_register);
        EditText et_plateNumber = window.findViewById(R.id.et_plateNumber);
        EditText et_frameNumber = window.findViewById(R.id.et_frameNumber);
        RadioGroup rg_pay = window.findViewById(R.id.rg_pay);
        EditText et_deposit = window.findViewById(R.id.et_deposit);
        RadioGroup rg_tiche = window.findViewById(R.id.rg_tiche);
        // Stored in the field so that onResume can fill in the car name when the user comes back
        // from the car screen.
        tv_buyCar = window.findViewById(R.id.tv_buyCar);
        // buyWay and isPick start at "full" and "1" and change only when the radio selection
        // changes.
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_all_pay: // 全款
                        buyWay = "full";
                        break;
                    case R.id.rb_bystages: // 分期
                        buyWay = "instalment";
                        break;
                }
            }
        });
        // 是否提车
        rg_tiche.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_getcar: // 提车
                        isPick = "1";
                        break;
                    case R.id.rb_notcar: // 不提车
                        isPick = "0";
                        break;
                    case R.id.rb_nocar: // 未提车
                        isPick = "2";
                        break;
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // No result is requested here. The chosen car is picked up in onResume from the "car"
        // preferences.
        carType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastDoubleClick.isClickAllowed()) {
                    mystartActivity(BrandActivity.class);
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns each Editable into a String. Register place, plate, frame
                // number and deposit are not checked and may be sent empty.
                String carcolor = et_color.getText() + "";
                String upPlace = et_register.getText() + "";
                String carNo = et_plateNumber.getText() + "";
                String frameNo = et_frameNumber.getText() + "";
                String money = et_deposit.getText() + "";
                // The first check that fails shows its toast and leaves the dialog open. The order
                // is car, colour, buy way, then pick-up.
                if (TextUtils.isEmpty(buyCar)) {
                    ToastUtils.showToast("请选择购买车型!", 100);
                } else if (TextUtils.isEmpty(carcolor)) {
                    ToastUtils.showToast("请填写车颜色!", 100);
                } else if (TextUtils.isEmpty(buyWay)) {
                    ToastUtils.showToast("请选择购买方式!", 100);
                } else if (TextUtils.isEmpty(isPick)) {
                    ToastUtils.showToast("请选择是否提车!", 100);
                } else {
                    dialog.dismiss();
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("id", "");
                    parms.put("customerId", customerId);
                    parms.put("buyCar", buyCar);
                    parms.put("color", carcolor);
                    parms.put("upPlace", upPlace);
                    parms.put("carNo", carNo);
                    parms.put("frameNo", frameNo);
                    parms.put("buyWay", buyWay);
                    parms.put("money", money);
                    parms.put("isPick", isPick);
                    mode.sendPost(WorkMode.DO_CLIENT_DEAL, InterfaceData.DO_CLIENT_DEAL, parms);
                }
            }
        });
        // Every way of closing the dialog, including a successful submit, restores the default
        // fields and wipes the "car" preferences. The next deal then starts with no car, and
        // onResume finds no leftover id.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tv_buyCar = null;
                buyCar = "";
                buyWay = "full";
                isPick = "1";
                SharedPreferences sp = getActivity().getSharedPreferences("car", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        });
    }

    /**
     * Shows the labels from the label reply as selectable tags next to a note field, and posts the
     * choice as an "apply" record for the customerId field.
     */
    private void failApply(String[] lables) {
        // This local list shadows the datas field. The indices returned by the flow layout point
        // into it.
        final List<String> datas = Arrays.asList(lables);
        AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_apply, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        TagFlowLayout flowLayout = window.findViewById(R.id.flowLayout);
        ImageView btn_close = window.findViewById(R.id.btn_close);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        Button btn_confirm = window.findViewById(R.id.btn_confirm);
        EditText etContent = window.findViewById(R.id.et_input_content);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the chosen labels with commas, adding a comma only before the second and
                // later ones. For example, labels a, b, c with positions 0 and 2 selected give
                // "a,c", in the order the selected set iterates.
                String tags = "";
                String content = etContent.getText() + "";
                Set<Integer> taglsit = flowLayout.getSelectedList();
                for (Integer index : taglsit) {
                    if (TextUtils.isEmpty(tags)) {
                        tags += datas.get(index);
                    } else {
                        tags += ("," + datas.get(index));
                    }
                }
                // At least one tag and a non-empty note are both required. A failed check leaves
                // the dialog open.
                if (TextUtils.isEmpty(tags)) {
                    ToastUtils.showToast("请选择标签!", 100);
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请填写备注内容!", 100);
                } else {
                    dialog.dismiss();
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("customerId", customerId);
                    parms.put("tags", tags);
                    parms.put("content", content);
                    parms.put("type", "apply");
                    mode.sendPost(WorkMode.DO_ADD_RECORD, InterfaceData.DO_ADD_RECORD, parms);
                }
            }
        });
        // Each tag is a freshly inflated TextView. The flow layout is passed as its parent without
        // attaching it, so the flow layout can add the view itself.
        flowLayout.setAdapter(new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getActivity().getLayoutInflater()
                        .inflate(R.layout.flowlayout_text_label, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Confirms a pick-up decision for one customer and posts it as DO_IS_CRV. The action text, not
     * the title, decides the value sent.
     */
    private void showTipsDialog(String title, String action, String cutomerId) {
        AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView tvTitle = window.findViewById(R.id.tv_dialog_title);
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        tvTitle.setText(title);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local state shadows the stage field. For example, the action "不提车" sends
                // "0", and any other action, such as "已提车", sends "1".
                String state;
                if ("不提车".equals(action)) {
                    dialog.dismiss();
                    state = "0";
                } else {
                    dialog.dismiss();
                    state = "1";
                }
                HashMap<String, String> parms = new HashMap<>();
                parms.put("cutomerId", cutomerId);
                parms.put("state", state);
                mode.sendPost(WorkMode.DO_IS_CRV, InterfaceData.DO_IS_CRV, parms);
            }
        });
    }

    /**
     * Binds each task row, showing and hiding its parts by form and by the row's own state, and
     * wires the row buttons to the dialogs and screens above.
     */
    private class WorktaskAdapter extends CommonAdapter<TaskEntity.DataBean> {

        public WorktaskAdapter(Context context, List<TaskEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final TaskEntity.DataBean data) {
            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_car_type, data.getIntention());
            final TextView tv_time_name = holder.getView(R.id.tv_time_name);
            RelativeLayout layout_creatTime = holder.getView(R.id.layout_creatTime);
            RelativeLayout layout_buyWay = holder.getView(R.id.layout_buyWay);
            final ImageButton btn_call_phone = holder.getView(R.id.btn_call_phone);
            RelativeLayout layout_source = holder.getView(R.id.layout_source);
            RelativeLayout layout_endTime = holder.getView(R.id.layout_endTime);
            final TextView btn_action_3 = holder.getView(R.id.btn_action_3);
            final TextView btn_action_2 = holder.getView(R.id.btn_action_2);
            final TextView btn_action_1 = holder.getView(R.id.btn_action_1);
            final TagFlowLayout flowLayout = holder.getView(R.id.flowLayout);
            final TextView tv_state = holder.getView(R.id.tv_state);
            // The row's own status code, which is separate from the fragment's comma-separated
            // state filter.
            final String state = data.getState();
            // Stage "0" shows the creation time and a single convert action. Buy way, source and
            // end time are hidden.
            if ("0".equals(form)) {
                holder.setText(R.id.tv_plan_time, data.getCreateTime());
                btn_action_3.setVisibility(View.GONE);
                btn_action_2.setVisibility(View.GONE);
                btn_action_1.setVisibility(View.VISIBLE);
                btn_action_1.setText("转化");
                layout_creatTime.setVisibility(View.VISIBLE);
                layout_buyWay.setVisibility(View.GONE);
                layout_source.setVisibility(View.GONE);
                layout_endTime.setVisibility(View.GONE);
                btn_call_phone.setVisibility(View.VISIBLE);
            } else if ("1".equals(form)) {
                // Stage "1" puts the planned contact time in the end-time slot and shows all three
                // actions plus the call button. State "4" hides the third action, and tv_state is
                // hidden in all three cases.
                tv_time_name.setText("预计联系");
                holder.setText(R.id.tv_byWay, "full".equals(data.getBuyWay()) ? "全款" : "分期");
                holder.setText(R.id.tv_client_source, data.getUpSource() + "-" + data.getChildSource());
                holder.setText(R.id.tv_end_time, data.getPlanTime());
                btn_action_3.setVisibility(View.VISIBLE);
                btn_action_2.setVisibility(View.VISIBLE);
                btn_action_1.setVisibility(View.VISIBLE);
                layout_creatTime.setVisibility(View.GONE);
                layout_buyWay.setVisibility(View.VISIBLE);
                layout_source.setVisibility(View.VISIBLE);
                layout_endTime.setVisibility(View.VISIBLE);
                btn_call_phone.setVisibility(View.VISIBLE);
                if ("4".equals(state)) { //审核中
                    btn_action_3.setVisibility(View.GONE);
                    btn_call_phone.setVisibility(View.VISIBLE);
                    tv_state.setVisibility(View.GONE);
                    tv_state.setText("审核中");
                } else if ("5".equals(state)) { // 审核失败
                    btn_action_3.setVisibility(View.VISIBLE);
                    btn_call_phone.setVisibility(View.VISIBLE);
                    tv_state.setVisibility(View.GONE);
                    tv_state.setText("审核失败");
                } else {
                    btn_action_3.setVisibility(View.VISIBLE);
                    btn_call_phone.setVisibility(View.VISIBLE);
                    tv_state.setVisibility(View.GONE);
                }
            } else if ("2".equals(form)) {
                // Stage "2" shows the finish time and the picked-up and not-picked-up actions,
                // with no call button. Rows with state "7" hide both actions.
                tv_time_name.setText("结束时间");
                holder.setText(R.id.tv_byWay, "full".equals(data.getBuyWay()) ? "全款" : "分期");
                holder.setText(R.id.tv_client_source, data.getUpSource() + "-" + data.getChildSource());
                holder.setText(R.id.tv_end_time, data.getOverTime());
                btn_action_3.setVisibility(View.GONE);
                btn_action_2.setVisibility(View.VISIBLE);
                btn_action_1.setVisibility(View.VISIBLE);
                layout_creatTime.setVisibility(View.GONE);
                layout_buyWay.setVisibility(View.VISIBLE);
                layout_source.setVisibility(View.VISIBLE);
                layout_endTime.setVisibility(View.VISIBLE);
                btn_call_phone.setVisibility(View.GONE);
                btn_action_1.setText("已提车");
                btn_action_2.setText("不提车");
                if ("7".equals(state)) {
                    btn_action_1.setVisibility(View.GONE);
                    btn_action_2.setVisibility(View.GONE);
                } else {
                    btn_action_1.setVisibility(View.VISIBLE);
                    btn_action_2.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other stage shows no actions and no call button. State "8" shows the
                // not-picked-up label.
                tv_time_name.setText("结束时间");
                holder.setText(R.id.tv_byWay, "full".equals(data.getBuyWay()) ? "全款" : "分期");
                holder.setText(R.id.tv_client_source, data.getUpSource() + "-" + data.getChildSource());
                holder.setText(R.id.tv_end_time, data.getOverTime());
                btn_action_3.setVisibility(View.GONE);
                btn_action_2.setVisibility(View.GONE);
                btn_action_1.setVisibility(View.GONE);
                layout_creatTime.setVisibility(View.GONE);
                layout_buyWay.setVisibility(View.VISIBLE);
                layout_source.setVisibility(View.VISIBLE);
                layout_endTime.setVisibility(View.VISIBLE);
                btn_call_phone.setVisibility(View.GONE);
                if ("8".equals(state)) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("不提车");
                } else {
                    tv_state.setVisibility(View.GONE);
                }
            }
            // typeNum must hold at least three comma-separated parts with a number in the second,
            // or the indexing and parsing below throw. For example, "x,2,B" in stage "1" becomes
            // "第3次拨打电话", then "B级第3次拨打电话", and the row shows two tags: "x" and that text. Stages
            // other than "0" and "1" show the count as it is.
            if (!TextUtils.isEmpty(data.getTypeNum())) {
                String[] tags = data.getTypeNum().split(",");
                if ("0".equals(form) || "1".equals(form)) {
                    tags[1] = "第" + (Integer.parseInt(tags[1]) + 1) + "次拨打电话";
                } else {
                    tags[1] = "共" + tags[1] + "次拨打电话";
                }
                tags[1] = tags[2] + "级" + tags[1];
                final String[] thisTags = new String[]{tags[0], tags[1]};
                flowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(thisTags)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getActivity().getLayoutInflater()
                                .inflate(R.layout.customer_flowlayout_text, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                // Clearing the tags keeps a reused row view from showing tags left over from an
                // earlier item.
                flowLayout.removeAllViews();
            }
            // Before dialing, this row's data and, for stages "0" and "1", an action code are put
            // into PhoneCallReceiver's static fields. Other stages leave ACTION as it was.
            holder.getView(R.id.btn_call_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("0".equals(form)) {
                        PhoneCallReceiver.ACTION = "XSKH";
                    } else if ("1".equals(form)) {
                        PhoneCallReceiver.ACTION = "YXKH";
                    }
                    PhoneCallReceiver.data = data;
                    CallPhoneUtils.getInstent(getActivity()).showDialogPhone(data.getPhone());
                }
            });
            btn_action_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = btn_action_3.getText() + "";
                    // Only the "战败" label triggers anything. The customer id is kept in the field
                    // because the label reply later opens failApply, which reads it.
                    if ("战败".equals(action)) {
                        customerId = data.getId();
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("type", "战败");
                        mode.sendGet(WorkMode.GET_CLIENT_LABEL, InterfaceData.GET_CLIENT_LABEL, parms);
                    }
                }
            });
            btn_action_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = btn_action_2.getText() + "";
                    // The button text decides the action, so the same view serves stages with
                    // different labels. "成功" opens the deal dialog and "不提车" asks for
                    // confirmation.
                    if ("成功".equals(action)) {
                        showDeal(data.getId());
                    } else if ("不提车".equals(action)) {
                        showTipsDialog("确定是否不提车?", "不提车", data.getId());
                    }
                }
            });
            btn_action_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String action = btn_action_1.getText() + "";
                    // Convert and memo both use request code 101, and their results reload the
                    // list in onActivityResult.
                    if ("转化".equals(action)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("form", "转化");
                        bundle.putSerializable("data", data);
                        mystartActivityForResult(AddedCustomerActivity.class, bundle, 101);
                    } else if ("备忘录".equals(action)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        mystartActivityForResult(MemoActivity.class, bundle, 101);
                    } else if ("已提车".equals(action)) {
                        showTipsDialog("确定是否提车?", "已提车", data.getId());
                    }
                }
            });
        }
    }
}
