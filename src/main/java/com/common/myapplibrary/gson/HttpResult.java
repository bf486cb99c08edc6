/*
 * Gson fills these fields by name from the response JSON, and callers read them through getters;
 * getState returns resultState.
 */
package com.common.myapplibrary.gson;

/**
 * 描述:服务器返回数据的统一格式 {"resultState":"1","msg":"...","data":...}
 */
public class HttpResult<T> {

    /** "1"成功 */
    private String resultState;

    private String msg;

    private T data;

    public String getState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
