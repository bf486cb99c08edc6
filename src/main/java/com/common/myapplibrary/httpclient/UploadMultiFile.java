/*
 * Builds a multipart form POST from string parameters plus one or more files and sends it
 * asynchronously through the client and request builder in BaseModel. Both public entry points
 * follow the same path: newBody adds the text fields, the caller adds the file parts, and upload
 * enqueues the call. Success delivers the response body as a string, and network errors and
 * non-2xx statuses deliver an IOException. Both results are posted through BaseModel.handler to
 * the listener set with setOnResultLisener.
 */
package com.common.myapplibrary.httpclient;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述:文件上传(multipart表单),结果在主线程回调
 */
public class UploadMultiFile {

    /**
     * Every file part is sent with this generic binary type, whatever the file's extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private Context context;

    private OnResultLisener lisener;

    public UploadMultiFile(Context context) {
        this.context = context;
    }

    public void setOnResultLisener(OnResultLisener lisener) {
        this.lisener = lisener;
    }

    /**
     * 上传多个文件,每个文件都用fileKey作为字段名
     */
    public void MultiUploadfile(String url, HashMap<String, String> params, String fileKey, List<String> filePaths) {
        MultipartBody.Builder builder = newBody(params);
        for (String path : filePaths) {
            File file = new File(path);
            // Each path becomes its own part under the same field name, so the server receives
            // fileKey repeated once per file. An empty list sends only the text fields.
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        upload(url, builder);
    }

    /**
     * 上传单个文件
     */
    public void SingleUploadFile(String url, HashMap<String, String> params, File file, String fileKey) {
        MultipartBody.Builder builder = newBody(params);
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(FILE_TYPE, file));
        upload(url, builder);
    }

    private MultipartBody.Builder newBody(HashMap<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries whose value is null are dropped rather than sent, so a parameter can be
                // switched off by putting null.
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private void upload(String url, MultipartBody.Builder builder) {
        // Headers or settings added by BaseModel.newRequest apply to uploads as well. enqueue
        // returns at once, and the callbacks below run on the HTTP client's thread.
        BaseModel.client.newCall(BaseModel.newRequest(url).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                BaseModel.handler.post(() -> fail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the error-status
                // branch.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status is turned into an IOException so it reaches the same
                        // fail path as a network error. For example, a 500 reply calls UoloadFail
                        // with the message "HTTP 500".
                        throw new IOException("HTTP " + r.code());
                    }
                    // The body is read here, on the client thread, because the response is closed
                    // when the try block ends, before the posted runnable runs.
                    final String body = r.body().string();
                    BaseModel.handler.post(() -> {
                        // The listener is read when the runnable runs, so one set or replaced
                        // after upload was called still receives the result.
                        if (lisener != null) {
                            lisener.UploadSuccess(body);
                        }
                    });
                } catch (final IOException e) {
                    BaseModel.handler.post(() -> fail(e));
                }
            }
        });
    }

    /**
     * Only ever called from runnables posted to BaseModel.handler, so the listener sees failures
     * on the same thread as successes.
     */
    private void fail(IOException e) {
        if (lisener != null) {
            lisener.UoloadFail(e);
        }
    }

    /**
     * 上传结果回调
     */
    public interface OnResultLisener {
        void UploadSuccess(String result);

        void UoloadFail(IOException e);
    }
}
