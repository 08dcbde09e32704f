/*
 * Helpers for adding photos taken with the system camera. openCamera starts the camera to write
 * into a timestamped file under the app's temp folder and returns that path. The caller keeps the
 * path and, once the camera returns, passes it to onResultCapture, which compresses the photo into
 * the upload folder. When compression succeeds, AttachAddCallback adds the new file to the capture
 * and post lists and refreshes the adapter.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.BaseAdapter;

import com.huawei.support.huaweiconnect.common.image.ImageCompressTask;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachUtils
{
    /**
     * 图片宽度
     */
    public static final int IMAGE_WIDTH = 512;

    /**
     * 图片高度
     */
    public static final int IMAGE_HEIGHT = 512;

    /**
     * Does a linear, case-insensitive search and returns the stored entry with its own casing.
     * Returns null for a null or empty list, a null name, or no match.
     */
    public static String findAttachPath(List<String> postAttachFiles, String attachName)
    {
        if ((null == postAttachFiles) || (postAttachFiles.size() == 0) || (null == attachName))
        {
            return null;
        }
        String attachPath = null;
        String attachItem = null;
        for (int i = 0; i < postAttachFiles.size(); i++)
        {
            attachItem = postAttachFiles.get(i);
            if (attachItem.equalsIgnoreCase(attachName))
            {
                attachPath = attachItem;
                break;
            }
        }
        return attachPath;
    }

    /**
     * 描述：相机返回结果，压缩增加图片
     * @param attachFile
     * @return void
     */
    public static void onResultCapture(String attachFile, final ArrayList<String> captureAttachFiles,
        final ArrayList<String> postAttachFiles, final BaseAdapter attachAdapter)
    {

        // Returns without adding anything when the path is null, the file does not exist, or the
        // upload folder cannot be created.
        if (null == attachFile)
        {
            return;
        }

        File file = new File(attachFile);
        if (!file.exists())
        {
            return;
        }

        // The compression task takes a list of paths; here the list holds only this one photo.
        ArrayList<String> bitmapPaths = new ArrayList<String>();
        bitmapPaths.add(attachFile);

        String compressPath =
            GroupSpaceApplication.getInstanse().getContextBasePath() + "/upload/";
        File compressDir = new File(compressPath);
        if (!compressDir.exists() && !compressDir.mkdirs())
        {
            return;
        }
        ImageCompressTask task = new ImageCompressTask(compressPath, 0, bitmapPaths, 100,
            new AttachAddCallback(captureAttachFiles, postAttachFiles, attachAdapter));

        task.execute(IMAGE_WIDTH, IMAGE_HEIGHT);

    }

    /**
     * 描述：调用系统相机，拍照结果保存到文件中
     * 
     * @param requestCode
     * @return 图片保存路径
     */
    public static String openCamera(Activity activity, int requestCode)
    {

        String currentPath = null;

        // If external storage is not mounted, or the temp folder cannot be created, no camera is
        // started and null is returned.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED))
        {
            return currentPath;
        }

        // 创建临时文件
        String basePath = GroupSpaceApplication.getInstanse().getContextBasePath() + "/temp";
        File basePathDir = new File(basePath);
        if (!basePathDir.exists() && !basePathDir.mkdirs())
        {
            return currentPath;
        }
        // The current time in milliseconds names the file, so each shot gets a new file.
        currentPath =
            GroupSpaceApplication.getInstanse().getContextBasePath() + "/temp/" + 
            System.currentTimeMillis() + ".jpg";
		
        // 调用系统相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Passing this file URI as EXTRA_OUTPUT makes the camera write the full photo to the file.
        Uri uri = Uri.fromFile(new File(currentPath));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);

        return currentPath;
    }
}
