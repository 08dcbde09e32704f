package com.huawei.mjet.login.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.StringUtils;
import com.huawei.mjet.utility.W3Constants;

/**
 * shared content provider tool class .
 **/
public class MPSharedUtils {
    /**
     * log tag
     */
    protected static final String LOG_TAG = MPSharedUtils.class.getSimpleName();
                    
    /**
     * Empty means the URI has not been built yet. Once built, it is kept for the rest of the
     * process and is not rebuilt from a later context.
     */
    private static String CONTENT_URI_STR = "";
    
    /**
     * Clear cookie
     * @param context context
     * @return the updated number
     */
    public static int clearCookie(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MPSharedCPMetadata.USER_COOKIE_COLUMN_NAME, "");
        // A null selection updates every row. The count of updated rows comes back from the
        // provider.
        return contentResolver.update(getContentUri(context), values, null, null);
    }
    
    /**
     * clear user password saved by the content provider
     * @param context context
     * @return over when return value >= 0
     */
    public static int clearUserPassword(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MPSharedCPMetadata.USER_PASSWORD_COLUMN_NAME, "");
        values.put(MPSharedCPMetadata.USER_DUAL_PASSWORD_COLUMN_NAME, "");
        // Both password columns are blanked in a single update, so they never end up half-cleared
        // by this call.
        return contentResolver.update(getContentUri(context), values, null, null);
    }
    
    /**
     * get URI
     * @param context context
     * @return URI
     */
    public static Uri getContentUri(Context context){
            if(StringUtils.isEmptyOrNull(CONTENT_URI_STR)){
                CONTENT_URI_STR = "content://" 
                        + W3Constants.getW3Authorites()
                        + "/"
                        + MPSharedCPMetadata.SHARED_INFO_TABLE_NAME;
            }	    
	    return Uri.parse(CONTENT_URI_STR);
	}
	
    /**
     * get the MPSharedClientInfo data source from content provider
     * @param context context
     * @return the MPSharedClientInfo
     */
	public static MPSharedClientInfo getMeapSharedClientInfo(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // A null cursor means the provider could not be reached, and null is returned.
        Cursor cur = contentResolver.query(getContentUri(context), null, null, null, null);
        if(cur != null) {
            // An empty cursor is closed here. A non-empty one is handed over and closed by
            // initMeapSharedClientInfo, which owns it from then on.
            if(cur.getCount() > 0) {
                return initMeapSharedClientInfo(cur);
            }else {
                cur.close();
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * Initialize data object
     * @param cur The currently cursor
     * @return MPSharedClientInfo object
     */
    private static MPSharedClientInfo initMeapSharedClientInfo(Cursor cur) {
        // Only the first row is read. The caller has already checked that the count is above zero,
        // so this move succeeds.
        cur.moveToFirst();
        //set data
        MPSharedClientInfo sharedClientInfo = new MPSharedClientInfo();
        MPLoginUserInfo userInfo = new MPLoginUserInfo();
        // getColumnIndex returns -1 for an absent column. These user columns are taken to be
        // present in every provider.
        userInfo.setUserName(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USER_NAME_COLUMN_NAME)));
        
        userInfo.setUserCookie(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USER_COOKIE_COLUMN_NAME)));
        userInfo.setUserAESKey(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USER_AESKEY_COLUMN_NAME)));
        userInfo.setUserType(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USER_TYPE_COLUMN_NAME)));
        userInfo.setUserNameEN(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USER_NAMEEN_COLUMN_NAME)));
        userInfo.setUserNameZH(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USER_NAMEZH_COLUMN_NAME)));
        userInfo.setUserCN(cur.getString(cur.getColumnIndex(MPSharedCPMetadata.USERCN_COLUMN_NAME)));
        sharedClientInfo.setLoginUserInfo(userInfo);
        
        // The deviceID column is optional. When it is absent, the empty default in
        // MPSharedClientInfo is kept.
        if(cur.getColumnIndex(MPSharedCPMetadata.DEVICE_ID) >= 0) {
            sharedClientInfo.setDeviceID(cur.getString(cur
                    .getColumnIndex(MPSharedCPMetadata.DEVICE_ID)));
        }
        // Closes the cursor handed over by getMeapSharedClientInfo.
        cur.close();
        return sharedClientInfo;
    }
    
    /**
     * Delete the MPSharedClientInfo data in the cursor
     * @param context context
     * @return true or false, whether delete success
     */
    public static boolean removeMEAPSharedClientInfo(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // A null selection deletes every row.
        int ret = contentResolver.delete(getContentUri(context), null, null);
        // Any count of zero or more, including zero rows deleted, is reported as success.
        if(ret >= 0) {
            return true;
        }
        return false;
    }

    /**
     * saved the cookie through the Content Provider
     * @param context context
     * @param cookie cookie
     * @return if greater than 0 means update successfully
     */
    public static int saveCookie(Context context, String cookie){
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MPSharedCPMetadata.USER_COOKIE_COLUMN_NAME, cookie);
        return contentResolver.update(getContentUri(context), values, null, null);
    }
    
    /**
     * saved the AESKey through the Content Provider
     * @param context context
     * @param appPassword aesKey
     * @return if greater than 0 means update successfully
     */
    public static int saveAESKey(Context context, String appPassword) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The value passed as appPassword is stored in the AES key column.
        values.put(MPSharedCPMetadata.USER_AESKEY_COLUMN_NAME, appPassword);
        return contentResolver.update(getContentUri(context), values, null, null);
    }

    /**
     * save shared user name and authentication information to Content provider
     * @param context context
     * @param info  shared user name and authentication information
     * @return saved URI
     */
    public static Uri saveMEAPSharedClientInfo(Context context,
            MPSharedClientInfo info) {
        Uri returnURI = null;
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = getContentUri(context);
        // This query only finds out which columns the provider exposes; no row values are read. A
        // null cursor means nothing is inserted and null is returned.
        Cursor cur = contentResolver.query(contentUri, null, null, null, null);
        if(cur != null) {
            cur.moveToFirst();
            //information saved
            MPLoginUserInfo userInfo = info.getLoginUserInfo();
            
            // info and its login user info must be non-null. Both are read without checks.
            ContentValues values = new ContentValues();
            values.put(MPSharedCPMetadata.USER_NAME_COLUMN_NAME, userInfo.getUserName());
            values.put(MPSharedCPMetadata.USER_PASSWORD_COLUMN_NAME, userInfo.getUserPassword());
            values.put(MPSharedCPMetadata.USER_COOKIE_COLUMN_NAME, userInfo.getUserCookie());
            values.put(MPSharedCPMetadata.USER_AESKEY_COLUMN_NAME, userInfo.getUserAESKey());
            values.put(MPSharedCPMetadata.USER_TYPE_COLUMN_NAME, userInfo.getUserType());
            values.put(MPSharedCPMetadata.USER_NAMEEN_COLUMN_NAME, userInfo.getUserNameEN());
            values.put(MPSharedCPMetadata.USER_NAMEZH_COLUMN_NAME, userInfo.getUserNameZH());
            values.put(MPSharedCPMetadata.USERCN_COLUMN_NAME, userInfo.getUserCN());
            //when the client has the column , save
            if(cur.getColumnIndex(MPSharedCPMetadata.USER_DUAL_PASSWORD_COLUMN_NAME) >= 0){
                values.put(MPSharedCPMetadata.USER_DUAL_PASSWORD_COLUMN_NAME, userInfo.getUserDualPassword());
                values.put(MPSharedCPMetadata.USER_PUBLIC_KEY_COLUMN_NAME, userInfo.getDynamicPublicRSAKey());
            }
            // The probe cursor is closed before the insert. How the insert merges with an existing
            // row is up to the provider.
            cur.close();
            returnURI = contentResolver.insert(contentUri, values);
        }
        
        return returnURI;
    }
}
