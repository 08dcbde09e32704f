/*
 * Decodes a stream as UTF-8 into one String by reading 1024-char blocks until end of stream, then
 * closes the reader. A null stream yields an empty string; an encoding or I/O failure is logged
 * and yields null, which callers must handle.
 */
package com.huawei.support.huaweiconnect.common.http.convert;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 将流转换为String类型
 * 
 * 
 */
public class StreamStringConverter implements Converter<InputStream, String> {

	private LogUtil logUtil = LogUtil.getIns(StreamStringConverter.class);

	@Override
	public String convert(InputStream s) {
		try {
			StringBuffer result = new StringBuffer();
			if (s != null) {
				InputStreamReader inputReader = new InputStreamReader(s, "UTF-8");
				BufferedReader bReader = new BufferedReader(inputReader);
				char[] bufferRead = new char[1024];
				int currentSize = 0;
				while (true) {
					currentSize = bReader.read(bufferRead);
					if (currentSize == -1) {
						break;
					} else {
						// Only currentSize chars are appended, because the last block is usually
						// shorter than the buffer and the rest of the buffer holds stale chars.
						result.append(bufferRead, 0, currentSize);
					}
				}
				bReader.close();
			}
			return result.toString();
		} catch (UnsupportedEncodingException e1) {
			logUtil.e(" UnsupportedEncodingException ");
		} catch (IOException e) {
			logUtil.e(" IOException ");
		}
		return null;
	}

}
