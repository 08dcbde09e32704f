package com.huawei.mjet.login.share;

/**
 * Shared content provider metadata class
 **/
public class MPSharedCPMetadata {
    /** shared authorities of cell phone **/
    public static final String AUTHORITY_MOBILE = "huawei.w3.sharedcontentprovider";
    /** shared authorities of pad **/
    public static final String AUTHORITY_PAD = "com.huawei.w3.sharedcontentprovider";
    
    public static final String SHARED_INFO_TABLE_NAME = "sharedinfo";
    /** URL path of shared information **/
    public static final String MEAP_SHARED_INFO_PATH = "sharedinfo";
    
    /**
     * In Android's UriMatcher syntax, "#" matches a single numeric row id, so this path addresses
     * one row while the one above addresses the whole set.
     */
    public static final String MEAP_SHARED_INFO_ITEM_PATH = "sharedinfo/#";
    /** CONTENT TYPE of Shared Information list **/
    public static final String MEAP_SHARED_INFO_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.meap.mjet.clientinfos";
    /** CONTENT TYPE of Shared Information item **/
    public static final String MEAP_SHARED_INFO_ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.meap.mjet.clientinfo";
    
    /** user cookie column name **/
    public static final String USER_COOKIE_COLUMN_NAME = "userCookie";
    /** user name column name **/
    public static final String USER_NAME_COLUMN_NAME = "userName";
    /** user password column name **/
    public static final String USER_PASSWORD_COLUMN_NAME = "userPassword";
    /** user in English name column name **/
    public static final String USER_NAMEEN_COLUMN_NAME = "userNameEN";
    /** user in Chinese name column name **/
    public static final String USER_NAMEZH_COLUMN_NAME = "userNameZH";
    /** user CN column name **/
    public static final String USERCN_COLUMN_NAME = "userCN";
    /** user AESKey column name **/
    public static final String USER_AESKEY_COLUMN_NAME = "userAESKey";
    /** user type column name **/
    public static final String USER_TYPE_COLUMN_NAME = "userType";
    /** device ID column name **/
    public static final String DEVICE_ID = "deviceID";
    
    /** user double password column name **/
    public static final String USER_DUAL_PASSWORD_COLUMN_NAME = "loginPassword";
    
    /** user public key column name **/
    public static final String USER_PUBLIC_KEY_COLUMN_NAME = "publicKey";
    
    /**
     * constructor
     */
    public MPSharedCPMetadata(){
        
    }
}
