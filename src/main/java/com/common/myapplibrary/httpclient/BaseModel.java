/*
 * Base for network models. excutGet and excutPost build an OkHttp request with the parameters and
 * the saved token. execute checks connectivity, calls onNotnet at once when there is no
 * connection, and otherwise enqueues the call on a shared client. Results come back on the main
 * thread as onResponse or onFailure, keyed by the caller's what code. A successful body whose
 * resultState is "-1" first sends the app's offline broadcast. startLoading and stopLoading count
 * requests so that one loading dialog covers all of a model's requests.
 */
package com.common.myapplibrary.httpclient;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.myapplibrary.utils.LoadingUtil;
import com.common.myapplibrary.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:网络请求基类,GET参数拼在地址后,POST以表单提交,结果在主线程回调
 */
public abstract class BaseModel {

    /**
     * A single client for all models, so they share its connection pool and dispatcher threads.
     */
    static final OkHttpClient client = new OkHttpClient();

    /** 下线广播,与应用OfflineReceiver的ACTION_FLAG相同 */
    private static final String ACTION_OFFLINE = "com.quadevan.exit";

    /**
     * OkHttp callbacks run on background threads; results are posted through this main-looper
     * handler so the hooks can touch UI.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

    protected Context context;

    protected BackDataLisener lisener;

    private LoadingUtil loadingUtil;

    /** 未结束的请求数,多个请求共用一个加载框 */
    private int loadingCount;

    public BaseModel(Context context) {
        this.context = context;
    }

    public void setBackDataLisener(BackDataLisener lisener) {
        this.lisener = lisener;
    }

    protected void startLoading(boolean isTransparency) {
        // Post-increment means only the 0 to 1 step creates the dialog. For example, three starts
        // show one dialog and leave the count at 3.
        if (loadingCount++ == 0) {
            loadingUtil = new LoadingUtil(context);
            loadingUtil.startProgressDialog(isTransparency);
        }
    }

    protected void stopLoading() {
        // Extra stops never push the count below 0. The dialog closes when the count returns to 0:
        // after three starts, two stops keep it open and the third dismisses it.
        if (loadingCount > 0 && --loadingCount == 0 && loadingUtil != null) {
            loadingUtil.stopProgressDialog();
            loadingUtil = null;
        }
    }

    protected void excutGet(int what, String url, HashMap<String, String> params) {
        // The url must be a valid http or https URL; HttpUrl.parse returns null otherwise, and
        // newBuilder then throws NullPointerException.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are skipped and the rest are URL-encoded. For example,
                // {page=1, q=null} adds only ?page=1. HashMap gives no fixed parameter order.
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        execute(what, newRequest(builder.build().toString()).get().build());
    }

    protected void excutPost(int what, String url, HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are likewise left out of the form body.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        execute(what, newRequest(url).post(builder.build()).build());
    }

    /**
     * 带上登录后保存的token
     */
    static Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // The token saved under "u_token" is read with "" as the default; an empty value sends no
        // token header.
        String token = (String) SharedPreferencesUtils.getParam("u_token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder;
    }

    private void execute(final int what, Request request) {
        // Offline is detected before queueing. onNotnet then runs on the calling thread, and no
        // other callback follows.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            onNotnet();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> BaseModel.this.onFailure(what, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, which releases its
                // connection.
                try (Response r = response) {
                    // A non-2xx status becomes an IOException such as "HTTP 500", so it reaches
                    // onFailure the same way a network error does.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The whole body is read here on the background thread; a read error is caught
                    // below.
                    final String body = r.body().string();
                    handler.post(() -> {
                        // The offline check runs before the subclass sees the body, so the
                        // broadcast is sent however the subclass handles the response.
                        checkOffline(body);
                        BaseModel.this.onResponse(what, body);
                    });
                } catch (final IOException e) {
                    handler.post(() -> BaseModel.this.onFailure(what, e));
                }
            }
        });
    }

    /**
     * 服务器回答登录已失效(resultState为-1,账号在别处登录)时发出下线广播,应用的下线广播接受者打开下线页面
     */
    private void checkOffline(String body) {
        try {
            // optString also converts numbers, so both "resultState":"-1" and "resultState":-1
            // trigger the broadcast; a missing key gives "" and does not. Arrays or plain text
            // throw JSONException and are ignored.
            if ("-1".equals(new JSONObject(body).optString("resultState"))) {
                // setPackage limits delivery to receivers inside this app.
                context.sendBroadcast(new Intent(ACTION_OFFLINE).setPackage(context.getPackageName()));
            }
        } catch (JSONException e) {
            // 不是对象形式的回答,没有登录状态
        }
    }

    /**
     * Runs on the main thread with the raw body text, after the offline check.
     */
    protected abstract void onResponse(int what, String response);

    /**
     * Runs on the main thread, for both transport errors and non-2xx statuses.
     */
    protected abstract void onFailure(int what, Exception e);

    /**
     * Runs synchronously on the thread that issued the request, and no request is sent.
     */
    protected abstract void onNotnet();

    /**
     * 数据回调
     */
    public interface BackDataLisener<T> {
        void onSuccess(T data, int tag);

        void onError(Exception e, int tag);

        void onNet();
    }
}
