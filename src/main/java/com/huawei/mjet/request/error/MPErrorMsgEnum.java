/*
 * Client-side error kinds, each with a numeric code, a string resource name and an English
 * fallback message. The code is what gets stored in a result or passed to a listener. getErrorMsg
 * looks the resource up through CR in the given Context and falls back to the built-in text.
 */
package com.huawei.mjet.request.error;

import android.content.Context;

import com.huawei.mjet.utility.CR;

/**
 * Errors found on the client side. Codes lie outside the HTTP status range and differ from 4936 ("try later").
 */
public enum MPErrorMsgEnum {
    /**
     * Codes run from 4901 to 4917 in declaration order, one per constant, so the int alone
     * identifies the error.
     */
    NO_NETWORK(4901, "mjet_network_alert", "No network connection"),
    UNKNOWHOST_EXCEPTION(4902, "mjet_error_unknown_host", "Unable to reach the server"),
    SOCKET_TIMEOUT(4903, "mjet_error_timeout", "Connection timed out"),
    IOEXCEPTION(4904, "mjet_error_io", "Network read/write error"),
    UNKNOW_EXCEPTION(4905, "mjet_error_unknown", "Unknown error"),
    SYSTEM_ERROR(4906, "mjet_error_system", "System error"),
    SERVER_EXCEPTION(4907, "mjet_error_server", "Server error"),
    FAILED_LOCAL_DATABASE(4908, "mjet_error_local_database", "Local database error"),
    VERIFY_UNSUCCESSFULLY(4909, "mjet_error_verify", "Verification failed"),
    DOWNLOAD_SAVE_PATH_IS_NULL(4910, "mjet_error_save_path_null", "Download save path is empty"),
    FAILED_CHECK_FILE_MD5(4911, "mjet_error_file_md5", "File check (MD5) failed"),
    FAILED_DELETE_FILE(4912, "mjet_error_delete_file", "Failed to delete the file"),
    FAILED_GET_FILE_SIZE(4913, "mjet_error_file_size", "Failed to get the file size"),
    JSON_FORMAT_ERROR(4914, "mjet_error_json_format", "Wrong data format"),
    NOT_SUPPORT_BREAKPOINT(4915, "mjet_error_not_support_breakpoint", "The server does not support resuming downloads"),
    SDCARD_NOT_AVALIABLE(4916, "mjet_error_sdcard", "SD card not available"),
    USABLE_SPACE_NOT_ENOUGH(4917, "mjet_not_space", "Not enough free space");

    /**
     * Public, so receivers can store it as a response code in place of an HTTP status.
     */
    public final int code;

    private final String resName;

    private final String defaultMsg;

    private MPErrorMsgEnum(int code, String resName, String defaultMsg) {
        this.code = code;
        this.resName = resName;
        this.defaultMsg = defaultMsg;
    }

    public static String getErrorMsg(Context context, MPErrorMsgEnum error) {
        // A null context or an id of 0 gives the default text; e.g. NO_NETWORK without a
        // "mjet_network_alert" string yields "No network connection".
        int id = context == null ? 0 : CR.getStringsId(context, error.resName);
        return id != 0 ? context.getString(id) : error.defaultMsg;
    }
}
