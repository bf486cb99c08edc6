/*
 * Builds each server endpoint URL by appending a relative path to Constants.SERVERIP, so every URL
 * is fixed once, when this class is first loaded. Because SERVERIP reads the wcb.server system
 * property, that property must be set before this class is first used; changing it later does not
 * change these strings. Reading any field here also initialises Constants, which needs the
 * application context. The paths have no leading slash and rely on the base ending with one. Most
 * paths end in .app; UPLOAD_FILE ends in .do.
 */
package com.quadevan.wanchebao.info;

import static com.quadevan.wanchebao.info.Constants.SERVERIP;

/**
 * All fields are static final strings computed at runtime rather than compile-time constants, so
 * callers always read them through this class. DO_AUDI_APPLY and DO_ADD_RECORD resolve to the same
 * auth/record/saveEntity.app path.
 */
public class InterfaceData {

		// 登录
		public static final String POST_URL_LOGIN = SERVERIP + "user/login.app";
		// 获取验证码
		public static final String GET_VERIFCODE = SERVERIP + "user/getMsgCode.app";
		// 获取时间戳
		public static final String GET_TIME = SERVERIP + "user/getSysTimestamp.app";
		// 获取首页信息
        public static final String GET_HOME_INFO = SERVERIP + "auth/index/indexPage.app";
		//获取汽车车系
		public static final String GET_CAR_SET = SERVERIP + "auth/dicData/getSeriesData.app";
		/**
		 * Brand list endpoint, in the same auth/dicData group as the series, tag and source
		 * endpoints.
		 */
		public static final String GET_CAR_BRAND = SERVERIP + "auth/dicData/getBrandData.app";
		//根据车系获取车型版本
		public static final String GET_CAR_VERSTION = SERVERIP + "auth/carVersion/findBySeriesId.app";
		// 热搜
		public static final String GET_HOT_KEYS = SERVERIP + "auth/index/getHotWords.app";
		// 获取管理数据
		public static final String GET_CONS_INFO = SERVERIP + "auth/index/getManagerData.app";
		// 获取个人统计
		public static final String GET_PERHOME_INFO = SERVERIP + "auth/count/getSelfCount.app";
		// 获取客户列表
		public static final String GET_CLIENT_MANAGE = SERVERIP + "auth/customer/findListByLimitApp.app";
		//列表综合带查询
		public static final String	GET_TASK_LIST = SERVERIP + "auth/customer/findListByInfoApp.app";
		// 根据名字获取车信息
		public static final String GET_CAR_INFO = SERVERIP + "auth/index/findCarInfo.app";
		//获取全部销售
		public static final String GET_ALL_SALE = SERVERIP + "user/auth/findAllBySerch.app";
		// 获取系统码
		public static final String GET_SYS_CODE = SERVERIP + "code/findCodeByKey.app";
		// 获取审核列表
		public static final String GET_AUDI_LIST = SERVERIP + "auth/record/findListByLimitApp.app";
		//获取所有通知公告
		public static final String GET_NOTICE_LIST = SERVERIP + "auth/notice/findAll.app";
		// 获取个人信息
		public static final String GET_MY_INFO = SERVERIP + "user/auth/getLoginInfo.app";
		//系统通知
		public static final String	GET_MY_MSG = SERVERIP + "auth/notice/findByLogin.app";
		//来源统计
		public static final String GET_MY_XSC = SERVERIP + "auth/count/countSource.app";
        //统计客户
		public static final String GET_MY_YXKH = SERVERIP + "auth/count/countLevel.app";
		//统计个人销售
		public static final String GET_MY_COUNT = SERVERIP + "auth/count/countXSByMonth.app";
		// 获取来源标签
		public static final String GET_CLIENT_LABEL = SERVERIP + "auth/dicData/getTagsData.app";
		// 获取全部来源
		public static final String GET_CLIENT_FROM = SERVERIP + "auth/dicData/getSourceData.app";
		// 获取员工列表
		public static final String GET_STAFF_LIST = SERVERIP + "user/auth/findListByApp.app";
		// 获取客户详情
		public static final String GET_CLIENT_DETAILS = SERVERIP + "auth/customer/findByIdApp.app";
		// 获取月度完成率
		public static final String GET_MONTH_RATE = SERVERIP + "auth/count/getCompletionMoth.app";
		/**
		 * Per-day completion endpoint under auth/todayCount; GET_MONTH_RATE is the monthly figure
		 * under auth/count.
		 */
		public static final String GET_RATE_DAY = SERVERIP + "auth/todayCount/getCompletionToday.app";
		/**
		 * Second auth/todayCount endpoint, with the path segment getXSTodaty; changing its
		 * spelling changes the URL that is requested.
		 */
		public static final String GET_CLUE_DAY = SERVERIP + "auth/todayCount/getXSTodaty.app";
		// 上传文件
		public static final String UPLOAD_FILE = SERVERIP + "file/uploadFile.do";
		// 编辑个人资料
		public static final String DO_UPDATA_INFO = SERVERIP + "user/auth/saveEntity.app";
		// 修改店铺信息
		public static final String DO_UPDATA_SHOPINFO = SERVERIP + "auth/store/updateInfor.app";
		// 添加员工
		public static final String DO_UPDATA_STAFF = SERVERIP + "user/auth/addStoreUser.app";
		// 删除员工
		public static final String DO_DEL_STAFF = SERVERIP + "user/auth/deleteStoreUser.app";
		//新增客户
		public static final String DO_ADD_CLIENT = SERVERIP + "auth/customer/saveEntity.app";
		// 修改客户的销售
		public static final String DO_CHANGE_SALE = SERVERIP + "auth/customer/updateUserId.app";
		// 修改审核记录
		public static final String DO_AUDI_APPLY = SERVERIP + "auth/record/saveEntity.app";
		// 添加首页公告
		public static final String DO_ADD_NOTICE = SERVERIP + "auth/notice/saveEntity.app";
		// 删除首页公告
		public static final String DO_DEL_NOTICE = SERVERIP + "auth/notice/deleteEntity.app";
		// 清空新消息
		public static final String DO_DEL_MSG = SERVERIP + "auth/notice/deleteMessage.app";
		// 添加审核订单
		public static final String DO_ADD_RECORD = SERVERIP + "auth/record/saveEntity.app";
		// 成交用户
		public static final String DO_CLIENT_DEAL = SERVERIP + "auth/dealInfo/saveEntity.app";
		// 更新成交状态
		public static final String DO_IS_CRV = SERVERIP + "auth/dealInfo/updateState.app";



}
