/*
 * Shows a popup at the bottom of the screen with year and month wheels and reports the chosen year
 * and month to a listener. The constructor inflates the layout, sets up the popup and loads the
 * value lists before wiring the five LoopView wheels, since the wheels are filled from those
 * lists. Wheel listeners store the picked values in fields and swap the day list when the month or
 * year needs a different length. OK dismisses the popup and passes "year-month" to the listener
 * half a second later.
 */
package com.quadevan.wanchebao.data;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quadevan.wanchebao.R;

import java.util.Calendar;
import java.util.List;

public class PopDateHelper{

    /**
     * year, month, day, hour and minute hold only what the wheel listeners have delivered, and
     * each stays null until its wheel reports a selection.
     */
    private View view;
    private PopupWindow pop;
    private Context context;
    private OnClickOkListener onClickOkListener;

    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    /**
     * listDay is replaced by a list of 28, 29, 30 or 31 entries as the month and year change; the
     * other lists stay fixed after initData.
     */
    private List<String> listYear;
    private List<String> listMonth;
    private List<String> listDay;
    private List<String> listHour;
    private List<String> listMinute;


    public PopDateHelper(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mLayoutInflater.inflate(R.layout.picker_birth_date, null);
        // The final true makes the popup focusable when shown, which matches setFocusable in
        // initPop.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // initData has to run before initView, because initView hands the lists to the wheels.
        initPop();
        initData();
        initView();
    }

    private void initPop(){
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initData(){
        listYear = DatePackerUtil.getBirthYearList();
        listMonth = DatePackerUtil.getBirthMonthList();
        listDay = DatePackerUtil.getBirthDay31List();
        listHour = DatePackerUtil.getHour();
        listMinute = DatePackerUtil.getMinute();
    }

    private void initView(){
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOk = (Button) view.findViewById(R.id.btnOK);
        final LoopView yearWheel = (LoopView) view.findViewById(R.id.loopView1);
        final LoopView monthWheel = (LoopView) view.findViewById(R.id.loopView2);
        final LoopView dayWheel = (LoopView) view.findViewById(R.id.loopView3);
        final LoopView hourWheel = (LoopView) view.findViewById(R.id.loopView4);
        final LoopView minuteWheel = (LoopView) view.findViewById(R.id.loopView5);
        // Only the year and month wheels stay visible; the other three are still filled and given
        // listeners.
        dayWheel.setVisibility(View.GONE);
        hourWheel.setVisibility(View.GONE);
        minuteWheel.setVisibility(View.GONE);
        yearWheel.setList(listYear);
        Calendar calendar = Calendar.getInstance();
        // The wheels start on the current year and month by looking up text in the same form as
        // the list items; for example, a current month of 3 is searched as "03月". This relies on
        // the lists using that suffix and zero-padding.
        String currentYear = calendar.get(Calendar.YEAR) + "年";
        yearWheel.setCurrentItem(listYear.indexOf(currentYear));

        monthWheel.setList(listMonth);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        String monthText;
        if(curMonth < 10){
            monthText = "0" + curMonth + "月";
        }else{
            monthText = curMonth + "月";
        }
        monthWheel.setCurrentItem(listMonth.indexOf(monthText));

        dayWheel.setList(listDay);
        // Calendar.DATE is the day of the month, and it gets the same zero-padding as the month.
        int curDay = calendar.get(Calendar.DATE);
        String dayText;
        if(curDay < 10){
            dayText = "0" + curDay + "日";
        }else{
            dayText = curDay + "日";
        }
        dayWheel.setCurrentItem(listDay.indexOf(dayText));

        hourWheel.setList(listHour);
        hourWheel.setCurrentItem(0);

        minuteWheel.setList(listMinute);
        minuteWheel.setCurrentItem(0);

        //滚动监听
        yearWheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                String select_item = listYear.get(item);
                year = select_item.replace("年", "");
                // This matters only while February is selected: a leap year needs 29 days and any
                // other year needs 28. The list is swapped only when its size is wrong, and the
                // day wheel then goes back to its first item.
                if(!TextUtils.isEmpty(month) && month.equals("02")){
                    if(DatePackerUtil.isLeapYear(year) && listDay.size() != 29){
                        listDay = DatePackerUtil.getBirthDay29List();
                        dayWheel.setList(listDay);
                        dayWheel.setCurrentItem(0);
                    }else if (!DatePackerUtil.isLeapYear(year) && listDay.size() != 28){
                        listDay = DatePackerUtil.getBirthDay28List();
                        dayWheel.setList(listDay);
                        dayWheel.setCurrentItem(0);
                    }
                }
            }
        });

        //滚动监听
        monthWheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                month = listMonth.get(item);
                // The stored month keeps its leading zero, such as "03", which is the form the
                // comparisons below and the reported text use.
                month = month.replace("月", "");
                if(month.equals("02")){
                    // February is resized only once a year has been chosen, since a leap year
                    // needs the year; with no year yet, the day list keeps its length.
                    if(!TextUtils.isEmpty(year) && DatePackerUtil.isLeapYear(year) && listDay.size() != 29){
                        listDay = DatePackerUtil.getBirthDay29List();
                        dayWheel.setList(listDay);
                        dayWheel.setCurrentItem(0);
                    }else if(!TextUtils.isEmpty(year) && !DatePackerUtil.isLeapYear(year) && listDay.size() != 28){
                        listDay = DatePackerUtil.getBirthDay28List();
                        dayWheel.setList(listDay);
                        dayWheel.setCurrentItem(0);
                    }
                }else{
                    // Months with 31 days and months with 30 days get matching lists. A swap
                    // happens only when the length differs, and it resets the day wheel to its
                    // first item.
                    if((month.equals("01") || month.equals("03") ||month.equals("05") || month.equals("07") || month.equals("08")
                            || month.equals("10") || month.equals("12")) && listDay.size() != 31){
                        listDay = DatePackerUtil.getBirthDay31List();
                        dayWheel.setList(listDay);
                        dayWheel.setCurrentItem(0);
                    }else if((month.equals("04") || month.equals("06") || month.equals("09") || month.equals("11"))
                            && listDay.size() != 30){
                        listDay = DatePackerUtil.getBirthDay30List();
                        dayWheel.setList(listDay);
                        dayWheel.setCurrentItem(0);
                    }
                }
            }
        });

        //滚动监听
        dayWheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                String select_item = listDay.get(item);
                if(TextUtils.isEmpty(day)){
                    day = "1";
                }else{
                    day = select_item.replace("日", "");
                }
            }
        });

        //小时滚动监听
        hourWheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = listHour.get(item);
            }
        });

        //分钟滚动监听
        minuteWheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minute = listMinute.get(item);
            }
        });

        //监听取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        //确定监听，一切完成准备工作再返回信息
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, and the listener is called 500 ms later through a
                // Handler on the thread that handled the click. A listener must have been set with
                // setOnClickOkListener by then. The text joins the stored year and month with a
                // hyphen, so the month keeps its leading zero.
                pop.dismiss();
                new Handler().postDelayed
                        (new Runnable() {
                            @Override
                            public void run() {
                                onClickOkListener.onClickOk(year + "-" + month);
                            }
                        }, 500);
            }
        });
    }

    public void show(View layout) {
        // Anchors the popup at the bottom of the window that contains the given view, with no
        // offset.
        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        pop.setOnDismissListener(onDismissListener);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener){
        this.onClickOkListener = onClickOkListener;
    }

    public interface OnClickOkListener{
        void onClickOk(String date);
    }

}
