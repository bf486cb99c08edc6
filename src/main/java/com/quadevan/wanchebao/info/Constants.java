/*
 * Shared constants: result codes, a server base address read from the wcb.server system property
 * with a built-in default, a static Activity list, and a drawable URI prefix. Loading this class
 * calls WBApplication.getContext().getPackageName(), so the non-inlined fields such as SERVERIP
 * can only be read once that call returns a non-null context.
 */
package com.quadevan.wanchebao.info;

import android.app.Activity;

import com.quadevan.wanchebao.WBApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:常量设置类
 */
public class Constants {

	/** 数据交互成功 */
	public static final int CODE_OK = 1;

	/** 数据解析异常 */
	public static final int CODE_ERROR = 2;

	/** 网络不好 */
	public static final int CODE_NONET = 3;

	/*************************** 服务器相关 ***************************/

	// 服务器地址
	public static final String SERVERIP = System.getProperty("wcb.server", "http://203.0.113.1:8080/wcb/");

	public static List<Activity> activities = new ArrayList<Activity>();

	public static final String SHAEAR_URL = "http://www.company.example/";




	public static final String APPINFO = "appinfo";

	// 微信appid
	public static final String WXID = "YOUR_WX_APP_ID";

	// 系统关于图片的相关uri
    public static final String LOAD_DRA = "android.resource://" + WBApplication.getContext().getPackageName() + "/drawable/";
}
