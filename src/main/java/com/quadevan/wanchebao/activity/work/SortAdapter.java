/*
 * Each row's section is the upper-case first sort letter, as an int. getView shows the letter
 * header only on the first row whose section matches, and getPositionForSection finds that row by
 * scanning from the top.
 */
package com.quadevan.wanchebao.activity.work;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.sortlist.SortModel;
import com.quadevan.wanchebao.R;

import java.util.List;

/**
 * BrandActivity's brand list, sorted by pinyin: each row shows the icon and name, and the first
 * row of each letter shows that letter above it.
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes made to this list appear after notifyDataSetChanged.
     */
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_brand_sort, parent, false);
        }
        SortModel model = list.get(position);
        TextView tvCatalog = (TextView) view.findViewById(R.id.tv_catalog);
        int section = getSectionForPosition(position);
        // With sort letters "a", "ab" and "b", the sections are 65, 65 and 66. Rows 0 and 2 show
        // "A" and "B", and row 1 hides its header.
        if (position == getPositionForSection(section)) {
            tvCatalog.setVisibility(View.VISIBLE);
            tvCatalog.setText(String.valueOf((char) section));
        } else {
            // GONE must be set explicitly, because a recycled row may still be showing a header.
            tvCatalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(model.getName());
        // The icon value is passed to the loader unchanged, with ic_stub as the placeholder.
        ImageLoadUtils.showImageView(context, R.drawable.ic_stub, model.getIcon(), (ImageView) view.findViewById(R.id.iv_icon));
        return view;
    }

    /**
     * The upper-case first letter of the row's sort letters, '#' when it has none.
     */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // A null or empty value gives '#', so all rows without letters share one "#" section.
        return TextUtils.isEmpty(letters) ? '#' : Character.toUpperCase(letters.charAt(0));
    }

    /**
     * The first row of the letter section, or -1.
     */
    public int getPositionForSection(int section) {
        // Each call is a linear scan. Headers only group rows correctly when the list is sorted so
        // that equal sections sit together.
        for (int i = 0; i < list.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }
}
