/*
 * Shows a home screen with an auto-scrolling image banner and a paged list of cars fetched from a
 * server, each opening a detail screen when tapped. initView creates the HomeMode and an adapter
 * over datas. initData and the refresh and load-more handlers send the same GET with the current
 * page. The one BackDataLisener set in addListener handles every reply by tag, updating totalPage,
 * the banner and the list. page is shared state: it is raised before a load-more request and
 * lowered again when a request fails.
 */
package com.quadevan.wanchebao.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.myapplibrary.adapter.BaseRecyclerViewAdapter;
import com.common.myapplibrary.adapter.BaseViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;
import com.common.myapplibrary.permissions.PermissionListener;
import com.common.myapplibrary.permissions.PermissionsUtil;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyRecyclerView;
import com.common.myapplibrary.view.RectFImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.home.CarInfoActivity;
import com.quadevan.wanchebao.activity.home.SearchHistoryActivity;
import com.quadevan.wanchebao.entity.HomeInfoEntity;
import com.quadevan.wanchebao.model.HomeMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFrgment implements View.OnClickListener {

    /**
     * Runtime permissions requested together from addListener through PermissionsUtil.
     */
    private static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    private SmartRefreshLayout refreshLayout;
    private MZBannerView viewpager;
    private MyRecyclerView recycler;
    /**
     * Created in initView; initData and addListener call into it, so initView has to have run
     * first.
     */
    private HomeMode mode = null;
    /**
     * Handed to the adapter at construction; onSuccess later points this field at each reply's car
     * list, which the adapter either takes as its whole data or appends.
     */
    private List<HomeInfoEntity.NewCarBean> datas = new ArrayList<>();
    private List<HomeInfoEntity.BannerBean> banners = new ArrayList<>();
    private BaseRecyclerViewAdapter<HomeInfoEntity.NewCarBean> adapter;
    /**
     * 1-based page number sent as the draw parameter; reset to 1 by a pull-to-refresh.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Page count from the last successful reply; while it is 0, load-more sends nothing.
     */
    private int totalPage = 0;
    private TextView home_seache;

    @Override
    public int findViewByLayout() {
        customStatusBar(Color.parseColor("#ffffff"), true);
        return R.layout.fragment_home;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // findViewByLayout sets the white status bar when the layout is chosen; this sets it again
        // each time the fragment becomes visible after being hidden.
        if (!hidden) {
            customStatusBar(Color.parseColor("#ffffff"), true);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mode = new HomeMode(getActivity());
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshLayout);
        viewpager = (MZBannerView) getView().findViewById(R.id.loop_viewpager);
        recycler = (MyRecyclerView) getView().findViewById(R.id.recycler);
        home_seache = (TextView) getView().findViewById(R.id.btn_search);
        // Rows come from home_recycler_item; the per-row filling is supplied later in addListener
        // through setItemDataListener.
        adapter = new BaseRecyclerViewAdapter<HomeInfoEntity.NewCarBean>(getActivity(), R.layout.home_recycler_item, datas);
        recycler.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // First request: with page 1 and pageSize 10 it sends draw=1 and length=10, with an empty
        // serch value.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("serch", "");
        parms.put("draw", "" + page);
        parms.put("length", "" + pageSize);
        mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
    }

    @Override
    public void addListener() {
        super.addListener();
        home_seache.setOnClickListener(this);
        adapter.setItemDataListener(new BaseRecyclerViewAdapter.ItemDataListener<HomeInfoEntity.NewCarBean>() {
            // Runs for each bound row: fills title, displacement label and level, and shows the
            // real price only to admins.
            @Override
            public void setItemData(BaseViewHolder holder, final HomeInfoEntity.NewCarBean car) {
                RectFImageView imageView = (RectFImageView) holder.getView(R.id.item_imag);

                holder.setText(R.id.tv_title, car.getCarName());
                holder.setText(R.id.tv_config, "排量:" + car.getDisplacement());
                holder.setText(R.id.tv_type, car.getLevel());

                // Read from SharedPreferences on every bind with a default of false, so an unset
                // flag shows the masked price.
                boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
                if (isAdmin) {
                    // The 万 unit is stripped before ￥ is prefixed, e.g. a price of 12.5万 shows as
                    // ￥12.5.
                    holder.setText(R.id.tv_price, "￥" + car.getPrice().replace("万", ""));
                } else {
                    holder.setText(R.id.tv_price, "￥***");
                }
                // The image URL is SERVERIP followed by the car's first image path, with ic_stub
                // passed as the placeholder.
                ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + car.getFirstImg(), imageView);

                holder.setItemOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens CarInfoActivity with this car's id under carId only when
                        // FastDoubleClick.isClickAllowed returns true.
                        if (FastDoubleClick.isClickAllowed()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("carId", car.getId());
                            mystartActivity(CarInfoActivity.class, bundle);
                        }
                    }
                });
            }
        });

        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, permissions);

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // One listener serves every HomeMode request, so replies are filtered by tag.
                if (HomeMode.GET_HOME_INFO == tag) {
                    HttpResult<HomeInfoEntity> data = (HttpResult<HomeInfoEntity>) o;
                    // Only a state of "1" counts as success; any other state leaves the list,
                    // banner and totalPage unchanged.
                    if ("1".equals(data.getState())) {
                        totalPage = data.getData().getOtherData().getPages();

                        // Banner setup runs again on every successful reply that carries banners,
                        // load-more pages included.
                        banners = data.getData().getBanner();
                        if (banners != null && banners.size() > 0) {
                            initBanner();
                        }
                        datas = data.getData().getNewCar();
                        if (datas != null) {
                            // Page 1 (first load or refresh) replaces the rows; a later page, e.g.
                            // page 2, is appended after the rows already shown.
                            if (1 == page) {
                                adapter.setDatas(datas);
                            } else {
                                adapter.addData(datas);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // A failed load-more page is asked for again by the next load-more.
                if (HomeMode.GET_HOME_INFO == tag && page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                // Lowers page whenever it is above 1, with no tag check, so page goes back to the
                // last page that loaded.
                if (page > 1)
                    page--;
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads only while pages remain: with totalPage 3, pages 2 and 3 are requested; at
                // page 3 the footer just closes after 150 ms and nothing is sent.
                if (page < totalPage) {
                    // Raised before sending so the request and the append branch in onSuccess both
                    // see the new page.
                    page++;
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("serch", "");
                    parms.put("draw", "" + page);
                    parms.put("length", "" + pageSize);
                    mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
                    // The footer closes after a fixed 1500 ms, not when the reply arrives.
                    refreshLayout.finishLoadMore(1500);
                } else {
                    refreshLayout.finishLoadMore(150);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before sending so onSuccess takes the replace branch instead of appending.
                page = 1;
                HashMap<String, String> parms = new HashMap<>();
                parms.put("serch", "");
                parms.put("draw", "" + page);
                parms.put("length", "" + pageSize);
                mode.sendGet(HomeMode.GET_HOME_INFO, InterfaceData.GET_HOME_INFO, parms);
                // Marks the refresh successful after 1500 ms whatever the request's outcome.
                refreshLayout.finishRefresh(1500, true);
            }
        });
    }


    /**
     * Sets the banner's timing and a centred indicator, gives it the pages and click handler
     * through setBanner, then starts it.
     */
    private void initBanner() {
        viewpager.setDelayedTime(3000);
        viewpager.setIndicatorVisible(true);
        viewpager.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        viewpager.setDuration(1000);
        setBanner(banners);
        viewpager.start();
    }

    private void setBanner(final List<HomeInfoEntity.BannerBean> imgs) {
        viewpager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes into imgs, the list given here, so a tap opens CarInfoActivity
                // for that banner's id.
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("carId", imgs.get(position).getId());
                    mystartActivity(CarInfoActivity.class, bundle);
                }
            }
        });
        // The creator returns a new BannerViewHolder each time, so each holder keeps the ImageView
        // of the one page view it created.
        viewpager.setPages(imgs, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    private class BannerViewHolder implements MZViewHolder<HomeInfoEntity.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            imageView = (ImageView) view.findViewById(R.id.gimg);
            return view;
        }

        @Override
        public void onBind(Context context, int i, HomeInfoEntity.BannerBean url) {
            // Loads SERVERIP plus the banner's first image path into the ImageView kept by
            // createView, with ic_stub as placeholder.
            ImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, Constants.SERVERIP + url.getFirstImg(), imageView);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the search button is routed here; it opens SearchHistoryActivity.
        switch (v.getId()) {
            case R.id.btn_search:
                mystartActivity(SearchHistoryActivity.class);
                break;
        }
    }

}
