/*
 * Shared constants for the BBS screens: asset URLs for the bundled web pages, numeric status and
 * request codes, and string keys for intents, broadcasts, preferences and request fields. The
 * class has only static final fields and no behaviour.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

import com.huawei.support.huaweiconnect.R;

/**
 * <p>Title: BBSConstants.java</p>
 * <p>Description: BBS常用静态变量</p>
 */
public class BBSConstants
{
    /**
     * Root of the HTML pages packaged in the app's assets; the four page URLs below are built from
     * it.
     */
    public static final String URL_ROOT = "file:///android_asset/bbs/";
    
    public static final String URL_ROOT_CH = URL_ROOT + "index.html";
    public static final String URL_BBS_CH = URL_ROOT + "bbs.html";
    public static final String URL_NEWS_CH = URL_ROOT + "news.html";
    public static final String URL_GOODS_CH = URL_ROOT + "goods.html";
    
    /**
     * Drawable resource id for the default image.
     */
    public static final int DEFAULT_IMG_ALL = R.drawable.ic_default_img;
    
    /**
     * Status codes for loading progress and its outcome.
     */
    public static final int LOADING = 100;
    public static final int LOADING_FAIL = 102;
    public static final int LOADING_FINISH = 103;
    public static final int LOADING_NEW_SUC = 1011;
    
    public static final int FAIL = 0;
    public static final int SUCCESS = 4;
    
    public static final int SERVER_EXCEPTION = 121;

    public static final int GET_DATA_FOR_NULL = 120; 

    /**
     * The only negative code in this group.
     */
    public static final int RCODE_NET_ERROR = -9; //返回异常
    
    /**
     * Numeric ids; only their values are fixed here.
     */
    public static final int ALERT_DIALOG = 1114384;
    public static final int COMPRESS_IMAGE_SUCCESSFUL = 7829367;
    
    public static final String OTHERS = "Others";
    
    public static final String USER_ID = "userid";
    
    public static final String USERINFO = "user_info";
    
    /**
     * Character limits as integers: 300 for quoted reply content and 3000 for topic content.
     */
    public static final int REPLY_QUOTE_CONTENT_MAX_SIZE = 300;
    
    public static final int GROUPSPACE_TOPIC_CONTENT_LENGHT = 3000;
    
    /**
     * Activity request codes written in hex: 0x1111 is 4369, 0x0111 is 273 and 0x11111 is 69905.
     * The post-activity code is 0.
     */
    public static final int   REQUESTCODE_FLAGS_LOGIN  = 0x1111; 
    
    public static final int   REQUESTCODE_FLAGS_REPLY = 0x0111; 
    
    public static final int   REQUESTACTIVITY_HomePageActivity = 0x11111;
    
    public static final int   REQUESTACTIVITY_BBSPostActivity = 0;
    
    /**
     * Each of these keys has a value equal to its own constant name.
     */
    public static final String   COMPONENT_CHOOSE_KEEP_HISTORY_NUMBER = "COMPONENT_CHOOSE_KEEP_HISTORY_NUMBER";
    
    public static final String COMPONENT_CHOOSE_KEEP_HISTORY = "COMPONENT_CHOOSE_KEEP_HISTORY";
    
    public static final String COMPONENT_CHOOSE_IMG_RESULT = "COMPONENT_CHOOSE_IMG_RESULT";
    
    /**
     * Keys for passing quote and reply details between screens.
     */
    public static final String QUOTE_CONTENT = "quoteContent";
    public static final String QUOTE_REPLY_USER = "quoteReplyUser";
    public static final String QUOTE_REPLY_TIME = "quoteReplyTime";
    public static final String QUOTE_REPLY_ID = "quoteReplyId";
    public static final String REPLY_REPLY_ID = "replyReplyId";
    public static final String REPLY_TOPIC_ID = "replyTopicId";
    
    /**
     * The key value is "statueCode", spelled differently from the constant name; code reading or
     * writing the field must use the value as written.
     */
    public static final String KEY_STATUSCODE = "statueCode";
    public static final String KEY_ERRORCODE = "errorCode";
    public static final String KEY_MSG = "msg";
    
    /** 发帖、回复等请求需要多加上的"vt"字段 **/
    public static final String KEY_VT	= "vt";
    /**
     * Value sent together with the KEY_VT field.
     */
    public static final String KEY_VT_VALUE = "supportMobile-E";
    
    // 收藏Tab页收藏了的话发送删除收藏帖子请求action
    public static final String DELETE_FAV_RECEIVER = "com.huawei.hedex.mobile.enterprise.bbs.delete.fav";
    
    /**
     * Permission name used alongside the DELETE_FAV_RECEIVER broadcast action.
     */
    public static final String PERMISSION_DELETE_FAV = "android.permission.delete_fav";
    
    /**
     * The three item-type values below go under this key.
     */
    public static final String ITEM_TYPE = "itemType";
    
    public static final String ITEM_TYPE_TOPIC = "topic";
    
    public static final String ITEM_TYPE_REPLY = "reply";
    
    public static final String ITEM_TYPE_FAV = "fav";
    
    public static final String INTENT_TOPIC_DATA = "topicData";
    
    public static final int BLACK_USERID = 601;
    
    public static final int REPLY_RESULT_OK = 1000;
    
    /**健值**/
    public static final String SP_NAME_SETTING = "setting";
    /**
     * Key stored in the "setting" preferences file.
     */
    public static final String SP_KEY_LANGUAGE = "language";
    
    /**
     * Preference keys for a new account password and name.
     */
    public static final String SP_KEY_NEW_PSD = "newAccountPsw";
    public static final String SP_KEY_NEW_NAME = "newName";
    
}
