/*
 * Shared constants for the client: the SQLite file name, reply status codes, an update channel
 * name and the server endpoint.
 */
package com.evdevel.nddtx;

import com.evdevel.gdx.core.base.BaseConstant;

public class Constant extends BaseConstant{
	public static final String SQLITENAME = "dt.db";
	/**
	 * 请求成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 失败
	 */
	public static final int FAIL = 1;
	/**
	 * 请求不合法
	 */
	public static final Object EXCEPTION = 3;
	/**
	 * 没有登陆
	 */
	public static final int NOLOGIN = 2;
	/**
	 * 无效索引
	 */
	public static final int INVALID_INDEX = -1;
	/**
	 * 发送更新首页数据信道
	 */
	public static final String SEND_UPDATE_USERINFO = "updatehome";
	/**
	 * 参数错误
	 */
	public static final int BACK_MSG_PAR_EXEP = -1;
    /**
     * 未登陆
     */
	public static final int BACK_MSG_NOLOGIN = -2;

	/**
	 * Read once when the class loads; the default applies only when the server.host property is
	 * unset.
	 */
	public static final String SERVER_HOST = System.getProperty("server.host", "203.0.113.10");
	/**
	 * Paired with SERVER_HOST when Game.initFirstScreen builds the network service.
	 */
	public static final int TCP_PORT = 7908;
}
