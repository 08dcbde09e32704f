/*
 * Helpers for files on external storage and for the media database. A copy goes through copy(File,
 * File), which resets the destination and passes a FileInputStream to copy(InputStream, File),
 * which runs copyNoClose and then closes the input. mkDir builds folders under the storage root
 * with a .nomedia marker, and getCountDir adds up sizes recursively. createVideoThumbnail reads a
 * bitmap from a video by reflection. scanPhotos first inserts a MediaStore row through insertImage
 * and then asks the media scanner to scan the file, with MediaScanListener handling the result.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileUtils2 {
    private static LogUtil logUtil = LogUtil.getIns(FileUtils2.class);
    private static final long HEX = 1024L;

    /**
     * Returns false when the source is missing, when an existing destination cannot be deleted, or
     * when the source cannot be opened. An existing destination is deleted and the method calls
     * itself, so the second pass takes the create-and-copy branch. A failed createNewFile is only
     * logged, because copyNoClose creates the file again if it is still missing.
     */
    public static boolean copy(File file, File file2) {
        if (file.exists()) {
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    logUtil.d(" IOException ");
                }

                try {
                    return copy((InputStream)(new FileInputStream(file)), file2);
                } catch (FileNotFoundException e) {
                    logUtil.d(" FileNotFoundException ");
                }
            } else if (file2.delete()) {
                return copy(file, file2);
            }
        }

        return false;
    }

    /**
     * Closes in after copying, whatever the outcome. A failure to close is only logged and does
     * not change the result.
     */
    public static boolean copy(InputStream in, File dest) {
        boolean rtn = copyNoClose(in, dest);

        try {
            in.close();
        } catch (IOException e) {
            logUtil.d("public static boolean copy: IOException ");
        }

        return rtn;
    }

    /**
     * Streams in into dest in 1024-byte chunks until read returns -1, and returns true only after
     * the output is flushed and closed. Any IOException while opening, reading or writing leaves
     * the result false and closes the output if it was opened. The caller owns in and must close
     * it, and FileOutputStream truncates an existing dest.
     */
    public static boolean copyNoClose(InputStream in, File dest) {
        boolean rtn = false;
        if (!dest.exists()) {
            createFile(dest);
        }

        byte[] buffer = new byte[1024];
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(dest);

            while(true) {
                int count = in.read(buffer);
                if (count == -1) {
                    out.flush();
                    out.close();
                    rtn = true;
                    break;
                }

                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeException) {
                    logUtil.d(" IOException ");
                }
            }
        }

        return rtn;
    }

    /**
     * Creates any missing parent folders, then the file itself. Failures are only logged and the
     * same File is returned anyway. Returns null for a null file or for one with no parent, such
     * as a bare relative name.
     */
    public static File createFile(File file) {
        if (file != null && file.getParentFile() != null) {
            if (!file.getParentFile().exists()) {
                boolean result = file.getParentFile().mkdirs();
                if (!result) {
                    logUtil.d("file make dir failed." + file.getParentFile().getPath());
                }
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                logUtil.d(" IOException ");
            }

            return file;
        } else {
            return null;
        }
    }

    /**
     * Loads MediaMetadataRetriever by reflection and reads a frame from the video at filePath. On
     * SDK 9 or lower captureFrame is used. Later versions first try the embedded picture decoded
     * with BitmapFactory, and fall back to getFrameAtTime when there is none or it does not
     * decode. Each listed exception is logged and leads to null.
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        Class clazz = null;
        Object instance = null;

        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();
            Method setDataSource = clazz.getMethod("setDataSource", String.class);
            setDataSource.invoke(instance, filePath);
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT <= 9) {
                bitmap = (Bitmap)clazz.getMethod("captureFrame").invoke(instance);
                return bitmap;
            }

            byte[] embeddedPicture = (byte[])clazz.getMethod("getEmbeddedPicture").invoke(instance);
            if (embeddedPicture != null) {
                bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }

            bitmap = (Bitmap)clazz.getMethod("getFrameAtTime").invoke(instance);
            return bitmap;
        } catch (IllegalArgumentException e) {
            logUtil.e("IllegalArgumentException--" + e.getMessage());
        } catch (RuntimeException e) {
            logUtil.e("RuntimeException--" + e.getMessage());
        } catch (InstantiationException e) {
            logUtil.e("InstantiationException--" + e.getMessage());
        } catch (InvocationTargetException e) {
            logUtil.e("InvocationTargetException" + e.getMessage());
        } catch (ClassNotFoundException e) {
            logUtil.e("ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            logUtil.e("NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            logUtil.e("IllegalAccessException" + e.getMessage());
        } finally {
            // The retriever is released whenever it was created. If release itself throws, the
            // method returns null regardless of any bitmap already obtained.
            if (instance != null) {
                try {
                    Method release = clazz.getMethod("release");
                    release.invoke(instance);
                } catch (Exception e) {
                    return null;
                }
            }

        }

        return null;
    }

    public static void deleteFilesOnDir(File needDeleteDir) {
        if (needDeleteDir != null && needDeleteDir.exists()) {
            needDeleteDir.delete();
        }

    }

    /**
     * Compares against the string behind Environment.MEDIA_MOUNTED.
     */
    public static boolean existsSdcard() {
        String sdStatus = Environment.getExternalStorageState();
        return sdStatus.equals("mounted");
    }

    /**
     * getMemoryClass gives the per-app heap limit in megabytes, which is converted here to bytes;
     * for example 256 becomes 256 * 1024 * 1024 = 268435456. A null context yields 0, and
     * "activity" is the name behind Context.ACTIVITY_SERVICE.
     */
    public static long getAppAvailibleMemory(Context context) {
        long availableSize = 0L;
        if (context == null) {
            return availableSize;
        } else {
            ActivityManager am = (ActivityManager)context.getSystemService("activity");
            int memoryClass = am.getMemoryClass();
            availableSize = (long)memoryClass * 1024L * 1024L;
            return availableSize;
        }
    }

    /**
     * Adds up the lengths of all regular files under dir, recursing into subfolders. A null dir, a
     * non-directory, an empty folder or one that cannot be listed gives 0.
     */
    public static long getCountDir(File dir) {
        long length = 0L;
        if (dir != null && dir.isDirectory() && dir.listFiles() != null && dir.listFiles().length > 0) {
            File[] files = dir.listFiles();
            int count = files.length;

            for(int i = 0; i < count; ++i) {
                File file = files[i];
                if (file.isFile()) {
                    length += file.length();
                } else if (file.isDirectory()) {
                    length += getCountDir(file);
                }
            }
        }

        return length;
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Adds an image/jpeg row to the external images table pointing at dstFile's path.
     * date_modified is in seconds, and the size is read from the file at call time, so the file
     * should be fully written first.
     */
    public static void insertImage(File dstFile, Context context) {
        ContentValues values = new ContentValues(6);
        values.put("title", dstFile.getName());
        values.put("_display_name", dstFile.getName());
        values.put("_data", dstFile.getPath());
        long dateTaken = System.currentTimeMillis() / 1000L;
        values.put("date_modified", Long.valueOf(dateTaken));
        values.put("_size", Long.valueOf(dstFile.length()));
        values.put("mime_type", "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes the same six columns as insertImage, but into the external video table with the mime
     * type given below.
     */
    public static void insertVideo(File dstFile, Context context) {
        ContentValues values = new ContentValues(6);
        values.put("title", dstFile.getName());
        values.put("_display_name", dstFile.getName());
        values.put("_data", dstFile.getPath());
        long dateTaken = System.currentTimeMillis() / 1000L;
        values.put("date_modified", Long.valueOf(dateTaken));
        values.put("_size", Long.valueOf(dstFile.length()));
        values.put("mime_type", "mp4/mov");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Resolves path against the external storage root, so "app/cache" becomes the root path
     * followed by /app/cache.
     */
    public static File mkDir(String path) {
        return mkDir(getSdcardPath(), path);
    }

    /**
     * Creates the folder if it is missing and puts an empty .nomedia file in it, so the media
     * scanner skips its contents. Failures are only logged, and the File is returned whether or
     * not the folder exists.
     */
    public static File mkDir(String parentPath, String childPath) {
        File file = new File(parentPath, childPath);
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                logUtil.d("file make dir failed." + file.getPath());
            }
        }

        File nomedia = new File(file, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                logUtil.d("nomeida file make failed." + file.getPath());
            }
        }

        return file;
    }

    /**
     * Scans one absolute path with no MIME hint. The completion callback is MediaScanListener,
     * which adjusts the stored dates.
     */
    public static void scanFile(File dstFile, Context context) {
        MediaScanListener mediaScanListener = new MediaScanListener(context);
        MediaScannerConnection.scanFile(context, new String[]{dstFile.getAbsolutePath()}, (String[])null, mediaScanListener);
    }

    public static void scanPhotos(File dstFile, Context context) {
        insertImage(dstFile, context);
        scanFile(dstFile, context);
    }

    /**
     * True only when the state reads "mounted" and a second read of the state is not "mounted_ro".
     */
    public static boolean sdcardCanWrite() {
        return !existsSdcard()?false:!Environment.getExternalStorageState().equals("mounted_ro");
    }
}
