/*
 * Runnable that finds a bitmap for a URL and posts it to the handler. It first tries a local file,
 * whose path comes from ImagePathUtils appended to the application base path. Only if that gives
 * no bitmap does it fetch the URL over HTTP and decode the body. When neither source yields a
 * bitmap, the message carries a null object.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

class ImageDownloader implements Runnable {
	private final Handler handler;
	private final String url;
	Bitmap bitmap;

	ImageDownloader(Handler hd, String url) {
		
		handler = hd;
		this.url = url;
		bitmap = null;

	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		File file = null;
		String localPath = ImagePathUtils.getImgtLocalPath(url);
		// A blank local path or a missing file skips straight to the network fetch.
		if(StringUtils2.isNoBlank(localPath)){
			
			file = new File(GroupSpaceApplication.getInstanse().getContextBasePath() + localPath);
			if(file.exists()){
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

			}
		}


		if (bitmap == null) {
			try {
				// Build the request for the url
				HttpGet httpRequest = new HttpGet(url);

				// Get HttpResponse
				HttpClient httpclient = new DefaultHttpClient();
				// Zero disables both the connect timeout and the read timeout in HttpClient, so
				// the request waits as long as the server takes and occupies the worker thread
				// meanwhile.
				httpclient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
				httpclient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 0);
				HttpResponse response = httpclient.execute(httpRequest);

				// Get HttpEntity form response
				HttpEntity httpEntity = response.getEntity();

				// Buffering reads the whole response body into memory before BitmapFactory decodes
				// it.
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						httpEntity);
				InputStream is = bufferedHttpEntity.getContent();
				if (is != null) {

					bitmap = BitmapFactory.decodeStream(is);
				}
			} catch (Exception e) {
				// Any failure leaves bitmap null, which the handler treats as no image. LogUtil.e
				// records nothing.
				BadgeUtils.logUtils.e(e.getMessage());
			}
		}

		msg.obj = bitmap;
		handler.sendMessage(msg);

	}

}
