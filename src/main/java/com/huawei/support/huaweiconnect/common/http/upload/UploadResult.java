/*
 * Holds what UploadTask reports for one run: the list of parsed attachments, an avatar object when
 * the server returns one, and a code that is an HTTP status or an internal error number, where 200
 * means success.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.mysetting.entity.ForumCategory;

import java.util.List;

public class UploadResult {

	/**
	 * 上传结果
	 */
	private List<GroupPostAttachDto> result;

	/**
	 * 返回的头像信息
	 */
	private ForumCategory photo;

	/**
	 * 错误码
	 */
	private int code;

	public int getCode() {
		return code;
	}

	public ForumCategory getPhoto() {
		return photo;
	}

	public List<GroupPostAttachDto> getResult() {
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setPhoto(ForumCategory photo) {
		this.photo = photo;
	}

	public void setResult(List<GroupPostAttachDto> result) {
		this.result = result;
	}
}
