/*
 * Shows the versions of one car series as a list and hands the chosen one back to the screens that
 * opened the picker. initData reads the series from the "data" extra, shows its name and icon, and
 * requests the versions with its id as seriesId. The shared callback then fills the versions field
 * and the adapter. A tap reads that same field, saves the choice, and closes every activity in
 * BrandActivity.activities and then this one. The BaseActivity hooks run initView before initData,
 * so the views looked up there exist when initData fills them.
 */
package com.quadevan.wanchebao.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.BrandEntity;
import com.quadevan.wanchebao.entity.CarverstionEntity;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.WorkMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Last step of the car picker: the versions of the series picked in CarSystemActivity. A tap
 * writes the version's id and name to the preferences BrandActivity.INFO ("car"), which the
 * screens that opened the picker read in onResume, and closes the whole picker.
 */
public class CarSystemnextActivity extends BaseActivity {

    private BaseTitleBar titleBar;
    private ImageView ivBrandIcon;
    private TextView tvBrandName;
    private ListView list;
    private WorkMode mode;
    /**
     * Set from the intent in initData. Its id is sent to the server as the series id.
     */
    private BrandEntity data = null;
    /**
     * Starts empty and is replaced by the server's list. The item click indexes into whichever
     * list is current.
     */
    private List<CarverstionEntity> versions = new ArrayList<>();
    private VersionAdapter adapter = null;

    @Override
    protected int findLayout() {
        return R.layout.activity_layout_carsystem;
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (BaseTitleBar) findViewById(R.id.titleBar);
        ivBrandIcon = (ImageView) findViewById(R.id.iv_brand_icon);
        tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        super.initData();
        setStateColor(true);
        mode = new WorkMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        // The extra must be present, because its name and id are read without a null check.
        data = (BrandEntity) getIntent().getSerializableExtra("data");
        tvBrandName.setText(data.getName());
        // Icon paths are relative and get Constants.SERVERIP in front. When there is no icon, no
        // image is loaded into the view.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoadUtils.showImageView(this, R.drawable.ic_stub, Constants.SERVERIP + data.getIcon(), ivBrandIcon);
        }
        adapter = new VersionAdapter(this, versions, R.layout.item_layout_carsystem);
        list.setAdapter(adapter);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("seriesId", data.getId());
        // The tag lets the single BackDataLisener tell this response apart from other requests.
        mode.sendGet(WorkMode.GET_CAR_VERSTION, InterfaceData.GET_CAR_VERSTION, parms);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FastDoubleClick keeps a quick second tap from saving and finishing twice.
                if (FastDoubleClick.isClickAllowed()) {
                    CarverstionEntity version = versions.get(position);
                    SharedPreferences sp = getSharedPreferences(BrandActivity.INFO, Context.MODE_PRIVATE);
                    // commit writes synchronously before the picker screens close, so the new id
                    // and name are already stored when those screens go away.
                    sp.edit().putString("id", version.getId())
                            .putString("name", version.getName())
                            .commit();
                    // The loop walks a copy, so it is unaffected if finishing an activity removes
                    // it from BrandActivity.activities.
                    for (Activity activity : new ArrayList<>(BrandActivity.activities)) {
                        activity.finish();
                    }
                    // This screen is finished separately, whether or not it is in that list.
                    finish();
                }
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (WorkMode.GET_CAR_VERSTION == tag) {
                    HttpResult<List<CarverstionEntity>> result = (HttpResult<List<CarverstionEntity>>) o;
                    // State "1" means success. A successful reply with null data leaves the
                    // current list, and any other state shows the server's message.
                    if ("1".equals(result.getState())) {
                        if (result.getData() != null) {
                            // Reassigning the field keeps the click handler indexing the same list
                            // the adapter was just given.
                            versions = result.getData();
                            adapter.refreshData(versions);
                        }
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Both failure paths show the no-network text and leave the list unchanged.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * Each row shows only the version name, in tv_carType.
     */
    private class VersionAdapter extends CommonAdapter<CarverstionEntity> {

        public VersionAdapter(Context context, List<CarverstionEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CarverstionEntity data) {
            holder.setText(R.id.tv_carType, data.getName());
        }
    }
}
