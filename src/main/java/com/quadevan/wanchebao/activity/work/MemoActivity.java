/*
 * Screen for writing a memo against a customer task. initData fills the customer summary from the
 * serialized "data" extra and asks the server for the memo labels, and the reply fills the
 * selectable tag layout. Saving joins the chosen labels with the typed text. When isCall is "0" it
 * posts the record as a form; otherwise it uploads the record with the recorded call file. The
 * same submission runs again after LevelActivity returns a new level and plan time. The fields
 * planTime, level, levelRemark and tempTime are shared by these paths, and showTime checks each
 * picked next-call date against today, a base plan date and the level's day limit.
 */
package com.quadevan.wanchebao.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Wating;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.TaskEntity;
import com.quadevan.wanchebao.fragment.WorktaskFragment;
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.telephone.PhoneCallReceiver;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_car_label)
    TextView tvCarLabel;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_buy_way)
    TextView tvBuyWay;
    @BindView(R.id.tv_client_source)
    TextView tvClientSource;
    @BindView(R.id.tag_child_layout)
    TagFlowLayout tagChildLayout;

    private TagFlowLayout tag_layout;
    /**
     * Looked up by the same id as tagChildLayout. This reference is the one that gets the label
     * adapter and is read for the selected positions.
     */
    private TagFlowLayout tag_child_layout;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_next_call)
    TextView tvNextCall;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.layout_next)
    LinearLayout layout_next;

    /**
     * Rebuilt by setTags each time labels arrive. Its positions index into lables.
     */
    private TagAdapter<String> childAdapter;

    private LinearLayout item_yixiang;
    private WorkMode mode = null;

    /**
     * Comes from the "isCall" extra and defaults to "0". "0" sends a plain form post; any other
     * value uploads the call recording file along with the form.
     */
    private String isCall = "0";
    /**
     * Comma-joined selected labels, reset and rebuilt on each submit attempt, then kept for the
     * submission in onActivityResult.
     */
    private String tags = "";
    private String content = "";
    private String customerId = "";
    /**
     * The "time" extra, sent as voiceLen only on the upload path.
     */
    private String time = "";
    /**
     * One-letter customer level. Its value picks day in initData, and it is replaced by the first
     * character of the level that LevelActivity returns.
     */
    private String level = "";
    /**
     * Starts from the task and is replaced by LevelActivity's "time". If it is non-empty, the
     * next-call row opens the date picker; if it is empty, that row opens LevelActivity instead.
     */
    private String planTime = "";
    private String levelRemark = "";
    /**
     * Base date for the day-limit check on the first call of a memo that has no recording.
     */
    private String startPlan = "";
    /**
     * Maximum days after the base date for a picked date. It stays 0 when typeNum is empty or the
     * level is not H, A, B, C or D, and -1 turns the check off.
     */
    private int day = 0;

    @BindView(R.id.bottom_parent)
    LinearLayout bottom_parent;

    /**
     * Labels from the server, in the same order as the chips, so a selected position maps straight
     * to its text.
     */
    private String[] lables;
    private UploadMultiFile upload;
    private Wating wating = new Wating();
    /**
     * The date currently shown in tvNextCall. The picker opens on it, and it is updated only when
     * a pick passes every check.
     */
    private String tempTime = "";
    /**
     * Count of calls already made, taken from the second typeNum field. A value of 0 together with
     * isCall "0" makes startPlan the base date.
     */
    private int numCall = 0;
    /**
     * Base date for the day-limit check when neither the first-call case nor the call-recording
     * case applies.
     */
    private String taskPlan = "";

    @Override
    protected int findLayout() {
        return R.layout.activity_memo;
    }

    @Override
    protected void initView() {
        super.initView();
        tag_layout = (TagFlowLayout) findViewById(R.id.tag_layout);
        tag_child_layout = (TagFlowLayout) findViewById(R.id.tag_child_layout);
        item_yixiang = (LinearLayout) findViewById(R.id.item_yixiang);
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new WorkMode(this);
        upload = new UploadMultiFile(this);

        titleBar.setRightTxt("保存");
        titleBar.setRightLayoutVisibility2(View.VISIBLE);

        customStatusBar(Color.parseColor("#ffffff"), true);

        // Assumes the "data" extra is present, because the next line dereferences it.
        TaskEntity.DataBean data = (TaskEntity.DataBean) getIntent().getSerializableExtra("data");
        tvUserName.setText(data.getName());

        planTime = data.getPlanTime();
        startPlan = data.getStartPlan();
        taskPlan = data.getTaskPlan();
        tvNextCall.setText(planTime);
        tempTime = planTime;

        if (!TextUtils.isEmpty(data.getTypeNum())) {
            // typeNum is read as at least three comma-separated fields: a label, the calls made so
            // far, and a level. For example "X,2,A" gives numCall 2 and the chips "X" and
            // "A级第3次拨打电话". Fewer than three fields, or a non-numeric second field, throws here.
            String[] tags = data.getTypeNum().split(",");

            numCall = Integer.parseInt(tags[1]);

            tags[1] = "第" + (Integer.parseInt(tags[1]) + 1) + "次拨打电话";
            level = tags[2];
            // The level that is kept, shown and sent comes from data.getLevel(). The third typeNum
            // field appears only in the chip text.
            level = data.getLevel();
            String[] thisTags = new String[]{tags[0], tags[2] + "级" + tags[1]};

            // Two display-only chips: the first typeNum field, and the combined level and
            // call-count text.
            tag_layout.setAdapter(new TagAdapter<String>(thisTags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.client_info_tag_layout, tag_layout, false);
                    tv.setText(s);
                    return tv;
                }
            });

            // Days allowed until the next call by customer level; -1 means no upper limit
            switch (level) {
                // For example, level A sets day to 15, so showTime rejects any pick later than its
                // base date plus 15 days.
                case "H":
                    day = 7;
                    break;
                case"A":
                    day=15;
                    break;
                case"B":
                    day=30;
                    break;
                case"C":
                    day=90;
                    break;
                case"D":
                    day=-1;
                    break;
            }


            tvLevel.setText(level);
        }

        tvCarType.setText(data.getIntention());
        // Any buyWay other than "full" shows the installment text.
        tvBuyWay.setText("full".equals(data.getBuyWay()) ? "全款" : "分期");
        tvClientSource.setText(data.getUpSource() + "-" + data.getChildSource());
        customerId = data.getId();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("type", "备忘录");
        // The reply comes back in addLisener's listener under the GET_CLIENT_LABEL tag and fills
        // the label chips.
        mode.sendGet(WorkMode.GET_CLIENT_LABEL, InterfaceData.GET_CLIENT_LABEL, parms);
        if (getIntent().getExtras() != null) {
            isCall = getIntent().getExtras().getString("isCall", "0");
            time = getIntent().getExtras().getString("time", "0");
            // For a call memo, the displayed date and the picker's starting date switch to
            // lastPlan. The planTime field keeps the task's plan time, and showTime uses it as the
            // base.
            if ("1".equals(isCall)) {
                String lastPlan = data.getLastPlan();
                tvNextCall.setText(lastPlan);
                tempTime = lastPlan;
                LogUtil.v("TAG--lstTIME1",lastPlan+"====");

            }
        }
        LogUtil.v("TAG--TIME2",planTime+"====");
    }

    @Override
    protected void addLisener() {
        super.addLisener();

        item_yixiang.setOnClickListener(this);
        layout_next.setOnClickListener(this);

        // One listener serves both requests on mode and tells them apart by the tag passed to
        // sendGet or sendPost.
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                if (WorkMode.GET_CLIENT_LABEL == tag) {
                    HttpResult<String> result = (HttpResult<String>) data;
                    if ("1".equals(result.getState())) {
                        String label = result.getData();
                        if (!TextUtils.isEmpty(label)) {
                            // An empty label string leaves lables null and no chips are shown.
                            lables = label.split(",");
                            setTags(lables);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (WorkMode.DO_ADD_RECORD == tag) {
                    HttpResult<String> result = (HttpResult<String>) data;
                    if ("1".equals(result.getState())) {
                        // Result code 102 tells the caller a record was added. The shared
                        // WorktaskFragment.action, when set, refreshes its "task" list before the
                        // screen closes.
                        setResult(102);
                        if (WorktaskFragment.action!=null){
                            WorktaskFragment.action.listenner.refresh("task");
                        }
                        onBackPressed();
                        ToastUtils.showToast("添加备忘录成功！", 100);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        // Handles the upload path, whose reply is a raw JSON string carrying resultState and msg
        // rather than an HttpResult.
        upload.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String result) {
                wating.stopProgressDialog();
                // An empty reply only dismisses the progress dialog, with no message and without
                // closing the screen.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject job = null;
                    try {
                        job = new JSONObject(result);
                        String state = job.getString("resultState");
                        if ("1".equals(state)) {
                            setResult(102);
                            if (WorktaskFragment.action!=null){
                                WorktaskFragment.action.listenner.refresh("task");
                            }
                            onBackPressed();
                            ToastUtils.showToast("添加备忘录成功！", 100);
                        } else {
                            ToastUtils.showToast(job.getString("msg"), 100);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
                    }

                }
            }

            @Override
            public void UoloadFail(IOException e) {
                wating.stopProgressDialog();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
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
                // Ignores taps that FastDoubleClick does not allow, so a quick second tap on save
                // does not send the record twice.
                if (FastDoubleClick.isClickAllowed()) {
                    tags = "";
                    content = etContent.getText() + "";
                    Set<Integer> taglsit = tag_child_layout.getSelectedList();
                    Iterator it = taglsit.iterator();
                    // This local shadows the field: the date sent is whatever tvNextCall shows,
                    // which may be lastPlan or a picked date.
                    String planTime = tvNextCall.getText() + "";
                    // Joins the selected labels in the set's iteration order. For example,
                    // positions 0 and 2 over labels a, b, c give "a,c".
                    while (it.hasNext()) {
                        if (TextUtils.isEmpty(tags)) {
                            tags += lables[(Integer) it.next()];
                        } else {
                            tags += "," + lables[(Integer) it.next()];
                        }
                    }
                    // Labels are checked before content, so with neither filled in only the label
                    // prompt appears.
                    if (TextUtils.isEmpty(tags)) {
                        ToastUtils.showToast("请选择标签!", 100);
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请填写备忘信息!", 100);
                        return;
                    }
                    // With "0" the record goes as a form post and the reply arrives under
                    // DO_ADD_RECORD. Otherwise a progress dialog opens, and the file from
                    // getFilePath is uploaded as part "file" with voiceLen added.
                    if ("0".equals(isCall)) {
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("customerId", customerId);
                        parms.put("tags", tags);
                        parms.put("content", content);
                        parms.put("type", "memo");
                        parms.put("level", level);
                        parms.put("planTime", planTime);
                        parms.put("leveRemark", levelRemark);
                        parms.put("isCall", isCall);
                        mode.sendPost(WorkMode.DO_ADD_RECORD, InterfaceData.DO_ADD_RECORD, parms);
                    } else {
                        wating.startProgressDialog(this);
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("customerId", customerId);
                        parms.put("tags", tags);
                        parms.put("content", content);
                        parms.put("type", "memo");
                        parms.put("level", level);
                        parms.put("planTime", planTime);
                        parms.put("leveRemark", levelRemark);
                        parms.put("isCall", isCall);
                        parms.put("voiceLen", time);
                        upload.SingleUploadFile(InterfaceData.DO_ADD_RECORD, parms, new File(getFilePath()), "file");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_next:
                // Once a plan time is known, the picker is limited by the level's day count.
                // Without one, LevelActivity must supply both the level and the time.
                if (!TextUtils.isEmpty(planTime)) {
                    showTime(tvNextCall, day);
                } else {
                    mystartActivityForResult(LevelActivity.class, 101);
                }
                break;
            case R.id.item_yixiang:
                // Runs the same label and content checks as save, then stores tags and content in
                // fields, because the actual submission happens in onActivityResult after
                // LevelActivity returns.
                if (FastDoubleClick.isClickAllowed()) {
                    tags = "";
                    content = etContent.getText() + "";
                    Set<Integer> taglsit = tag_child_layout.getSelectedList();
                    Iterator it = taglsit.iterator();
                    while (it.hasNext()) {
                        if (TextUtils.isEmpty(tags)) {
                            tags += lables[(Integer) it.next()];
                        } else {
                            tags += "," + lables[(Integer) it.next()];
                        }
                    }
                    if (TextUtils.isEmpty(tags)) {
                        ToastUtils.showToast("请选择标签!", 100);
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请填写备忘信息!", 100);
                        return;
                    }
                    mystartActivityForResult(LevelActivity.class, 101);
                }
                break;
        }
    }

    /**
     * Acts only on request 101 returning result 102. It takes time, remarke and level from
     * LevelActivity, then submits at once with the tags and content stored earlier, choosing a
     * plain post or the file upload by isCall in the same way as save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode && 102 == resultCode) {
            planTime = data.getStringExtra("time");
            levelRemark = data.getStringExtra("remarke");
            level = data.getStringExtra("level");
            // Keeps only the first character, so a returned "A级" becomes "A".
            level = level.substring(0, 1);
            tvLevel.setText(level);
            tvNextCall.setText(planTime);
            tempTime = planTime;
            if ("0".equals(isCall)) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("customerId", customerId);
                parms.put("tags", tags);
                parms.put("content", content);
                parms.put("type", "memo");
                parms.put("level", level.substring(0, 1));
                parms.put("planTime", planTime);
                parms.put("leveRemark", levelRemark);
                parms.put("isCall", isCall);
                mode.sendPost(WorkMode.DO_ADD_RECORD, InterfaceData.DO_ADD_RECORD, parms);
            } else {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("customerId", customerId);
                parms.put("tags", tags);
                parms.put("content", content);
                parms.put("type", "memo");
                parms.put("level", level.substring(0, 1));
                parms.put("planTime", planTime);
                parms.put("leveRemark", levelRemark);
                parms.put("isCall", isCall);
                parms.put("voiceLen", time);
                upload.SingleUploadFile(InterfaceData.DO_ADD_RECORD, parms, new File(getFilePath()), "file");
            }
        }
    }

    /**
     * The day parameter hides the field, so the limit used is the one the caller passes.
     */
    private void showTime(final TextView lable, int day) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both today's date and the chosen date are formatted as yyyy-MM-dd strings, so
                // the comparisons ignore the time of day.
                String nowTime = format.format(System.currentTimeMillis());
                String chooesTime = format.format(date);
                Calendar cal = Calendar.getInstance();
                try {
                    // Chooses the base date: startPlan for a first call without a recording,
                    // planTime for a call memo, and taskPlan otherwise. If parsing fails, cal
                    // stays at the current moment.
                    if (numCall == 0 && "0".equals(isCall)) {
                        cal.setTime(format.parse(startPlan));
                    } else if ("1".equals(isCall)) {
                        cal.setTime(format.parse(planTime));
                    } else {
                        cal.setTime(format.parse(taskPlan));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // outTime is the base date plus the level's day limit. For example, level B adds
                // 30 days; with -1 the range check below is skipped.
                cal.add(Calendar.DATE, day);
                String outTime = format.format(cal.getTime());

                if (numCall == 0 && "0".equals(isCall)) {
                    if (!DateUtils.compareDate2(nowTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能小于当前时间!", 100);
                    } else if ((-1) == day ? false : DateUtils.compareDate(outTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能大于等级范围!", 100);
                    } else {
                        // Only a pick that passes every check updates tempTime and the label.
                        tempTime = chooesTime;
                        lable.setText(chooesTime);
                    }
                } else if ("1".equals(isCall)) {
                    // A call memo must also not fall before planTime.
                    if (!DateUtils.compareDate2(nowTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能小于当前时间!", 100);
                    } else if (!DateUtils.compareDate2(planTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能小于下次致电时间!", 100);
                    } else if ((-1) == day ? false : DateUtils.compareDate(outTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能大于等级范围!", 100);
                    } else {
                        tempTime = chooesTime;
                        lable.setText(chooesTime);
                    }
                } else {
                    // The remaining case also checks the pick against taskPlan.
                    if (!DateUtils.compareDate2(nowTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能小于当前时间!", 100);
                    } else if (!DateUtils.compareDate2(taskPlan, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能小于下次致电时间!", 100);
                    } else if ((-1) == day ? false : DateUtils.compareDate(outTime, chooesTime, "yyyy-MM-dd")) {
                        ToastUtils.showToast("预计时间不能大于等级范围!", 100);
                    } else {
                        tempTime = chooesTime;
                        lable.setText(chooesTime);
                    }
                }
            }
        }).build();
        pvTime.setTitleText("选择时间");
        Calendar cal = Calendar.getInstance();
        try {
            // Preselects tempTime in the picker. An unparsable value leaves the picker on the
            // current date.
            cal.setTime(format.parse(tempTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        pvTime.setDate(cal);
        pvTime.show();
    }

    private String getFilePath() {
        // Builds the path of the recording file under a "myrecord" folder on external storage,
        // creating that one folder if it is missing, with the file name taken from
        // PhoneCallReceiver.PATH.
        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath() + "/myrecord/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path + PhoneCallReceiver.PATH;
    }

    private void setTags(String[] lables) {
        // Each call replaces the whole adapter, so any earlier chip selection is dropped.
        childAdapter = new TagAdapter<String>(lables) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.client_info_status_tag, tag_child_layout, false);
                tv.setText(s);
                return tv;
            }
        };
        tag_child_layout.setAdapter(childAdapter);
    }
}
