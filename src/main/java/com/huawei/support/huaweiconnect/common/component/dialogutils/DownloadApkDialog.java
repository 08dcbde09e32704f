package com.huawei.support.huaweiconnect.common.component.dialogutils;

import android.app.ProgressDialog;
import android.content.Context;

import com.huawei.support.huaweiconnect.R;

/**
 * Horizontal progress dialog of the APK download; progress may be set from the download thread.
 */
public class DownloadApkDialog extends ProgressDialog
{
    public DownloadApkDialog(Context context)
    {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setTitle(R.string.download_apk_title);
        setCanceledOnTouchOutside(false);
    }
}
