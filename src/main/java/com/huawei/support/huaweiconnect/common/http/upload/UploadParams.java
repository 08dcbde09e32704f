package com.huawei.support.huaweiconnect.common.http.upload;

import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;

import java.util.List;

/**
 * 上传文件的参数集合和创建方法
 */
public class UploadParams {

	/** 上传图片 */
	public static final String UPLOAD_TYPE_GS_IMAGE = "GroupSpace.Image";
	/** 上传视频 */
	public static final String UPLOAD_TYPE_VIDEO = "GroupSpace.Video";
	/** DSDP图片上传 */
	public static final String UPLOAD_TYPE_DSDP_IMAGE = "DSDP.Image";

	/**
	 * 添加上传文件的参数
	 * 
	 * @param uploadParams
	 *            the upload params
	 * @param path
	 *            the path
	 * @param type
	 *            the type
	 * @param forKey
	 *            the for key
	 */
	public static void addGSUploadParam(List<UploadParam> uploadParams, String path, String type, String forKey) {
		// Reads the upload URL once per call. A blank forKey is replaced later by UploadTask with
		// a MIME type.
		String url = GroupSpaceConfig.getContext().getUploadActionUrl();
		UploadParam uploadParam = new UploadParam();
		uploadParam.setSetFile(path);
		uploadParam.setUplaodUrl(url);
		uploadParam.setForKey(forKey);
		uploadParams.add(uploadParam);
	}
	
	/**
	 * 添加上传文件的参数
	 * 
	 * @param uploadParams
	 *            the upload params
	 * @param paths
	 *            the paths
	 * @param type
	 *            the type
	 */
	public static void addGSUploadParams(List<UploadParam> uploadParams, List<String> paths, String type) {
		// These entries get no forKey, so UploadTask derives each MIME type from its path. An
		// empty list adds nothing.
		int size = paths.size();
		String url = GroupSpaceConfig.getContext().getUploadActionUrl();
		for (int i = 0; i < size; i++) {
			UploadParam uploadParam = new UploadParam();
			uploadParam.setSetFile(paths.get(i));
			uploadParam.setUplaodUrl(url);
			uploadParams.add(uploadParam);
		}
	}


	/**
	 * 将参数转为数组
	 * 
	 * @param uploadParams
	 *            the upload params
	 * @return the upload param[]
	 */
	public static UploadParam[] uploadParamAsArray(List<UploadParam> uploadParams) {
		// Keeps list order, which is the order UploadTask uploads in. An empty list gives an empty
		// array.
		int size = uploadParams.size();
		UploadParam[] array = new UploadParam[size];
		for (int i = 0; i < size; i++) {
			array[i] = uploadParams.get(i);
		}
		return array;
	}
}
