/*
 * Shows a paged list of today's new discussion records with a summary line of counts, fetched
 * through PersonalMode requests tagged GET_TALK_DAY. initData sends the first page request and,
 * for admins, a salesperson list request. The callback set in addLisener routes each response by
 * tag, and the refresh layout and the filter popup reissue the same request with a reset or
 * advanced page. The fields page, totalPage and userId are shared across these paths: page decides
 * whether a response replaces or extends the list, totalPage gates load-more, and userId narrows
 * results to one salesperson or none. Rows are drawn by the inner adapter, which can play a
 * record's voice clip through the shared MusicUtils.
 */
package com.quadevan.wanchebao.activity.personal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.entity.TalkDayEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.utils.MusicUtils;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayDiscussActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.layout_nodata)
    LinearLayout layoutNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_filter)
    TextView btnFilter;
    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    private PersonalMode mode;
    private MusicUtils musicUtils;
    /**
     * Salesperson list from GET_ALL_SALE with a placeholder entry at index 0; its order matches
     * filter, so a popup position indexes both lists.
     */
    private List<SaleEntity> allSale = new ArrayList<>();

    /**
     * Reassigned on each GET_TALK_DAY response to that page's rows; the adapter itself was built
     * over the initial empty list.
     */
    private List<TalkDayEntity.DataBean> datas = new ArrayList<>();
    private TodayDiscussAdapter adapter = null;
    /**
     * Empty means no salesperson filter; set from the popup and sent as the userId parameter on
     * every list request.
     */
    private String userId = "";
    /**
     * 1-based page sent as the draw parameter; 1 makes the next list response replace the rows,
     * higher values append them.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the latest list response; it stays 0 until one arrives, so load-more sends
     * nothing before that.
     */
    private int totalPage = 0;
    /**
     * Display names rebuilt from allSale each time the filter popup opens.
     */
    private List<String> filter = new ArrayList<>();

    @Override
    protected int findLayout() {
        return R.layout.activity_personal_todayclue;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("今日-新增商谈");
        mode = new PersonalMode(this);
        musicUtils = new MusicUtils(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        adapter = new TodayDiscussAdapter(this, datas, R.layout.item_personal_todaydiscuss);
        list.setAdapter(adapter);

        // Only admins fetch the salesperson list and see the filter button; for others allSale
        // stays empty.
        boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
        if (isAdmin) {
            mode.sendGet(PersonalMode.GET_ALL_SALE, InterfaceData.GET_ALL_SALE, null);
            btnFilter.setVisibility(View.VISIBLE);
        } else {
            btnFilter.setVisibility(View.GONE);
        }

        // Initial load: page 1 with the empty userId, so all salespeople are included.
        page = 1;
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userId", userId);
        parms.put("type", "st");
        parms.put("draw", page + "");
        parms.put("length", pageSize + "");
        mode.sendGet(PersonalMode.GET_TALK_DAY, InterfaceData.GET_CLUE_DAY, parms);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != musicUtils)
            musicUtils.stopMusic();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (PersonalMode.GET_TALK_DAY == tag) {
                    // Unchecked cast; it relies on GET_TALK_DAY requests always yielding a
                    // TalkDayEntity result.
                    HttpResult<TalkDayEntity> data = (HttpResult<TalkDayEntity>) o;
                    if ("1".equals(data.getState())) {
                        //得到总页数
                        totalPage = data.getData().getOtherData().getPages();
                        datas = data.getData().getData();
                        if (null != datas) {
                            // With page 1 (first load, refresh or filter change) the rows replace
                            // what is shown; otherwise they are appended, so after load-more from
                            // page 3 of 5 the list shows pages 1 to 4.
                            if (1 == page)
                                adapter.setData(datas);
                            else
                                adapter.addData(datas);
                            int addNum = data.getData().getOtherData().getAddNum();
                            float avgNum = data.getData().getOtherData().getAvgNum();
                            int maxNum = data.getData().getOtherData().getMaxNum();
                            // The summary line is only refreshed when the response carries a row
                            // list.
                            tvStatistics.setText("今日新建线索" + addNum + "个，" + "店平均" + avgNum + "个，店最高" + maxNum + "个");
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (tag == PersonalMode.GET_ALL_SALE) {
                    HttpResult<List<SaleEntity>> data = (HttpResult<List<SaleEntity>>) o;
                    if ("1".equals(data.getState())) {
                        allSale.clear();
                        if (data.getData() != null)
                            allSale = data.getData();
                        // Placeholder at index 0 stands for no salesperson; it is inserted even
                        // when the response carried no list, and selecting it clears userId.
                        allSale.add(0, new SaleEntity("门店统计", ""));
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // A failed load-more page is asked for again by the next load-more.
                if (PersonalMode.GET_TALK_DAY == tag && page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                // Rolls back a page advanced by load-more, so the next load-more asks for the same
                // page again.
                if (page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, page 2 moves to 3 and requests it, while page 3 just
                // ends the loading indicator.
                if (page < totalPage) {
                    page += 1;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("userId", userId);
                    parms.put("type", "st");
                    parms.put("draw", page + "");
                    parms.put("length", pageSize + "");
                    mode.sendGet(PersonalMode.GET_TALK_DAY, InterfaceData.GET_CLUE_DAY, parms);
                    // The indicator is finished after a fixed delay, not when the response
                    // arrives.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page makes the response replace the list; userId keeps any filter
                // already chosen.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("type", "st");
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(PersonalMode.GET_TALK_DAY, InterfaceData.GET_CLUE_DAY, parms);
                refreshLayout.finishRefresh(1500, true);
            }
        });

    }

    @OnClick({R.id.btn_title_left, R.id.btn_filter})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_filter:
                showFilter(view, btnFilter);
                break;
            default:
                break;
        }
    }

    /**
     * Names come from the latest GET_ALL_SALE result, so before that response arrives the popup
     * list is empty.
     */
    private void showFilter(View v, final TextView textView) {
        filter.clear();
        for (SaleEntity sale : allSale) {
            filter.add(sale.getNickname());
        }
        final PopupWindow pop = BaseDialog.creatPopupWindow1(v, R.layout.layout_filter2, this);
        View view = pop.getContentView();
        ListView list = (ListView) view.findViewById(R.id.list);
        // Tapping this view outside the list only dismisses the popup, leaving the filter
        // unchanged.
        View layout = view.findViewById(R.id.view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(TodayDiscussActivity.this, R.layout.item_filter_tab, filter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textView.setText(filter.get(i));
                pop.dismiss();
                // Position i maps straight into allSale because filter was built from it in the
                // same order; the placeholder entry clears the filter.
                if ("门店统计".equals(filter.get(i))) {
                    userId = "";
                } else {
                    userId = allSale.get(i).getId();
                }
                // A new filter starts again from page 1 so its rows replace the previous ones.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("userId", userId);
                parms.put("type", "st");
                parms.put("draw", page + "");
                parms.put("length", pageSize + "");
                mode.sendGet(PersonalMode.GET_TALK_DAY, InterfaceData.GET_CLUE_DAY, parms);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }

    /**
     * Binds one TalkDayEntity row: name, phone, source, voice length, tags and content, plus a tap
     * handler that plays the row's clip.
     */
    private class TodayDiscussAdapter extends CommonAdapter<TalkDayEntity.DataBean> {
        public TodayDiscussAdapter(Context context, List<TalkDayEntity.DataBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }
        /**
         * Animation of the row whose clip was started last; shared across rows so a new tap resets
         * the previous one to its first frame and stops it.
         */
        AnimationDrawable anim;

        @Override
        public void convert(ViewHolder holder, TalkDayEntity.DataBean data) {
            holder.setText(R.id.tv_userName, data.getName());
            holder.setText(R.id.tv_phone, data.getPhone());
            holder.setText(R.id.tv_form, data.getSource());
            holder.setText(R.id.btn_voice, data.getVoiceLen());
            LinearLayout layout_audio = holder.getView(R.id.layout_audio);
            ImageView iv_play = holder.getView(R.id.iv_play);
            // INVISIBLE rather than GONE keeps the row height the same whether or not a clip
            // exists.
            if (!TextUtils.isEmpty(data.getVoiceLen())) {
                layout_audio.setVisibility(View.VISIBLE);
            } else {
                layout_audio.setVisibility(View.INVISIBLE);
            }
            // Tags arrive as one comma-separated string; for example "a,b" yields two tag views.
            // Empty tags clear views left over from a recycled row.
            if (!TextUtils.isEmpty(data.getTags())) {
                TagFlowLayout flowLayout = holder.getView(R.id.flowLayout);
                flowLayout.setAdapter(new TagAdapter<String>(data.getTags().split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.search_flowlayout_text, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                ((TagFlowLayout) holder.getView(R.id.flowLayout)).removeAllViews();
            }
            holder.getView(R.id.btn_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Permission is checked at tap time, so non-admins see the clip length but
                    // cannot play it.
                    boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
                    if (isAdmin) {
                        String voice = data.getVoice();
                        if (!TextUtils.isEmpty(voice)) {
                            if (null != anim && anim.isRunning()) {
                                anim.selectDrawable(0);
                                anim.stop();
                            }
                            anim = (AnimationDrawable) iv_play.getDrawable();
                            // The clip URL is the server base plus the row's relative path;
                            // MusicUtils receives the animation to drive during playback.
                            musicUtils.addMusic(Constants.SERVERIP + voice, anim);
                        } else {
                            ToastUtils.showToast("暂无语音!", 100);
                        }
                    } else {
                        ToastUtils.showToast("暂无权限播放!", 100);
                    }
                }
            });
            // Content text is hidden entirely when empty so it takes no space in the row.
            if (!TextUtils.isEmpty(data.getContent())) {
                holder.setText(R.id.tv_content, data.getContent());
                holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
            }
        }
    }
}
