/*
 * getIns ignores the class it is given and returns a new instance on every call. Each log method
 * accepts a message and returns without using it.
 */
package com.huawei.support.huaweiconnect.common.dialog;

/** 日志工具，当前所有输出方法均为空操作 **/
public class LogUtil {

    private LogUtil(){
        
    }

    public static LogUtil getIns(Class<?> clazz) {
    	return new LogUtil();
    }

    public void d(String log) {
    }

    public void dd(String log) {
    }

    public void e(String log) {
    }

    public void i(String log) {
    }

    public void v(String log) {
    }

    public void w(String log) {
    }

}
