/*
 * Collects a customer's details in a form and posts them to the server, either creating a new
 * customer or editing an existing one depending on the "form" extra that opens the screen.
 * initData fills the fields from the intent payload when editing or converting. Pickers, child
 * screens and a shared-preferences handoff fill the selection fields. btn_save validates the
 * required fields, then builds one parameter map for WorkMode. The reply arrives in the listener
 * set up in addLisener, which refreshes the task list, sets result 101 and closes the screen on
 * success.
 */
package com.quadevan.wanchebao.activity.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
import com.quadevan.wanchebao.entity.TaskEntity;
import com.quadevan.wanchebao.fragment.WorktaskFragment;
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Chosen ids for source and cars are kept in fields apart from the text views, because the views
 * show names while the request needs ids.
 */
public class AddedCustomerActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.layout_form)
    LinearLayout layoutForm;
    @BindView(R.id.layout_level)
    LinearLayout layoutLevel;
    @BindView(R.id.layout_carType)
    LinearLayout layoutCarType;
    @BindView(R.id.layout_sex)
    LinearLayout layoutSex;
    @BindView(R.id.layout_birth)
    LinearLayout layoutBirth;
    @BindView(R.id.layout_beixuan)
    LinearLayout layoutBeixuan;
    @BindView(R.id.layout_compareType)
    LinearLayout layoutCompareType;
    @BindView(R.id.layout_buyway)
    LinearLayout layoutBuyway;
    @BindView(R.id.layout_buyTime)
    LinearLayout layoutBuyTime;
    @BindView(R.id.tv_input_form)
    TextView tvInputForm;
    @BindView(R.id.tv_input_level)
    TextView tvInputLevel;
    @BindView(R.id.tv_input_cartype)
    TextView tvInputCartype;
    @BindView(R.id.tv_input_sex)
    TextView tvInputSex;
    @BindView(R.id.tv_input_birth)
    TextView tvInputBirth;
    @BindView(R.id.tv_input_buyType)
    TextView tvInputBuyType;
    @BindView(R.id.tv_input_buyTime)
    TextView tvInputBuyTime;
    @BindView(R.id.tv_input_cartype2)
    TextView tvInputCartype2;
    @BindView(R.id.et_input_compareType)
    EditText etInputCompareType;
    @BindView(R.id.et_input_userName)
    EditText etInputUserName;
    @BindView(R.id.et_input_tel)
    EditText etInputTel;
    @BindView(R.id.et_input_wechat)
    EditText etInputWechat;
    @BindView(R.id.et_input_address)
    EditText etInputAddress;
    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.et_input_activity)
    EditText etInputActivity;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Scratch list shared by the sex, buy-way and buy-time pickers; each click clears and refills
     * it before showing, so it only holds the latest options.
     */
    private List<String>datas= new ArrayList<>();
    private WorkMode mode;
    /**
     * Save rejects the form when this id is empty, even if the source label shows text.
     */
    private String sourceId="";//客户来源id
    private String sourceCar="";//来源车型
    private String optionCar="";//备选车型
    /**
     * planTime and levelRemark stay empty unless the level screen returns result 102; they are
     * sent as they are either way.
     */
    private String planTime="";//跟进方案
    private String levelRemark="";//等级备注
    /**
     * Sent as doType and passed to the task-list refresh; it becomes "edit" only for the edit
     * title, so the conversion path still posts "add" but with the task's id.
     */
    private String doType="add";//操作类型
    private String id="";//客户id
    /**
     * When empty, save fills it with today's date as yyyy-MM-dd; edit mode loads the stored value,
     * so that value is kept.
     */
    private String startPlan="";//计划开始时间
    /**
     * Set to "1" once a level comes back from the level screen and never reset while this screen
     * lives.
     */
    private String isLevelEdit="0";//是否编辑了等级 0 未编辑   1编辑了

    @Override
    protected int findLayout() {
        return R.layout.activity_work_addedcustomer;
    }

    @Override
    protected void initData() {
        super.initData();
        mode=new WorkMode(this);
        customStatusBar(Color.parseColor("#ffffff"),true);
        if (null!=getIntent().getExtras()){
             // The title defaults to the add-customer text when no "form" string is supplied; the
             // same string selects the mode, so any other value leaves the screen in add mode with
             // empty fields.
             String form=getIntent().getExtras().getString("form","新增客户");
            titleBar.setTitle(form);
            if ("编辑客户".equals(form)){
                doType="edit";
                // -1 matches neither case in onResume, so the preference read there cannot
                // overwrite the intended car loaded from the payload; at 0 a resume would put the
                // stored name, or an empty default, into tvInputCartype.
                from=-1;
                ClientInfoEntity.InfoBean info= (ClientInfoEntity.InfoBean) getIntent().getSerializableExtra("data");
                id=info.getId();
                sourceCar=info.getSourceCar();
                sourceId=info.getSource();
                optionCar=info.getOptionCar();
                etInputUserName.setText(info.getName());
                etInputTel.setText(info.getPhone());
                // The label joins parent and child source names with a hyphen, while sourceId
                // holds the id that is actually sent.
                tvInputForm.setText(info.getUpSource()+"-"+info.getChildSource());
                tvInputLevel.setText(info.getLevel());
                tvInputCartype.setText(info.getIntention());
                if (!TextUtils.isEmpty(info.getSex()))
                    tvInputSex.setText("1".equals(info.getSex())?"男":"女");
                etInputWechat.setText(info.getWechat());
                tvInputBirth.setText(info.getBirthday());
                etRemark.setText(info.getRemark());
                tvInputCartype2.setText(info.getOptionCarName());
                etInputCompareType.setText(info.getContrastCarName());
                if (!TextUtils.isEmpty(info.getBuyWay()))
                    tvInputBuyType.setText("full".equals(info.getBuyWay())?"全款":"分期");
                etInputAddress.setText(info.getPickPlace());
                tvInputBuyTime.setText(info.getBuyTime());
                etInputActivity.setText(info.getEvent());
                startPlan=info.getStartPlan();
            }else if ("转化".equals(form)){
                // Conversion copies only id, name and phone from the task; the rest is left for
                // the user to fill.
                TaskEntity.DataBean data= (TaskEntity.DataBean) getIntent().getExtras().getSerializable("data");
                id=data.getId();
                etInputUserName.setText(data.getName());
                etInputTel.setText(data.getPhone());
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not just after the brand picker closes.
        SharedPreferences sp = getSharedPreferences("car", Context.MODE_PRIVATE);
        String name=sp.getString("name","");
        // from is 0 at start, so on an add screen a resume writes the stored id and name (empty
        // defaults when nothing is stored) into the intended-car slot; 1 routes them to the
        // alternate car; -1 does nothing.
        switch (from){
            case 0:
                sourceCar=sp.getString("id","");
                tvInputCartype.setText(name);
                break;
            case 1:
                optionCar=sp.getString("id","");
                tvInputCartype2.setText(name);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the whole "car" preferences file so a car chosen here is not read by a later
        // screen's onResume; commit writes synchronously.
        SharedPreferences sp = getSharedPreferences("car", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        super.onDestroy();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        //数据解析
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Only the add/edit request tag is handled; other tags are ignored.
                if (WorkMode.DO_ADD_CLIENT==tag){
                    HttpResult<String>data= (HttpResult<String>) o;
                    // State "1" counts as success; any other state shows the server message and
                    // keeps the form open for correction.
                    if ("1".equals(data.getState())){
                        /*刷新页面*/
                       if (null!=WorktaskFragment.action)
                        WorktaskFragment.action.listenner.refresh(doType);
                        ToastUtils.showToast("操作成功!",100);
                        // Result 101 tells the caller a customer was saved before the screen
                        // closes.
                        setResult(101);
                        onBackPressed();
                    }else {
                        ToastUtils.showToast(data.getMsg(),100);
                    }
                }

            }

            @Override
            public void onError(Exception exception, int tag) {
                // A request failure and a network problem both show the same no-network string.
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet),100);
            }
        });

    }

    @OnClick({ R.id.btn_title_left, R.id.layout_form, R.id.layout_level, R.id.layout_carType, R.id.layout_sex, R.id.layout_birth, R.id.layout_beixuan, R.id.layout_buyway, R.id.layout_buyTime, R.id.btn_save})
    public void myClick(View view){
        switch (view.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.layout_form:
                // Source and level screens share request code 101; onActivityResult tells them
                // apart by result code 101 or 102.
                if (FastDoubleClick.isClickAllowed())
                     mystartActivityForResult(SourceActivity.class,101);

                break;
            case R.id.layout_level:
                if (FastDoubleClick.isClickAllowed())
                    mystartActivityForResult(LevelActivity.class,101);
                break;
            case R.id.layout_carType:
                if (FastDoubleClick.isClickAllowed()){
                    // Car choice does not come back through onActivityResult; from marks which
                    // slot onResume fills from the preferences.
                    from=0;
                    mystartActivity(BrandActivity.class);
                }
                break;
            case R.id.layout_sex:
                datas.clear();
                datas.add("男");
                datas.add("女");
                // The picked text goes straight into the label; save maps that text to codes
                // later.
                showPickerView("性别",datas,tvInputSex);
                break;
            case R.id.layout_birth:
              showTime(tvInputBirth);
                break;
            case R.id.layout_beixuan:
                if (FastDoubleClick.isClickAllowed()){
                    from=1;
                    mystartActivity(BrandActivity.class);
                }
                break;
            case R.id.layout_buyway:
                datas.clear();
                datas.add("全款");
                datas.add("分期");
                showPickerView("购买方式",datas,tvInputBuyType);
                break;
            case R.id.layout_buyTime:
                datas.clear();
                datas.add("7天内");
                datas.add("15天内");
                datas.add("1个月内");
                datas.add("3个月内");
                datas.add("半年内");
                showPickerView("预备购买时间",datas,tvInputBuyTime);
                break;
            case R.id.btn_save:
                // The default is computed at save time, formatted as yyyy-MM-dd.
                if (TextUtils.isEmpty(startPlan)){
                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                    startPlan=format.format(System.currentTimeMillis());
                }
                // Prefixing "" turns each CharSequence into a String, giving "" for an empty
                // field.
                String name=""+etInputUserName.getText();
                String tel=""+etInputTel.getText();
                String soure=""+tvInputForm.getText();
                String leve=""+tvInputLevel.getText();
                String carType=""+tvInputCartype.getText();
                String sex=""+tvInputSex.getText();
                String wechat=""+etInputWechat.getText();
                String birth=""+tvInputBirth.getText();
                String remark=""+etRemark.getText();
                String compareType=""+etInputCompareType.getText();
                String buyWay=""+tvInputBuyType.getText();
                String address=""+etInputAddress.getText();
                String buyTime=""+tvInputBuyTime.getText();
                String activity=""+etInputActivity.getText();
                // Checks run in this order and stop at the first failure, so only one toast
                // appears: name, phone, source (label and id), level, intended car, sex. The other
                // fields may be empty.
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showToast("请填写客户姓名",100);
                }else if (TextUtils.isEmpty(tel)){
                    ToastUtils.showToast("请填写客户电话号码",100);
                }else if (TextUtils.isEmpty(soure)||TextUtils.isEmpty(sourceId)){//客户来源
                    ToastUtils.showToast("请选择客户来源",100);
                }else if (TextUtils.isEmpty(leve)){
                    ToastUtils.showToast("请选择客户意向等级",100);
                }else if (TextUtils.isEmpty(carType)){
                    ToastUtils.showToast("请选择客户意向车型",100);
                }else if (TextUtils.isEmpty(sex)){
                    ToastUtils.showToast("请选择客户性别",100);
                }else {
                    HashMap<String,String> parms = new HashMap<>();
                    parms.put("id",id);
                    parms.put("name",name);
                    parms.put("phone",tel);
                    parms.put("source",sourceId);//客户来源唯一id
                    // Only the first character of the level label is sent; the empty check above
                    // guarantees there is one.
                    parms.put("level",leve.substring(0,1));
                    parms.put("sourceCar",sourceCar);
                    // Male maps to "1"; any other label maps to "0".
                    parms.put("sex","男".equals(sex)?"1":"0");
                    parms.put("wechat",wechat);
                    parms.put("birthday",birth);
                    parms.put("remark",remark);
                    parms.put("optionCar",optionCar);
                    // The comparison car is sent as typed text, unlike the two car slots, which
                    // send ids.
                    parms.put("contrastCar",compareType);
                    // An unset payment method defaults to "full"; the instalment label sends
                    // "instalment".
                    if (!TextUtils.isEmpty(buyWay))
                        parms.put("buyWay","分期".equals(buyWay)?"instalment":"full");
                    else
                        parms.put("buyWay","full");
                    parms.put("pickPlace",address);
                    parms.put("buyTime",buyTime);
                    parms.put("event",activity);
                    parms.put("planTime",planTime);
                    parms.put("levelRemark",levelRemark);
                    parms.put("isLevelEdit",isLevelEdit);
                    parms.put("doType",doType);
                    parms.put("startPlan",startPlan);
                    // The reply comes back in the listener's onSuccess with this same tag.
                    mode.sendPost(WorkMode.DO_ADD_CLIENT, InterfaceData.DO_ADD_CLIENT, parms);
                }

                break;
        }

    }
    /**
     * Starts at 0, so a fresh add screen fills the intended-car slot on resume.
     */
    private int from=0;//0：意向车型  1：备选车型
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The source screen returns an id and a display name; only the id is sent on save.
        if (101==requestCode&&101==resultCode){//客户来源回传
             sourceId=data.getStringExtra("id");
            String sourceStr=data.getStringExtra("name");
            tvInputForm.setText(sourceStr);
        }else if (101==requestCode&&102==resultCode){//意向等级回传
            // The level screen also returns a follow-up time and a remark (extra key "remarke");
            // both are kept for the next save, and the level is marked as edited.
            planTime=data.getStringExtra("time");
            levelRemark=data.getStringExtra("remarke");
            isLevelEdit="1";
            String lv=data.getStringExtra("level");
            tvInputLevel.setText(lv);
        }
    }
    /*时间选择*/
    private  void showTime(final TextView lable) {
        // The picker opens on the current date. The chosen day is formatted yyyy-MM-dd and written
        // to the label only when DateUtils.compareDate accepts it against today; otherwise a toast
        // rejects a birthday later than now.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                String nowTime=format.format(System.currentTimeMillis());
                String chooesTime=format.format(date);
                if (DateUtils.compareDate(chooesTime,nowTime,"yyyy-MM-dd")){
                    lable.setText(chooesTime);
                }else {
                    ToastUtils.showToast("生日不能大于当前时间!",100);
                }

            }
        })
                .build();
        pvTime.setTitleText("选择时间");
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
    /**
     * The datas parameter shadows the field. The listener indexes it by the first-column position
     * only, because setPicker gets a single-level list, so options2 and options3 are unused.
     */
    private void showPickerView(String title, List<String> datas, final  TextView lable) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content=datas.get(options1);
                lable.setText(content);
            }
        }).setTitleText(title)
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(datas);
        pvOptions.show();
    }

}
