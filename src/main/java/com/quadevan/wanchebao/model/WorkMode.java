/*
 * Network model for customer work: tasks, adding and handling customers, customer sources and
 * labels, call records, and car brand, series and model lookups. Callers send a request with one
 * of the eleven what codes 10 to 20 through sendGet or sendPost, which also start the loading
 * indicator. onResponse stops the indicator, decodes the reply into the HttpResult type bound to
 * that code and passes it to the inherited lisener. Failures and lack of network take the
 * onFailure and onNotnet paths instead.
 */
package com.quadevan.wanchebao.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.common.reflect.TypeToken;
import com.quadevan.wanchebao.entity.BrandEntity;
import com.quadevan.wanchebao.entity.CarverstionEntity;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
import com.quadevan.wanchebao.entity.SourceEntity;
import com.quadevan.wanchebao.entity.TaskEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * @说明:客户相关
 **/
public class WorkMode extends BaseModel {
    public WorkMode(Context context) {
        super(context);
    }

    /**
     * The what passed here must be one of the constants below, or onResponse will parse nothing
     * for the reply.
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
     * 获取任务列表
     */
    public static final int GET_TASK_LIST = 10;

    /**
     * 客户添加
     */
    public static final int DO_ADD_CLIENT = 11;

    /**
     * 获取客户来源
     */
    public static final int GET_CLIENT_FROM = 12;
    /**
     * 品牌
     */
    public static final int GET_CAR_BRAND = 13;
    /**
     * 车系
     */
    public static final int GET_CAR_SET = 14;
    /**
     * 车型
     */
    public static final int GET_CAR_VERSTION = 15;

    /**
     * 战败或邀约——客户案件处理
     */
    public static final int DO_CLIENT_DEAL = 16;

    /**
     * 获取客户详情
     */
    public static final int GET_CLIENT_DETAILS = 17;

    /**
     * 获取客户标签
     */
    public static final int GET_CLIENT_LABEL = 18;

    /**
     * 添加电销记录
     */
    public static final int DO_ADD_RECORD = 19;
    /**
     * 判断是否是CRV
     */
    public static final int DO_IS_CRV = 20;


    /**
     * Every branch follows the same three steps: build the generic type, parse, then notify only
     * if the listener exists and parsing gave a non-null result. Codes outside 10 to 20 fall
     * through with no callback.
     */
    @Override
    protected void onResponse(int what, String response) {

        LogUtil.v("TAG-RES=", response);
        // Stopped before the branch test so the indicator closes even for an unrecognised code.
        stopLoading();
        if (GET_TASK_LIST == what) {
            Type type = new TypeToken<HttpResult<TaskEntity>>() {
            }.getType();
            HttpResult<TaskEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (DO_ADD_CLIENT == what) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }

        } else if (GET_CLIENT_FROM == what) {
            // Customer sources arrive as a list, so the token nests List<SourceEntity> to get
            // typed elements.
            Type type = new TypeToken<HttpResult<List<SourceEntity>>>() {
            }.getType();
            HttpResult<List<SourceEntity>> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_CAR_BRAND == what) {
            // Brand and series replies share the same List<BrandEntity> shape, so the listener
            // must use what to tell a brand list from a series list.
            Type type = new TypeToken<HttpResult<List<BrandEntity>>>() {
            }.getType();
            HttpResult<List<BrandEntity>> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_CAR_SET == what) {
            Type type = new TypeToken<HttpResult<List<BrandEntity>>>() {
            }.getType();
            HttpResult<List<BrandEntity>> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_CAR_VERSTION == what) {
            // Car model lookups decode into a list of CarverstionEntity, the last step after brand
            // and series.
            Type type = new TypeToken<HttpResult<List<CarverstionEntity>>>() {
            }.getType();
            HttpResult<List<CarverstionEntity>> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (DO_CLIENT_DEAL == what) {
            // Action calls such as customer handling, adding records and this one decode a String
            // payload, leaving any status in the HttpResult wrapper.
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_CLIENT_LABEL == what) {
            // The label lookup also decodes a String payload rather than a structured entity, so
            // any parsing of the labels is left to the listener.
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (DO_ADD_RECORD == what) {
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_CLIENT_DETAILS == what) {
            // Customer details are the only single-object entity reply besides the task list in
            // this model.
            Type type = new TypeToken<HttpResult<ClientInfoEntity>>() {
            }.getType();
            HttpResult<ClientInfoEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (DO_IS_CRV == what) {
            // The check result comes back as a String payload inside the wrapper.
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        }
    }

    /**
     * Stops the indicator and passes the exception with the original what to onError.
     */
    @Override
    protected void onFailure(int what, Exception e) {
        stopLoading();
        if (lisener != null) {
            lisener.onError(e, what);
        }
    }

    /**
     * With no network the listener gets onNet, which carries no what code.
     */
    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null) {
            lisener.onNet();
        }

    }
}
