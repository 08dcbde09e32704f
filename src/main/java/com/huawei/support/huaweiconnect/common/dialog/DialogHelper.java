/*
 * Static helpers that build the app's shared alert dialogs: exit confirmation, an upgrade prompt,
 * a join-group reason input, a confirm/cancel prompt and a sign-in result. None of them keeps
 * state. Each builds an AlertDialog, or delegates to DialogUtils, and wires its buttons to objects
 * the caller passes in. Results leave only through those objects: the upgrade prompt posts a
 * message to the given Handler, the reason dialog hands the typed text to a GroupJoinRequest, and
 * the titled prompt forwards to a ConfirmCancelListener. getVersionDialog returns an unshown
 * dialog, while the exit, reason and sign-in dialogs are shown at once.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.ConfirmCancelListener;
import com.huawei.support.huaweiconnect.bbs.entity.RewardEntity;
import com.huawei.support.huaweiconnect.bbs.request.GroupJoinRequest;
import com.huawei.support.huaweiconnect.common.http.upgrade.UpgradeManager;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.service.DialogUtils;

import java.util.List;

/**
 * Dialogs shared by several screens.
 */
public class DialogHelper
{
    /**
     * Back key on the main screen: confirm, then close all screens.
     */
    public static void showDialog_Exit(final Activity activity)
    {
        // Cancel has a null listener, so it only closes the dialog. Confirm dismisses the dialog,
        // then finishes the screens tracked by ActivityNavigator and also the passed activity.
        new AlertDialog.Builder(activity).setMessage(R.string.dialog_exit_app_msg)
                .setPositiveButton(R.string.System_Exit_OK, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        ActivityNavigator.getInstance().finish();
                        activity.finish();
                    }
                }).setNegativeButton(R.string.System_Exit_CANCEL, null).show();
    }

    /**
     * New version prompt; on confirm the download is started through the handler.
     */
    public static Dialog getVersionDialog(Context context, final Handler handler, final Bundle versionInfo)
    {
        // Example: with curVersion "1.0" and lastVersion "1.2", the text is the alert string, a
        // newline, then the current-version label followed by "1.0 → 1.2".
        String message = context.getString(R.string.mjet_version_alert_dialog) + "\n"
                + context.getString(R.string.groupspace_common_current_version)
                + versionInfo.getString("curVersion") + " → " + versionInfo.getString("lastVersion");
        // create() rather than show(), so the caller decides when to display the dialog.
        return new AlertDialog.Builder(context).setTitle(R.string.mjet_version_alert_title)
                .setMessage(message)
                .setPositiveButton(R.string.mjet_alert_update_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The whole versionInfo Bundle travels as the message data, so the
                        // handler's UPGRADE_DOWN_APK case gets every entry the caller put in it.
                        Message msg = handler.obtainMessage(UpgradeManager.UPGRADE_DOWN_APK);
                        msg.setData(versionInfo);
                        handler.sendMessage(msg);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.mjet_alert_update_later, null).create();
    }

    /**
     * This overload and the SystemMessage one differ only in what they pass to
     * obtainJoinGroupSpace. Both use the same reason dialog.
     */
    public static void addGroupReasonAlertDialog(Context context, final GroupJoinRequest request,
            final String groupSpaceId)
    {
        showReasonDialog(context, new ReasonCallback()
        {
            @Override
            public void onReason(String reason)
            {
                request.obtainJoinGroupSpace(groupSpaceId, reason);
            }
        });
    }

    public static void addGroupReasonAlertDialog(Context context, final GroupJoinRequest request,
            final SystemMessage entity)
    {
        showReasonDialog(context, new ReasonCallback()
        {
            @Override
            public void onReason(String reason)
            {
                request.obtainJoinGroupSpace(entity, reason);
            }
        });
    }

    /**
     * Lets both overloads share showReasonDialog, each supplying its own join call.
     */
    private interface ReasonCallback
    {
        void onReason(String reason);
    }

    private static void showReasonDialog(Context context, final ReasonCallback callback)
    {
        // A new EditText is made for each dialog. The confirm listener captures it and reads it
        // when clicked.
        final EditText input = new EditText(context);
        input.setHint(R.string.dialog_join_reason_hint);
        new AlertDialog.Builder(context).setTitle(R.string.dialog_join_reason_title).setView(input)
                .setPositiveButton(R.string.System_Exit_OK, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The text is trimmed, and an empty box is still passed on as "". Cancel
                        // never calls the callback.
                        callback.onReason(input.getText().toString().trim());
                    }
                }).setNegativeButton(R.string.System_Exit_CANCEL, null).show();
    }

    /**
     * Adapts DialogUtils' callback to ConfirmCancelListener: confirm maps to confirm, and Canceled
     * maps to cancel.
     */
    public static void showTitleDialog(Context context, int msgResId, final ConfirmCancelListener listener)
    {
        DialogUtils.showDialog(context, msgResId, new DialogUtils.DialogCallback()
        {
            @Override
            public void confirm()
            {
                listener.confirm();
            }

            @Override
            public void Canceled()
            {
                listener.cancel();
            }
        });
    }

    /**
     * Sign-in result with the rewards received; shown at once and kept for showing again.
     */
    public static AlertDialog signedSuccess(Context context, String title, List rewards)
    {
        // Builds one "name value" line per RewardEntity and skips other item types. A newline goes
        // only between entries, so two rewards give "A 5\nB 10".
        StringBuilder sb = new StringBuilder();
        if (rewards != null)
        {
            for (Object item : rewards)
            {
                if (item instanceof RewardEntity)
                {
                    RewardEntity reward = (RewardEntity) item;
                    if (sb.length() > 0)
                    {
                        sb.append('\n');
                    }
                    sb.append(reward.getName()).append(' ').append(reward.getValue());
                }
            }
        }
        // With a null list, or no RewardEntity in it, the default signed-success string is shown
        // instead.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(sb.length() > 0 ? sb.toString() : context.getString(R.string.dialog_signed_success))
                .setPositiveButton(R.string.System_Exit_OK, null).create();
        // Shown here and also returned, so the caller can keep it to dismiss or show again.
        dialog.show();
        return dialog;
    }
}
