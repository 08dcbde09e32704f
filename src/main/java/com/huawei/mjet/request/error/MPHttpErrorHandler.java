/*
 * Turns failed or error-bearing HTTP results into warning dialogs, toasts and login redirects. The
 * analysis methods (hasHttpError, handleErrorInfo, handleErrorCode, checkHasData,
 * handleErrorByStatusCode) only classify the result. They post a Message whose what is a status
 * code or one of EINFO, ECODE, POCODE or NODATA, with any text in obj. errorHandler delivers it to
 * handleErrorMessage, which calls the matching protected handleError_* method; a subclass can
 * override those to react differently. The listener and runnable classes in this package hold the
 * handler as owner and read its context field.
 */
package com.huawei.mjet.request.error;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.activity.MPWelcomeActivity;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * The broadcaster of http error. All errors caused by http request will be broadcasted by this instance.
 * If you want to handle all error messages, you can extends from this class.
 * 
 */
public class MPHttpErrorHandler implements IHttpErrorHandler {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Package-visible so the listeners and runnables can reach it. The login paths cast it to
     * Activity, so it must be one when they run.
     */
    Context context;
    /**
     * Message.what values for generic errors. They are far below the 1000-range status codes that
     * are also used directly as what, so the two sets never collide.
     */
    protected static final int EINFO = 0;
    protected static final int ECODE = 1;
    protected static final int POCODE = 7;
    protected static final int NODATA = 8;

    /**
     * ErrorMessageHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread that constructs this object. That thread must have a Looper, and every handleError_*
     * method runs on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler errorHandler = new ErrorMessageHandler(this);

    /**
     * The context is kept for the object's lifetime and used by every dialog, toast and login
     * path.
     */
    public MPHttpErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the context does not implement IDialogContext, so each caller checks for
     * null first. The dialog can be cancelled with back but not by touching outside it.
     */
    private IDialog createDialog(Context context) {
        IDialog dialog = null;
        if (context instanceof IDialogContext) {
            dialog = ((IDialogContext) context).getDialogFactory().createMJetDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            LogTools.e(LOG_TAG, "The Context must implement IDialogContext. "
                    + "Otherwise, the warnning dialog can not be created");
        }
        return dialog;
    }

    /**
     * Two-button warning dialog: the left Cancel button only dismisses, and the right OK button
     * runs the given listener. Returns null when MPUtils.checkContextIsValid fails or createDialog
     * returns null.
     */
    private IDialog createDialogWithConfirm(Context context, String bodyText,
            DialogInterface.OnClickListener okButtonOnClickListener) {
        IDialog dialog = null;
        if (MPUtils.checkContextIsValid(context)) {
            dialog = createDialog(context);
            if (dialog != null) {
                dialog.setTitleText(context.getString(CR.getStringsId(context,
                        "mjet_alert_dialog_title_warn_error")));
                dialog.setBodyText(bodyText);
                dialog.setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_ok")),
                        okButtonOnClickListener);
                dialog.setLeftButton(context.getString(CR.getStringsId(context, "mjet_cancel")),
                        new CancelOnClickListener(this));
            }
        }
        return dialog;
    }

    /**
     * Single middle button with the cancel label that only dismisses the dialog. Returns null
     * under the same conditions as createDialogWithConfirm.
     */
    private IDialog createDialogWithNotify(Context context, String bodyText) {
        IDialog dialog = null;
        if (MPUtils.checkContextIsValid(context)) {
            dialog = createDialog(context);
            if (dialog != null) {
                dialog.setTitleText(context.getString(CR.getStringsId(context,
                        "mjet_alert_dialog_title_warn_error")));
                dialog.setBodyText(bodyText);
                dialog.setMiddleButton(context.getString(CR.getStringsId(context, "mjet_cancel")),
                        new NotifyOnClickListener(this));
            }
        }
        return dialog;
    }

    /**
     * Static check that posts nothing. Any status other than 200 or 204 counts as an error. For
     * 200 or 204 the result depends on the JSON body, and a null body means no error. A
     * JSONException is logged and read as no error.
     */
    public static boolean hasHttpError(MPHttpResult httpResult) {
        boolean hasHttpError = false;
        int responseCode = httpResult.getResponseCode();
        JSONObject jsonObject = httpResult.getJSONResult();

        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
            if (jsonObject != null) {
                try {
                    hasHttpError = hasHttpError(jsonObject);
                } catch (JSONException e) {
                    LogTools.e(MPHttpErrorHandler.class.getSimpleName(), "", e);
                }
            }
        } else {
            hasHttpError = true;
        }

        return hasHttpError;
    }

    /**
     * True when "message" exists and is not JSON null. It is also true when the object's only key
     * is "errorInfo" holding at least six characters, the same shape handleErrorInfo(JSONObject)
     * parses for a status code.
     */
    private static boolean hasHttpError(JSONObject jsonObject) throws JSONException {
        return !jsonObject.isNull("message")
                || (jsonObject.has("errorInfo") && jsonObject.length() == 1
                        && jsonObject.getString("errorInfo") != null && jsonObject.getString("errorInfo")
                        .length() >= 6);
    }

    /**
     * Use this method to judge whether autologin is open
     */
    private boolean isAutoLogin(Context context) {
        // A missing "auto_login" key reads as false, so auto login counts as off until it has been
        // stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "mjet_preferences", Context.MODE_APPEND);
        return sharedPreferences.getBoolean("auto_login", false);
    }

    /**
     * Open the login when the application type is hybrid application,
     * logging in automatically if auto login is open.
     * 
     */
    private void openHybridLogin() {
        // The auto login runnable goes through runOnUiThread, which requires context to be an
        // Activity. Otherwise the login screen opens with the options from MPUtils.getLoginOption.
        if (isAutoLogin(context)) {
            ((Activity) context).runOnUiThread(new MultiRoleAutoLoginRunnable(this));
        } else {
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
        }
    }

    /**
     * Open internet login when the application type is internet application,
     * logging in automatically if auto login is open.
     * 
     */
    private void openUniportalLogin() {
        // Same choice as openHybridLogin, but the auto login path uses InternetAutoLoginRunnable.
        if (isAutoLogin(context)) {
            ((Activity) context).runOnUiThread(new InternetAutoLoginRunnable(this));
        } else {
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
        }
    }

    /**
     * Returns true, so callers skip showing the dialog, when the handler's own context fails
     * MPUtils.checkContextIsValid. Otherwise it returns the Activity's isFinishing.
     */
    protected boolean checkActivityIsFinished(Context context) {
        boolean isFinished = true;
        if (MPUtils.checkContextIsValid(this.context)) {
            isFinished = ((Activity) context).isFinishing();
        }
        return isFinished;
    }

    /**
     * If the data is null, a empty dialog will be show.
     */
    protected boolean checkHasData(JSONObject jsonObject) {
        boolean isEmpty = false;
        try {
            // Treated as empty when the object is null, has no keys, or has a non-null "list" that
            // is an empty array; NODATA is then posted with the localized no-data text. If "list"
            // is not an array, getJSONArray throws, and the exception is logged and false
            // returned.
            if (jsonObject == null || jsonObject.length() <= 0
                    || (!jsonObject.isNull("list") && jsonObject.getJSONArray("list").length() <= 0)) {
                Message msg = errorHandler.obtainMessage();
                msg.what = NODATA;
                msg.obj = context.getString(CR.getStringsId(context, "mjet_nodata"));
                errorHandler.sendMessage(msg);
                isEmpty = true;
            }
        } catch (JSONException e) {
            LogTools.e(LOG_TAG, e);
        }
        return isEmpty;
    }

    protected Context getContext() {
        return context;
    }

    protected Handler getErrorHandler() {
        return errorHandler;
    }

    protected void handleErrorByStatusCode(int statusCode, boolean isParseSucess, String errorInfo) {
        // The listed codes are only reached after a successful parse, because a failed parse
        // leaves statusCode at 0 and falls to default. errorInfo then has at least six characters,
        // so substring(6) stays in range. Example: errorInfo "(1021)Session expired" posts what
        // 1021 with obj "Session expired".
        switch (statusCode) {
            // No text is sent; handleError_1000 opens the login flow.
            case 1000:
                Message msg = errorHandler.obtainMessage();
                msg.what = statusCode;
                errorHandler.sendMessage(msg);
                break;
            case 1003:
            case 1006:
            case 1008:
            case 1014:
            case 1015:
            case 1016:
            case 1021:
            case 1090:
            case 1091:
                Message msg1 = errorHandler.obtainMessage();
                int iSubPos1 = 6;
                msg1.what = statusCode;
                errorInfo = errorInfo.substring(iSubPos1);
                msg1.obj = errorInfo;
                errorHandler.sendMessage(msg1);
                break;
            // Like 1000, no text is sent; handleError_1100 decides whether to open login.
            case 1100:

                Message msg2 = errorHandler.obtainMessage();
                msg2.what = 1100;
                errorHandler.sendMessage(msg2);
                break;
            // Codes not listed above, and text whose code could not be parsed, become an EINFO
            // message. Only parsed text loses its first six characters; unparsed text is shown
            // whole.
            default:
                LogTools.v("default", "default" + statusCode);
                Message msg3 = errorHandler.obtainMessage();
                msg3.what = EINFO;
                if (isParseSucess) {
                    int iSubPos = 6;
                    errorInfo = errorInfo.substring(iSubPos);
                    msg3.obj = errorInfo;
                } else {
                    msg3.obj = errorInfo;
                }
                errorHandler.sendMessage(msg3);
                break;
        }
    }

    /**
     * Handle error code
     * 
     * @param code
     *            error code
     * @param message
     *            error description
     */
    @Override
    @Deprecated
    public void handleErrorCode(int code, String message) {
        // Text is chosen in this order. First comes the HttpError.http_code_map entry for the
        // code, then the caller's message unless it is empty or the literal "null", then the
        // localized unknown-error string. Example: code 404 with no map entry and message "Not
        // Found" gives "Not Found(404)".
        Message msg = errorHandler.obtainMessage();
        msg.what = ECODE;
        String str = HttpError.http_code_map.get(code + "");
        if (str != null && !str.equals("")) {
            msg.obj = str + "(" + code + ")";
        } else if (message != null && !"".equals(message) && !"null".equals(message)) {
            // For code 4936 alone, the caller's message is shown without the code suffix.
            if (code != 4936) {
                msg.obj = message + "(" + code + ")";
            } else {
                msg.obj = message;
            }
        } else {
            msg.obj = context.getText(CR.getStringsId(context, "mjet_alertdialog_str_un")).toString();
        }
        errorHandler.sendMessage(msg);
    }

    @Override
    public boolean handleErrorInfo(MPHttpResult httpResult) {

        boolean isError = true;

        int responseCode = httpResult.getResponseCode();
        JSONObject jsonObject = httpResult.getJSONResult();

        // For 200 and 204, the result is false when the body is null or when
        // handleErrorInfo(JSONObject) finds no error. Any other status is reported through
        // handleErrorCode with the raw result text, and true is returned.
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
            if (jsonObject == null || !handleErrorInfo(jsonObject)) {
                isError = false;
            }

        } else {
            handleErrorCode(responseCode, httpResult.getResult().toString());
        }
        return isError;
    }

    /**
     * Handle the response detail information which is a JSONObject.
     */
    @Override
    @Deprecated
    public boolean handleErrorInfo(JSONObject jsonObject) {
        boolean isError = true;
        try {

            String errorInfo = "";
            // error code
            int statusCode = 0;
            boolean isParseSucess = false;

             // Same shape test as the private hasHttpError(JSONObject). The code is read between
             // the first "(" and the first ")". If that fails, statusCode stays 0 and
             // isParseSucess stays false, which sends the text to the default EINFO case.
             if (jsonObject.has("errorInfo") && jsonObject.length() == 1
             && jsonObject.getString("errorInfo") != null
             && jsonObject.getString("errorInfo").length() >= 6) {
             errorInfo = jsonObject.getString("errorInfo");
             LogTools.v("errorInfo", errorInfo);
             try {
             statusCode = Integer.parseInt(errorInfo.substring(
             errorInfo.indexOf("(") + 1, errorInfo.indexOf(")")));
             LogTools.v("statusCode", "statusCode" + statusCode);
             isParseSucess = true;
             } catch (Exception e) {
             LogTools.e(LOG_TAG, e);
             }
             handleErrorByStatusCode(statusCode, isParseSucess,
             errorInfo);
             } else if (!jsonObject.isNull("message")
             && jsonObject.has("permission")) {
             // A non-null "message" with a "permission" field posts POCODE with the text
             // "permission:message"; for example, permission 403 and message "Denied" give
             // "403:Denied".
             Message msg = errorHandler.obtainMessage();
             msg.what = POCODE;
             msg.obj = jsonObject.getInt("permission") + ":"
             + jsonObject.getString("message");
             errorHandler.sendMessage(msg);
             } else {
            // Anything else, including a "message" without "permission", is not reported here, and
            // false is returned.
            isError = false;
            } 

        } catch (JSONException e) {
            // On a JSONException, for example a "permission" that is not an int, the exception
            // comes before any message is posted, so nothing is posted and false is returned.
            isError = false;
            LogTools.e(LOG_TAG, e);
        }
        return isError;
    }

    protected void handleErrorMessage(Message msg) {
        // Runs on errorHandler's thread. obj is cast to String for every code that carries text,
        // so a poster must put a String or null there. Unknown what values are ignored.
        switch (msg.what) {
            case EINFO:
                handleError_EINFO((String) msg.obj);
                break;
            case ECODE:
                handleError_ECODE((String) msg.obj);
                break;
            case POCODE:
                handleError_POCODE((String) msg.obj);
                break;
            case NODATA:
                handleError_NODATA((String) msg.obj);
                break;
            case 1000:
                handleError_1000();
                break;
            case 1003:
                handleError_1003((String) msg.obj);
                break;
            case 1006:
                handleError_1006((String) msg.obj);
                break;
            case 1008:
                handleError_1008((String) msg.obj);
                break;
            case 1014:
                handleError_1014((String) msg.obj);
                break;
            case 1015:
                handleError_1015((String) msg.obj);
                break;
            case 1016:
                handleError_1016((String) msg.obj);
                break;
            case 1021:
                handleError_1021((String) msg.obj);
                break;
            case 1090:
                // The time of a 1090 error is stored before the overridable handleError_1090 runs,
                // so it is recorded whatever a subclass does.
                context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE)
                        .edit().putLong("login_time_1090", System.currentTimeMillis()).commit();
                handleError_1090((String) msg.obj);
                break;
            case 1091:
                handleError_1091((String) msg.obj);
                break;
            case 1100:
                handleError_1100();
                break;
            default:
                break;
        }
    }

    protected void handleError_1000() {

        if (context != null) {
            openLogin(context);
        }

    }

    protected void handleError_1003(String msgStr) {
        if (context != null) {
            // Null or blank text falls back to a localized default. Both Later and a cancel run
            // Commons.exit. Only the right button starts the upgrade, and UpgradeOnClickListener
            // does not dismiss the dialog.
            msgStr = msgStr == null || "".equals(msgStr.trim()) ? context.getString(CR.getStringsId(
                    context, "mjet_version_force_dialog")) : msgStr;
            IDialog dlg = createDialog(context);
            if (dlg != null) {
                dlg.setTitleText(context.getString(CR.getStringsId(context, "mjet_version_alert_title")));
                dlg.setBodyText(msgStr);
                dlg.setLeftButton(context.getString(CR.getStringsId(context, "mjet_alert_update_later")),
                        new ExitOnClickListener(this));
                dlg.setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_update_ok")),
                        new UpgradeOnClickListener(this));
                dlg.setOnCancelListener(new ExitOnCancelListener(this));
                // A dialog is never shown on an activity that is finishing or on an invalid
                // context; the same check guards every other dialog here.
                if (!checkActivityIsFinished(context)) {
                    dlg.show();
                }
            }
        }
    }

    protected void handleError_1006(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithConfirm(context, msgStr, new BindDeviceOnClickListener(this));
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_1008(String msgStr) {
        String msg = "No data found.";
        // The text "No data found.", compared after trimming spaces, is replaced by "No Data
        // Found". The text is shown as a short toast instead of a dialog.
        if (msg.trim().equals(msgStr.trim())) {
            msgStr = "No Data Found";
        }
        Toast.makeText(context, msgStr, Toast.LENGTH_SHORT).show();
    }

    protected void handleError_1014(String msgStr) {
        if (context != null) {
            // Error 1014 and error 1006 both offer the bindDevice action, through two listener
            // classes that do the same thing.
            IDialog dlg = createDialogWithConfirm(context, msgStr, new BindDeviceConfirmListener(this));
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }

    }

    protected void handleError_1015(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithNotify(context, msgStr);
            if (dlg != null) {
                // The notify dialog's middle button is set again, this time with the OK label and
                // a listener that only dismisses.
                dlg.setMiddleButton(context.getResources().getString(
                        CR.getStringsId(context, "mjet_alert_dialog_ok")), new DialogDismissOnClickListener(
                        this));
                if (!checkActivityIsFinished(context)) {
                    dlg.show();
                }
            }
        }

    }

    protected void handleError_1016(String msgStr) {
        if (context != null) {
            // OK calls MPLoginActivity.binderExchange when the context is that activity.
            IDialog dlg = createDialogWithConfirm(context, msgStr, new BinderExchangeOnClickListener(this));
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_1021(String msgStr) {
        // The stored public RSA key and the saved password are cleared before the dialog is built,
        // even when no dialog can be shown. OK then opens login through OpenLoginOnClickListener.
        Commons.clearPublicRSAKey(context);
        Commons.clearSavedUserPassword(context);
        if (context != null) {
            IDialog dlg = createDialogWithConfirm(context, msgStr, new OpenLoginOnClickListener(this));
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_1090(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithNotify(context, msgStr);
            if (dlg != null) {
                // As in handleError_1015, the middle button is set again with the OK label.
                dlg.setMiddleButton(context.getResources().getString(
                        CR.getStringsId(context, "mjet_alert_dialog_ok")), new LoginTimeoutOnClickListener(
                        this));
                if (!checkActivityIsFinished(context)) {
                    dlg.show();
                }
            }
        }

    }

    protected void handleError_1091(String msgStr) {
        if (context != null) {
            // OK dismisses the dialog and opens the change-password URL.
            IDialog dlg = createDialogWithConfirm(context, msgStr, new ChangePasswordOnClickListener(this));
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_1100() {

        if (context != null) {
            // Login opens only when the app configuration does not support auto login, when
            // Commons.isLoginAndFroceWithW3 is true, or when auto login is off for this context.
            // Otherwise this method does nothing.
            if (!AppConfiguration.getInstance().isSupportAutoLogin() || Commons.isLoginAndFroceWithW3()
                    || !Commons.getIsAutoLogin(context)) {
                openLogin(context);
            }
        }

    }

    /**
     * ECODE, EINFO, NODATA and POCODE all show the same single-button notify dialog, differing
     * only in text.
     */
    protected void handleError_ECODE(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithNotify(context, msgStr);
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_EINFO(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithNotify(context, msgStr);
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_NODATA(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithNotify(context, msgStr);
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void handleError_POCODE(String msgStr) {
        if (context != null) {
            IDialog dlg = createDialogWithNotify(context, msgStr);
            if (dlg != null && !checkActivityIsFinished(context)) {
                dlg.show();
            }
        }
    }

    protected void openLogin(Context context) {
        // The cookie is first marked as timed out on an MPActivity or MPFragmentActivity. The
        // login path is then picked from the configured app type: 1 and 2 go to openUniportalLogin
        // and openHybridLogin, and 3 opens the login activity directly. For type 3 the context is
        // also finished when it is an MPWelcomeActivity. Any other type opens nothing.
        if (context instanceof MPActivity) {
            ((MPActivity) context).setCookieTimeOut(true);
        } else if (context instanceof MPFragmentActivity) {
            ((MPFragmentActivity) context).setCookieTimeOut(true);
        }

        switch (AppConfiguration.getInstance().getAppType()) {
            case 1:
                openUniportalLogin();
                break;
            case 2:
                openHybridLogin();
                break;
            case 3:
                MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
                if (context instanceof MPWelcomeActivity) {
                    ((Activity) context).finish();
                }
                break;
            default:
                break;
        }
    }

}
