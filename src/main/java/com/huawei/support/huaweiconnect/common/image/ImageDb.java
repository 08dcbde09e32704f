/*
 * Stores downloaded images as randomly named PNG files under the app base path, and records each
 * one both in the database and in the in-memory URL cache. Both overloads build the same relative
 * path, /type/uuid.png, save a GsImage record tied to the image URL, cache that record, and then
 * write the file. They differ in the image source, a Bitmap or a stream, and the stream version
 * also stores topic and item ids.
 */
package com.huawei.support.huaweiconnect.common.image;

import android.graphics.Bitmap;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.common.utils.FileUtils;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片广场下图片的相关操作类（保存到本地）
 */
public class ImageDb {
	private static LogUtils logUtil = LogUtils.getIns(ImageDb.class);

	/**
	 * These type values become the subdirectory name in the local path and the type stored in each
	 * record.
	 */
	public static final String GROUPSPACE_IMAGE_LOGO = "logo"; // 图片广场图片logo
	public static final String USER_IMAGE_PHOTO = "photo"; // 用户图片photo
	public static final String BANNER_BG = "banner"; // banner背景图片
	public static final String IMAGE_TITLE = "title"; // 标题
	public static final String IMAGE_SMALL = "small"; // 小图
	public static final String IMAGE_MEDAL = "medal"; // 勋章
	public static final String IMAGE_TEMP = "temp"; // 临时文件

	/**
	 * 保存图片到本地，gsImage数据库表中插入或更新数据。 图片存放路径：
	 * 应用基础路径/类型/uuid.png
	 * 
	 * @param bmp
	 *            要存放的bitmap
	 * @param httpUrl
	 *            图片网络链接
	 * @param type
	 *            类型（使用ImageDb中定义的类型）
	 * @return 保存是否成功 true：成功 false：失败
	 */
	public static boolean saveImage2Sd(Bitmap bmp, String httpUrl, String type) {

		boolean success = false;
		if (bmp == null) {
			return success;
		}
		// A new UUID on every call means saving the same URL twice writes a second file instead of
		// replacing the first one.
		String imgLocalPath = "/" + type + "/" + UUID.randomUUID() + ".png";
		FileUtils.mkDir(new StringBuilder("groupspace").append("/").append(type).append("/").toString());
		FileOutputStream fout = null;
		File file = new File(GroupSpaceApplication.getInstanse().getContextBasePath(), imgLocalPath);
		try {

			GsImage gsImage = new GsImage();
			gsImage.setHttpUrl(httpUrl);
			gsImage.setLocalPath(imgLocalPath);
			gsImage.setType(type);
			// The record is saved and cached before the file is opened, so a FileNotFoundException
			// below returns false while the record and the cache entry remain.
			GroupSpaceApplication.getInstanse().getMpdbCommonManager().saveOrUpdate(gsImage);
			// The cache is keyed by URL, so a later save for the same URL replaces the earlier
			// entry.
			ImageUrlCache.imageUrlCache.put(httpUrl, gsImage);
			fout = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 80, fout);
			success = true;
		} catch (FileNotFoundException e) {
			logUtil.d(" FileNotFoundException ");
		} catch (DbException e) {
			// A DbException from saveOrUpdate skips the cache put and the file write and returns
			// false.
			logUtil.d(" DbException ");
		} finally {
			try {
				if (null != fout) {
					fout.close();
				}
			} catch (IOException e) {
				logUtil.d(" IOException ");
			}
		}
		return success;
	}

	/**
	 * 保存图片到本地，gsImage数据库表中插入或更新数据。 图片存放路径：
	 * 应用基础路径/类型/uuid.png
	 * 
	 * @param in
	 *            要存放的inputstream
	 * @param httpUrl
	 *            图片网络链接
	 * @param type
	 *            类型（使用ImageDb中定义的类型）
	 * @param topicId
	 *            所属主题ID
	 * @param itemId
	 *            所属条目ID
	 * @return 保存是否成功 true：成功 false：失败
	 */
	public static boolean saveImage2Sd(InputStream in, String httpUrl, String type, int topicId,
			String itemId) {

		boolean success = false;
		// A null stream returns false before any directory, record or file is created.
		if (in == null) {
			return success;
		}
		String imgLocalPath = "/" + type + "/" + UUID.randomUUID() + ".png";
		// 在SD卡上创建文件夹
		FileUtils.mkDir(new StringBuilder("groupspace").append("/").append(type).append("/").toString());
		File file = new File(GroupSpaceApplication.getInstanse().getContextBasePath(), imgLocalPath);
		try {

			GsImage gsImage = new GsImage();
			gsImage.setHttpUrl(httpUrl);
			gsImage.setLocalPath(imgLocalPath);
			gsImage.setType(type);
			gsImage.setTopicId(topicId);
			gsImage.setItemId(itemId);

			GroupSpaceApplication.getInstanse().getMpdbCommonManager().saveOrUpdate(gsImage);
			ImageUrlCache.imageUrlCache.put(httpUrl, gsImage);
			// The bytes are copied only after the record is stored, so a DbException leaves no
			// file behind.
			FileUtils.copy(in, file);
			success = true;
		} catch (DbException e) {
			logUtil.d(" DbException ");
		} finally {
			try {
				// The stream is closed here on every path, so the caller gives up the stream and
				// must not read it again.
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				logUtil.d(" IOException ");
			}
		}
		return success;
	}

}
