/*
 * Shows one customer's detail screen. On start it requests the customer by the "id" extra, and one
 * shared response listener fills the header, the tag chips and the follow-up record list. That
 * listener also picks which action buttons show, from the customer state, the audit state and the
 * "form" extra. Two tabs switch between a record fragment and an info fragment in one container.
 * The bottom buttons open a deal dialog or fetch defeat labels for a defeat dialog, and each
 * successful submission or qualifying returned result sends a fresh details request, so the screen
 * is redrawn from the response.
 */
package com.quadevan.wanchebao.activity.work;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.BaseFragmentActivity;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.fragment.InfoFragment;
import com.quadevan.wanchebao.activity.work.fragment.JiLuFramgent;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClientInfoActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private BaseTitleBar title_bar;
    private InfoFragment infoFragment;
    private JiLuFramgent jiLuFramgent;
    private FragmentManager fm;
    private ImageView btn_call_phone;
    private RadioGroup rg_menu;
    private TagFlowLayout tag_layout;
    private Button btn_fail, btn_success, btn_memorandum_book;
    private WorkMode mode;
    /**
     * Null until the first successful details response; the call, memo and edit click handlers
     * check it before use.
     */
    private ClientInfoEntity.InfoBean info = null;
    /**
     * Record list from the latest details response, handed to the record fragment.
     */
    private List<ClientInfoEntity.RecordBean> datas = new ArrayList<>();
    /**
     * Deal-dialog state: buyCar is filled from the "car" preferences in onResume, buyWay is "full"
     * or "instalment", and isPick is "1", "0" or "2". All three return to these defaults when the
     * dialog is dismissed.
     */
    private String buyCar = "";
    private String buyWay = "full";
    private String isPick = "1";
    /**
     * tv_buyCar is non-null only while the deal dialog is open; it is set in showDeal and cleared
     * on dismiss.
     */
    private TextView tv_buyCar, tv_submit;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_intention)
    TextView tvIntention;
    @BindView(R.id.tv_buyWay)
    TextView tvBuyWay;
    @BindView(R.id.tv_client_source)
    TextView tvClientSource;
    /**
     * Taken from the "id" extra and reused for every details reload and for both deal and defeat
     * submissions.
     */
    private String customerId = "";

    @Override
    protected int findLayout() {
        return R.layout.activity_client_info;
    }

    @Override
    protected void initView() {
        super.initView();
        mode = new WorkMode(this);
        // These instances are not added to the manager here; showFragment replaces each field with
        // the fragment found under its tag or a newly added one.
        jiLuFramgent = new JiLuFramgent();
        infoFragment = new InfoFragment();
        customStatusBar(Color.parseColor("#ffffff"), true);
        fm = getSupportFragmentManager();
        rg_menu = (RadioGroup) findViewById(R.id.rg_menu);
        tag_layout = (TagFlowLayout) findViewById(R.id.tag_layout);
        // rg_menu only gets its listener in addLisener, so checking the first tab shows nothing by
        // itself; showFragment(1) below displays the record tab directly.
        rg_menu.check(R.id.rb_shangping);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        showFragment(1);
        title_bar = (BaseTitleBar) findViewById(R.id.title_bar);
        btn_call_phone = (ImageView) findViewById(R.id.btn_call_phone);
        btn_fail = (Button) findViewById(R.id.btn_fail);
        btn_success = (Button) findViewById(R.id.btn_success);
        btn_memorandum_book = (Button) findViewById(R.id.btn_memorandum_book);
        title_bar.setRightTxt("编辑");
        title_bar.setRightLayoutVisibility2(View.VISIBLE);
        title_bar.setTitle("客户详情");
        // getExtras() is dereferenced directly, so the activity must be started with extras; a
        // missing "form" or "id" falls back to an empty string.
        String form = getIntent().getExtras().getString("form", "");
        // For "控制台" the call button and bottom bar are hidden. The same check runs again after
        // each details response because that handler resets the bottom bar's visibility.
        if ("控制台".equals(form)) {
            btn_call_phone.setVisibility(View.INVISIBLE);
            layoutBottom.setVisibility(View.GONE);
        } else if ("工作台".equals(form)) {
            title_bar.setRightLayoutVisibility2(View.VISIBLE);
        }
        customerId = getIntent().getExtras().getString("id", "");
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", customerId);
        // The response arrives in the listener set in addLisener, under tag GET_CLIENT_DETAILS.
        mode.sendGet(WorkMode.GET_CLIENT_DETAILS, InterfaceData.GET_CLIENT_DETAILS, parms);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        rg_menu.setOnCheckedChangeListener(this);
        title_bar.setLeftLayoutClickListener(this);
        title_bar.setRightLayoutClickListener2(this);
        btn_call_phone.setOnClickListener(this);
        btn_fail.setOnClickListener(this);
        btn_success.setOnClickListener(this);
        btn_memorandum_book.setOnClickListener(this);
        // One listener serves every request this screen sends and branches on the tag passed back
        // with the result.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object result, int tag) {
                // 17: customer details, 18: defeat tags, 16 and 19: deal and defeat application saved
                if (WorkMode.GET_CLIENT_DETAILS == tag) {
                    HttpResult<ClientInfoEntity> data = (HttpResult<ClientInfoEntity>) result;
                    // A state of "1" marks success; any other state shows the server's message
                    // instead.
                    if ("1".equals(data.getState())) {
                        datas = data.getData().getRecord();
                        info = data.getData().getInfo();
                        tvUserName.setText(info.getName());
                        tvIntention.setText(info.getIntention());
                        // Any buyWay other than "full" is shown as instalment.
                        tvBuyWay.setText("full".equals(info.getBuyWay()) ? "全款" : "分期");
                        tvClientSource.setText(info.getUpSource() + "-" + info.getChildSource());
                        String state = info.getState();
                        // typeNum is read at indexes 0, 1 and 2 after splitting on commas, so it
                        // is expected to have at least three parts, the second an integer.
                        if (!TextUtils.isEmpty(info.getTypeNum())) {
                            String[] tags = info.getTypeNum().split(",");
                            // States "1" and "2" show the next call number; other states show the
                            // total. For example, typeNum "x,3,y" with state "1" gives the chips
                            // "x" and "y级第4次拨打电话", and with state "3" the second chip becomes
                            // "y级共3次拨打电话".
                            if ("1".equals(state) || "2".equals(state)) {
                                tags[1] = "第" + (Integer.parseInt(tags[1]) + 1) + "次拨打电话";
                            } else {
                                tags[1] = "共" + tags[1] + "次拨打电话";
                            }
                            String[] thisTags = new String[]{tags[0], tags[2] + "级" + tags[1]};
                            tag_layout.setAdapter(new TagAdapter<String>(thisTags) {

                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.client_info_tag_layout, tag_layout, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            });
                            // Copies the same fields the memo button copies into a
                            // TaskEntity.DataBean.
                            TaskEntity.DataBean bean = new TaskEntity.DataBean();
                            bean.setName(info.getName());
                            bean.setType(info.getType());
                            bean.setIntention(info.getIntention());
                            bean.setBuyWay(info.getBuyWay());
                            bean.setUpSource(info.getUpSource());
                            bean.setChildSource(info.getChildSource());
                            bean.setPlanTime(info.getPlanTime());
                            bean.setLastPlan(info.getLastPlan());
                            bean.setCreateTime(info.getCreateTime());
                            bean.setStartPlan(info.getStartPlan());
                            bean.setLevel(info.getLevel());
                            bean.setTypeNum(info.getTypeNum());
                            bean.setId(info.getId());
                            bean.setTaskPlan(info.getTaskPlan());
                            // Publishes the current customer through a static field. It is
                            // assigned only inside this branch, so a customer with an empty
                            // typeNum leaves whatever value was there before.
                            PhoneCallReceiver.data = bean;
                        }
                        // The bottom bar is shown only for state "2", and the audit state then
                        // narrows it further.
                        if ("2".equals(state)) {
                            layoutBottom.setVisibility(View.VISIBLE);
                            String audiState = data.getData().getAudiState();
                            if ("0".equals(audiState)) {
                                layoutBottom.setVisibility(View.VISIBLE);
                            } else if ("1".equals(audiState)) {
                                layoutBottom.setVisibility(View.GONE);
                            } else if ("2".equals(audiState)) {
                                btn_fail.setText("战败审核中");
                                btn_fail.setEnabled(false);
                                btn_fail.setVisibility(View.VISIBLE);
                                btn_success.setVisibility(View.GONE);
                                btn_memorandum_book.setVisibility(View.GONE);
                                btn_call_phone.setVisibility(View.INVISIBLE);
                            } else if ("3".equals(audiState)) {

                            }
                        } else {
                            layoutBottom.setVisibility(View.GONE);
                        }
                        // After showFragment(1) this field is the fragment held by the manager, so
                        // the shown record list is the one refreshed.
                        jiLuFramgent.refreshUI(datas);
                        String form = getIntent().getExtras().getString("form", "");
                        if ("控制台".equals(form)) {
                            btn_call_phone.setVisibility(View.INVISIBLE);
                            layoutBottom.setVisibility(View.GONE);
                        } else if ("工作台".equals(form)) {
                            title_bar.setRightLayoutVisibility2(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (WorkMode.GET_CLIENT_LABEL == tag) {
                    HttpResult<String> data = (HttpResult<String>) result;
                    if ("1".equals(data.getState())) {
                        String label = data.getData();
                        if (!TextUtils.isEmpty(label)) {
                            String[] lables = label.split(",");
                            failApply(lables);
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (WorkMode.DO_CLIENT_DEAL == tag || WorkMode.DO_ADD_RECORD == tag) {
                    HttpResult<String> data = (HttpResult<String>) result;
                    if ("1".equals(data.getState())) {
                        if (WorkMode.DO_ADD_RECORD == tag) {
                            ToastUtils.showToast("审核提交成功!", 100);
                        }
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("id", customerId);
                        mode.sendGet(WorkMode.GET_CLIENT_DETAILS, InterfaceData.GET_CLIENT_DETAILS, parms);
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Both request errors and the no-network callback show the same no-network string.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

    }


    /**
     * Hides whatever the two fields hold in the caller's transaction, so only the fragment shown
     * afterwards is visible.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (jiLuFramgent != null) {
            ft.hide(jiLuFramgent);
        }
        if (infoFragment != null) {
            ft.hide(infoFragment);
        }
    }

    /**
     * Fragments are looked up by tag ("jilu" or "info") so one already in the manager is shown
     * again rather than added twice. The first visit adds it into re_content. Only tags 1 and 2
     * commit a transaction.
     */
    private void showFragment(int tag) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        switch (tag) {
            case 1:
                jiLuFramgent = (JiLuFramgent) fm.findFragmentByTag("jilu");
                if (jiLuFramgent == null) {
                    jiLuFramgent = new JiLuFramgent();
                    ft.add(R.id.re_content, jiLuFramgent, "jilu");
                } else {
                    ft.show(jiLuFramgent);
                }
                ft.commit();
                break;
            case 2:
                infoFragment = (InfoFragment) fm.findFragmentByTag("info");
                if (infoFragment == null) {
                    infoFragment = new InfoFragment();
                    ft.add(R.id.re_content, infoFragment, "info");
                } else {
                    ft.show(infoFragment);
                }
                ft.commit();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rb_shangping:
                showFragment(1);
                break;
            case R.id.rb_xinxi:
                showFragment(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_phone:
                // The dial dialog opens only once the details have loaded and include a phone
                // number.
                if (info != null && !TextUtils.isEmpty(info.getPhone())) {
                    CallPhoneUtils.getInstent(this).showDialogPhone(info.getPhone());
                }
                break;
            case R.id.btn_fail:
                // The defeat dialog is not opened here: the labels of type "战败" are requested
                // first, and failApply runs from the response.
                HashMap<String, String> parms = new HashMap<>();
                parms.put("type", "战败");
                mode.sendGet(WorkMode.GET_CLIENT_LABEL, InterfaceData.GET_CLIENT_LABEL, parms);
                break;
            case R.id.btn_success:
                showDeal(customerId);
                break;
            case R.id.btn_memorandum_book:
                // FastDoubleClick throttles repeated taps so the memo screen is not started twice.
                // It uses request code 101, the same as the edit screen.
                if (info != null && FastDoubleClick.isClickAllowed()) {
                    TaskEntity.DataBean data = new TaskEntity.DataBean();
                    data.setName(info.getName());
                    data.setType(info.getType());
                    data.setIntention(info.getIntention());
                    data.setBuyWay(info.getBuyWay());
                    data.setUpSource(info.getUpSource());
                    data.setChildSource(info.getChildSource());
                    data.setPlanTime(info.getPlanTime());
                    data.setLastPlan(info.getLastPlan());
                    data.setCreateTime(info.getCreateTime());
                    data.setStartPlan(info.getStartPlan());
                    data.setLevel(info.getLevel());
                    data.setTypeNum(info.getTypeNum());
                    data.setId(info.getId());
                    data.setTaskPlan(info.getTaskPlan());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    mystartActivityForResult(MemoActivity.class, bundle, 101);
                }
                break;
            case R.id.btn_title_left:
                finish();
                break;
            // Edit hands the loaded info object itself to the customer form under "编辑客户", for
            // request code 101.
            case R.id.btn_title_right2:
                if (info != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("form", "编辑客户");
                    bundle.putSerializable("data", info);
                    mystartActivityForResult(AddedCustomerActivity.class, bundle, 101);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Memo and edit both use request code 101, and a result of 101 or 102 reloads the details.
        // Any other code pair is ignored.
        if (101 == requestCode && 101 == resultCode) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("id", customerId);
            mode.sendGet(WorkMode.GET_CLIENT_DETAILS, InterfaceData.GET_CLIENT_DETAILS, parms);
        } else if (101 == requestCode && 102 == resultCode) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("id", customerId);
            mode.sendGet(WorkMode.GET_CLIENT_DETAILS, InterfaceData.GET_CLIENT_DETAILS, parms);
        }
    }

    /**
     * Returns the loaded customer info; null until the first successful details response.
     */
    public ClientInfoEntity.InfoBean getData() {
        return info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the car chosen in BrandActivity is handed back through these preferences
        SharedPreferences sp = getSharedPreferences("car", Context.MODE_PRIVATE);
        String name = sp.getString("name", "");
        buyCar = sp.getString("id", "");
        if (tv_buyCar != null) {
            tv_buyCar.setText(name);
        }
    }

    /**
     * The dialog's car-type row starts BrandActivity. tv_buyCar is kept in a field so onResume can
     * write the picked car name into it on return.
     */
    private void showDeal(final String customerId) {
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_turnover, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        ImageView btn_close = (ImageView) window.findViewById(R.id.btn_close);
        RelativeLayout carType = (RelativeLayout) window.findViewById(R.id.layout_carType);
        Button btn_commit = (Button) window.findViewById(R.id.btn_commit);
        final EditText et_color = (EditText) window.findViewById(R.id.et_color);
        final EditText et_register = (EditText) window.findViewById(R.id.et_register);
        final EditText et_plateNumber = (EditText) window.findViewById(R.id.et_plateNumber);
        final EditText et_frameNumber = (EditText) window.findViewById(R.id.et_frameNumber);
        RadioGroup rg_pay = (RadioGroup) window.findViewById(R.id.rg_pay);
        final EditText et_deposit = (EditText) window.findViewById(R.id.et_deposit);
        RadioGroup rg_tiche = (RadioGroup) window.findViewById(R.id.rg_tiche);
        tv_buyCar = (TextView) window.findViewById(R.id.tv_buyCar);
        // If the user never touches these radio groups, buyWay stays "full" and isPick stays "1",
        // the defaults restored on each dismiss.
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_all_pay:
                        buyWay = "full";
                        break;
                    case R.id.rb_bystages:
                        buyWay = "instalment";
                        break;
                    default:
                        break;
                }

            }
        });
        rg_tiche.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_getcar:
                        isPick = "1";
                        break;
                    case R.id.rb_notcar:
                        isPick = "0";
                        break;
                    case R.id.rb_nocar:
                        isPick = "2";
                        break;
                    default:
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
                // Concatenating with "" turns each Editable into a String for the request map.
                String carcolor = "" + et_color.getText();
                String upPlace = "" + et_register.getText();
                String carNo = "" + et_plateNumber.getText();
                String frameNo = "" + et_frameNumber.getText();
                String money = "" + et_deposit.getText();
                // Checks run in order and stop at the first failure. Among the text fields only
                // color is required; register place, plate, frame number and deposit may be sent
                // empty.
                if (TextUtils.isEmpty(buyCar)) {
                    ToastUtils.showToast("请选择购买车型!", 100);
                } else if (TextUtils.isEmpty(carcolor)) {
                    ToastUtils.showToast("请填写车颜色!", 100);
                } else if (TextUtils.isEmpty(buyWay)) {
                    ToastUtils.showToast("请选择购买方式!", 100);
                } else if (TextUtils.isEmpty(isPick)) {
                    ToastUtils.showToast("请选择是否提车!", 100);
                } else {
                    // Dismissing first fires the dismiss listener, which resets buyCar and the
                    // other fields, but the values were already copied into locals and the fields
                    // are read into the map before the reset only through buyWay and isPick.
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
                    // The response comes back under tag DO_CLIENT_DEAL and triggers a details
                    // reload on success.
                    mode.sendPost(WorkMode.DO_CLIENT_DEAL, InterfaceData.DO_CLIENT_DEAL, parms);
                }

            }
        });
        // Runs on every dismiss, including after a successful commit. It resets the deal fields
        // and clears the "car" preferences so the next dialog or resume starts without the
        // previous car.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tv_buyCar = null;
                buyCar = "";
                buyWay = "full";
                isPick = "1";
                SharedPreferences sp = getSharedPreferences("car", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        });
    }

    /**
     * Shows the defeat dialog with one selectable chip per label. The chips' selected positions
     * index back into the label list to build the submitted tags.
     */
    private void failApply(String[] lables) {

        // This local list shadows the datas field; positions from the flow layout index into it.
        final List<String> datas = Arrays.asList(lables);
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_apply, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        final TagFlowLayout flowLayout = (TagFlowLayout) window.findViewById(R.id.flowLayout);
        ImageView btn_close = (ImageView) window.findViewById(R.id.btn_close);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        final EditText etContent = (EditText) window.findViewById(R.id.et_input_content);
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
                String tags = "";
                String content = "" + etContent.getText();
                // Selected positions are joined with commas in the set's iteration order. For
                // example, labels ["a","b","c"] with positions 0 and 2 selected give "a,c".
                Set<Integer> taglsit = flowLayout.getSelectedList();
                Iterator it = taglsit.iterator();
                while (it.hasNext()) {
                    if (TextUtils.isEmpty(tags)) {
                        tags += datas.get((Integer) it.next());
                    } else {
                        tags = tags + "," + datas.get((Integer) it.next());
                    }
                }
                // At least one label and a non-empty remark are required; otherwise a toast is
                // shown and the dialog stays open.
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
                    // Sent as type "apply"; the response under DO_ADD_RECORD shows a toast and
                    // reloads the details.
                    parms.put("type", "apply");
                    mode.sendPost(WorkMode.DO_ADD_RECORD, InterfaceData.DO_ADD_RECORD, parms);
                }

            }
        });
        // The adapter is set after the confirm listener, but confirm only reads the selection when
        // tapped, so the order does not matter.
        flowLayout.setAdapter(new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flowlayout_text_label, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }
}
