/*
 * Binds client record entries to RecyclerView rows, choosing what each row shows from the record's
 * type string. "apply" rows show a review status in a matching colour, "memo" rows show a voice
 * length and play the recording on tap, and "level" rows show the new level. After that, every row
 * shows its optional content, remark and comma-separated tags. Voice playback goes through the
 * MusicUtils passed in, and the anim field tracks the single play animation running across all
 * rows.
 */
package com.quadevan.wanchebao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
import com.quadevan.wanchebao.utils.MusicUtils;
import com.quadevan.wanchebao.info.Constants;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class JiLuAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, so setData and the caller work on the same list.
     */
    private List<ClientInfoEntity.RecordBean> mDatas;
    private Context context;
    /**
     * Shared by all rows, so starting one recording can stop the animation of the one that played
     * before.
     */
    private AnimationDrawable anim = null;
    private MusicUtils musicUtils;

    public JiLuAdapter(Context context, List<ClientInfoEntity.RecordBean> mDatas , MusicUtils musicUtils) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.context = context;
        this.musicUtils = musicUtils;
    }

    /**
     * Replaces the held list's contents in place and redraws every row. Because this is the list
     * given to the constructor, the caller's list changes too.
     */
    public void setData(List<ClientInfoEntity.RecordBean> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder vh = null;
        // getItemViewType returns 1 only for the last position, so the final row uses the second
        // layout and every other row uses the first.
        if (viewType == 1) {
            vh = new ViewHolder(inflater.inflate(R.layout.client_info_recycler_item_2, parent, false));
        } else {
            vh = new ViewHolder(inflater.inflate(R.layout.client_info_recycler_item, parent, false));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        // Keeps only the text before the first space of the creation time, so a value holding a
        // date and a time shows just the date part.
        vh.item_time.setText(mDatas.get(position).getCreateTime().split(" ")[0]);
        String type = mDatas.get(position).getType();
//        跟进记录
        if ("apply".equals(type)) {
            String state = mDatas.get(position).getState();
            vh.item_name.setVisibility(View.VISIBLE);
            vh.item_status.setVisibility(View.VISIBLE);
            vh.layout_audio.setVisibility(View.GONE);
            vh.item_name.setText("战败申请");
            // State "0" is the rejected case and also shows the review remark in tv_tag. "1" and
            // "2" set only the status text and its colour, and any other state sets no status
            // text.
            if ("0".equals(state)) {
                vh.item_status.setText("审核失败");
                vh.item_status.setTextColor(context.getResources().getColor(R.color.red));
                if(!TextUtils.isEmpty(mDatas.get(position).getAudiRemark())){
                    vh.tv_tag.setVisibility(View.VISIBLE);
                    vh.tv_tag.setText(mDatas.get(position).getAudiRemark());
                }else {
                    vh.tv_tag.setVisibility(View.GONE);
                }
            } else if ("1".equals(state)) {
                vh.item_status.setText("审核成功");
                vh.item_status.setTextColor(context.getResources().getColor(R.color.green));
            } else if ("2".equals(state)) {
                vh.item_status.setText("审核中");
                vh.item_status.setTextColor(context.getResources().getColor(R.color.orange));
            }
        } else if ("memo".equals(type)) {   //录音记录
            vh.item_name.setVisibility(View.GONE);
            vh.item_status.setVisibility(View.GONE);
            vh.layout_audio.setVisibility(View.VISIBLE);
            vh.audio_tag.setText(mDatas.get(position).getVoiceLen());
            // The audio block stays visible only when a voice length is present.
            if (!TextUtils.isEmpty(mDatas.get(position).getVoiceLen())) {
                vh.layout_audio.setVisibility(View.VISIBLE);
            } else {
                vh.layout_audio.setVisibility(View.GONE);
            }
            vh.audio_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback is offered only when the stored isAdmin flag is true; otherwise a
                    // toast is shown instead.
                    boolean isAdmin = (boolean) SharedPreferencesUtils.getParam("isAdmin", false);
                    if(isAdmin){
                        String voice = mDatas.get(position).getVoice();
                        if (!TextUtils.isEmpty(voice)) {
                            // The animation that was running is reset to its first frame and
                            // stopped before this row's animation is taken, so only one play icon
                            // animates at a time.
                            if (anim != null && anim.isRunning()) {
                                anim.selectDrawable(0);
                                anim.stop();
                            }
                            anim = (AnimationDrawable) vh.iv_play.getDrawable();
                            // The address is the server prefix from Constants followed by the
                            // record's voice path. This row's animation is handed over with it.
                            musicUtils.addMusic(Constants.SERVERIP + voice ,anim);
                        } else {
                            ToastUtils.showToast("暂无语音!", 100);
                        }
                    }else{
                        ToastUtils.showToast("暂无权限播放!", 100);
                    }
                }
            });
        } else if ("level".equals(type)) { //等级修改
            vh.item_name.setVisibility(View.VISIBLE);
            vh.item_status.setVisibility(View.VISIBLE);
            vh.layout_audio.setVisibility(View.GONE);
            vh.item_name.setText("等级修改");
            vh.item_status.setText(mDatas.get(position).getLevel());
        }
        // These three blocks run for every type after the type-specific part, so content, remark
        // and tags are set or hidden on each bind.
        if (!TextUtils.isEmpty(mDatas.get(position).getContent())) {
            vh.tv_content.setText(mDatas.get(position).getContent());
            vh.tv_content.setVisibility(View.VISIBLE);
        } else {
            vh.tv_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDatas.get(position).getAudiRemark())) {
            vh.tv_tag.setText(mDatas.get(position).getAudiRemark());
            vh.tv_tag.setVisibility(View.VISIBLE);
        } else {
            vh.tv_tag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDatas.get(position).getTags())) {
            // Tags arrive as one comma-separated string. Each piece becomes a TextView inflated
            // through the context, which must therefore be an Activity.
            vh.item_tag_layout.setAdapter(new TagAdapter<String>(mDatas.get(position).getTags().split(",")) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.client_item_tv,
                            vh.item_tag_layout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        } else {
            // Clears tags left over from an earlier binding of this recycled row.
            vh.item_tag_layout.removeAllViews();
        }


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 4 items, position 3 gives type 1 and positions 0 to 2 give type 2.
        return (position == getItemCount() - 1) ? 1 : 2;
    }


    /**
     * Looks up each child view once per inflated row, so binding does not search the tree again.
     * Both row layouts are read through these same ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name, item_status, audio_tag, item_time, tv_content, tv_tag;
        TagFlowLayout item_tag_layout;
        LinearLayout layout_audio;
        ImageView iv_play;

        public ViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_status = (TextView) itemView.findViewById(R.id.item_status);
            audio_tag = (TextView) itemView.findViewById(R.id.audio_tag);
            item_time = (TextView) itemView.findViewById(R.id.item_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            item_tag_layout = (TagFlowLayout) itemView.findViewById(R.id.item_tag_layout);
            layout_audio = (LinearLayout) itemView.findViewById(R.id.layout_audio);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

}
