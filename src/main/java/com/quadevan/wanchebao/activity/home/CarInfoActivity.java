/*
 * Shows one car's details. On start it reads the car id from the launching Intent and asks
 * HomeMode for the car info. One BackDataLisener then fills the header texts, image banner, year
 * chips, version list and HTML description from the reply. Tapping a year chip sends the same
 * request under a second tag, so only the version list and datas change, while pull-to-refresh
 * clears the year and reloads everything. The isAdmin preference decides whether prices and the
 * call button are shown, and tapping a version opens CarParameterActivity with the current list,
 * position, year and the server's parms string.
 */
package com.quadevan.wanchebao.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.CommonRecyclerAdapter;
import com.common.myapplibrary.adapter.CommonRecyclerHolder;
import com.common.myapplibrary.adapter.ListenerWithPosition;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.view.MyListView;
import com.common.myapplibrary.view.MyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.CarInfoEntity;
import com.quadevan.wanchebao.entity.YearsBean;
import com.quadevan.wanchebao.model.HomeMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CarInfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.tv_carType)
    TextView tvCarType;
    @BindView(R.id.btn_call)
    ImageButton btnCall;
    @BindView(R.id.tv_carDisplacement)
    TextView tvCarDisplacement;
    @BindView(R.id.tv_guidingPrice)
    TextView tvGuidingPrice;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.vp_banner)
    MZBannerView viewpager;
    @BindView(R.id.lv_carType)
    MyRecyclerView lvCarType;
    @BindView(R.id.lv_car)
    MyListView lvCar;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Sends every request of this screen; its replies reach the single listener set in addLisener,
     * told apart by the tag.
     */
    private HomeMode mode;
    /**
     * Read from the launching Intent and sent with every request.
     */
    private String carId = "";
    /**
     * Empty means all years; set by a chip tap, cleared on refresh and forwarded to
     * CarParameterActivity.
     */
    private String year = "";

    private CarTypeAdapter carTypeAdapter = null;
    private CarListAdapter adapter = null;
    /**
     * Replaced, not mutated, on each reply, so the item click always forwards the list currently
     * shown and positions match the rows.
     */
    private List<CarInfoEntity.CarVersionsBean> datas = new ArrayList<>();
    /**
     * Shared with CarTypeAdapter, whose click handler unchecks every entry here; the first entry
     * is always the 全部类型 placeholder.
     */
    private List<YearsBean> years = new ArrayList<>();
    /**
     * Stays empty until the car info arrives, and the call button checks for that.
     */
    private String phone = "";
    /**
     * Opaque string from the info reply, passed on to CarParameterActivity; the local HashMaps
     * named parms only shadow it.
     */
    private String parms = "";

    private boolean isAdmin;

    @Override
    protected int findLayout() {
        return R.layout.activity_car_info;
    }

    @Override
    protected void initData() {
        super.initData();
        setSwipeBackEnable(false);
        mode = new HomeMode(this);
        // The whole car is one response, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);

        customStatusBar(Color.parseColor("#ffffff"), true);

        carTypeAdapter = new CarTypeAdapter(this, years, R.layout.item_layout_cartype);
        lvCarType.setAdapter(carTypeAdapter);

        adapter = new CarListAdapter(this, datas, R.layout.item_layout_details_carlist);
        lvCar.setAdapter(adapter);

        // getExtras() must not be null; a missing carId falls back to an empty string.
        carId = getIntent().getExtras().getString("carId", "");
        // Local map shadowing the parms field; year is still empty here, so the first request
        // covers all years.
        HashMap<String,String> parms = new HashMap<>();
        parms.put("carId",carId);
        parms.put("year",year);
        mode.sendGet(HomeMode.GET_CAR_INFO, InterfaceData.GET_CAR_INFO, parms);

        // The stored value must be a Boolean for this cast; the default false hides prices and the
        // call button.
        isAdmin = (boolean)SharedPreferencesUtils.getParam("isAdmin",false);
        if (isAdmin){
            btnCall.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the button's space, so the header layout is the same for both roles.
            btnCall.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();

        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets this WebView load tapped links itself instead of passing them
            // to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        lvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (FastDoubleClick.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    // The cast needs the list type returned by the entity to be Serializable, or
                    // it throws ClassCastException; the receiving screen must read the same keys,
                    // including "postion" as spelled.
                    bundle.putSerializable("data", (Serializable) datas);
                    bundle.putString("parms", parms);
                    bundle.putInt("postion", i);
                    bundle.putString("year",year);
                    mystartActivity(CarParameterActivity.class, bundle);
                }

            }
        });

        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object obj, int tag) {
                // Both request kinds hit the same endpoint, so the tag alone decides how much of
                // the screen is rebuilt.
                if (HomeMode.GET_CAR_INFO == tag) {
                    HttpResult<CarInfoEntity> data = (HttpResult<CarInfoEntity>) obj;
                    // State "1" is success; any other state shows the server's message instead.
                    if ("1".equals(data.getState())) {
                        parms = data.getData().getParms();
                        CarInfoEntity.CarInfoBean info = data.getData().getCarInfo();
                        String imgs = info.getImgs();
                        if (!TextUtils.isEmpty(imgs)) {
                            // imgs is a comma-separated list of relative paths, e.g. "a.jpg,b.jpg"
                            // gives two banner pages; an empty value leaves the banner untouched.
                            String branner[] = imgs.split(",");
                            initBanner(branner);
                        }
                        phone = info.getLinkphone();

                        tvCarName.setText(info.getCarName());
                        tvCarType.setText(info.getLevel());
                        tvCarDisplacement.setText("排量：" + info.getDisplacement());
                        tvGuidingPrice.setText("指导价格：" + info.getPrice() + "万");
                        tvAddress.setText("指导厂商：" + info.getFirm());

                        // Decides the final price text, masking it for non-admins.
                        if (isAdmin) {
                            tvGuidingPrice.setText("指导价格：" + info.getPrice() + "万");
                        } else {
                            tvGuidingPrice.setText("指导价格：***万");
                        }

                        List<String> carTypes = data.getData().getYears();
                        // Rebuilt from scratch, so a full load also resets the selection: server
                        // years ["2019","2020"] give three chips, 全部类型 (checked), 2019款 and 2020款.
                        years.clear();
                        years.add(new YearsBean("全部类型", true));
                        for (int i = 0; i < carTypes.size(); i++) {
                            years.add(new YearsBean(carTypes.get(i), false));
                        }
                        carTypeAdapter.refreshData(years);
                        datas = data.getData().getCarVersions();
                        adapter.refreshData(datas);
                        // The car's content field is HTML shown in the WebView below the list.
                        initWebView(info.getContent());

                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                } else if (HomeMode.GET_CAR_BYYEAR == tag) {
                    HttpResult<CarInfoEntity> data = (HttpResult<CarInfoEntity>) obj;
                    if ("1".equals(data.getState())) {
                        List<CarInfoEntity.CarVersionsBean> carList = data.getData().getCarVersions();
                        adapter.refreshData(carList);

                        // Kept in step with the adapter so a later item click forwards the
                        // filtered list.
                        datas = carList;
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                // Both request errors and a missing network show the same no-network toast.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the year matches the chip reset that the full info reply performs.
                year = "";
                HashMap<String,String> parms = new HashMap<>();
                parms.put("carId",carId);
                parms.put("year",year);
                mode.sendGet(HomeMode.GET_CAR_INFO, InterfaceData.GET_CAR_INFO, parms);

                // The spinner closes after 1500 ms whether or not the reply has arrived.
                refreshLayout.finishRefresh(1500, true);
            }
        });

    }

    private void initWebView(String bodyHTML) {

        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled for the description HTML.
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");

        // Wide viewport, overview mode and single-column layout together fit the server HTML to
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        /***** 解决乱码问题,改为utf-8即可* 中文乱码的 ***/
        webView.loadDataWithBaseURL("", getHtmlData(bodyHTML), "text/html", "UTF-8", "");
    }

    /**
     * Wraps a body fragment in a full page: the viewport meta fixes the width to the device and
     * blocks user zoom, and the style shrinks wide images to fit. E.g. "<p>x</p>" becomes
     * "<html><head>…</head><body style=…><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>";
        return "<html>" + head + "<body style=\"margin: 0; padding: 15\">" + bodyHTML + "</body></html>";
    }

    private void initBanner(String[] imgs) {
        // Auto-scrolls every 3000 ms with a 1000 ms slide; pages are set before start() is called.
        viewpager.setDelayedTime(3000);
        viewpager.setIndicatorVisible(true);
        viewpager.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        viewpager.setDuration(1000);
        setBanner(Arrays.asList(imgs));
        viewpager.start();
    }

    private void setBanner(List<String> imgs) {
        viewpager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (!FastDoubleClick.isClickAllowed()) {

                }
            }
        });
        // 设置数据
        viewpager.setPages(imgs, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * Binds one car version per row of lvCar, masking both prices with *** for non-admins.
     */
    private class CarListAdapter extends CommonAdapter<CarInfoEntity.CarVersionsBean> {

        public CarListAdapter(Context context, List<CarInfoEntity.CarVersionsBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final CarInfoEntity.CarVersionsBean car) {

            holder.setText(R.id.tv_carName, car.getName());

            if (isAdmin){
                holder.setText(R.id.tv_carPrice,"指导价格：" + car.getPrice() + "万");
                holder.setText(R.id.tv_carAveragePrice,"市场均价：" +car.getAveragePrice() + "万");
            }else{
                holder.setText(R.id.tv_carPrice,"指导价格：***万");
                holder.setText(R.id.tv_carAveragePrice,"市场均价：***万");
            }
        }

    }

    private class BannerViewHolder implements MZViewHolder<String> {
        /**
         * Views found in createView are kept here for onBind to fill.
         */
        private ImageView imageView;
        private CardView carView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            imageView = (ImageView) view.findViewById(R.id.gimg);
            carView = (CardView) view.findViewById(R.id.carView);
            return view;
        }

        @Override
        public void onBind(Context context, int i, String url) {
            // 数据绑定
            ImageLoadUtils.showImageView(CarInfoActivity.this, R.drawable.ic_stub, Constants.SERVERIP + url, imageView);
        }
    }

    /**
     * Renders the year chips from years and turns a tap into a year filter request.
     */
    private class CarTypeAdapter extends CommonRecyclerAdapter<YearsBean> {

        public CarTypeAdapter(Context context, List<YearsBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(CommonRecyclerHolder holder, final YearsBean option) {
            TextView lable = (TextView) holder.getView(R.id.tv_carType);
            // Year entries get a 款 suffix, e.g. "2020" shows as 2020款; the placeholder entry's
            // text is not set here.
            if (!"全部类型".equals(option.getName())) {
                lable.setText(option.getName() + "款");
            }
            if (option.isCheak()) {
                lable.setBackgroundResource(R.drawable.btn_bg);
                lable.setTextColor(Color.parseColor("#333333"));
            } else {
                lable.setBackgroundColor(Color.TRANSPARENT);
                lable.setTextColor(Color.parseColor("#7e7e7e"));
            }

            holder.setOnClickListener(new ListenerWithPosition.OnClickWithPositionListener() {
                @Override
                public void onClick(View v, int position, Object holder) {
                    // Single selection: uncheck every chip, check the tapped one, then redraw the
                    // whole list so old highlights clear.
                    for (int i = 0; i < years.size(); i++) {
                        years.get(i).setCheak(false);
                    }
                    option.setCheak(true);
                    CarTypeAdapter.this.notifyDataSetChanged();

                    // The placeholder maps to an empty year, the same value used for all years on
                    // first load and refresh.
                    year = "全部类型".equals(option.getName()) ? "" : option.getName();
                    HashMap<String,String> parms = new HashMap<>();
                    parms.put("carId",carId);
                    parms.put("year",year);
                    // Same URL as the full load but tagged GET_CAR_BYYEAR, so the listener
                    // replaces only the version list.
                    mode.sendGet(HomeMode.GET_CAR_BYYEAR, InterfaceData.GET_CAR_INFO, parms);
                }
            }, R.id.tv_carType);
        }

    }

    @OnClick({R.id.btn_title_left,R.id.btn_call})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_call:
                // phone is empty until the info reply arrives, or when the car has no contact
                // number.
                if (!TextUtils.isEmpty(phone)){
                    CallPhoneUtils.getInstent(CarInfoActivity.this).showDialogPhone(phone);
                }else{
                    ToastUtils.showToast("暂无商家电话！",100);
                }
                break;
            default:
                break;
        }
    }
}
