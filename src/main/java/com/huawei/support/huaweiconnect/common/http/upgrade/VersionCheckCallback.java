/*
 * Handles the server's reply to the version check. On failure, it closes the loading dialog and
 * shows a message chosen by status code. On success, it parses data into an APKInfo and stores the
 * server's version code, name and forced flag in preferences. It then compares that version code
 * with the installed one to start a download, show an update dialog, or report that no update
 * exists.
 */
package com.huawei.support.huaweiconnect.common.http.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback implements
        ResponseCallback<JSONObject> {
    final UpgradeManager owner;
    /**
     * True when the caller allows an update prompt: always for manual checks, and at most weekly
     * for automatic ones.
     */
    private final boolean notice;
    private final Handler handler;
    private final Context context;
    /**
     * The check type passed to checkServerVersion; 1 is the manual case and the only one that
     * reports being up to date.
     */
    private final int type;

    private final IProgressDialog loadProgressDlg;

    VersionCheckCallback(UpgradeManager owner,
                         Handler handler, boolean notice, Context context, int type,
                         IProgressDialog loadProgressDlg) {
        this.owner = owner;
        this.handler = handler;
        this.notice = notice;
        this.context = context;
        this.type = type;
        this.loadProgressDlg = loadProgressDlg;
    }

    @Override
    public void onFail(int statusCode, String obj) {// 错误码
        if (loadProgressDlg != null) {
            loadProgressDlg.cancel();
        }
        if (statusCode == 30500) {// 没有网络连接。
            CommonUtils.showMsg(context, context.getResources()
                    .getString(R.string.groupspace_tips_no_network));
        } else if (statusCode == 30608) {// 链接超时。
            CommonUtils
                    .showMsg(context, context.getResources().getString(
                            R.string.groupspace_tips_conenct_timeout));
        } else {// 其他错误
            CommonUtils.showMsg(context, context.getResources().getString(
                    R.string.mjet_version_check_fail));
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {

            // A missing data object throws JSONException, which skips all the handling below.
            JSONObject data = response.getJSONObject("data");
            // 解析数据在data中：
            APKInfo apkInfo = JsonUtils.ObjectParser(data,
                    APKInfo.class);

            if (apkInfo != null) {
                String curVersionName = GroupSpaceApplication
                        .getInstanse().getVersionName();
                int lastVersionCode = apkInfo.getVersionCode();
                /**----------记录上一个版本号：-------*/
                GsPreferences preferences = new GsPreferences(owner.mContext);
                // These are written before versions are compared, so they hold the server's latest
                // release even when no update follows; each put is committed separately.
                preferences.edit()
                        .putInt("LAST_VERSION_CODE", lastVersionCode)
                        .commit();
                preferences.edit()
                        .putString("LAST_VERSION_NAME",
                                apkInfo.getVersion()).commit();
                preferences.edit()
                        .putInt("FORCE_UPDATE",apkInfo.getIsForced()).commit();
				/*-----------end -----------*/

                Bundle versionInfoBundle = new Bundle();
                versionInfoBundle.putString("curVersion", curVersionName);
                versionInfoBundle.putString("lastVersion",
                        apkInfo.getVersion());
                versionInfoBundle.putParcelable("apkInfo", apkInfo);
                // Only the integer version codes are compared, and the names just travel in the
                // bundle. Example: installed code 5 and server code 6 give updateAPK true, while
                // equal codes give false.
                boolean updateAPK = (lastVersionCode > GroupSpaceApplication
                        .getInstanse().getVersionCode());
                /*
                 * 判断最新版本是否大于当前版本。
				 */
                if (updateAPK && apkInfo.getIsForced() ==1) {
                    // 下载apk

                    final Message message = handler
                            .obtainMessage(UpgradeManager.UPGRADE_DOWN_APK);
                    // A forced newer version ignores notice and goes straight to UpgradeHandler,
                    // which opens the download dialog.
                    message.setData(versionInfoBundle);
                    handler.sendMessage(message);

                } else {
                    // Example: a non-forced newer version found by a manual check always prompts,
                    // since manual checks set notice, while an automatic check prompts only once a
                    // week has passed.
                    if (updateAPK && notice) {
                        // 弹出提示窗口

                        Dialog alert = DialogHelper
                                .getVersionDialog(context, handler,
                                        versionInfoBundle);
                        // 有更新。&& notice都为真。
                        alert.show();// 显示
                        // The check time is saved only when the prompt is shown, so automatic
                        // checks that find no update leave it unchanged.
                        new GsPreferences(context).edit().putLong("version_update_time", System.currentTimeMillis()).commit();
                    } else {// 已经是最新版本：
                        // Reached when there is no newer version, or when an automatic check found
                        // one inside its week; only a manual check shows a message.
                        if (type == 1) {
                            // 直接点击更新判断为最新版本。
                            CommonUtils
                                    .showMsg(
                                            context,
                                            context.getResources()
                                                    .getString(
                                                            R.string.mjet_renew_download_alert));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            owner.logUtil.d(" JSONException ");
        }

        // Runs after the success handling or after a JSONException, so the loading dialog closes
        // either way.
        if (loadProgressDlg != null) {
            loadProgressDlg.cancel();
        }
    }
}
