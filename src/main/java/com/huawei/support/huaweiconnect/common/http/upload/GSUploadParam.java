package com.huawei.support.huaweiconnect.common.http.upload;

/**
 * mutiparam upload item <br />
 * include：</br> 1. file; save
 * 
 * 2. forKey；mime type of the file
 * 
 * 3. upload url</br>
 * 
 */
public class GSUploadParam {

	/**
	 * upload url
	 */
	private String uplaodUrl;

	/**
	 * local file path
	 */
	private String setFile;

	/**
	 * mime type of the file
	 */
	private String forKey;

	/**
	 * forKey holds the mime type; the task fills it in when blank, before building the file part.
	 */
	public String getUplaodUrl() {
		return uplaodUrl;
	}

	public void setUplaodUrl(String uplaodUrl) {
		this.uplaodUrl = uplaodUrl;
	}

	public String getSetFile() {
		return setFile;
	}

	public void setSetFile(String setFile) {
		this.setFile = setFile;
	}

	public String getForKey() {
		return forKey;
	}

	public void setForKey(String forKey) {
		this.forKey = forKey;
	}
}
