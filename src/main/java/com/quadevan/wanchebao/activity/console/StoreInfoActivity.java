/*
 * Edits a store's contact name, contact phone and head photo, then submits them to the server.
 * initData fills the form from a ConsoleEntity passed under the "data" extra. Tapping the photo
 * opens a single-image gallery with square cropping; the picked image is shown, compressed into a
 * local upload directory and uploaded, and the server path it returns is kept in photo. Submit
 * checks the two fields and posts them with storeId and photo through ConsoleMode. On state "1"
 * the name and photo are saved to preferences and the screen closes with result 101. The listeners
 * registered in addLisener use mode and uploadMultiFile, which initData creates.
 */
package com.quadevan.wanchebao.activity.console;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.common.myapplibrary.imageload.ImageLoadUtils;
import com.common.myapplibrary.selectimage.SelectPicUtils;
import com.common.myapplibrary.utils.DataCleanManager;
import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.common.myapplibrary.utils.Wating;
import com.google.common.reflect.TypeToken;
import com.itheima.roundedimageview.RoundedImageView;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.ConsoleEntity;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StoreInfoActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    BaseTitleBar titleBar;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.et_storeName)
    TextView etStoreName;
    @BindView(R.id.et_userName)
    EditText etUserName;
    @BindView(R.id.et_linkPhone)
    EditText etLinkPhone;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.btn_gonggao)
    LinearLayout btnGonggao;


    /**
     * Stays null until initData runs; addLisener and the submit branch of myClick dereference it.
     */
    private ConsoleMode mode = null;
    private UploadMultiFile uploadMultiFile;

    /**
     * Holds the value from the incoming entity; without a "data" extra the initial value is what
     * submit posts.
     */
    private String storeId = "";
    /**
     * Replaced only by the data of an accepted upload response; until then submit posts the
     * initial value, and the success handler saves it as "s_head".
     */
    private String photo = "";
    /**
     * Opened when compression starts and closed by the upload success or failure callback, or by a
     * compression error.
     */
    private Wating wating = new Wating();

    @Override
    protected int findLayout() {
        return R.layout.activity_console_storeinfo;
    }

    @Override
    protected void initData() {
        super.initData();
        mode = new ConsoleMode(this);
        uploadMultiFile = new UploadMultiFile(this);

        customStatusBar(Color.parseColor("#ffffff"), true);
        titleBar.setRightTxt("提交");
        // The submit text is placed in the second right slot of the title bar, and myClick handles
        // that slot's click as submit.
        titleBar.setRightLayoutVisibility2(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ConsoleEntity data = (ConsoleEntity) bundle.getSerializable("data");
            if (data != null) {
                storeId = data.getStoreId();
                if (!TextUtils.isEmpty(data.getPhoto())) {
                    // The entity holds a path relative to Constants.SERVERIP; default_head is
                    // shown while the image loads or if loading fails.
                    ImageLoadUtils.showImageView(this, R.drawable.default_head, Constants.SERVERIP + data.getPhoto(), ivHead);
                }
                etStoreName.setText(data.getStoreName());
                etUserName.setText(data.getLinkman());
                etLinkPhone.setText(data.getLinknum());
                etAddress.setText(data.getAddresss());
            }
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object obj, int tag) {

                // DO_UPDATA_INFO matches the sendPost in myClick. Responses with any other tag are
                // ignored.
                if (ConsoleMode.DO_UPDATA_INFO == tag) {
                    HttpResult<String> httpResult = (HttpResult<String>) obj;
                    String statue = httpResult.getState();
                    if ("1".equals(statue)) {
                        // The saved name is read from the displayed store name field, which is
                        // never sent in the request.
                        SharedPreferencesUtils.setParam("s_name", etStoreName.getText());
                        SharedPreferencesUtils.setParam("s_head", photo);
                        ToastUtils.showToast("修改成功！", 100);
                        // The result is set before leaving so that the calling screen receives
                        // 101.
                        setResult(101);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(httpResult.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception ex, int tag) {
                // A request error and a lost connection both show the same no-network message.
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
                // The temporary upload directory is deleted after every successful upload,
                // whatever the response body says. photo changes only when the body is an accepted
                // reply.
                DataCleanManager.deleteDir(new File(getFilePath()));
                LogUtil.v("TAG=", s + "====");
                if (!TextUtils.isEmpty(s)) {
                    Type type = new TypeToken<HttpResult<String>>() {
                    }.getType();
                    // If the body cannot be parsed and the result is null, the else branch below
                    // falls back to the no-network message instead of calling getMsg.
                    HttpResult<String> data = (HttpResult<String>) GsonUtils.gsonJson(s, type);
                    if (data != null && "1".equals(data.getState())) {
                        photo = data.getData();
                    } else {
                        ToastUtils.showToast(data == null ? getResources().getString(R.string.nonet) : data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void UoloadFail(IOException e) {
                wating.stopProgressDialog();
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }
        });
    }

    IHandlerCallBack callBack = new IHandlerCallBack() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(List<String> photoList) {
            // Only the first path is shown because the gallery is configured for single selection
            // in myClick, but the whole list is still passed on for compression.
            ImageLoadUtils.showImageView(StoreInfoActivity.this, R.drawable.default_head, photoList.get(0), ivHead);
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


    @OnClick({R.id.iv_head, R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // The picker starts with nothing preselected, and its limit is set to 1.
                GalleryConfig galleryConfig = SelectPicUtils.getInstance(this).initSelectPic(new ArrayList<String>(), 1, callBack);
                galleryConfig.getBuilder().multiSelect(false).build();
                // The crop is fixed at a 1:1 aspect ratio with a 300 by 300 output.
                galleryConfig.getBuilder().crop(true, 1, 1, 300, 300).build();
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Appending "" turns the Editable into a String. Name is checked before phone, so
                // only the first missing field is reported.
                String userName = etUserName.getText() + "";
                String linkPhone = etLinkPhone.getText() + "";
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast("用户名不能为空！", 100);
                } else if (TextUtils.isEmpty(linkPhone)) {
                    ToastUtils.showToast("联系电话不能为空！", 100);
                } else {
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("storeId", storeId);
                    parms.put("linkman", userName);
                    parms.put("linknum", linkPhone);
                    parms.put("photo", photo);

                    // The reply comes back through the listener set in addLisener and is handled
                    // by its DO_UPDATA_INFO branch.
                    mode.sendPost(ConsoleMode.DO_UPDATA_INFO, InterfaceData.DO_UPDATA_SHOPINFO, parms);
                }
                break;
        }
    }

    private void compressImg(final List<String> paths) {
        wating.startProgressDialog(this);
        // Collects the compressed output paths. It is final so that the callback can add to it,
        // and its size is compared with the input count to know when every file is done.
        final List<String> comppaths = new ArrayList<>();
        // Luban passes files of 100 KB or less through without compressing them. The rest are
        // written into getFilePath, the same directory that UploadSuccess deletes.
        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(getFilePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for GIFs, whatever the case of the
                        // extension, so those files are not compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.e("TAG-path", file.getAbsolutePath());
                        comppaths.add(file.getAbsolutePath());
                        // The upload starts only after every selected path has produced a
                        // compressed file. onError adds nothing, so a failed compression sends no
                        // upload; it closes the wait dialog and says so instead.
                        if (comppaths.size() == paths.size()) {
                            HashMap<String, String> parms = new HashMap<>();
                            parms.put("type", "store");
                            uploadMultiFile.MultiUploadfile(InterfaceData.UPLOAD_FILE, parms, "file", comppaths);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        wating.stopProgressDialog();
                        ToastUtils.showToast("图片压缩失败，请重新选择！", 100);
                    }
                }).launch();
    }

    /**
     * Builds the path as the external storage root plus "/upload/", keeping the trailing slash.
     * mkdir creates only this last directory and its result is ignored. Both the compression
     * target and the post-upload deletion use this path.
     */
    private static String getFilePath() {
        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath() + "/upload/";
        File file = new File(path);
        if (!file.exists()) file.mkdir();
        return path;
    }
}
