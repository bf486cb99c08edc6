/*
 * Shows the title and content of one notice, taken from the serializable "data" extra that
 * NoticeActivity puts into the launching intent; the only action is going back.
 */
package com.quadevan.wanchebao.activity.console;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.highversion.BaseActivity;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.MessageEntity;

public class NoticeDetailsAcitivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int findLayout() {
        return R.layout.activity_console_noticedetails;
    }

    @Override
    protected void initData() {
        super.initData();
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        Bundle bundle = getIntent().getExtras();
        // Without extras the two text views keep whatever text the layout gives them.
        if (bundle != null) {
            MessageEntity.DataBean data = (MessageEntity.DataBean) bundle.getSerializable("data");
            tvTitle.setText(data.getTitle());
            tvContent.setText(data.getContent());
        }
    }

    @OnClick(R.id.btn_title_left)
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
