/*
 * Makes a blurred, smaller copy of a bitmap. The source is scaled down by SCALE, then passed twice
 * through a horizontal and a vertical box blur of radius RADIUS on its ARGB pixels. The result
 * keeps the reduced size, 1/8 of each side. A null source gives null.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copy of a picture (used as a header background): down-scaled, then box-blurred.
 */
public class ImageBlurUtil
{
    private static final int SCALE = 8;

    private static final int RADIUS = 3;

    public static Bitmap BlurImages(Context context, Bitmap source)
    {
        if (source == null)
        {
            return null;
        }
        // Integer division with a floor of 1: a source 5 pixels wide gives 5 / 8 = 0, which is
        // raised to 1.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        // The copy is mutable ARGB_8888, which setPixels needs and the channel math assumes.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns back into pixels, so the
        // result always ends in pixels.
        for (int pass = 0; pass < 2; pass++)
        {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal)
    {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++)
        {
            for (int i = 0; i < length; i++)
            {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n varies. With RADIUS 3, i = 0 averages k
                // = 0..3 (n = 4), while an inner pixel averages 7 values.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++)
                {
                    int c = src[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255. A signed shift would make alpha
                    // above 127 negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[horizontal ? line * width + i : i * width + line] = ((a / n) << 24) | ((r / n) << 16)
                        | ((g / n) << 8) | (b / n);
            }
        }
    }
}
