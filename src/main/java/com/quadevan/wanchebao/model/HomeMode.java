/*
 * Sends home-page requests through BaseModel and parses each JSON reply, chosen by tag, into a
 * typed HttpResult for the lisener: home info, hot search words, or car info. It follows the same
 * flow as ConsoleMode: loading starts on send and stops on every callback, and a null parse or an
 * unknown tag produces no callback.
 */
package com.quadevan.wanchebao.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.common.reflect.TypeToken;
import com.quadevan.wanchebao.entity.CarInfoEntity;
import com.quadevan.wanchebao.entity.HomeInfoEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * @description 首页相关信息获取
 */
public class HomeMode extends BaseModel {

	/**
	 * Values 10 to 13 overlap ConsoleMode's tags; they mean these requests only inside this
	 * class's onResponse.
	 */
	public static final int GET_HOME_INFO = 10;  // 获取首页信息

	public static final int GET_HOT_KEY = 11;  //获取热搜词汇

	public static final int GET_CAR_INFO = 12;  //获取车辆信息

	public static final int  GET_CAR_BYYEAR= 13;  //按年款获取车辆信息



	public HomeMode(Context context) {
		super(context);
	}

	/**
	 * get请求
	 *
	 * @param type
	 * @param url
	 * @param parms
	 */
	public void sendGet(int type, String url,
						HashMap<String, String> parms) {
		startLoading(true);
		excutGet(type, url, parms);
	}

	/**
	 * post请求
	 *
	 * @param type
	 * @param url
	 * @param parms
	 */
	public void sendPost(int type, String url,
						 HashMap<String, String> parms) {
		startLoading(true);
		excutPost(type, url, parms);
	}

	@Override
	protected void onResponse(int tag, String response) {
		LogUtil.v("TAG-RES=", response);
		stopLoading();
		HttpResult hr = null;
		if (GET_HOME_INFO ==tag){
			Type type = new TypeToken<HttpResult<HomeInfoEntity>>() {
			}.getType();
			hr = GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_HOT_KEY ==tag) {
			// Hot words arrive as a plain list of strings.
			Type type = new TypeToken<HttpResult<List<String>>>() {
			}.getType();
			hr = GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_CAR_INFO ==tag ||GET_CAR_BYYEAR ==tag) {
			// GET_CAR_INFO and GET_CAR_BYYEAR share one parse type, so the listener tells them
			// apart only by the tag it receives.
			Type type = new TypeToken<HttpResult<CarInfoEntity>>() {
			}.getType();
			hr = GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}


	 	 

	}

	@Override
	protected void onFailure(int tag, Exception error) {
		stopLoading();
		if(lisener != null){
			lisener.onError(error, tag);
		}
	}

	@Override
	protected void onNotnet() {
		// No tag is passed on, the same as in ConsoleMode.
		stopLoading();
		if(lisener != null){
			lisener.onNet();
		}
	}

}
