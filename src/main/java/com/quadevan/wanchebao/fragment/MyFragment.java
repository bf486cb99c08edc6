/*
 * Builds the personal profile screen. When data is first loaded, and again each time the fragment
 * is shown after being hidden, it sends two requests through a single PersonalMode: one for the
 * user profile and one for a statistics summary. One listener, registered in addListener, routes
 * each reply by its tag to fill the header and count labels and to cache profile fields in
 * SharedPreferences. onResume reads that cache back to redraw the avatar and name. addListener
 * uses the mode created in initData, so initData must run first. Clicks open chart and detail
 * screens, fetch contact numbers for a bottom dialog, open an intro page, or confirm logout.
 */
package com.quadevan.wanchebao.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.common.myapplibrary.BaseDialog;
import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseFrgment;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.utils.ActivityCollector;
import com.common.myapplibrary.utils.CallPhoneUtils;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.activity.WebInfoActivity;
import com.quadevan.wanchebao.activity.login.LoginOneActivity;
import com.quadevan.wanchebao.activity.personal.ClueChartActivity;
import com.quadevan.wanchebao.activity.personal.FinishChartActivity;
import com.quadevan.wanchebao.activity.personal.GuideChartActivity;
import com.quadevan.wanchebao.activity.personal.IntentionChartActivity;
import com.quadevan.wanchebao.activity.personal.MessageActivity;
import com.quadevan.wanchebao.activity.personal.TodayClueActivity;
import com.quadevan.wanchebao.activity.personal.TodayDiscussActivity;
import com.quadevan.wanchebao.activity.personal.TodayFinishActivity;
import com.quadevan.wanchebao.activity.personal.TodayGuideActivity;
import com.quadevan.wanchebao.activity.personal.UserInfoActivity;
import com.quadevan.wanchebao.entity.PersonalHomeEntity;
import com.quadevan.wanchebao.entity.SyscodeEntity;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.HashMap;
import java.util.List;

/**
 * 我的界面
 */

public class MyFragment extends BaseFrgment {
    /**
     * ButterKnife fills these view fields from the inflated layout. They stay null until the view
     * is bound, so no method here may touch them earlier.
     */
    @BindView(R.id.btn_shop)
    LinearLayout btnShop;
    @BindView(R.id.view_red)
    View viewRed;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.btn_newadded_Clue)
    LinearLayout btnNewaddedClue;
    @BindView(R.id.btn_newadded_Guide)
    LinearLayout btnNewaddedGuide;
    @BindView(R.id.btn_newadded_Discuss)
    LinearLayout btnNewaddedDiscuss;
    @BindView(R.id.btn_newadded_Finish)
    LinearLayout btnNewaddedFinish;
    @BindView(R.id.btn_newadded_Clue_today)
    LinearLayout btnNewaddedClueToday;
    @BindView(R.id.btn_newadded_Guide_today)
    LinearLayout btnNewaddedGuideToday;
    @BindView(R.id.btn_newadded_Discuss_today)
    LinearLayout btnNewaddedDiscussToday;
    @BindView(R.id.btn_newadded_Finish_today)
    LinearLayout btnNewaddedFinishToday;
    @BindView(R.id.btn_link_us)
    TextView btnLinkUs;
    @BindView(R.id.btn_intro)
    TextView btnIntro;
    @BindView(R.id.btn_exit)
    TextView btnExit;
    @BindView(R.id.tv_deal_number)
    TextView tvDealNumber;
    /**
     * The labels without a suffix are filled from the M-suffixed getters, and the _today labels
     * from the D-suffixed getters of PersonalHomeEntity.
     */
    @BindView(R.id.tv_newadded_Clue)
    TextView tvNewaddedClue;
    @BindView(R.id.tv_newadded_Guide)
    TextView tvNewaddedGuide;
    @BindView(R.id.tv_newadded_Discuss)
    TextView tvNewaddedDiscuss;
    @BindView(R.id.tv_newadded_Finish)
    TextView tvNewaddedFinish;
    @BindView(R.id.tv_newadded_Clue_today)
    TextView tvNewaddedClueToday;
    @BindView(R.id.tv_newadded_Guide_today)
    TextView tvNewaddedGuideToday;
    @BindView(R.id.tv_newadded_Discuss_today)
    TextView tvNewaddedDiscussToday;
    @BindView(R.id.tv_newadded_Finish_today)
    TextView tvNewaddedFinishToday;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_my;
    }


    /**
     * One request model is shared by every call in this fragment. The int tag passed to sendGet
     * comes back in onSuccess, and that tag is the only thing that tells the three reply types
     * apart.
     */
    private PersonalMode mode;

    @Override
    public void initData() {
        super.initData();
        mode = new PersonalMode(getActivity());

        // Set on first load here and again in onHiddenChanged, because another screen may have
        // changed the status bar while this one was hidden.
        customStatusBar(Color.parseColor("#ffffff"), true);

        // Loads the font from assets on each initData call and applies it only to the two headline
        // numbers. Typeface.createFromAsset throws a RuntimeException if the asset file is
        // missing.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "AKZIDENZGROTCONBQ-LIGHT.OTF");
        tvNumber.setTypeface(typeFace);
        tvDealNumber.setTypeface(typeFace);

        // Both requests are in flight at once, so their replies may arrive in either order. Each
        // reply is handled on its own by tag, so neither depends on the other.
        mode.sendGet(PersonalMode.GET_MY_INFO, InterfaceData.GET_MY_INFO, null);
        mode.sendGet(PersonalMode.GET_PERSONAL_INFO, InterfaceData.GET_PERHOME_INFO, null);
    }

    @Override
    public void addListener() {
        super.addListener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                // In every branch, a state of "1" counts as success. On any other state, the
                // profile and statistics branches show the server's message.
                if (PersonalMode.GET_PERSONAL_INFO == tag) {
                    HttpResult<PersonalHomeEntity> result = (HttpResult<PersonalHomeEntity>) data;
                    if ("1".equals(result.getState()) ) {
                        PersonalHomeEntity info = result.getData();
                        // Appending "" turns the numeric getter result into text for setText.
                        tvNumber.setText(info.getXsNum() + "");
                        tvDealNumber.setText(info.getYxNum() + "");
                        tvNewaddedClue.setText(info.getXsNumM() + "");
                        tvNewaddedGuide.setText(info.getYxNumM() + "");
                        tvNewaddedDiscuss.setText(info.getStNumM() + "");
                        // Each rate is multiplied by 100 and given one decimal. For example, if
                        // getOverComM returns 0.256, the label reads "25.6%".
                        tvNewaddedFinish.setText(String.format("%.1f", (float) (info.getOverComM() * 100.0)) + "%");

                        tvNewaddedClueToday.setText(info.getXsNumD() + "");
                        tvNewaddedGuideToday.setText(info.getYxNumD() + "");
                        tvNewaddedDiscussToday.setText(info.getStNumD() + "");
                        tvNewaddedFinishToday.setText(String.format("%.1f", (float) (info.getOverComD() * 100.0)) + "%");
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                } else if (PersonalMode.GET_SYS_CODE == tag) {
                    // This reply only arrives after the contact button is clicked. A failed state
                    // here is dropped without a toast.
                    HttpResult<List<SyscodeEntity>> result = (HttpResult<List<SyscodeEntity>>) data;
                    if ("1".equals(result.getState()) ) {
                        List<SyscodeEntity> datas = result.getData();
                        // The contact dialog opens only for a non-null, non-empty list, so a reply
                        // with no numbers does nothing.
                        if(datas !=null && datas.size()>0) {
                            showContactus(datas);
                        }
                    }
                }else if(PersonalMode.GET_MY_INFO == tag){
                    HttpResult<UserEntity> result = (HttpResult<UserEntity>) data;
                    if ("1".equals(result.getState()) ) {
                        UserEntity user = result.getData();
                        // Each profile field is cached under its own key. onResume reads back
                        // headImg and nickName, and the logout path wipes all of them.
                        SharedPreferencesUtils.setParam("account", user.getAccount());
                        SharedPreferencesUtils.setParam("headImg", user.getHeadImg());
                        SharedPreferencesUtils.setParam("sex", user.getSex());
                        SharedPreferencesUtils.setParam("birthday", user.getBirthday());
                        SharedPreferencesUtils.setParam("nickName", user.getNickname());
                        SharedPreferencesUtils.setParam("id", user.getId());
                        SharedPreferencesUtils.setParam("job", user.getJob());
                        SharedPreferencesUtils.setParam("u_token", user.getToken());
                        SharedPreferencesUtils.setParam("isAdmin",user.isAdmin());
                        SharedPreferencesUtils.setParam("storeName", user.getStoreName());
                        // The red dot shows only when getIsRead returns "1". INVISIBLE hides it
                        // but keeps its space in the layout.
                        if ("1".equals(user.getIsRead())) {
                            viewRed.setVisibility(View.VISIBLE);
                        } else {
                            viewRed.setVisibility(View.INVISIBLE);
                        }
                        LogUtil.v("TAG-IMG", Constants.SERVERIP + user.getHeadImg());

                        // An empty avatar path skips loading, so the current image stays.
                        // Otherwise the server address is prefixed to the path and default_head is
                        // passed as the fallback drawable.
                        if (!TextUtils.isEmpty(user.getHeadImg())) {
                            ImageLoadUtils.showImageView(getActivity(), R.drawable.default_head, Constants.SERVERIP + user.getHeadImg(), ivHead);
                        }
                        tvName.setText(user.getNickname());
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cache rather than the network, showing whatever the last profile reply
        // or other screens stored. With the "" defaults, the image is left alone and the name is
        // cleared when nothing is cached.
        String head = (String) SharedPreferencesUtils.getParam("headImg","");
        String nickName = (String) SharedPreferencesUtils.getParam("nickName","");
        if(!TextUtils.isEmpty(head)) {
            ImageLoadUtils.showImageView( getActivity(), R.drawable.default_head, Constants.SERVERIP + head, ivHead);
        }
        tvName.setText(nickName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so the fragment refreshes here when
        // it becomes visible again. It reapplies the status bar and resends both requests, whose
        // replies go through the listener set in addListener.
        if (!hidden) {
            customStatusBar(Color.parseColor("#ffffff"), true);
            mode.sendGet(PersonalMode.GET_MY_INFO, InterfaceData.GET_MY_INFO, null);
            mode.sendGet(PersonalMode.GET_PERSONAL_INFO, InterfaceData.GET_PERHOME_INFO, null);
        }
    }

    @OnClick({R.id.btn_shop, R.id.btn_message, R.id.btn_xs_num, R.id.btn_yx_num, R.id.btn_newadded_Clue, R.id.btn_newadded_Guide, R.id.btn_newadded_Discuss, R.id.btn_newadded_Finish, R.id.btn_newadded_Clue_today, R.id.btn_newadded_Guide_today, R.id.btn_newadded_Discuss_today, R.id.btn_newadded_Finish_today, R.id.btn_link_us, R.id.btn_intro, R.id.btn_exit})
    public void myClick(View view) {
        // Clicks that FastDoubleClick rejects as too fast are ignored for every button, so one tap
        // cannot open a screen twice.
        if(FastDoubleClick.isClickAllowed()){
            switch (view.getId()) {
                case R.id.btn_shop:
                    mystartActivity(UserInfoActivity.class);
                    break;
                case R.id.btn_message:
                    // Request code 101 is matched in onActivityResult to clear the red dot.
                    mystartActivityForResult(MessageActivity.class, 101);
                    break;
                case R.id.btn_xs_num:
                    mystartActivity(ClueChartActivity.class);
                    break;
                case R.id.btn_yx_num:
                    mystartActivity(IntentionChartActivity.class);
                    break;
                case R.id.btn_newadded_Clue:
                    // The three monthly count buttons all open GuideChartActivity and differ only
                    // in the "form" string they pass. The monthly rate button and the four today
                    // buttons each open their own screen.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("form","本月-新增线索");
                    mystartActivity(GuideChartActivity.class,bundle1);
                    break;
                case R.id.btn_newadded_Guide:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("form","本月-新增意向");
                    mystartActivity(GuideChartActivity.class,bundle2);
                    break;
                case R.id.btn_newadded_Discuss:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("form","本月-新增商谈");
                    mystartActivity(GuideChartActivity.class,bundle3);
                    break;
                case R.id.btn_newadded_Finish:
                    mystartActivity(FinishChartActivity.class);
                    break;
                case R.id.btn_newadded_Clue_today:
                    mystartActivity(TodayClueActivity.class);
                    break;
                case R.id.btn_newadded_Guide_today:
                    mystartActivity(TodayGuideActivity.class);
                    break;
                case R.id.btn_newadded_Discuss_today:
                    mystartActivity(TodayDiscussActivity.class);
                    break;
                case R.id.btn_newadded_Finish_today:
                    mystartActivity(TodayFinishActivity.class);
                    break;
                case R.id.btn_link_us:
                    // Asks for system codes with key "phone" and num "3". The reply goes to the
                    // GET_SYS_CODE branch, which opens showContactus with the returned list.
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("key", "phone");
                    parms.put("num", "3");
                    mode.sendGet(PersonalMode.GET_SYS_CODE, InterfaceData.GET_SYS_CODE, parms);
                    break;
                case R.id.btn_intro:
                    // WebInfoActivity gets a page title and the codeKey "describe" as extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("title","软件介绍");
                    bundle.putString("codeKey","describe");
                    mystartActivity(WebInfoActivity.class,bundle);
                    break;
                case R.id.btn_exit:
                    showExit();
                    break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dot is cleared only when the message screen returns result code 101 for request 101.
        // Any other result, such as a plain back press, leaves it unchanged.
        if(101 == requestCode && 101 == resultCode){
            viewRed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for confirmation before logging out. Nothing is cleared until OK is pressed, and cancel
     * only closes the dialog.
     */
    private void showExit() {
        // The title and buttons are looked up through the dialog's window, because they belong to
        // layout_dialog and not to this fragment's view.
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_dialog, Gravity.CENTER);
        Window window = dialog.getWindow();
        TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

        title.setText("确定是否注销账号?");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters. The dialog is closed, every stored preference (including
                // u_token) is wiped, all collected activities are finished, the login screen is
                // started, and then the JPush alias is removed.
                dialog.dismiss();
                SharedPreferencesUtils.ClearData();
                ActivityCollector.finishAll();
                mystartActivity(LoginOneActivity.class);
                JPushInterface.deleteAlias(getActivity(), 1001);
            }
        });
    }

    /**
     * Shows the fetched numbers in a dialog at the bottom of the screen. Tapping a row starts the
     * phone flow for that number, and cancel closes the dialog.
     */
    private void showContactus(final List<SyscodeEntity> datas){
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_contact_us, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        ListView list = (ListView) window.findViewById(R.id.lv_list);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);

        ContactAdapter adapter = new ContactAdapter(getActivity(), datas, R.layout.item_contact_us);
        list.setAdapter(adapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same list the adapter was built from, so the
                // number passed on matches the row that was shown.
                CallPhoneUtils.getInstent(getActivity()).showDialogPhone(datas.get(position).getCodeValue());
            }
        });
    }

    /**
     * Binds each SyscodeEntity to one item_contact_us row. convert writes the entry's code value
     * into tv_tel and sets no other field.
     */
    private class ContactAdapter extends CommonAdapter<SyscodeEntity> {

        public ContactAdapter(final Context context, final List<SyscodeEntity> mDatas, final int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final SyscodeEntity data) {
            holder.setText(R.id.tv_tel,data.getCodeValue());
        }
    }
}
