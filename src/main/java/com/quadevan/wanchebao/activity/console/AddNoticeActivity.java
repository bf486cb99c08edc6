/*
 * Lets the user write a notice title and body and save it through the console model. The title
 * bar's save button checks that both fields are non-empty, then posts them as a title/content map
 * tagged DO_ADD_NOTICE. The listener registered in addLisener matches that tag: state "1" sets
 * result code 101 and closes the screen, and any other state toasts the server message. addLisener
 * dereferences mode, so it must run after initData has created it.
 */
package com.quadevan.wanchebao.activity.console;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.HashMap;

public class AddNoticeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;

    @BindView(R.id.et_input_title)
    EditText etInputTitle;

    @BindView(R.id.et_input_content)
    EditText etInputContent;

    private ConsoleMode mode;

    @Override
    protected int findLayout() {
        return R.layout.activity_console_addnotice;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new ConsoleMode(this);
        // The right-hand slot of the title bar becomes the save button; its clicks reach myClick
        // as btn_title_right2.
        titleBar.setRightTxt("保存");
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                this.onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Appending an empty string turns the Editable into a String. The text is not
                // trimmed, so a title of only spaces passes the emptiness check.
                String title = etInputTitle.getText() + "";
                String content = etInputContent.getText() + "";

                // Title is checked before content, so with both empty only the title prompt
                // appears and nothing is sent.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast("请输入公告标题!", 100);
                    break;
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入公告内容!", 100);
                    break;
                } else {
                    HashMap<String, String> parms = new HashMap<String, String>();
                    parms.put("title", title);
                    parms.put("content", content);
                    // The reply arrives later in onSuccess carrying the same DO_ADD_NOTICE tag.
                    mode.sendPost(ConsoleMode.DO_ADD_NOTICE, InterfaceData.DO_ADD_NOTICE, parms);
                }

                break;
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (ConsoleMode.DO_ADD_NOTICE == tag) {
                    // The cast assumes the model delivers an HttpResult<String> for this tag.
                    HttpResult<String> result = (HttpResult<String>) o;
                    // Only state "1" counts as success; result code 101 lets the launching screen
                    // see that a notice was added.
                    if ("1".equals(result.getState())) {
                        setResult(101);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Errors and the no-network callback both show the same message and leave the
                // typed text in place for a retry.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }
}
