package com.huawei.support.huaweiconnect.common.http.upload;

/**
 * The task treats num as a running total and divides it by the current file's length.
 */
interface GSProgressListener {
	/**
	 * @param num
	 *            the progress is the number of bytes transferred from the
	 *            InputStream to the OutputStream
	 */
	void transferred(long num);
}
