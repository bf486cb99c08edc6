/*
 * Creates a new staff member or edits an existing one. When the intent carries a staff entity, the
 * form is filled from it, the account and identity become read-only and the SMS code row is
 * hidden; otherwise id stays empty and a verification code is required. Requesting a code takes
 * two steps: a server time is fetched, then a secret hashed from phone and time asks for the code,
 * and only that success starts the resend countdown. Picking a head image compresses and uploads
 * it, keeping the returned path in headImg for the final save, which uses one endpoint for both
 * add and edit.
 */
package com.quadevan.wanchebao.activity.console;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.selectimage.SelectPicUtils;
import com.common.myapplibrary.utils.DataCleanManager;
import com.common.myapplibrary.utils.DateUtils;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.MD5Utils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Verify;
import com.common.myapplibrary.utils.Wating;
import com.google.common.reflect.TypeToken;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.WBApplication;
import com.quadevan.wanchebao.entity.StafflistEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddStaffActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.et_userName)
    EditText etUserName;
    @BindView(R.id.et_userAccount)
    EditText etUserAccount;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.et_userJob)
    EditText etUserJob;
    @BindView(R.id.tv_Sex)
    TextView tvSex;
    @BindView(R.id.tv_Birthday)
    TextView tvBirthday;
    @BindView(R.id.btn_identity)
    LinearLayout btnIdentity;
    @BindView(R.id.btn_sex)
    LinearLayout btnSex;
    @BindView(R.id.btn_Birthday)
    LinearLayout btnBirthday;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.btn_gonggao)
    LinearLayout btnGonggao;
    /**
     * Uploads compressed avatar files; its result listener is set in addLisener.
     */
    private UploadMultiFile uploadMultiFile;

    private ConsoleMode mode = null;

    /**
     * Progress dialog shown from the start of compression until the upload succeeds or fails.
     */
    private Wating wating = new Wating();

    /**
     * Resend countdown for the code button. It is built in initData and started there only when
     * resuming a recent request; otherwise it starts after a code is sent. onDestroy cancels it.
     */
    private TimeCount time = null;

    /**
     * Empty for a new staff member and set from the entity when editing. It decides whether a code
     * is required and is sent with the save.
     */
    private String id = "";
    /**
     * Server path of the uploaded avatar. It stays empty until an upload succeeds and is sent as
     * is.
     */
    private String headImg = "";
    /**
     * Picker options; the chosen text itself is what gets sent as indentity.
     */
    private List<String> identitys = new ArrayList<>();
    private List<String> sexs;

    /**
     * Fills both option lists at construction so they exist before any picker opens.
     */
    public AddStaffActivity() {
        identitys.add("经理");
        identitys.add("销售员");
        sexs = new ArrayList<>();
        sexs.add("男");
        sexs.add("女");
    }

    @Override
    protected int findLayout() {
        return R.layout.activity_console_addstaff;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setRightTxt("保存");
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        mode = new ConsoleMode(this);
        uploadMultiFile = new UploadMultiFile(this);
        customStatusBar(Color.parseColor("#FFFFFF"), true);

        // If less than 60 s have passed since WBApplication.time, the countdown resumes with the
        // remaining time instead of re-enabling the button. Example: 23 400 ms elapsed is rounded
        // down to 23 000, and the timer runs for codeCountdown minus 23 000 ms.
        if (System.currentTimeMillis() - WBApplication.time < 60 * 1000) {
            long elapsed = System.currentTimeMillis() - WBApplication.time;
            // Integer division drops the partial second, so ticks fall on whole-second boundaries.
            elapsed = (elapsed / 1000) * 1000;
            time = new TimeCount(WBApplication.codeCountdown - elapsed, 1000);
            time.start();
        } else {
            // A full 60 s timer is prepared but not started here.
            time = new TimeCount(60 * 1000, 1000);
        }

        // Any extras bundle is taken as edit mode, so the add flow must start this screen without
        // extras.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            StafflistEntity.DataBean entity = (StafflistEntity.DataBean) bundle.getSerializable("data");
            titleBar.setTitle("编辑员工");
            id = entity.getId();
            if (!TextUtils.isEmpty(entity.getHeadImg())) {
                // The stored image path is appended to Constants.SERVERIP; default_head is the
                // placeholder.
                ImageLoadUtils.showImageView(this, R.drawable.default_head, Constants.SERVERIP + entity.getHeadImg(), ivHead);
            }

            etUserName.setText(entity.getNickname());
            etUserAccount.setText(entity.getAccount());

            tvIdentity.setText(entity.getIndentity());
            etUserJob.setText(entity.getJob());
            // A sex of "1" displays as male and any other value as female, matching the 1/0
            // mapping used on save.
            tvSex.setText("1".equals(entity.getSex()) ? "男" : "女");
            tvBirthday.setText(entity.getBirthday());

            // In edit mode the account and identity cannot change, and no code is needed, so its
            // row is hidden.
            etUserAccount.setEnabled(false);
            layoutCode.setVisibility(View.GONE);
            btnIdentity.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right2, R.id.iv_head, R.id.btn_identity, R.id.btn_sex, R.id.btn_Birthday, R.id.btn_code})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:

                ArrayList<String> imageUrls = new ArrayList<>();
                // Single image mode; the picked path comes back through callBack.
                GalleryConfig galleryConfig = SelectPicUtils.getInstance(this).initSelectPic(imageUrls, 1, callBack);

                galleryConfig.getBuilder()
                        .multiSelect(false)  //多选 or 单选
                        .build();

                // Crops the chosen image to a 1:1 square of at most 300 by 300.
                galleryConfig.getBuilder()
                        .crop(true, 1, 1, 300, 300)
                        .build();

                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);

                break;
            case R.id.btn_code: {
                // The code is sent to the account field, so it must hold a valid mobile number
                // before any request.
                String phone = etUserAccount.getText() + "";

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请填写手机号码！", 100);
                    break;
                }

                if (!Verify.isMobileNum(phone)) {
                    ToastUtils.showToast("请填写合法的手机号码！", 100);
                    break;
                }
                HashMap<String, String> parms = new HashMap<>();
                parms.put("account", phone);
                // Step one: ask for the server time; onSuccess uses it to build the secret for the
                // actual code request.
                mode.sendGet(ConsoleMode.GET_TIME, InterfaceData.GET_TIME, parms);

                break;
            }
            case R.id.btn_identity:
                showPickerView("身份", identitys, tvIdentity);
                break;
            case R.id.btn_sex:
                showPickerView("性别", sexs, tvSex);
                break;
            case R.id.btn_Birthday:
                showTime(tvBirthday);
                break;
            case R.id.btn_title_left:
                this.onBackPressed();
                break;
            // Fields are checked in form order, and the first empty one stops the save with its
            // own prompt.
            case R.id.btn_title_right2:
                String name = etUserName.getText() + "";
                String account = etUserAccount.getText() + "";
                String code = etCode.getText() + "";
                String identity = tvIdentity.getText() + "";
                String job = etUserJob.getText() + "";
                String sex = tvSex.getText() + "";
                String birthday = tvBirthday.getText() + "";

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入员工名称!", 100);
                    break;
                } else if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast("请输入账号!", 100);
                    break;
                } else if (TextUtils.isEmpty(code) && TextUtils.isEmpty(id)) {
                    ToastUtils.showToast("请输入验证码!", 100);
                    break;
                } else if (TextUtils.isEmpty(identity)) {
                    ToastUtils.showToast("请选择身份!", 100);
                    break;
                } else if (TextUtils.isEmpty(job)) {
                    ToastUtils.showToast("请填写职位!", 100);
                    break;
                } else if (TextUtils.isEmpty(sex)) {
                    ToastUtils.showToast("请选择性别!", 100);
                    break;
                } else if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.showToast("请选择生日!", 100);
                    break;
                } else {

                    // Maps the displayed sex back to the stored form: 男 becomes "1" and anything
                    // else "0".
                    if ("男".equals(sex)) {
                        sex = "1";
                    } else {
                        sex = "0";
                    }
                    HashMap<String, String> parms = new HashMap<>();
                    // An empty id means add and a non-empty id means update; both go to
                    // DO_UPDATA_STAFF.
                    parms.put("id", id);
                    parms.put("account", account);
                    parms.put("msgCode", code);
                    parms.put("nickname", name);
                    parms.put("headImg", headImg);
                    parms.put("indentity", identity);
                    parms.put("job", job);
                    parms.put("sex", sex);
                    parms.put("birthday", birthday);

                    mode.sendPost(ConsoleMode.UPDATA_STAFF, InterfaceData.DO_UPDATA_STAFF, parms);

                }

                break;
        }
    }


    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {

            @Override
            public void onSuccess(Object o, int tag) {
                if (ConsoleMode.UPDATA_STAFF == tag) {
                    HttpResult<String> result = (HttpResult<String>) o;
                    // On success the caller gets result code 101 and the screen closes before the
                    // confirmation toast is shown.
                    if ("1".equals(result.getState())) {
                        setResult(101);
                        onBackPressed();
                        ToastUtils.showToast("操作成功！", 100);
                    } else {
                        ToastUtils.showToast(result.getMsg(), 100);
                    }
                }
                // This check is a separate if, so a save reply still passes through the
                // code-request branches, where its tag matches neither.
                if (ConsoleMode.GET_TIME == tag) {
                    HttpResult<String> result = (HttpResult<String>) o;
                    if ("1".equals(result.getState())) {
                        // This local time is the server's reply string and hides the timer field
                        // inside this block.
                        String time = result.getData();
                        String phone = etUserAccount.getText() + "";
                        // The secret is the MD5 of phone, server time and a fixed suffix, tying
                        // the code request to this phone and the time just fetched.
                        String secret = MD5Utils.MD5(phone + time + "wcb");
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("account", phone);
                        parms.put("secret", secret);
                        // Asks for a registration-type code for the account.
                        parms.put("msgType", "register");
                        mode.sendGet(ConsoleMode.GET_VERIFCODE, InterfaceData.GET_VERIFCODE, parms);
                    }
                } else if (ConsoleMode.GET_VERIFCODE == tag) {
                    HttpResult<JSONObject> result = (HttpResult<JSONObject>) o;
                    if ("1".equals(result.getState())) {
                        JSONObject object = result.getData();
                        try {
                            object.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a successful code request starts the countdown, which keeps the
                        // button unclickable until it finishes.
                        time.start();
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {

            @Override
            public void UploadSuccess(String result) {
                // The dialog closes and the compressed files in the upload directory are deleted
                // before the reply is read.
                wating.stopProgressDialog();
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=", result + "====");
                // An empty reply is ignored, leaving headImg as it was.
                if (!TextUtils.isEmpty(result)) {

                    Type type = new TypeToken<HttpResult<String>>() {
                    }.getType();
                    HttpResult<String> data = (HttpResult<String>) GsonUtils.getInstance().gsonJson(result, type);

                    // State "1" stores the returned path for the next save. Otherwise the server
                    // message is shown, or the no-network text when the reply could not be parsed.
                    if (data != null && "1".equals(data.getState())) {
                        headImg = data.getData();
                    } else {
                        ToastUtils.showToast(data == null ? getResources().getString(R.string.nonet) : data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                // After a failed upload the preview keeps the new image, but headImg keeps its old
                // value.
                wating.stopProgressDialog();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });

    }


    /**
     * 显示时间选择器
     */
    private void showTime(final TextView lable) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Both dates are formatted as yyyy-MM-dd and compared by DateUtils.compareDate. A
                // date that fails the check leaves the label unchanged and shows a toast.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String nowTime = dateFormat.format(System.currentTimeMillis());
                String chooesTime = dateFormat.format(date);
                if (DateUtils.compareDate(chooesTime, nowTime, "yyyy-MM-dd")) {
                    lable.setText(chooesTime);
                } else {
                    ToastUtils.showToast("选择的生日不能大于当前日期", 100);
                }

            }
        }).build();
        pvTime.setTitleText("选择时间");
        // The picker opens on today's date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * 显示选择弹出框
     */
    private void showPickerView(String title, final List<String> datas, final TextView lable) {
        /*弹出选择器*/
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new
                OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String content = datas.get(options1);
                        lable.setText(content);
                    }
                }).setTitleText(title).setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(datas);
        pvOptions.show();
    }

    IHandlerCallBack callBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            // The local file is shown right away, before compression and upload finish.
            ImageLoadUtils.showImageView(AddStaffActivity.this, R.drawable.default_head, photoList.get(0), ivHead);
            //进行压缩上传
            compressImg(photoList);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    };

    /**
     * Compresses the picked files into the upload directory and uploads them together once all
     * have been produced. ignoreBy(100) leaves files under 100 KB uncompressed, and the filter
     * keeps GIFs and empty paths out of compression.
     */
    private void compressImg(final List<String> paths) {

        wating.startProgressDialog(this);

        final List<String> comppaths = new ArrayList<String>();

        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.e("TAG-path", file.getAbsolutePath());
                        // The upload waits until every input path has produced a file; with the
                        // single-image picker, the first callback triggers it.
                        comppaths.add(file.getAbsolutePath());
                        if (comppaths.size() == paths.size()) {
                            HashMap<String, String> parms = new HashMap<String, String>();
                            // Posts every compressed file under the "file" field with type
                            // "store"; UploadSuccess gets the reply.
                            parms.put("type", "store");
                            uploadMultiFile.MultiUploadfile(InterfaceData.UPLOAD_FILE, parms, "file", comppaths);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error closes the dialog. The count then never reaches
                        // paths.size(), so nothing is uploaded.
                        wating.stopProgressDialog();
                        ToastUtils.showToast("图片压缩失败，请重新选择！", 100);
                    }
                }).launch();
    }

    /**
     * 压缩图片的存放目录，不存在时创建
     */
    private static String getFilePath() {
        // mkdir creates only the last level, under the external storage root.
        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath() + "/upload/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating btnCode after the screen is gone.
        time.cancel();
    }

    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Each tick shows the whole seconds left, for example 42 999 ms displays 42秒, and keeps
         * the button unclickable. onFinish shows the resend text and makes it clickable again.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnCode.setClickable(false);
            btnCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

}
