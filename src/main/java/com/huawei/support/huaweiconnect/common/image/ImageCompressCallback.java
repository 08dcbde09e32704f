/*
 * Callback that reports whether an image compression task succeeded or failed, with an index and
 * an output path.
 */
package com.huawei.support.huaweiconnect.common.image;

public interface ImageCompressCallback {
	public void successful(int id, String path);

	public void failed(int id, String path);
}
