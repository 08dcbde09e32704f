/*
 * Holds the picker's selection and loads local pictures down-sampled to a target size.
 * setImageCompressBitmap looks a bitmap up in SelectionStore by path plus size, decodes it on a
 * miss and stores only non-null results.
 */
package com.huawei.support.huaweiconnect.common.component.picture.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pictures chosen in the picker (in the order chosen) and down-sampled loading of local pictures.
 */
public class PictureUtils
{
    /**
     * Selected pictures keyed by file path; PictureHelper calls containsKey on it to mark items as
     * selected.
     */
    public static Map<String, String> map = new LinkedHashMap<String, String>();

    public static void setImageCompressBitmap(ImageView imageView, String path, int width)
    {
        setImageCompressBitmap(imageView, path, width, width);
    }

    public static void setImageCompressBitmap(ImageView imageView, String path, int width, int height)
    {
        // The size is part of the key, e.g. "/sdcard/a.jpg_200x200", so one file shown at two
        // sizes gets two cache entries.
        String key = path + "_" + width + "x" + height;
        Bitmap bitmap = SelectionStore.get(key);
        if (bitmap == null)
        {
            bitmap = decodeBitmap(path, width, height);
            if (bitmap != null)
            {
                SelectionStore.put(key, bitmap);
            }
        }
        // When decoding fails, the view keeps whatever it showed before.
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
    }

    private static Bitmap decodeBitmap(String path, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0)
        {
            // Doubles the sample while one more halving still meets both targets. A 4000x3000 file
            // at 200x200 goes to 2, 4, then 8, and stops because 3000/16 = 187 < 200, so it
            // decodes at about 500x375. A zero or negative target decodes the full size.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
