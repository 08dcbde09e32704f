/*
 * Rong IM message content for the "RC:CmdNtf" tag, holding a name and an optional data string.
 * encode writes both as UTF-8 JSON and the byte[] constructor reads them back. writeToParcel and
 * the Parcel constructor move the same two fields in the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.huawei.support.huaweiconnect.message.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 0, value = "RC:CmdNtf")
public class CommandNotificationMessage extends MessageContent {
	private LogUtil logUtils = LogUtil.getIns(CommandNotificationMessage.class);

	/**
	 * 消息名字
	 */
	private String name;

	/**
	 * 消息数据
	 */
	private String data;

	@Override
	public int describeContents() {
		return 0;
	}

	protected CommandNotificationMessage() {
	}

	/**
	 * Factory that replaces the protected no-arg constructor; both arguments go straight into the
	 * fields.
	 */
	public static CommandNotificationMessage obtain(String name, String data) {
		CommandNotificationMessage obj = new CommandNotificationMessage();
		obj.name = name;
		obj.data = data;
		return obj;
	}

	@Override
	public byte[] encode() {

		JSONObject jsonObj = new JSONObject();

		try {

			// JSONObject.put with a null value removes the key, so a null name leaves name out of
			// the JSON.
			jsonObj.put("name", name);
			// Null or empty data is omitted. For example, obtain("x", null) encodes to
			// {"name":"x"}, which decodes to name "x" and data "".
			if (!TextUtils.isEmpty(data))
				jsonObj.put("data", data);

		} catch (JSONException e) {
			logUtils.e(" JSONException "+e.getMessage());
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public CommandNotificationMessage(byte[] data) {
		String jsonStr = null;

		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			// If the JSON parses, optString turns missing keys into "". If it fails to parse, both
			// fields stay null and only a log line is written.
			setName(jsonObj.optString("name"));
			setData(jsonObj.optString("data"));

		} catch (JSONException e) {
			logUtils.e(" JSONException "+e.getMessage());
		}
	}

	public String getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order the Parcel constructor reads; changing only one side would swap
		// name and data.
		com.renrelor.a.b_2.a(dest, this.name);
		com.renrelor.a.b_2.a(dest, this.data);
	}

	public CommandNotificationMessage(Parcel in) {
		this.name = com.renrelor.a.b_2.a(in);
		this.data = com.renrelor.a.b_2.a(in);
	}

	/**
	 * The Parcelable contract needs this public static field, named exactly CREATOR.
	 */
	public static final Parcelable.Creator<CommandNotificationMessage> CREATOR = new CommandNotificationMessageCreator();

}
