package com.huawei.support.huaweiconnect.bbs.webview;

/**
 * <p>Title: BBSHandlerConstants.java</p>
 * <p>Description: 常用的Handle Message ID</p>
 */
public class BBSHandlerConstants
{
    //收藏成功后的message      收藏成功
    public static final int HANDLER_ADD_FAV_SUCCESS_MESSAGE = 200;
    //收藏帖子被关闭的message    收藏的帖子已经被关闭或者已经删除                          
    public static final int HANDLER_ADD_FAV_CLOSED_MESSAGE = 201;
    //加好评操作成功后的message
    public static final int HANDLER_ADD_GOOD_SUCCESS_MESSAGE = 300;
    //加好评时如果是自己帖子的回复则显示的错误信息
    public static final int HANDLER_ADD_GOOD_SElF_MESSAGE = 301;
    //加好评时如果帖子已经被关闭，显示的错误信息
    public static final int HANDLER_ADD_GOOD_CLOSED_MESSAGE = 302;
    //加载帖子数据成功
    public static final int HANDLER_LOAD_TOPIC_DATA_SUCCESS = 400;
    //请求帖子失败
    public static final int HANDLER_LOAD_TOPIC_DATA_FAIL = 500;
    //加载回复数据成功
    public static final int HANDLER_LOAD_REPLY_DATA_SUCCESS = 600;
    //对此主题没有操作权限
    public static final int HANDLER_NO_PERMISSION_MESSAGE = 700;
    //对此主题网络错误
    public static final int HANDLER_NETWORK_ERROR_MESSAGE = 800;
    //此主题不存在
    public static final int HANDLER_TOPIC_NO_EXISTS = 900;
}
