/*
 * Lets the user pick a search keyword in one of three ways: typing it, tapping a server-supplied
 * hot keyword, or tapping a locally stored history entry. It then opens SearchActivity with that
 * keyword under the "key" extra. Hot keywords are requested once through HomeMode and arrive in
 * the data listener, which refills the lables list that HotLableAdapter wraps. History rows come
 * from CacheUtils as maps whose "name" entry holds the keyword, and they are reloaded on every
 * resume and after clearing. Typed and hot keywords are saved to the cache before navigating;
 * history taps are not saved again.
 */
package com.quadevan.wanchebao.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.db.CacheUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.model.HomeMode;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout layout_title;
    private EditText etInput;
    private TagFlowLayout search_flowLayout, history_flowLayout;
    private TextView cance_tag, btn_clear;
    /**
     * History rows from dbCache.searchAll(). The whole list is replaced on each reload, and the
     * history tag click handler indexes it by position, so it must be the same list the current
     * history adapter was built from.
     */
    private List<HashMap<String, String>> datas = new ArrayList<>();
    /**
     * Hot keywords shown in search_flowLayout. HotLableAdapter holds this exact list, so the
     * server callback clears and refills it in place instead of assigning a new list.
     */
    private List<String> lables = new ArrayList<>();
    private HomeMode mode = null;
    private HotLableAdapter adapter = null;
    /**
     * Local keyword store, opened in initData and closed in onDestroy.
     */
    private CacheUtils dbCache;

    @Override
    protected int findLayout() {
        return R.layout.activity_search_history;
    }


    @Override
    public void initView() {
        super.initView();
        mode = new HomeMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        layout_title = (FrameLayout) findViewById(R.id.layout_title);
        etInput = (EditText) findViewById(R.id.et_input);
        search_flowLayout = (TagFlowLayout) findViewById(R.id.search_flowLayout);
        history_flowLayout = (TagFlowLayout) findViewById(R.id.history_flowLayout);
        cance_tag = (TextView) findViewById(R.id.cance_tag);
        btn_clear = (TextView) findViewById(R.id.btn_clear);
        // Requests the hot keywords; the reply is handled by the listener registered in addLisener
        // under the GET_HOT_KEY tag.
        mode.sendGet(HomeMode.GET_HOT_KEY, InterfaceData.GET_HOT_KEYS, null);
    }

    @Override
    public void initData() {
        super.initData();
        dbCache = new CacheUtils(this);
        // The adapter starts empty and fills when the hot-keyword response calls
        // notifyDataChanged.
        adapter = new HotLableAdapter(lables);
        search_flowLayout.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so keywords saved just before opening SearchActivity show up
        // when the user comes back.
        datas = dbCache.searchAll();
        initTagFlayout();
    }

    /**
     * 历史搜索
     */
    private void initTagFlayout() {
        // If the cache returns null, the history panel keeps whatever adapter it already had.
        if (datas != null) {
            // A new adapter is built on each call rather than notifying the old one, because datas
            // may now point to a different list.
            history_flowLayout.setAdapter(new TagAdapter<HashMap<String, String>>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, HashMap<String, String> map) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.search_flowlayout_text, history_flowLayout, false);
                    tv.setText(map.get("name"));
                    return tv;
                }
            });
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        cance_tag.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) etInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before leaving for the results page.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Whitespace is trimmed, so input such as "  SUV " is searched and stored as
                    // "SUV", and input of only spaces counts as empty.
                    String content = etInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // Looks the keyword up first so that each keyword is stored once; an empty
                        // result list means the keyword is new.
                        List<HashMap<String, String>> list = dbCache.searchByName(content);
                        if (list.size() <= 0) {
                            dbCache.add(content);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("key", content);
                        mystartActivity(SearchActivity.class, bundle);
                    } else {
                        ToastUtils.showToast("请输入关键词", 100);
                    }
                    return true;
                }
                return false;
            }
        });

        search_flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes lables, the same list the adapter renders, so the tapped text
                // is the keyword used.
                String content = lables.get(position);
                List<HashMap<String, String>> list = dbCache.searchByName(content);
                if (list.size() <= 0) {
                    dbCache.add(content);
                }
                Bundle bundle = new Bundle();
                bundle.putString("key", content);
                mystartActivity(SearchActivity.class, bundle);
                return false;
            }
        });

        history_flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // History taps reuse the stored keyword without writing it again, since it is
                // already in the cache.
                Bundle bundle = new Bundle();
                bundle.putString("key", datas.get(position).get("name"));
                mystartActivity(SearchActivity.class, bundle);
                return false;
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object ob, int tag) {
                // Only the hot-keyword tag is handled. State "1" marks a successful reply; any
                // other state shows the server's message.
                if (HomeMode.GET_HOT_KEY == tag) {
                    HttpResult<List<String>> result = (HttpResult<List<String>>) ob;
                    if ("1".equals(result.getState())) {
                        lables.clear();
                        lables.addAll(result.getData());
                        adapter.notifyDataChanged();
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // Request failures and the no-network callback both show the same nonet string.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistory();
            }
        });
    }

    /**
     * 清空历史搜索
     */
    private void showClearHistory() {
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        // The title and buttons are looked up in the dialog's window, which holds
        // R.layout.layout_dialog.
        TextView tv_dialog_title = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_title);
        TextView btn_cancel = (TextView) dialog.getWindow().findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) dialog.getWindow().findViewById(R.id.btn_ok);
        tv_dialog_title.setText("是否清空历史记录?");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache, then reloads and rebuilds the history panel so it shows the
                // empty state without waiting for the next resume.
                dbCache.clearAlldata();
                datas = dbCache.searchAll();
                initTagFlayout();
                dialog.dismiss();
                ToastUtils.showToast("清理成功!", 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is routed here, and it closes the page.
        switch (v.getId()) {
            case R.id.cance_tag:
                finish();
                break;
        }
    }

    /**
     * Renders each hot keyword as a text tag inflated from search_flowlayout_text, the same tag
     * layout the history panel uses.
     */
    class HotLableAdapter extends TagAdapter<String> {
        public HotLableAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.search_flowlayout_text, history_flowLayout, false);
            tv.setText(s);
            return tv;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cache opened in initData.
        dbCache.dbClose();
    }
}
