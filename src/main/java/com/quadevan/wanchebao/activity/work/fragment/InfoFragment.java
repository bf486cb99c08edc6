/*
 * Shows a client's profile fields in a fragment by reading the record held by its host activity.
 * initData asks the activity for the current record and passes it to refreshUI. The activity must
 * be a ClientInfoActivity or the cast fails. refreshUI copies each field into a bound TextView,
 * and a null record leaves the views as they are.
 */
package com.quadevan.wanchebao.activity.work.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.myapplibrary.highversion.BaseFrgment;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.entity.ClientInfoEntity;

public class InfoFragment extends BaseFrgment {


    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_brithr)
    TextView tvBrithr;
    @BindView(R.id.tv_creatTime)
    TextView tvCreatTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_payWay)
    TextView tvPayWay;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_carType)
    TextView tvCarType;
    @BindView(R.id.tv_carCanpanType)
    TextView tvCarCanpanType;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.tv_activity)
    TextView tvActivity;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_client_info;
    }


    @Override
    public void initData() {
        super.initData();
        // This runs during initData, so the host activity's data has to be ready by then. Nothing
        // here calls refreshUI again, so later changes to that data do not reach these views.
        refreshUI(((ClientInfoActivity) getActivity()).getData());
    }

    private void refreshUI(ClientInfoEntity.InfoBean info) {
        if(info != null){
            tvWechat.setText(info.getWechat());
            // Only the value "1" selects the first label; any other value, including null, shows
            // the second.
            tvSex.setText("1".equals(info.getSex()) ? "男" : "女");
            tvBrithr.setText(info.getBirthday());
            tvCreatTime.setText(info.getCreateTime());
            tvEndTime.setText(info.getOverTime());
            // The remark row is hidden, rather than shown blank, when the remark is null or empty.
            if (!TextUtils.isEmpty(info.getRemark())) {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(info.getRemark());
            } else {
                tvRemark.setVisibility(View.GONE);
            }
            tvCarType.setText(info.getOptionCarName());
            tvCarCanpanType.setText(info.getContrastCarName());
            // Only "full" maps to the first label; every other buy-way value, including null,
            // shows the second.
            tvPayWay.setText("full".equals(info.getBuyWay()) ? "全款" : "分期");
            tvAddress.setText(info.getPickPlace());
            tvBuyTime.setText(info.getBuyTime());
            tvActivity.setText(info.getEvent());
        }
    }
}
