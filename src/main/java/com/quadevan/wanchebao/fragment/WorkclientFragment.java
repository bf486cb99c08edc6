/*
 * Shows four ClientListFragment pages in a ViewPagerCompat, each created with a form argument from
 * "0" to "3", and keeps the four tab views checked to match the current page. myClick moves the
 * pager for tab taps or opens SearchWorkActivity from the input box; the page-change listener then
 * updates the tabs.
 */
package com.quadevan.wanchebao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.common.myapplibrary.adapter.CommonViewPagerAdapter;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.view.ViewPagerCompat;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.work.SearchWorkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户: four ClientListFragment pages (线索, 意向, 成交, 战败, form "0".."3") under tabs that follow
 * the pager; the search box opens SearchWorkActivity.
 */
public class WorkclientFragment extends BaseFrgment {

    /**
     * None of these views is assigned in this class, yet initData, addListener, myClick and
     * checkTab use them, so they must be set before those methods run.
     */
    TextView etInput;
    CheckedTextView btnTabClue;
    CheckedTextView btnTabIntention;
    CheckedTextView btnTabDeal;
    CheckedTextView btnTabFail;
    ViewPagerCompat viewPage;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_work_client;
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first keeps a repeated initData from growing the list past four pages.
        fragments.clear();
        for (int i = 0; i < 4; i++) {
            Fragment fragment = new ClientListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("form", "" + i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Pages are built with the child FragmentManager, so they belong to this fragment.
        viewPage.setAdapter(new CommonViewPagerAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    public void addListener() {
        super.addListener();
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs change only through this callback, so setCurrentItem in myClick checks a
                // tab indirectly; setting the page that is already showing brings no callback.
                checkTab(position);
            }
        });
    }

    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.et_input:
                if (FastDoubleClick.isClickAllowed()) {
                    mystartActivity(SearchWorkActivity.class);
                }
                break;
            case R.id.btn_tab_Clue:
                viewPage.setCurrentItem(0);
                break;
            case R.id.btn_tab_intention:
                viewPage.setCurrentItem(1);
                break;
            case R.id.btn_tab_Deal:
                viewPage.setCurrentItem(2);
                break;
            case R.id.btn_tab_fail:
                viewPage.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one tab ends up checked for positions 0 to 3; any other position leaves all four
     * unchecked.
     */
    private void checkTab(int position) {
        btnTabClue.setChecked(position == 0);
        btnTabIntention.setChecked(position == 1);
        btnTabDeal.setChecked(position == 2);
        btnTabFail.setChecked(position == 3);
    }
}
