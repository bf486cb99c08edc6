/*
 * Holds a row header's view and its single TextView, cell_textview, which is looked up once in the
 * constructor and reused on every bind.
 */
package com.quadevan.wanchebao.table.holder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.quadevan.wanchebao.R;

public class MyRowHeaderViewHolder extends AbstractViewHolder {

    public final TextView cell_textview;

    public MyRowHeaderViewHolder(View itemView) {
        super(itemView);
        cell_textview = (TextView) itemView.findViewById(R.id.cell_textview);
    }
}
