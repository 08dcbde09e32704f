/*
 * Rong IM message content for the "RC:AgreeReq" tag, carrying a friend id, a message text and,
 * optionally, UserInfo from MessageContent. encode and the byte[] constructor convert it to and
 * from UTF-8 JSON, and the user object is written only when getJSONUserInfo returns one.
 * writeToParcel and the Parcel constructor copy the three values in matching order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("RC:AgreeReq")
public class DeAgreedFriendRequestMessage extends MessageContent {

	private String friendId;
	private String message;

	@Override
	public int describeContents() {
		return 0;
	}

	public DeAgreedFriendRequestMessage(String friendId, String message) {
		this.friendId = friendId;
		this.message = message;
	}

	public DeAgreedFriendRequestMessage(byte[] data) {
		String jsonStr = null;

		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			// getString throws on a missing key, and the exception skips every later step. A
			// payload without friendId therefore leaves all fields unset; one without message
			// keeps friendId but sets neither message nor the user info.
			setFriendId(jsonObj.getString("friendId"));

			setMessage(jsonObj.getString("message"));

			/** 如果有 user 段，设置用户信息 */
			if (jsonObj.has("user")) {
				setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
			}
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}
	}

	@Override
	public byte[] encode() {

		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("friendId", friendId);
			// Unlike CommandNotificationMessage, message is always put, but a null value drops the
			// key, and decoding then fails on getString("message").
			jsonObj.put("message", message);

			if (getJSONUserInfo() != null) {
				// putOpt ignores null values.
				jsonObj.putOpt("user", getJSONUserInfo());
			}

		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getMessage() {
		return message;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as read in the Parcel constructor
		com.renrelor.a.b_2.a(dest, this.friendId);
		com.renrelor.a.b_2.a(dest, this.message);
		com.renrelor.a.b_2.a(dest, this.getUserInfo());

	}

	public DeAgreedFriendRequestMessage(Parcel in) {

		setFriendId(com.renrelor.a.b_2.a(in));
		setMessage(com.renrelor.a.b_2.a(in));
		// Reads the third value as UserInfo.class, matching the getUserInfo value that
		// writeToParcel writes last.
		setUserInfo(com.renrelor.a.b_2.a(in, UserInfo.class));
	}

	/**
	 * The Parcelable contract needs this public static field, named exactly CREATOR.
	 */
	public static final Parcelable.Creator<DeAgreedFriendRequestMessage> CREATOR = new DeAgreedFriendRequestMessageCreator();

}
