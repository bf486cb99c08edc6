/*
 * Shows the car series of one brand and lets the user pick one. The BrandEntity passed under
 * "data" fills the header name and icon, and its id drives a GET_CAR_SET request. A response with
 * state "1" replaces brands and refreshes the list, whose rows show only each entry's name.
 * Tapping a row, when FastDoubleClick allows it, sends that entry on to CarSystemnextActivity
 * under "data". The screen joins BrandActivity.activities in findLayout and leaves it in
 * onDestroy.
 */
package com.quadevan.wanchebao.activity.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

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
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarSystemActivity extends BaseActivity {

    /**
     * These fields are filled from the layout by CarSystemActivity_ViewBinding.
     */
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.iv_brand_icon)
    ImageView ivBrandIcon;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.btn_back)
    TextView btn_back;
    @BindView(R.id.layout_brand)
    LinearLayout layout_brand;
    private WorkMode mode;
    /**
     * Starts empty and is replaced by each successful response. The item click reads from it, so
     * it must stay the same list the adapter shows.
     */
    private List<BrandEntity> brands=new ArrayList<>();
    private CarSystemAdapter adapter=null;
    private BrandEntity data=null;
    @Override
    public int findLayout() {
        // Registration happens in this layout callback, and onDestroy removes it.
        BrandActivity.activities.add(this);
        return R.layout.activity_layout_carsystem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrandActivity.activities.remove(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        super.initData();
        setStateColor(true);
        mode=new WorkMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        // The starting screen must supply a BrandEntity under "data"; it is read before any view
        // is filled.
        data=(BrandEntity)getIntent().getSerializableExtra("data");
        tvBrandName.setText(data.getName());
        // The icon path is prefixed with Constants.SERVERIP, as in BrandActivity.
        ImageLoadUtils.showImageView(this, R.drawable.ic_stub, Constants.SERVERIP + data.getIcon(), ivBrandIcon);
        // The adapter starts with the empty list, and rows appear once GET_CAR_SET succeeds.
        adapter=new CarSystemAdapter(this,brands,R.layout.item_layout_carsystem);
        list.setAdapter(adapter);
        HashMap<String,String> parms=new HashMap<>();
        // The brand's id is sent as brandId.
        parms.put("brandId",data.getId());
        mode.sendGet(WorkMode.GET_CAR_SET,InterfaceData.GET_CAR_SET,parms);
    }
    @SuppressLint("NewApi")
    @Override
    public void addLisener() {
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
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle=new Bundle();
                    // Because of the assignment at the success callback, position indexes the same
                    // entries the rows display.
                    bundle.putSerializable("data",brands.get(position));
                    mystartActivity(CarSystemnextActivity.class,bundle);
                }
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if(WorkMode.GET_CAR_SET==tag){
                    HttpResult<List<BrandEntity>> data=(HttpResult<List<BrandEntity>> )o;
                    if("1".equals(data.getState())){
                        // brands and the adapter receive the same list, which keeps click
                        // positions aligned with rows.
                        brands=data.getData();
                        adapter.refreshData(brands);
                    }else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // As in BrandActivity, errors and the no-network case share the nonet toast.
                ToastUtils.showToast(CarSystemActivity.this.getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(CarSystemActivity.this.getResources().getString(R.string.nonet),100);
            }
        });

    }

    /**
     * Binds each row's tv_carType to the entry's name and nothing else.
     */
    private class CarSystemAdapter extends CommonAdapter<BrandEntity> {

        public CarSystemAdapter(Context context, List<BrandEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, BrandEntity data) {
            holder.setText(R.id.tv_carType,data.getName());
        }
    }
}
