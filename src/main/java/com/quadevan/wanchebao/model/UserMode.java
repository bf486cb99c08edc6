/*
 * Network model for the login flow: server time, verification code and login. Requests carry a
 * what code through sendGet or sendPost. onResponse uses that code to choose the payload type,
 * then hands the typed HttpResult to the inherited lisener. Its codes 10 to 12 overlap numerically
 * with codes in the other models, so a code only has meaning within this class.
 */
package com.quadevan.wanchebao.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.common.reflect.TypeToken;
import com.quadevan.wanchebao.entity.UserEntity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @说明:用户登录请求解析类
 **/
public class UserMode extends BaseModel {
    public UserMode(Context context) {
        super(context);
    }

    /**
     * Shows the loading indicator and then issues the GET; every outcome ends in an override that
     * calls stopLoading.
     */
    public void sendGet(int what, String url, HashMap<String, String> body) {
        startLoading(true);
        excutGet(what, url, body);
    }

    public void sendPost(int what, String url, HashMap<String, String> body) {
        startLoading(true);
        excutPost(what, url, body);
    }

    /**
     * 获取服务器当前时间
     */
    public static final int GET_TIME = 10;

    /**
     * 获取验证码
     */
    public static final int GET_VERIFCODE = 11;

    /**
     * 登录
     */
    public static final int POST_URL_LOGIN = 12;


    /**
     * Only three codes are recognised; any other what is logged and ends the indicator but
     * produces no listener callback.
     */
    @Override
    protected void onResponse(int what, String response) {

        LogUtil.v("TAG-RES=", response);
        stopLoading();
        if (GET_TIME == what) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_VERIFCODE == what) {
            // The verification-code reply is deserialized with org.json.JSONObject as the
            // HttpResult payload type.
            Type type = new TypeToken<HttpResult<JSONObject>>() {
            }.getType();
            HttpResult<JSONObject> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (POST_URL_LOGIN == what) {
            Type type = new TypeToken<HttpResult<UserEntity>>() {
            }.getType();
            HttpResult<UserEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        }
    }

    /**
     * Forwards the exception and the failing what to onError after stopping the indicator.
     */
    @Override
    protected void onFailure(int what, Exception e) {
        stopLoading();
        if (lisener != null) {
            lisener.onError(e, what);
        }
    }

    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null) {
            lisener.onNet();
        }

    }
}
