package com.huawei.mjet.utility;

/**
 * MJet常量
 */
public class Contant {
	/** 配置中自定义登录界面类名的key */
	public static final String LOGIN_CLASS_NAME = "loginClassName";
}
