/*
 * Presents a dialog-styled screen where the user picks an intent grade, a target date and an
 * optional remark, then returns all three to the caller. Taps on the grade row, the date row, the
 * close icon and the commit button all go to myClick. The grade row fills datas and opens an
 * options picker, which writes the chosen text into tvLevel. The date row reads that text's first
 * letter to set a day limit for showTime, which checks the chosen date and stores it in tvTime and
 * tempTime. Commit checks the inputs and finishes with result code 102 and an Intent carrying
 * them.
 */
package com.quadevan.wanchebao.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LevelActivity extends BaseActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.layout_level)
    RelativeLayout layoutLevel;
    @BindView(R.id.layout_time)
    RelativeLayout layoutTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * Options for the grade picker; refilled on each tap of the grade row and read by index when
     * an option is chosen.
     */
    private List<String> datas=new ArrayList<>();
    @Override
    protected int findLayout() {
        // Zero animation ids suppress the opening transition, and onBackPressed does the same on
        // close, so the screen appears and vanishes without animation.
        overridePendingTransition(0,0);
        return R.layout.client_dialog;
    }
    /**
     * Last date accepted by the date picker, in yyyy-MM-dd form. It stays empty until a date is
     * accepted and presets the picker the next time it opens.
     */
    private String tempTime="";
    @Override
    protected void initData() {
        super.initData();
        customStatusBar(Color.parseColor("#50000000"),true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0,0);
    }

    @OnClick({R.id.layout_level, R.id.img_close,R.id.layout_time,R.id.btn_commit})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.layout_level:
                // Clearing first stops repeated taps from piling up duplicate options.
                datas.clear();
                datas.add("H 下次咨询任务只在7天内");
                datas.add("A 下次咨询任务只在15天内");
                datas.add("B 下次咨询任务只在30天内");
                datas.add("C 下次咨询任务只在90天内");
                datas.add("D 自定义区间，但必须写备注说明");
                showPickerView("意向等级",datas,tvLevel);
                break;
            case R.id.img_close:
                onBackPressed();
                break;
            case R.id.layout_time:
                // Appending to "" turns the CharSequence into a String, so an unset label gives ""
                // and fails the emptiness check, which also keeps charAt(0) below in range.
                String mlevel=tvLevel.getText()+"";
                if (TextUtils.isEmpty(mlevel)) {
                    ToastUtils.showToast("请选择意向等级",100);
                    return;
                }
                // The day limit comes from the first character of the chosen option, so each
                // option string must keep its grade letter first. For example, an option starting
                // with B gives day 30, and any other letter leaves day at 0.
                char letter=mlevel.charAt(0);
                int day=0;
                switch (letter){
                    case 'H':
                        day=7;
                        break;
                    case 'A':
                        day=15;
                        break;
                    case 'B':
                        day=30;
                        break;
                    case 'C':
                        day=90;
                        break;
                    case 'D':
                        // -1 makes showTime skip the upper-bound check.
                        day=-1;
                        break;
                }
                showTime(tvTime,day);
                break;
            case R.id.btn_commit:
                String level=tvLevel.getText()+"";
                String time=tvTime.getText()+"";
                String remarke=etRemark.getText()+"";
                if (TextUtils.isEmpty(level)) {
                    ToastUtils.showToast("请选择意向等级",100);
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showToast("请选择预计时间",100);
                    return;
                }
                // The remark is required only for the D option, which is found by exact text match
                // with the option added above, so the two strings must stay identical.
                if ("D 自定义区间，但必须写备注说明".equals(level)) {
                    if (TextUtils.isEmpty(remarke)) {
                        ToastUtils.showToast("请填写备注信息",100);
                        return;
                    }
                }

                    Intent data=new Intent();
                    data.putExtra("level",level);
                    data.putExtra("time",time);
                    data.putExtra("remarke",remarke);
                    // The caller receives result code 102 with the extras level, time and remarke,
                    // and the key spelling remarke must match wherever the result is read.
                    setResult(102,data);
                    onBackPressed();


                break;
        }
    }

    /**
     *
     * @param lable 显示所选日期的控件
     * @param day  日期的限制（当前时间之后的天数，-1 表示不限制）
     */
    private void showTime(TextView lable,final int day){
        final SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Both dates are formatted to yyyy-MM-dd, so any comparison sees whole days and
                // ignores the time of day.
                String nowTime=format.format(System.currentTimeMillis());
                String chooesTime=format.format(date);


                // outTime is today moved forward by the grade's day count; with day 30 it is the
                // date 30 days from now.
                Calendar cal=Calendar.getInstance();
                cal.add(Calendar.DATE,day);
                String outTime=format.format(cal.getTime());
                //比较选中的日期
                if (DateUtils.compareDate2(nowTime, chooesTime, "yyyy-MM-dd")) {
                    // The date is kept when day is -1 or compareDate on outTime and the chosen
                    // date returns false. Only then are tvTime and tempTime updated; otherwise a
                    // toast is shown.
                    if (-1==day||!DateUtils.compareDate(outTime,chooesTime,"yyyy-MM-dd")) {
                        lable.setText(chooesTime);
                        tempTime=chooesTime;
                    }else {
                        ToastUtils.showToast("预计时间不能大于等级范围!", 100);
                    }

                }else {
                    ToastUtils.showToast("预计时间不能小于当前时间!",100);
                }
            }
        })
                .build();
        pvTime.setTitleText("选择时间");//标题
        Calendar cal=Calendar.getInstance();
        try {
            // A parse failure is printed and cal keeps the current date, so the picker opens on
            // today.
            if (!TextUtils.isEmpty(tempTime)) {
                cal.setTime(format.parse(tempTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pvTime.setDate(cal);
        pvTime.show();
    }
    /**
     * 显示弹窗
     * @param title 标题
     * @param datas 选项
     * @param lable 显示所选项的控件
     */
    private void showPickerView(String title, final List<String> datas, final TextView lable){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                //三个值分别为第一级选项的位置，第二级选项的位置，第三级选项的位置
                String content = datas.get(options1);
                lable.setText(content);
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(datas);//一级选择器
        pvOptions.show();
    }
}
