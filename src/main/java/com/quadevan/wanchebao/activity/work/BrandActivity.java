/*
 * Lists car brands for selection, sorted by their pinyin, with a letter side bar for jumping.
 * initData fetches the brands with a WorkMode GET request. The success callback checks that the
 * state is "1", stores the response list and calls setData, which wraps each BrandEntity in a
 * SortModel, sorts them and shows them. Tapping a row sends that row's BrandEntity to
 * CarSystemActivity under the key "data". Each instance sits in the static activities list from
 * onCreate until onDestroy.
 */
package com.quadevan.wanchebao.activity.work;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.sortlist.PinyinComparator;
import com.common.myapplibrary.sortlist.PinyinUtil;
import com.common.myapplibrary.sortlist.SideBar;
import com.common.myapplibrary.sortlist.SortModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.BrandEntity;
import com.quadevan.wanchebao.model.WorkMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：选择车系
 */

public class BrandActivity extends BaseActivity {
    public final static String INFO = "car";
    /**
     * 显示字母的TextView
     */
    private TextView dialog;
    /**
     * 对汉字列表进行排序
     */
    private PinyinComparator pinyinComparator;
    /**
     * 右边的字母栏
     */
    private SideBar sideBar;
    private BaseTitleBar titleBar;
    private ListView allCity;
    private List<SortModel> mSortList = new ArrayList<SortModel>();
    private SortAdapter adapter;

    private TextView tv_dingwei;
    /**
     * Shared with CarSystemActivity, which adds and removes itself too. An entry stays until the
     * owning screen's onDestroy runs.
     */
    public static List<Activity> activities = new ArrayList<>();
    private WorkMode mode;
    private View v = null;
    private List<BrandEntity> brands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and lets the window resize when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_brand_all);
        activities.add(this);
        super.onCreate(savedInstanceState);
    }
    /**
     * Returns 0; the layout used is the one set in onCreate.
     */
    @Override
    protected int findLayout() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    @Override
    public void initView() {
        allCity = (ListView) findViewById(R.id.lv_citylist);
        titleBar = (BaseTitleBar) findViewById(R.id.titleBar);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
    }

    @Override
    public void initData() {
        setStateColor(true);
        mode = new WorkMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        sideBar.setTextView(dialog);
        pinyinComparator = new PinyinComparator();
        mode.sendGet(WorkMode.GET_CAR_BRAND,InterfaceData.GET_CAR_BRAND,null);
    }
    @Override
    public void addLisener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        allCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // position indexes mSortList after sorting, and that is the same list the adapter
                // was built from. getObj holds the BrandEntity that setData stored, so the cast
                // matches.
                bundle.putSerializable("data",(BrandEntity)mSortList.get(position).getObj());
                mystartActivity(CarSystemActivity.class,bundle);
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if(WorkMode.GET_CAR_BRAND==tag){
                    HttpResult<List<BrandEntity>> data=(HttpResult<List<BrandEntity>> )o;
                    // Only state "1" counts as success; otherwise the server's message is shown
                    // and the list is left as it was. A null data list also leaves the screen
                    // unchanged.
                    if("1".equals(data.getState())){
                        brands=data.getData();
                        if(brands!=null){
                            setData();
                        }
                    }else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Failures and the no-network case show the same nonet text.
                ToastUtils.showToast(BrandActivity.this.getResources().getString(R.string.nonet),100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(BrandActivity.this.getResources().getString(R.string.nonet),100);
            }
        });

    }




    /**   构建按拼音排序的列表并显示
     *
     */
    private void setData() {
        if(brands!=null){
            for(int i=0;i<brands.size();i++){
                SortModel model=new SortModel();
                // Icon paths are prefixed with Constants.SERVERIP.
                model.setIcon(Constants.SERVERIP+brands.get(i).getIcon());
                // An empty or null name is shown as "#", but the pinyin below is still computed
                // from the raw name.
                model.setName(TextUtils.isEmpty(brands.get(i).getName())?"#":brands.get(i).getName());
                String pingyin= PinyinUtil.getPinyin(brands.get(i).getName());
                model.setPingyin(pingyin);
                // The whole pinyin string serves as the sort key, so both ordering and the
                // side-bar sections follow it.
                model.setSortLetters(pingyin);
                model.setObj(brands.get(i));
                mSortList.add(model);
            }
        }
        // Sorting happens before the adapter is made, so adapter positions match the mSortList
        // indexes that the item click reads.
        Collections.sort(mSortList, pinyinComparator);
        adapter = new SortAdapter(this, mSortList);
        allCity.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // Only the first character of the touched letter is looked up, which gives the
                    // first row of that section.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // A result of -1 (no entry under the letter) leaves the list where it is.
                    if (position != -1) {
                        allCity.setSelection(position);
                    }
                }
            }
        });
    }

}
