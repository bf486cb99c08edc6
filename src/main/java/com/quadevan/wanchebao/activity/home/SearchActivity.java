/*
 * Searches cars by keyword and pages the results into a RecyclerView inside a SmartRefreshLayout.
 * initView builds the list and sends a first request, using the "key" extra as the search text.
 * The keyboard search action, pull-to-refresh and load-more send further requests through the same
 * HomeMode, each tagged GET_HOME_INFO. Responses reach the one listener set in addLisener. That
 * listener replaces the list for page 1 and appends for later pages, while page and totalPage
 * track paging. Searched keywords are kept in a local CacheUtils database, which is closed in
 * onDestroy.
 */
package com.quadevan.wanchebao.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.db.CacheUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyRecyclerView;
import com.common.myapplibrary.view.RectFImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.HomeInfoEntity;
import com.quadevan.wanchebao.model.HomeMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInput;
    private TextView cance_tag;
    private MyRecyclerView recycler;
    private SmartRefreshLayout refreshLayout;

    private HomeMode mode = null;
    /**
     * One-based page number sent as "draw". Its value when a response arrives decides between
     * replacing and appending.
     */
    private int page = 1;
    /**
     * Sent as "length" with every request.
     */
    private int pageSize = 10;
    /**
     * Page count from the last successful response. It stays 0 until then, so load-more requests
     * nothing before the first result arrives.
     */
    private int totalPage = 0;
    private String value;
    private CacheUtils dbCache;
    private BaseRecyclerViewAdapter<HomeInfoEntity.NewCarBean> adapter;
    /**
     * Starts empty for the adapter; onSuccess reassigns it to each response's list.
     */
    private List<HomeInfoEntity.NewCarBean> datas = new ArrayList<>();

    @Override
    protected int findLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        super.initView();
        dbCache = new CacheUtils(this);
        mode = new HomeMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        etInput = (EditText) findViewById(R.id.et_input);
        cance_tag = (TextView) findViewById(R.id.cance_tag);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        value = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(value)) {
            etInput.setText(value);
        }
        recycler = (MyRecyclerView) findViewById(R.id.recycler);
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.home_recycler_item, datas);
        recycler.setAdapter(adapter);
        // The first request sends the field's text as "serch"; it is empty when no "key" extra was
        // given.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("serch", "" + etInput.getText());
        parms.put("draw", "" + page);
        parms.put("length", "" + pageSize);
        mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
    }

    @Override
    public void initData() {
        super.initData();
        adapter.setDatas(datas);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled. Other actions return false and keep the
                // EditText's default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String content = etInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // A keyword is stored only when searchByName finds no entry for it, so
                        // searching the same word twice adds it once.
                        List<HashMap<String, String>> list = dbCache.searchByName(content);
                        if (list.size() <= 0) {
                            dbCache.add(content);
                        }

                        // A new search starts again from the first page
                        page = 1;
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("serch", content);
                        parms.put("draw", page + "");
                        parms.put("length", pageSize + "");
                        mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
                    } else {
                        // An empty keyword sends nothing, but the action still counts as handled.
                        ToastUtils.showToast("请输入关键词", 100);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        adapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener<HomeInfoEntity.NewCarBean>() {
            @Override
            public void setItemData(BaseViewHolder holder, final HomeInfoEntity.NewCarBean car) {
                RectFImageView imageView = (RectFImageView) holder.getView(R.id.item_imag);
                holder.setText(R.id.tv_title, car.getCarName());
                holder.setText(R.id.tv_config, "排量:" + car.getDisplacement());
                holder.setText(R.id.tv_type, car.getLevel());
                holder.setText(R.id.tv_price, "￥" + car.getPrice());
                // The image path from the server is appended to Constants.SERVERIP, and ic_stub is
                // shown as the placeholder.
                ImageLoadUtils.showImageView(SearchActivity.this, R.drawable.ic_stub, Constants.SERVERIP + car.getFirstImg(), imageView);
                holder.setItemOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen opens only when FastDoubleClick.isClickAllowed returns
                        // true, and it receives the car id as "carId".
                        if (FastDoubleClick.isClickAllowed()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("carId", car.getId());
                            mystartActivity(CarInfoActivity.class, bundle);
                        }
                    }
                });
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with page 2 and totalPage 3, page 3 is requested; at page 3 nothing
                // is sent. The load-more indicator ends on a fixed delay, not on the response.
                if (page < totalPage) {
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    // Load-more and refresh search the field's current text, which can differ from
                    // the last submitted keyword.
                    parms.put("serch", "" + etInput.getText());
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("serch", "" + etInput.getText());
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object response, int tag) {
                if (HomeMode.GET_HOME_INFO == tag) {
                    HttpResult<HomeInfoEntity> data = (HttpResult<HomeInfoEntity>) response;
                    if ("1".equals(data.getState())) {
                        // Every successful response updates the page count that load-more checks.
                        totalPage = data.getData().getOtherData().getPages();
                        datas = data.getData().getNewCar();
                        if (datas != null) {
                            if (1 == page) {
                                adapter.setDatas(datas);
                            } else {
                                adapter.addData(datas);
                            }
                        }
                    } else {
                        // A state other than "1" shows the server's message, and the list is left
                        // unchanged.
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // A failed load-more page is asked for again by the next load-more.
                if (HomeMode.GET_HOME_INFO == tag && page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                // Steps page back in the same way as onError, so the next load-more asks for the
                // same page again.
                if (page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        // The cancel text closes the screen through this activity's onClick.
        cance_tag.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cance_tag:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cache database opened in initView.
        dbCache.dbClose();
    }
}
