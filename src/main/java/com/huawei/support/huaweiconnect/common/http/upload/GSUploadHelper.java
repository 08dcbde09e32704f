/*
 * Builds the GSUploadParam entries that GSUploadTask consumes, giving each a local file path and
 * the upload action URL read from the HttpContext. uploadParamAsArray turns the list into the
 * varargs array that the task's execute takes.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import com.huawei.support.huaweiconnect.common.http.HttpContext;

import java.util.List;

/**
 * 图片批量上传控制辅助类 <br/>
 * 1. 设置提交路径 </br> 2. 设置ContentType 根据实际情况设置
 * 
 */
public class GSUploadHelper {
	/**
	 * for groupspace image
	 */
	public static final String UPLOAD_TYPE_GS_IMAGE = "GroupSpace.Image";

	/**
	 * for dsdp image
	 */
	public static final String UPLOAD_TYPE_DSDP_IMAGE = "DSDP.Image";

	/**
	 * for groupspace video
	 */
	public static final String UPLOAD_TYPE_VIDEO = "GroupSpace.Video";

	/**
	 * @param params
	 * @param filePath
	 */
	public static void addGSUploadParam(List<GSUploadParam> params, String filePath, String type, String mimeType) {
		// 返回对应的上传url
		String uploadUrl = HttpContext.getContext().getUploadActionUrl();
		// The mimeType argument is stored as forKey. A blank value there makes GSUploadTask derive
		// the type from the file name.
		GSUploadParam p = new GSUploadParam();
		p.setSetFile(filePath);
		p.setUplaodUrl(uploadUrl);
		p.setForKey(mimeType);
		params.add(p);
	}

	/**
	 * Appends one entry per path, in list order, and all of them share one URL lookup. forKey is
	 * left unset, so GSUploadTask later guesses each MIME type from the file name or falls back to
	 * application/octet-stream.
	 */
	public static void addGSUploadParams(List<GSUploadParam> params, List<String> filePaths, String type) {
		int len = filePaths.size();
		// 返回对应的上传url
		String uploadUrl = HttpContext.getContext().getUploadActionUrl();
		for (int i = 0; i < len; i++) {
			GSUploadParam p = new GSUploadParam();
			String filePath = filePaths.get(i);
			p.setSetFile(filePath);
			p.setUplaodUrl(uploadUrl);

			params.add(p);
		}
	}

	/**
	 * @param params
	 * @return GSUploadParam[] change the param to array
	 */
	public static GSUploadParam[] uploadParamAsArray(List<GSUploadParam> params) {
		int len = params.size();
		GSUploadParam[] param = new GSUploadParam[len];
		for (int i = 0; i < len; i++) {
			GSUploadParam p = params.get(i);
			param[i] = p;
		}
		return param;
	}
}
