/*
 * Holds a column header's view with its two text views, cell_textview and tv_price, looked up once
 * in the constructor so binding code can set them without searching the view again.
 */
package com.quadevan.wanchebao.table.holder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.quadevan.wanchebao.R;

public class MyColumnHeaderViewHolder extends AbstractViewHolder {

    public final TextView cell_textview;
    public final TextView tv_price;

    public MyColumnHeaderViewHolder(View itemView) {
        super(itemView);
        cell_textview = (TextView) itemView.findViewById(R.id.cell_textview);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
    }
}
