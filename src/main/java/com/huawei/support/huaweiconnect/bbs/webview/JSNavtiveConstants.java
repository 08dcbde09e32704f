/*
 * Action identifiers that page scripts send to the native side. Each ends in a colon because
 * NativeJSController appends ":" to prompt action ids and cuts URLs after their first colon before
 * it looks up a handler. Lookup lowercases both sides, so the mixed case in these values does not
 * affect matching.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

/**
 * <p>Title: JSNavtiveConstants.java</p>
 * <p>Description: JS相关调用</p>
 */
public class JSNavtiveConstants
{

    //添加打开购买的网页
    public static final String JS_NATIVE_CREDIT_BUY = "openBuy:";
    
    //添加查看GB更多交易记录
    public static final String JS_NATIVE_CREDIT_HIS_MORE = "openMoreBuyHis:";
    
    /**
     * JS调用图片缓存
     */
    public static final String JS_NATIVE_DOWNLOAD_CACHE_IMAGE = "downloadCacheImage:";
    
    /**
     * Like every value here, this one matches case-insensitively, so "saveimagecache:" reaches the
     * same handler.
     */
    public static final String JS_NATIVE_SAVE_IMAGE_CACHE = "saveImageCache:";
    
    /** JS调用加喜欢 **/
    public static final String JS_NATIVE_ADD_LIKE = "addLike:";

    /** JS调用加分享 **/
    public static final String JS_NATIVE_ADD_SHARE = "addShare:";

    /** JS调用发送消息 **/
    public static final String JS_NATIVE_ADD_MESSAGE = "openSendMessage:";

    /** JS调用加收藏 **/
    public static final String JS_NATIVE_ADD_FAVORITE = "addFavorite:";

    /** JS调用获取回复信息 **/
    public static final String JS_NATIVE_GET_POST_REPLY = "getpostreply:";

    /** JS调用设置回复信息 **/
    public static final String JS_NATIVE_OPEN_POST_REPLY = "openpostreply:";

    /** JS调用查看引文 **/
    public static final String JS_NATIVE_OPEN_QUOTE_REPLY = "openquotereply:";

    /** JS调用跳转到某个页面 **/
    public static final String JS_NATIVE_OPEN_GOTO_LINK = "opengotolink:";

    /** JS调用查看图片 **/
    public static final String JS_NATIVE_OPEN_VIEW_IMAGE = "openviewimage:";
    
    /** JS调用底部导航栏显隐 **/
    public static final String JS_NATIVE_SET_NAV_STATUS = "setBottomNavStatus:";
    
    /** APP请求帖子主题 **/
    public static final String JS_NATIVE_REQUEST_TOPIC = "requesttopic:";
    
    /** APP打开用户详细信息 **/
    public static final String JS_NATIVE_OPEN_USER_INFO = "openuserinfo:";
    
      /** APP打开视频 **/
    public static final String JS_NATIVE_OPEN_VEDIO = "openVedio:";
    
}
