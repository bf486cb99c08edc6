// Stand-in for update-app's HttpManager: the HTTP client the app hands in for the update check and the download.
package com.vector.update_app;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    /** Downloads url into the file path/fileName. */
    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress runs from 0 to 1; total is the length in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
