// Stand-in for update-app's UpdateCallback: reads the update JSON and hears how the check went.
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCallback {

    /**
     * Reads {"update":"Yes"|"No","new_version","apk_file_url","update_log","target_size","constraint"};
     * null when the text is not such JSON.
     */
    protected UpdateAppBean parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new UpdateAppBean()
                    .setUpdate("Yes".equals(object.optString("update")))
                    .setNewVersion(object.optString("new_version"))
                    .setApkFileUrl(object.optString("apk_file_url"))
                    .setUpdateLog(object.optString("update_log"))
                    .setTargetSize(object.optString("target_size"))
                    .setConstraint(object.optBoolean("constraint"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** There is a newer version; by default shows the update dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    /** Before the check is sent. */
    protected void onBefore() {
    }

    /** When the check's reply (or error) has arrived, before hasNewApp / noNewApp. */
    protected void onAfter() {
    }

    /** No newer version, or the check failed; error says which. */
    protected void noNewApp(String error) {
    }
}
