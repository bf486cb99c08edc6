/*
 * Sends console-area HTTP requests and turns each JSON reply into a typed HttpResult for the
 * lisener inherited from BaseModel. A caller passes one of the tag constants, a URL and parameters
 * to sendGet or sendPost; both start the loading state before handing off to BaseModel.
 * onResponse, onFailure and onNotnet each stop loading first and then report to lisener when it is
 * set. onResponse picks the Gson target type from the tag, so a tag must match the endpoint it is
 * sent with.
 */
package com.quadevan.wanchebao.model;

import android.content.Context;

import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.LogUtil;
import com.google.common.reflect.TypeToken;
import com.quadevan.wanchebao.entity.AuditingEntity;
import com.quadevan.wanchebao.entity.ClientlistEntity;
import com.quadevan.wanchebao.entity.ConsoleEntity;
import com.quadevan.wanchebao.entity.MessageEntity;
import com.quadevan.wanchebao.entity.SaleEntity;
import com.quadevan.wanchebao.entity.StafflistEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 控制台相关的
 */
public class ConsoleMode extends BaseModel {

	/**
	 * Tag values 10 to 24 are interpreted only by this class's onResponse; HomeMode reuses 10 to
	 * 13 with other meanings, so a tag must go through the model that defines it.
	 */
	public static final int GET_CONSOLE_INFO = 10;  // 获取控制台信息

	public static final int DO_UPDATA_INFO = 11;  // 修改个人信息

	public static final int GET_STAFF_LIST = 12;  // 获取员工列表

	public static final int UPDATA_STAFF = 13;  // 操作员工

	public static final int GET_TIME= 14;  // 获取时间

	public static final int GET_VERIFCODE= 15;  // 获取验证码

	public static final int GET_CLIENT_MANAGE= 16;  // 获取客户列表

	public static final int GET_ALL_SALE = 17;  // 获取销售

	public static final int DO_CHANGE_SALE= 18;  // 修改销售

	public static final int GET_AUDI_LIST= 19;  // 获取审核列表

	public static final int DO_AUDI_APPLY= 20;  // 提交审核

	public static final int GET_NOTICE_LIST= 21;  // 获取首页公告列表

	public static final int DO_ADD_NOTICE= 22;  // 添加首页公告

	public static final int DO_DEL_NOTICE= 23;  // 删除公告

	public static final int DO_DEL_STAFF= 24;  // 删除员工




	public ConsoleMode(Context context) {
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
		// Loading starts before the request is handed off, and each callback below stops it, so
		// the two stay paired per request.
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
		// Writes the full raw reply to the verbose log before parsing.
		LogUtil.v("TAG-RES=", response);
		// Stopped before parsing, so the loading state ends even if gsonJson throws or no branch
		// matches.
		stopLoading();
		// A raw HttpResult lets one variable hold whichever parameterised result a branch builds;
		// the casts below are unchecked.
		HttpResult hr = null;
		// A tag with no matching branch produces no listener callback at all.
		if (GET_CONSOLE_INFO ==tag){
			// 获取控制台信息
			Type type = new TypeToken<HttpResult<ConsoleEntity>>() {
			}.getType();
			// The anonymous TypeToken subclass keeps the generic argument that erasure would
			// otherwise drop, giving Gson the full HttpResult<ConsoleEntity> type.
			hr = (HttpResult<ConsoleEntity>) GsonUtils.getInstance()
					.gsonJson(response, type);
			// When parsing returns null, no callback is made: neither onSuccess nor onError.
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (DO_UPDATA_INFO ==tag) {
			// 修改个人信息
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			// This branch and the other String-typed branches differ only in tag; each yields
			// HttpResult<String>.
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_STAFF_LIST ==tag) {
			// 获取员工
			Type type = new TypeToken<HttpResult<StafflistEntity>>() {
			}.getType();
			hr = (HttpResult<StafflistEntity>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_TIME ==tag) {
			// 获取时间
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_VERIFCODE ==tag) {
			// 获取验证码
			Type type = new TypeToken<HttpResult<JSONObject>>() {
			}.getType();
			hr = (HttpResult<JSONObject>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (UPDATA_STAFF ==tag){
			// 修改员工信息
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_CLIENT_MANAGE ==tag) {
			// 获取客户列表
			Type type = new TypeToken<HttpResult<ClientlistEntity>>() {
			}.getType();
			hr = (HttpResult<ClientlistEntity>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_ALL_SALE ==tag) {
			// 获取销售信息
			Type type = new TypeToken<HttpResult<List<SaleEntity >>>() {
			}.getType();
			// The payload is a JSON array, parsed into a List of SaleEntity.
			hr = (HttpResult<List<SaleEntity>>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (DO_CHANGE_SALE ==tag) {
			// 修改销售
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_AUDI_LIST ==tag) {
			// 获取审核列表
			Type type = new TypeToken<HttpResult<AuditingEntity>>() {
			}.getType();
			hr = (HttpResult<AuditingEntity>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (DO_AUDI_APPLY ==tag) {
			// 提交审核
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (GET_NOTICE_LIST ==tag) {
			// 获取公告列表
			Type type = new TypeToken<HttpResult<MessageEntity>>() {
			}.getType();
			hr = (HttpResult<MessageEntity>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (DO_ADD_NOTICE ==tag) {
			// 添加公告
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (DO_DEL_NOTICE ==tag) {
			// 删除公告
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}else if (DO_DEL_STAFF ==tag) {
			// 删除员工
			Type type = new TypeToken<HttpResult<String>>() {
			}.getType();
			hr = (HttpResult<String>) GsonUtils.getInstance()
					.gsonJson(response, type);
			if(lisener != null && hr != null){
				lisener.onSuccess(hr, tag);
			}
		}


		 

	}

	@Override
	protected void onFailure(int tag, Exception error) {
		// Stops loading, then reports the error together with the tag of the failed request.
		stopLoading();
		if(lisener != null){
			lisener.onError(error, tag);
		}
	}

	@Override
	protected void onNotnet() {
		// Network-unavailable path: stops loading and calls onNet, which receives no tag, so the
		// listener cannot tell which request was affected.
		stopLoading();
		if(lisener != null){
			lisener.onNet();
		}
	}

}
