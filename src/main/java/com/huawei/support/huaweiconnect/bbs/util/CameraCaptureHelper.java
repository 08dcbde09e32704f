/*
 * Takes a photo with the system camera into a temporary file, then compresses it and adds it to
 * the attachment lists. openCamera returns the target path, and the caller must keep it and pass
 * it to onResultCapture after the camera activity returns. onResultCapture runs an
 * ImageCompressTask whose success callback updates both lists and refreshes the grid adapter.
 * findAttachPath is a case-insensitive lookup used to avoid duplicate entries.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.huawei.support.huaweiconnect.common.component.attachbox.AttachGridAdapter;
import com.huawei.support.huaweiconnect.common.image.ImageCompressCallback;
import com.huawei.support.huaweiconnect.common.image.ImageCompressTask;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraCaptureHelper {
    /**
     * 上传的图片宽度
     */
    public static final int IMAGE_WIDTH = 512;
    /**
     * 上传的图片高度
     */
    public static final int IMAGE_HEIGHT = 512;
    /**
     *
     * 摄像头拍照
     * @param activity 拍照Activity
     * @return 拍摄的照片的地址
     */
    public static String openCamera(Activity activity) {
        String cameraPicturePath = null;
        // When external storage is not mounted, the method returns null and no camera is started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return cameraPicturePath;
        }
        File file = new File(GroupSpaceApplication.getInstanse().getContextBasePath()+"/temp");
        if (!file.exists()) {
            // If the temp directory cannot be created, the method returns null.
            boolean flags = file.mkdirs();
            if (!flags) {
                return cameraPicturePath;
            }
        }
        // Each capture gets a file name from the current time in milliseconds.
        cameraPicturePath = GroupSpaceApplication.getInstanse().getContextBasePath()+"/temp/"+ System.currentTimeMillis()+".jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File picFile = new File(cameraPicturePath);
        Uri uri = Uri.fromFile(picFile);
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT asks the camera app to write the image to this file. The request code is 1,
        // and the caller's onActivityResult must match it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent,1);
        return cameraPicturePath;
    }

    /**
     *
     * 照相返回后，保存图片
     * @param cameraPicturePath 拍照照片地址
     * @param captureAttachFiles 拍照附件列表
     * @param postAttachFiles 上传本地路径地址
     * @param attachAdapter 附件列表适配器
     */
    public static void onResultCapture(String cameraPicturePath, final ArrayList<String> captureAttachFiles, final ArrayList<String> postAttachFiles, final AttachGridAdapter attachAdapter) {
        // Nothing happens when the path is null or no file was written there.
        if (cameraPicturePath != null && new File(cameraPicturePath).exists()) {
            //压缩处理
            String catPath = GroupSpaceApplication.getInstanse().getContextBasePath()+"/upload/"; //新图片地址
            File file2 = new File(catPath);
            if (!file2.exists()) {
                boolean flags = file2.mkdirs();
                if (!flags) {
                    return;
                }
            }
            ArrayList<String> sourcepaths = new ArrayList<String>();
            sourcepaths.add(cameraPicturePath);
            ImageCompressTask imageCompressTask = new ImageCompressTask(catPath,0,sourcepaths,100,new ImageCompressCallback() {

                @Override
                public void successful(int taskId, String path) {
                    // An existing entry that matches ignoring case is removed from both lists
                    // before the new path is appended. This way the compressed path appears only
                    // once in each list.
                    String result = findAttachPath(captureAttachFiles, path);
                    if (StringUtils.isNoBlank(result)) {
                        captureAttachFiles.remove(result);
                        postAttachFiles.remove(result);
                    }
                    captureAttachFiles.add(path);
                    postAttachFiles.add(path);

                    attachAdapter.notifyDataSetChanged();
                }

                @Override
                public void failed(int taskId, String path) {
                }
            });
            imageCompressTask.execute(IMAGE_WIDTH,IMAGE_HEIGHT);

        }

    }

    /**
     *
     * 在列表中查找与路径相同（忽略大小写）的项
     * @param data 路径列表
     * @param path 要查找的路径
     * @return 找到的路径，找不到时返回null
     */
    public static String findAttachPath(List<String> data, String path) {
        // A null or empty list, or a null path, gives null.
        if(data==null||data.size()==0||path==null){
            return null;
        }
        for(int i=0;i<data.size();i++){
            String result = data.get(i);
            // The first entry that matches ignoring case is returned.
            if(result.equalsIgnoreCase(path)){
                return result;
            }
        }
        return null;
    }
}
