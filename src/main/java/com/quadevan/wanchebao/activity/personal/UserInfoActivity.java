/*
 * Shows and edits the signed-in user's profile. initData fills the form from values saved in
 * SharedPreferences and locks the store, job and account fields. Picking a head image runs it
 * through the gallery picker, Luban compression and a multipart upload, and the upload's response
 * replaces headImg with a server path. The title bar's right button validates the form and posts
 * id, headImg, nickname, sex and birthday through PersonalMode. On success, PersonalMode's
 * callback stores the new head image and nickname and closes the screen. addLisener dereferences
 * mode and uploadMultiFile, so initData must have created them first.
 */
package com.quadevan.wanchebao.activity.personal;

import android.graphics.Color;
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
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Wating;
import com.google.common.reflect.TypeToken;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.model.PersonalMode;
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

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.et_storName)
    EditText etStorName;
    @BindView(R.id.et_userJob)
    EditText etUserJob;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.et_userAccount)
    EditText etUserAccount;
    @BindView(R.id.et_userName)
    EditText etUserName;
    @BindView(R.id.tv_Sex)
    TextView tvSex;
    @BindView(R.id.btn_sex)
    LinearLayout btnSex;
    @BindView(R.id.tv_Birthday)
    TextView tvBirthday;
    @BindView(R.id.btn_Birthday)
    LinearLayout btnBirthday;
    /**
     * Sends the profile update; its result arrives in the BackDataLisener set in addLisener,
     * tagged DO_UPDATA_INFO.
     */
    private PersonalMode mode;
    /**
     * Uploads the compressed head image; results come back through the OnResultLisener registered
     * in addLisener.
     */
    private UploadMultiFile uploadMultiFile;
    /**
     * Progress dialog that stays up from the start of compression until the upload finishes or
     * compression fails.
     */
    private Wating wating = new Wating();
    /**
     * Picker choices for sex; showPickerView turns the chosen index into text, e.g. index 1 gives
     * 女.
     */
    private List<String> sexs = new ArrayList<>();
    /**
     * Server-side path of the head image, not a local file. It is loaded from preferences,
     * replaced after a successful upload, and must be non-empty before saving.
     */
    private String headImg = "";
    /**
     * Receives the gallery result; it is built in the instance initializer so it exists before any
     * click can open the picker.
     */
    IHandlerCallBack callBack;

    {
        sexs.add("男");
        sexs.add("女");
        callBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Shows the first picked local file as a preview right away, before any upload;
                // the picker is configured for a single image.
                ImageLoadUtils.showImageView(UserInfoActivity.this, R.drawable.default_head, photoList.get(0), ivHead);
                // compressImg goes on to upload the file, and only the upload's result changes
                // headImg.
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
    }

    @Override
    protected int findLayout() {
        return R.layout.activity_console_userinfo;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new PersonalMode(this);
        uploadMultiFile = new UploadMultiFile(this);
        titleBar.setRightTxt("保存");
        titleBar.setRightLayoutVisibility2(View.VISIBLE);
        customStatusBar(Color.parseColor("#FFFFFF"), true);
        String account = (String) SharedPreferencesUtils.getParam("account", "");
        headImg = (String) SharedPreferencesUtils.getParam("headImg", "");
        // Missing preference values fall back to empty strings, and sex falls back to "0".
        String sex = (String) SharedPreferencesUtils.getParam("sex", "0");
        String birthday = (String) SharedPreferencesUtils.getParam("birthday", "");
        String nickName = (String) SharedPreferencesUtils.getParam("nickName", "");
        String job = (String) SharedPreferencesUtils.getParam("job", "");
        String storeName = (String) SharedPreferencesUtils.getParam("storeName", "");
        etStorName.setText(storeName);
        etStorName.setEnabled(false);
        etUserJob.setText(job);
        etUserJob.setEnabled(false);
        if (!TextUtils.isEmpty(headImg)) {
            // The stored head image is a relative path, so Constants.SERVERIP is prefixed to build
            // the address that is loaded.
            ImageLoadUtils.showImageView(UserInfoActivity.this, R.drawable.default_head, Constants.SERVERIP + headImg, ivHead);
        }
        etUserAccount.setText(account);
        etUserAccount.setEnabled(false);
        etUserName.setText(nickName);
        // A stored "1" shows 男; any other value, including the default "0", shows 女.
        tvSex.setText("1".equals(sex) ? "男" : "女");
        tvBirthday.setText(birthday);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                // Only the update request's tag is handled; other tags are ignored.
                if (PersonalMode.DO_UPDATA_INFO == tag) {
                    HttpResult<UserEntity> data = (HttpResult<UserEntity>) o;
                    // State "1" marks success. Only the returned head image and nickname are
                    // written back to preferences before the screen closes.
                    if ("1".equals(data.getState())) {
                        SharedPreferencesUtils.setParam("headImg", data.getData().getHeadImg());
                        SharedPreferencesUtils.setParam("nickName", data.getData().getNickname());
                        ToastUtils.showToast("个人信息修改成功！", 100);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception e, int tag) {
                // Request errors and the no-network case both show the same no-network message.
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
        uploadMultiFile.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String s) {
                wating.stopProgressDialog();
                // The temporary compression directory is deleted whether or not the server
                // accepted the file.
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=", s + "====");
                // An empty response body leaves headImg unchanged and shows nothing.
                if (!TextUtils.isEmpty(s)) {
                    Type type = new TypeToken<HttpResult<String>>() {
                    }.getType();
                    HttpResult<String> data = GsonUtils.getInstance().gsonJson(s, type);
                    if (data != null && "1".equals(data.getState())) {
                        headImg = data.getData();
                    } else {
                        // If parsing yields null, the no-network message is shown; otherwise the
                        // server's own message is shown.
                        ToastUtils.showToast(data == null ? getResources().getString(R.string.nonet) : data.getMsg(), 100);
                    }
                }

            }

            @Override
            public void UoloadFail(IOException e) {
                // A failed upload also stops the dialog, so headImg keeps its previous value.
                wating.stopProgressDialog();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    @OnClick({R.id.iv_head, R.id.btn_sex, R.id.btn_Birthday, R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // Opens the gallery for one image, cropped to a 1:1 aspect with 300 by 300 output,
                // and callBack receives the result.
                GalleryConfig config = SelectPicUtils.getInstance(UserInfoActivity.this).initSelectPic(new ArrayList<String>(), 1, callBack);
                config.getBuilder().multiSelect(false).build();
                config.getBuilder().crop(true, 1, 1, 300, 300).build();
                GalleryPick.getInstance().setGalleryConfig(config).open(UserInfoActivity.this);
                break;
            case R.id.btn_sex:
                showPickerView("性别", sexs, tvSex);
                break;
            case R.id.btn_Birthday:
                showTime(tvBirthday);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Prefixing an empty string turns the CharSequence into a plain String for the
                // emptiness check and the request map.
                String nickname = "" + etUserName.getText();
                // A displayed 男 is sent as "1" and anything else as "0", the same mapping used
                // when loading.
                String sex = "男".equals(tvSex.getText()) ? "1" : "0";
                String birthday = "" + tvBirthday.getText();
                // Checks run in order and return at the first failure, so each tap shows at most
                // one toast.
                if (TextUtils.isEmpty(headImg)) {
                    ToastUtils.showToast("请上传头像!", 100);
                    return;
                }
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.showToast("请填写用户名!", 100);
                    return;
                }
                if (TextUtils.isEmpty(sex)) {
                    ToastUtils.showToast("请选择性别!", 100);
                    return;
                }

                if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.showToast("请选择生日!", 100);
                    return;
                }
                // The user id saved in preferences identifies whose profile is updated; if it is
                // absent, an empty string is sent.
                String id = (String) SharedPreferencesUtils.getParam("id", "");
                HashMap<String, String> parms = new HashMap<>();
                parms.put("id", id);
                parms.put("headImg", headImg);
                parms.put("nickname", nickname);
                parms.put("sex", sex);
                parms.put("birthday", birthday);
                mode.sendPost(PersonalMode.DO_UPDATA_INFO, InterfaceData.DO_UPDATA_INFO, parms);
                break;
        }
    }

    private void showTime(TextView lable) {
        TimePickerView pvTime = new TimePickerBuilder(UserInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both dates are formatted as yyyy-MM-dd so only the calendar day is compared;
                // choosing 1990-05-12, for example, puts exactly that text in the label.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String nowTime = format.format(System.currentTimeMillis());
                String chooesTime = format.format(date);
                // The label changes only when DateUtils.compareDate accepts the chosen day against
                // today; otherwise the previous text stays and a toast is shown.
                if (DateUtils.compareDate(chooesTime, nowTime, "yyyy-MM-dd")) {
                    lable.setText(chooesTime);
                } else {
                    ToastUtils.showToast("选择的生日不能大于当前日期", 100);
                }
            }
        }).build();
        //设置标题
        pvTime.setTitleText("选择时间");
        // The picker opens on the current date, not on the birthday already shown.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private void showPickerView(String title, final List<String> datas, final TextView lable) {// 弹出选择器
        final OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index in the first column; setPicker passes only that one list,
                // so option2 and options3 are not read.
                String content = datas.get(options1);
                lable.setText(content);
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(datas);
        pvOptions.show();
    }

    /**
     * 压缩图像
     *
     * @param paths
     */
    private void compressImg(final List<String> paths) {
        // The dialog is stopped by the upload callbacks or by onError below, so it stays up
        // through both compression and upload.
        wating.startProgressDialog(UserInfoActivity.this);
        // Collects compressed file paths; Luban reports each file separately, so the upload waits
        // until this list is as long as the input list.
        final List<String> comppaths = new ArrayList<>();
        // Luban writes compressed copies into getFilePath(), leaves files below its ignoreBy
        // threshold of 100 KB uncompressed, and applies the filter below.
        Luban.with(this).
                load(paths)
                .ignoreBy(100)
                .setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for an empty path or a name ending in .gif in any letter
                        // case, which excludes that path from compression.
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
                        comppaths.add(file.getAbsolutePath());
                        // For example, with one picked image the first onSuccess makes both sizes
                        // 1, so the upload starts at once with type set to user and the field name
                        // file.
                        if (comppaths.size() == paths.size()) {
                            HashMap<String, String> parms = new HashMap<>();
                            parms.put("type", "user");
                            uploadMultiFile.MultiUploadfile(InterfaceData.UPLOAD_FILE, parms, "file", comppaths);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends the flow here, and headImg keeps its previous
                        // value.
                        wating.stopProgressDialog();
                        ToastUtils.showToast("图片压缩失败，请重新选择！", 100);
                    }
                }).launch();
    }


    private static String getFilePath() {
        File sd = Environment.getExternalStorageDirectory();
        // Returns the external storage root plus /upload/ with a trailing slash; the same path is
        // Luban's target and the directory deleted after upload.
        String path = sd.getAbsolutePath() + "/upload/";
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only this last directory level, and its result is not checked.
            file.mkdir();
        }
        return path;
    }


}
