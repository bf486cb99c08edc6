/*
 * Lists client sources as expandable groups of sub-sources and returns the tapped sub-source to
 * the caller. initData attaches the adapter and requests GET_CLIENT_FROM with no parameters. The
 * callback then replaces the sources field and notifies the adapter. The adapter is an inner class
 * that reads sources on every call, so the field is the only copy of the data, and group and child
 * positions index straight into it.
 */
package com.quadevan.wanchebao.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.SourceEntity;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.WorkMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户来源: the sources as groups with their sub-sources; tapping a sub-source returns result 101
 * with its "id" and the "name" "parent-child".
 */
public class SourceActivity extends BaseActivity {

    /**
     * Package-private. Both initData and addLisener need it set before they run.
     */
    ExpandableListView exList;

    private WorkMode mode;
    private List<SourceEntity> sources = new ArrayList<>();
    private SourceAdapter adapter;

    @Override
    protected int findLayout() {
        return R.layout.activity_source;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new WorkMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        ((BaseTitleBar) findViewById(R.id.titleBar)).setTitle("客户来源");
        // The adapter starts over the empty list, so the screen shows no groups until the reply
        // arrives.
        adapter = new SourceAdapter();
        exList.setAdapter(adapter);
        mode.sendGet(WorkMode.GET_CLIENT_FROM, InterfaceData.GET_CLIENT_FROM, null);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                SourceEntity up = sources.get(group);
                // Group and child come from the same sources list the adapter shows, so the
                // indices match.
                SourceEntity source = up.getChildren().get(child);
                Intent data = new Intent();
                data.putExtra("id", source.getId());
                // A parent named "A" with a child named "B" gives "A-B".
                data.putExtra("name", up.getName() + "-" + source.getName());
                // The result code is 101, not RESULT_OK, so the caller must check for 101.
                setResult(101, data);
                finish();
                // Returning true marks the click as handled.
                return true;
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                if (WorkMode.GET_CLIENT_FROM == tag) {
                    HttpResult<List<SourceEntity>> data = (HttpResult<List<SourceEntity>>) o;
                    if ("1".equals(data.getState())) {
                        // A successful reply with null data keeps the old list. Any state other
                        // than "1" shows the server's message instead.
                        if (data.getData() != null) {
                            // Replacing the field is enough because the adapter reads it directly.
                            // notifyDataSetChanged then redraws the list.
                            sources = data.getData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Both failure paths show the no-network text and leave the list as it was.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    /**
     * Only the title bar's left button is handled, and it acts like the back key. Other ids are
     * ignored.
     */
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    private class SourceAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return sources.size();
        }

        @Override
        public int getChildrenCount(int group) {
            List<SourceEntity> children = sources.get(group).getChildren();
            // A group with null children counts as having none, so it expands to nothing.
            return children == null ? 0 : children.size();
        }

        @Override
        public Object getGroup(int group) {
            return sources.get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return sources.get(group).getChildren().get(child);
        }

        @Override
        public long getGroupId(int group) {
            // Ids are positions, which change when the list is replaced, so hasStableIds returns
            // false.
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
            return row(android.R.layout.simple_expandable_list_item_1, sources.get(group).getName(), view, parent);
        }

        @Override
        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
            return row(android.R.layout.simple_list_item_1, sources.get(group).getChildren().get(child).getName(), view, parent);
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            // Returning true lets child taps reach the OnChildClickListener.
            return true;
        }

        /**
         * Both platform layouts contain android.R.id.text1. The list recycles group and child
         * views separately, so a reused view always has the layout passed in.
         */
        private View row(int layout, String text, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(SourceActivity.this).inflate(layout, parent, false);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(text);
            return view;
        }
    }
}
