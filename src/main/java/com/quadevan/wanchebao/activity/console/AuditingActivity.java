/*
 * Shows two pages of AuditingFragment in a swipeable pager, with a tab strip above it. Each
 * fragment gets its tab index as the "state" argument: 0 for the first title, 1 for the second.
 * The CommonNavigator builds one colour-changing title per entry in types, plus an orange line
 * indicator. Tapping a title moves the pager to that page. ViewPagerHelper keeps the indicator in
 * step when the user swipes.
 */
package com.quadevan.wanchebao.activity.console;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.adapter.CommonViewPagerAdapter;
import com.common.myapplibrary.utils.ScreenUtil;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.wanchebao.BaseFragmentActivity;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.fragment.AuditingFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AuditingActivity extends BaseFragmentActivity {

    @BindView(R.id.id_indicator)
    MagicIndicator idIndicator;

    @BindView(R.id.vp_content)
    ViewPagerCompat vpContent;

    /**
     * Rebuilt in initPageNavigator. Position i holds the fragment for types.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> types = new ArrayList<>();

    /**
     * Filled in the constructor, so the titles exist before initData runs. Their order fixes both
     * the tab order and each page's state value.
     */
    public AuditingActivity() {
        types.add("未审核");
        types.add("已审核");
    }

    @Override
    protected int findLayout() {
        return R.layout.activity_console_auditing;
    }

    /**
     * Builds the pager and tabs, then tints the status bar white.
     */
    @Override
    protected void initData() {
        super.initData();
        initPageNavigator();
        customStatusBar(Color.parseColor("#FFFFFF"), true);
    }

    /**
     * Only the title bar's back button is handled.
     */
    @OnClick({R.id.btn_title_left})
    public void myclick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    private void initPageNavigator() {

        // Cleared so that a second call does not append duplicate fragments to the adapter's list.
        fragments.clear();

        for (int i = 0; i < types.size(); i++) {
            Fragment fragment = new AuditingFragment();
            Bundle bundle = new Bundle();
            // The index becomes a string argument; for example, the second tab's fragment gets
            // "1".
            bundle.putString("state", "" + i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments);
        vpContent.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when types is null; otherwise the tab count, which is currently 2.
                return types == null ? 0 : types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView basePagerTitleView;
                basePagerTitleView = new ColorTransitionPagerTitleView(context);
                ((ColorTransitionPagerTitleView) basePagerTitleView).setNormalColor(getResources().getColor(R.color.black_66));
                ((ColorTransitionPagerTitleView) basePagerTitleView).setSelectedColor(getResources().getColor(R.color.orange));
                basePagerTitleView.setText(types.get(index));
                // Each title gets an equal share of the first value from
                // ScreenUtil.getScreenDisplay. For example, 1080 / 2 gives 540 per tab.
                basePagerTitleView.setWidth(ScreenUtil.getScreenDisplay(AuditingActivity.this)[0] / types.size());
                basePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final and captured per title, so each title selects its own
                        // page.
                        vpContent.setCurrentItem(index);
                    }
                });

                return basePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.orange));
                // In wrap-content mode the underline matches the width of the title's content, not
                // the whole tab cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setBackgroundColor(Color.WHITE);
                return linePagerIndicator;
            }
        });
        idIndicator.setNavigator(commonNavigator);
        // Feeds the pager's scroll and page-selection events to the indicator so the highlight
        // follows swipes.
        ViewPagerHelper.bind(idIndicator, vpContent);
    }
}
