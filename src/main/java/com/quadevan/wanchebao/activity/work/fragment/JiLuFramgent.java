/*
 * Lists a client's follow-up records in a recycler and owns the MusicUtils player that the rows
 * use for voice playback. initView creates the player and looks up the views. refreshUI is called
 * from outside with the record list and builds a fresh JiLuAdapter that shares that player.
 * onDestroy stops any playback.
 */
package com.quadevan.wanchebao.activity.work.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.view.MyRecyclerView;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.adapter.JiLuAdapter;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
import com.quadevan.wanchebao.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

public class JiLuFramgent extends BaseFrgment {

    private JiLuAdapter adapter;
    private List<ClientInfoEntity.RecordBean> datas = new ArrayList<>();
    private MyRecyclerView recycler;
    private MusicUtils musicUtils;
    private LinearLayout layout;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_ji_lu;
    }

    @Override
    public void initView() {
        super.initView();
        musicUtils = new MusicUtils(getActivity());
        recycler = (MyRecyclerView) getView().findViewById(R.id.recycler);
        layout = (LinearLayout) getView().findViewById(R.id.layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(musicUtils != null){
            musicUtils.stopMusic();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * initView must have run first, since this uses recycler and musicUtils. A null list is
     * ignored and the previous adapter stays in place.
     */
    public void refreshUI(List<ClientInfoEntity.RecordBean> datas) {
        if(datas != null){
            this.datas = datas;
            adapter = new JiLuAdapter(getActivity(), datas , musicUtils);
            recycler.setAdapter(adapter);
            // The container is hidden for an empty list, so an empty record set shows nothing at
            // all.
            if(datas.size() > 0){
                layout.setVisibility(View.VISIBLE);
            }else{
                layout.setVisibility(View.GONE);
            }
        }
    }
}
