/*
 * JSON parsing helper around one shared Gson instance. That instance turns JSON objects into
 * org.json JSONObject values wherever a JSONObject is expected. gsonJson returns the parsed value,
 * or null for empty input or any parse error, and logs the error.
 */
package com.common.myapplibrary.gson;

import android.text.TextUtils;

import com.common.myapplibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 描述:Gson解析工具类
 */
public class GsonUtils {

    private static final GsonUtils instance = new GsonUtils();

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    if (!json.isJsonObject()) {
                        return null;
                    }
                    try {
                        // The element is re-serialized and parsed by org.json; its failure is
                        // rethrown as JsonParseException, which gsonJson catches.
                        return new JSONObject(json.toString());
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            })
            .create();

    public static GsonUtils getInstance() {
        return instance;
    }

    /**
     * 解析json,内容为空或无法解析时返回null
     */
    public static <T> T gsonJson(String json, Type type) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtil.e("GsonUtils", e.toString());
            return null;
        }
    }
}
