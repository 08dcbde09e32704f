package com.huawei.support.huaweiconnect.common.http.upload;

/**
 * 上传文件参数
 */
public class UploadParam {

	/**
	 * 上传地址
	 */
	private String uplaodUrl;

	/**
	 * 传入文件路径
	 */
	private String setFile;

	/**
	 * 表单key
	 */
	private String forKey;

	/**
	 * 取得 表单key
	 * 
	 * @return forKey
	 */
	public String getForKey() {
		// Passed to FileBody as the part's MIME type. UploadTask fills it from the file name when
		// blank.
		return forKey;
	}

	/**
	 * 取得 传入文件路径
	 * 
	 * @return setFile
	 */
	public String getSetFile() {
		// Local file path. Its length is the 100% mark for progress.
		return setFile;
	}

	/**
	 * 取得 上传地址
	 * 
	 * @return uplaodUrl
	 */
	public String getUplaodUrl() {
		return uplaodUrl;
	}

	/**
	 * 设置 表单key
	 * 
	 * @param forKey
	 *            forKey
	 */
	public void setForKey(String forKey) {
		this.forKey = forKey;
	}

	/**
	 * 设置 传入文件路径
	 * 
	 * @param setFile
	 *            the set file
	 */
	public void setSetFile(String setFile) {
		this.setFile = setFile;
	}

	/**
	 * 设置 上传地址
	 * 
	 * @param uplaodUrl
	 *            uplaodUrl
	 */
	public void setUplaodUrl(String uplaodUrl) {
		this.uplaodUrl = uplaodUrl;
	}
}
