/*
 * Contract for caching through encryption: text and bitmaps each get a save method writing to a
 * File and a read method reading it back.
 */
package com.huawei.mjet.core.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public interface IEncryption {

	public void encryptAndSave(Context context, String cache, File file);

	public String decrypt(Context context, String cache, File file);

	public Object decryptBitmap(Context context, File cacheFile);

	public void encryptAndSaveBitmap(Context context, Bitmap bitmap, File cacheFile);
}
