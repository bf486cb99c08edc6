/*
 * Shows a comparison table for car versions: each column is a version passed in the launching
 * intent, and each row is a name from the comma-separated "parms" extra. Each cell holds the
 * "dataValue" found at that row's position in the version's JSON parameter array. initData reads
 * the extras and builds the first table through initTable. The compare button opens a bottom
 * dialog that toggles the select flag on items of the shared datas list, and confirming rebuilds
 * the table from the selected versions. Tapping a column header asks for confirmation and then
 * hides that column.
 */
package com.quadevan.wanchebao.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.CarInfoEntity;
import com.quadevan.wanchebao.table.holder.MyCellViewHolder;
import com.quadevan.wanchebao.table.holder.MyColumnHeaderViewHolder;
import com.quadevan.wanchebao.table.holder.MyRowHeaderViewHolder;
import com.quadevan.wanchebao.table.model.Cell;
import com.quadevan.wanchebao.table.model.ColumnHeader;
import com.quadevan.wanchebao.table.model.RowHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CarParameterActivity extends BaseActivity {

    @BindView(R.id.tableView)
    TableView tableView;
    @BindView(R.id.btn_comp)
    Button btnComp;

    /**
     * Row headers, one per parameter name; index i here pairs with the inner list
     * mCellList.get(i).
     */
    private List<RowHeader> mRowHeaderList = new ArrayList<>();
    /**
     * Column headers, one per shown version; index j here pairs with cell j of every inner list in
     * mCellList.
     */
    private List<ColumnHeader> mColumnHeaderList = new ArrayList<>();
    /**
     * Cells by row, then by column. initTable clears and refills this list together with
     * mRowHeaderList.
     */
    private List<List<Cell>> mCellList = new ArrayList<>();
    /**
     * Full version list from the intent. The comparison dialog lists it and flips the select flag
     * on its items, so earlier choices are still checked when the dialog opens again.
     */
    private List<CarInfoEntity.CarVersionsBean> datas = null;
    /**
     * Comma-separated parameter names. While this is empty, initTable builds no rows or cells.
     */
    private String parms = "";
    /**
     * Adapter of the most recently opened comparison dialog; the item-click listener refreshes
     * through this field.
     */
    private ConparAdatater adatater = null;

    @Override
    protected int findLayout() {
        return R.layout.activity_car_parameter;
    }

    @Override
    protected void initData() {
        super.initData();
        setSwipeBackEnable(false);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        // Reads "data" as a serializable list, then "parms", "postion" (default 0) and "year"
        // (default empty) from the same extras.
        datas = (List<CarInfoEntity.CarVersionsBean>) getIntent().getExtras().getSerializable("data");
        parms = getIntent().getExtras().getString("parms", "");
        int postion = getIntent().getExtras().getInt("postion", 0);
        String year = getIntent().getExtras().getString("year", "");
        List<CarInfoEntity.CarVersionsBean> lists = new ArrayList<>();
        // A non-empty "year" narrows the table to the single version at "postion"; otherwise every
        // version from "data" gets a column.
        if (!TextUtils.isEmpty(year)) {
            lists.add(datas.get(postion));
        } else {
            lists.addAll(datas);
        }
        initTable(lists);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Column-header taps reach showTips through this listener; the other table events do
        // nothing.
        tableView.setTableViewListener(new MyTableViewListener());
    }

    @OnClick({R.id.btn_title_left, R.id.btn_comp})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comp:
                showConparm();
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Rebuilds the table from the given versions, in list order. Column headers are rebuilt on
     * every call; rows and cells are rebuilt only when parms is non-empty. A new adapter then
     * receives all three lists. A null argument leaves the table as it was.
     */
    private void initTable(List<CarInfoEntity.CarVersionsBean> datas) {
        if (datas != null) {
            mColumnHeaderList.clear();
            for (int i = 0; i < datas.size(); i++) {
                // The bean itself is stored in the header, so onBindColumnHeaderViewHolder can
                // read its name and price.
                mColumnHeaderList.add(new ColumnHeader(datas.get(i).getId(), datas.get(i).getName(), datas.get(i)));
            }

            if (!TextUtils.isEmpty(parms)) {
                // For example, "Engine,Gearbox" gives two rows with ids "0" and "1". String.split
                // drops trailing empty pieces, so "A,B," also gives two rows.
                String[] mparms = parms.split(",");
                mRowHeaderList.clear();
                mCellList.clear();
                for (int i = 0; i < mparms.length; i++) {
                    mRowHeaderList.add(new RowHeader(i + "", mparms[i]));
                    List<Cell> cells = new ArrayList<>();
                    for (int j = 0; j < datas.size(); j++) {
                        // This local shadows the parms field and holds the version's JSON text,
                        // not the row names.
                        String parms = datas.get(j).getParmenters();
                        // A version with empty parameter text adds an empty cell to every row, so
                        // the later versions stay under their own columns.
                        if (!TextUtils.isEmpty(parms)) {
                            try {
                                JSONArray array = new JSONArray(parms);
                                // Cells are matched by position, not by name. Row i reads the i-th
                                // object of each version's JSON array. With "parms" = "A,B" and a
                                // version whose array has one element, index 1 throws, and that
                                // version adds an empty cell to row B.
                                String value = array.getJSONObject(i).getString("dataValue");
                                // The cell id is the column index as a string.
                                cells.add(new Cell(j + "", value));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An array that fails to parse, or an object without a "dataValue"
                                // key, also ends here with an empty cell, so the row keeps one
                                // cell per column.
                                cells.add(new Cell(j + "", ""));
                            }
                        } else {
                            cells.add(new Cell(j + "", ""));
                        }
                    }
                    mCellList.add(cells);
                }
            }
            // A fresh adapter is made for every rebuild and attached before the items are set.
            MyTableViewAdapter adapter = new MyTableViewAdapter(this);
            tableView.setAdapter(adapter);
            adapter.setAllItems(mColumnHeaderList, mRowHeaderList, mCellList);
        }
    }


    /**
     * Opens a bottom dialog that lists every version in datas with a checkmark. Tapping a row
     * flips that version's select flag. The compare button collects the flagged versions in list
     * order and, if there is at least one, rebuilds the table and closes the dialog. With none
     * selected, it shows a toast and leaves the dialog open.
     */
    private void showConparm() {
        final AlertDialog dialog = BaseDialog.creatDialog(CarParameterActivity.this, R.layout.layout_comp_list, Gravity.BOTTOM);
        ListView lv_list = (ListView) dialog.getWindow().findViewById(R.id.lv_list);
        Button btn_compar = (Button) dialog.getWindow().findViewById(R.id.btn_compar);
        adatater = new ConparAdatater(this, datas, R.layout.item_layout_details_carlist);
        lv_list.setAdapter(adatater);

        btn_compar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CarInfoEntity.CarVersionsBean> lists = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isSelect()) {
                        lists.add(datas.get(i));
                    }
                }

                if (lists.size() > 0) {
                    initTable(lists);
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请选择对比的车型!", 100);
                }
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list position is used directly as an index into datas, the same list the
                // dialog's adapter was built from.
                datas.get(position).setSelect(!datas.get(position).isSelect());
                adatater.notifyDataSetChanged();
            }
        });
    }


    /**
     * Opens a centered confirmation dialog for the tapped column. OK hides that column in the
     * TableView and closes the dialog; cancel only closes it. The model lists are not changed.
     */
    private void showTips(final int columnPosition) {
        final AlertDialog dialog = BaseDialog.creatDialog(CarParameterActivity.this, R.layout.layout_dialog, Gravity.CENTER);
        TextView title = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_title);
        Button btn_cancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        title.setText("是否删除本列数据?");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tableView.hideColumn(columnPosition);
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds one version per dialog row: name, guide price, average price and a visible checkmark.
     */
    private class ConparAdatater extends CommonAdapter<CarInfoEntity.CarVersionsBean> {

        public ConparAdatater(Context context, List<CarInfoEntity.CarVersionsBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CarInfoEntity.CarVersionsBean car) {
            holder.setText(R.id.tv_carName, car.getName());
            holder.setText(R.id.tv_carPrice, "指导价格：" + car.getPrice() + "万");
            holder.setText(R.id.tv_carAveragePrice, "市场均价：" + car.getAveragePrice() + "万");
            CheckedTextView select = (CheckedTextView) holder.getView(R.id.ctv_Select);
            select.setVisibility(View.VISIBLE);
            // The checkmark is set on every bind, so a reused row view shows the current item's
            // flag rather than the previous one's.
            select.setChecked(car.isSelect());
        }
    }

    /**
     * Only onColumnHeaderClicked acts; every other table callback is left empty.
     */
    class MyTableViewListener implements ITableViewListener {

        @Override
        public void onCellClicked(
                @NonNull RecyclerView.ViewHolder cellView,
                int columnPosition,
                int rowPosition) {
        }

        @Override
        public void onCellLongPressed(
                @NonNull RecyclerView.ViewHolder cellView,
                int column,
                int row) {
        }

        @Override
        public void onColumnHeaderClicked(
                @NonNull RecyclerView.ViewHolder columnHeaderView,
                int columnPosition) {
            showTips(columnPosition);
        }

        @Override
        public void onColumnHeaderLongPressed(
                @NonNull RecyclerView.ViewHolder columnHeaderView,
                int columnPosition) {
        }

        @Override
        public void onRowHeaderClicked(
                @NonNull RecyclerView.ViewHolder rowHeaderView,
                int rowPosition) {
        }

        @Override
        public void onRowHeaderLongPressed(
                @NonNull RecyclerView.ViewHolder rowHeaderView,
                int rowPosition) {
        }
    }

    /**
     * Binds the models set by initTable to the TableView. Cells, column headers and row headers
     * each use one holder type and one layout.
     */
    private class MyTableViewAdapter extends AbstractTableAdapter {

        public MyTableViewAdapter(Context context) {
            super(context);
        }

        @Override
        public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(CarParameterActivity.this).inflate(R.layout.table_layout_call, null);
            return new MyCellViewHolder(layout);
        }

        @Override
        public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel,
                                         int columnPosition, int rowPosition) {
            Cell cell = (Cell) cellItemModel;
            MyCellViewHolder viewHolder = (MyCellViewHolder) holder;
            // The string concatenation turns whatever getData returns into text.
            viewHolder.cell_textview.setText(cell.getData() + "");
        }

        @Override
        public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
            View layout = getLayoutInflater().inflate(R.layout.table_layout_columnheader, null);
            return new MyColumnHeaderViewHolder(layout);
        }

        @Override
        public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
            ColumnHeader header = (ColumnHeader) columnHeaderItemModel;
            // The header's object is the CarVersionsBean stored by initTable.
            CarInfoEntity.CarVersionsBean data = (CarInfoEntity.CarVersionsBean) header.getObj();
            MyColumnHeaderViewHolder headerViewHolder = (MyColumnHeaderViewHolder) holder;
            headerViewHolder.cell_textview.setText(data.getName());

            // The flag is read from shared preferences on each bind and defaults to false. When it
            // is false, the price is masked.
            boolean isAdmin = (Boolean) SharedPreferencesUtils.getParam("isAdmin", false);
            if (isAdmin) {
                headerViewHolder.tv_price.setText(data.getPrice() + "万");
            } else {
                headerViewHolder.tv_price.setText("***万");
            }
        }

        @Override
        public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
            View layout = getLayoutInflater().inflate(R.layout.table_layout_rowheader, null);
            return new MyRowHeaderViewHolder(layout);
        }

        @Override
        public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
            RowHeader row = (RowHeader) rowHeaderItemModel;
            MyRowHeaderViewHolder viewHolder = (MyRowHeaderViewHolder) holder;
            viewHolder.cell_textview.setText("" + row.getData());
        }

        @Override
        public View onCreateCornerView() {
            View layout = getLayoutInflater().inflate(R.layout.table_layout_corner, null);
            return layout;
        }

        @Override
        public int getColumnHeaderItemViewType(int position) {
            // Every kind returns 0, because each kind has a single holder type.
            return 0;
        }

        @Override
        public int getRowHeaderItemViewType(int position) {
            // The unique ID for this type of row header item
            return 0;
        }

        @Override
        public int getCellItemViewType(int position) {
            // The unique ID for this type of cell item
            return 0;
        }
    }
}
