/*
 * Network model for the personal-centre requests. It sends GET or POST calls tagged with an
 * integer what code, then turns each JSON reply into a typed HttpResult for the listener. sendGet
 * and sendPost start the loading indicator and pass the request to the inherited excutGet or
 * excutPost. The overrides onResponse, onFailure and onNotnet each stop the indicator and forward
 * the outcome to lisener, a field this class inherits. onResponse picks the payload type only from
 * what, so callers must use one of the fifteen codes declared here, each of which has its own
 * branch.
 */
package com.quadevan.wanchebao.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.common.reflect.TypeToken;
import com.quadevan.wanchebao.entity.ClueDayEntity;
import com.quadevan.wanchebao.entity.ClueSourceEntity;
import com.quadevan.wanchebao.entity.IntentDayEntity;
import com.quadevan.wanchebao.entity.IntentionEntity;
import com.quadevan.wanchebao.entity.MessageEntity;
import com.quadevan.wanchebao.entity.PersonalHomeEntity;
import com.quadevan.wanchebao.entity.RateDayEntity;
import com.quadevan.wanchebao.entity.RateMotheEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.entity.StatisticsEntity;
import com.quadevan.wanchebao.entity.SyscodeEntity;
import com.quadevan.wanchebao.entity.TalkDayEntity;
import com.quadevan.wanchebao.entity.UserEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * @说明:个人中心的请求类
 **/
public class PersonalMode extends BaseModel {
    /**
     * Hands the context straight to BaseModel; this class keeps no state of its own beyond the
     * inherited fields.
     */
    public PersonalMode(Context context) {
        super(context);
    }

    /**
     * 获取管理的销售
     */
    public static final int GET_ALL_SALE = 0;

    /**
     * The what value given here is the key onResponse later switches on. For example, sending
     * GET_SYS_CODE (22) ends in a HttpResult<List<SyscodeEntity>> delivered with what 22.
     */
    public void sendGet(int what, String url, HashMap<String, String> body) {
        // The indicator is shown before the request starts, so every request path must reach one
        // of the three overrides below, each of which calls stopLoading.
        startLoading(true);
        excutGet(what, url, body);
    }

    /**
     * Same as sendGet except for the HTTP method; the what codes and reply parsing are shared by
     * both.
     */
    public void sendPost(int what, String url, HashMap<String, String> body) {
        startLoading(true);
        excutPost(what, url, body);
    }

    /**
     * 获取个人信息
     */
    public static final int GET_PERSONAL_INFO = 10;
    /**
     * 修改用户信息
     */
    public static final int DO_UPDATA_INFO = 11;

    /**
     * 获取未读消息
     */
    public static final int GET_MY_MSG = 12;
    /**
     * 删除消息
     */
    public static final int DO_DEL_MSG = 13;
    /**
     *获取销售催——我的线索
     */
    public static final int GET_MY_XSC = 14;

    /**
     * 获取销售催——意向客户
     */
    public static final int GET_MY_YXKH = 15;

    /**
     * 获取月统计统计
     */
    public static final int GET_MY_COUNT = 16;
    /**
     * 获取当前月rate
     */
    public static final int GET_MONTH_RATE = 17;

    /**
     * 线索每日新增
     */
    public static final int GET_CLUE_DAY = 18;
    /**
     * 意向每日新增
     */
    public static final int GET_INTENT_DAY = 19;
    /**
     * 通话每日新增
     */
    public static final int GET_TALK_DAY = 20;

    /**
     * 成交率每日新增
     */
    public static final int GET_RATE_DAY = 21;
    /**
     * 获取流失原因字典
     */
    public static final int GET_SYS_CODE = 22;
    /**
     * 获取个人信息——新
     */
    public static final int GET_MY_INFO = 23;

    /**
     * A chain of comparisons against the what code. Each branch builds the full generic type,
     * parses the reply with the shared Gson helper and forwards the result together with the same
     * what. The listener can then cast the payload to the matching entity.
     */
    @Override
    protected void onResponse(int what, String response) {

        // The raw reply is logged before any parsing, so it is visible even when parsing yields
        // null or no branch matches.
        LogUtil.v("TAG-RES=", response);
        // Stopping the indicator first means it closes for every reply, including unmatched codes
        // and unparsable bodies that never reach the listener.
        stopLoading();
        if (GET_PERSONAL_INFO == what) {
            // The anonymous TypeToken subclass captures the full parameterized type,
            // HttpResult<PersonalHomeEntity>, which a plain class literal cannot express. Gson
            // needs that type to fill the generic payload.
            Type type = new TypeToken<HttpResult<PersonalHomeEntity>>() {
            }.getType();
            HttpResult<PersonalHomeEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            // Both checks are needed: no listener may be registered, and a parse that yields null
            // is dropped silently rather than reported as an error.
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (DO_UPDATA_INFO == what) {
            // This update call and GET_MY_INFO both decode a UserEntity payload, so the listener
            // tells them apart only by what.
            Type type = new TypeToken<HttpResult<UserEntity>>() {
            }.getType();
            HttpResult<UserEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }

        } else if (GET_MY_MSG == what) {
            Type type = new TypeToken<HttpResult<MessageEntity>>() {
            }.getType();
            HttpResult<MessageEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (DO_DEL_MSG == what) {
            // The delete reply is read with a String payload; only the wrapper fields and that
            // string reach the listener.
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_MY_XSC == what) {
            Type type = new TypeToken<HttpResult<ClueSourceEntity>>() {
            }.getType();
            HttpResult<ClueSourceEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_MY_YXKH == what) {
            Type type = new TypeToken<HttpResult<IntentionEntity>>() {
            }.getType();
            HttpResult<IntentionEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_MY_COUNT == what) {
            Type type = new TypeToken<HttpResult<StatisticsEntity>>() {
            }.getType();
            HttpResult<StatisticsEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_MONTH_RATE == what) {
            Type type = new TypeToken<HttpResult<RateMotheEntity>>() {
            }.getType();

            HttpResult<RateMotheEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_CLUE_DAY == what) {
            Type type = new TypeToken<HttpResult<ClueDayEntity>>() {
            }.getType();

            HttpResult<ClueDayEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_INTENT_DAY == what) {
            Type type = new TypeToken<HttpResult<IntentDayEntity>>() {
            }.getType();

            HttpResult<IntentDayEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_TALK_DAY == what) {
            Type type = new TypeToken<HttpResult<TalkDayEntity>>() {
            }.getType();

            HttpResult<TalkDayEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_RATE_DAY == what) {
            Type type = new TypeToken<HttpResult<RateDayEntity>>() {
            }.getType();

            HttpResult<RateDayEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_SYS_CODE == what) {
            // The payload is a list here, so the token nests List<SyscodeEntity> inside
            // HttpResult; otherwise Gson could not build typed list elements.
            Type type = new TypeToken<HttpResult<List<SyscodeEntity>>>() {
            }.getType();

            HttpResult<List<SyscodeEntity>> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }

        } else if (GET_MY_INFO == what) {
            Type type = new TypeToken<HttpResult<UserEntity>>() {
            }.getType();
            HttpResult<UserEntity> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        } else if (GET_ALL_SALE == what) {
            // GET_ALL_SALE is code 0, apart from the 10 to 23 range of the others. It is still
            // matched by value like any other branch, and its payload is a list of SaleEntity.
            Type type = new TypeToken<HttpResult<List<SaleEntity>>>() {
            }.getType();
            HttpResult<List<SaleEntity>> result = GsonUtils.getInstance().gsonJson(response, type);
            if (lisener != null && result != null) {
                lisener.onSuccess(result, what);
            }
        }
    }

    /**
     * Request errors bypass parsing: the indicator is stopped and the exception goes to onError
     * with the original what, so the caller knows which request failed.
     */
    @Override
    protected void onFailure(int what, Exception e) {
        stopLoading();
        if (lisener != null) {
            lisener.onError(e, what);
        }
    }

    /**
     * Called when there is no network. No what code is passed to onNet, so the listener cannot
     * tell which request was affected.
     */
    @Override
    protected void onNotnet() {
        stopLoading();
        if (lisener != null) {
            lisener.onNet();
        }
    }
}
