// Stand-in for Android-PickerView's OptionsPickerView: a one-column list of options; 确定 hands the picked position to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int textColorCenter;
    private final int textSize;
    private final ListView list;
    private List<T> items = new ArrayList<>();
    private int picked;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int dividerColor,
                             int textColorCenter, int textSize) {
        super(context);
        this.listener = listener;
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
        list = new ListView(context);
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(1);
        list.setAdapter(adapter);
        // Here a tap picks an option from a plain list, whereas the library's picker uses
        // scrolling wheels and takes the centred item as the pick, with no tap.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked = position;
                adapter.notifyDataSetChanged();
            }
        });
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The options, shown by their toString(); the first one is picked until another is tapped. */
    public void setPicker(List<T> items) {
        this.items = items;
        picked = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onConfirm(View v) {
        if (picked < items.size()) {
            listener.onOptionsSelect(picked, 0, 0, v);
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(context);
            view.setText(String.valueOf(items.get(position)));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setPadding(0, dp(10), 0, dp(10));
            boolean isPicked = position == picked;
            view.setTextColor(isPicked ? textColorCenter : Color.GRAY);
            view.setBackgroundColor(isPicked ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
            return view;
        }
    };
}
