/*
 * Implements update_app's HttpManager on one shared OkHttpClient. asyncGet sends params as query
 * parameters, asyncPost sends them as a form body, and download streams the response into a file
 * with progress updates. Every request is built by newRequest, which adds the saved token header
 * when present. Every callback is posted to a main-looper Handler. Non-2xx statuses are turned
 * into errors with the message "HTTP <code>".
 */
package com.common.myapplibrary.update;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述:版本更新的网络请求(检查更新、下载安装包),带上token,结果在主线程回调
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * One client for all calls, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * All result callbacks are posted here, so they run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are skipped, as in asyncPost.
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(newRequest(builder.build().toString()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        send(newRequest(url).post(builder.build()).build(), callBack);
    }

    /**
     * 下载文件到path/fileName,进度按百分比回调
     */
    @Override
    public void download(@NonNull String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        // onBefore runs synchronously on the caller's thread, before the request is sent.
        callback.onBefore();
        client.newCall(newRequest(url).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    ResponseBody body = r.body();
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress is reported, only the final result.
                    final long total = body.contentLength();
                    File dir = new File(path);
                    // The result of mkdirs is ignored. If the directory cannot be created, opening
                    // the file throws and the error goes to onError.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int percent = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Posts only when the whole percent changes, so there are at most
                            // about 101 posts however many 8KB chunks arrive. For example, total
                            // 200000 and done 8192 gives 4 and one post.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                // Progress is passed as a fraction from 0 to 1, not as the percent
                                // used for throttling.
                                final float progress = done / (float) total;
                                handler.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    // Posted after the inner try has closed both streams, so the file is fully
                    // written when onResponse sees it.
                    handler.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    fail(callback, e);
                }
            }
        });
    }

    private static void fail(final FileCallback callback, final IOException e) {
        // String.valueOf turns a null exception message into the text "null" rather than passing
        // null.
        handler.post(() -> callback.onError(String.valueOf(e.getMessage())));
    }

    /**
     * 带上登录后保存的token
     */
    private static Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // The token is read on each request, so a token saved or cleared later applies to the next
        // call. An empty token sends no header.
        String token = (String) SharedPreferencesUtils.getParam("u_token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder;
    }

    private static void send(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callBack.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The body is read on the client thread because the response is closed when
                    // the try ends.
                    final String body = r.body().string();
                    handler.post(() -> callBack.onResponse(body));
                } catch (final IOException e) {
                    handler.post(() -> callBack.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
