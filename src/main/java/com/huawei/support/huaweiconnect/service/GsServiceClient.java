/*
 * Wraps the group-space server's HTTP API behind static methods that each build a parameter map
 * from their varargs and pass it, with an endpoint URL, to getDataFromServer. That method POSTs
 * the map as a JSON body over HttpURLConnection, follows one 3xx redirect, and always hands back a
 * string: either the server's UTF-8 response or a JSON error object of the form
 * {"success":false,"msg":...}. Endpoint URLs come from GroupSpaceConfig's server URL plus either a
 * configured path looked up by key or a literal "?actionFlag=..." query. getImage is separate and
 * fetches raw bytes with a GET through Apache HttpClient.
 */
package com.huawei.support.huaweiconnect.service;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GsServiceClient {
	private static LogUtil logUtil = LogUtil.getIns(GsServiceClient.class);

    /**
     * Public string keys; several equal the names of methods in this class, such as getAllGs,
     * getMyGs and getPmsByPlid.
     */
    public static final String KEY_All_GS = "getAllGs";
    public static final String KEY_CREDIT_INDEX = "getCreditIndex";
    public static final String KEY_FAV = "getAllMyFavorData";
    public static final String KEY_FRIEND = "getFriendList";
    public static final String KEY_GET_CHAT_MSG = "getPmsByPlid";
    public static final String KEY_GET_COMMENT_GS = "getCommentGs";
    public static final String KEY_GET_INDEX_GS = "getIndexGs";
    public static final String KEY_GP_V = "getGroupViewTitles";
    public static final String KEY_INFO_CATEGORY = "getInfoCategory";
    public static final String KEY_INFO_ITEM = "getInfoTopic";
    public static final String KEY_INFO_LIST = "getInfoTopicList";
    public static final String KEY_INFO_REPLY = "replyInfoTopic";
    public static final String KEY_MEM = "getGsMember";
    public static final String KEY_MY_GS = "getMyGs";
    public static final String KEY_SEARCH_FRIEND = "getSearchFriendList";
    public static final String KEY_SEARCH_TOPIC = "getSearchTopic";
    public static final String KEY_SN = "getAllSystemNotice";

    /**
     * Keys passed to GroupSpaceConfig.getValueByKey; the returned value is appended to the server
     * URL to form the endpoint.
     */
    private static final String URL_GETINDEXGS = "URL_GETINDEXGS";
    private static final String URL_GETMYGS = "URL_GETMYGS";
    private static final String URL_GETCOMMENTGS = "URL_GETCOMMENTGS";
    private static final String URL_GETALLGS = "URL_GETALLGS";
    private static final String URL_GETFRIENDLIST = "URL_GETFRIENDLIST";
    private static final String URL_GETGSMEMBER = "URL_GETGSMEMBER";
    private static final String URL_GETSEARCHTOPIC = "URL_GETSEARCHTOPIC";
    private static final String URL_GETPMSBYPLID = "URL_GETPMSBYPLID";


    /**
     * Error template; callers fill the {msg} placeholder with String.replace, so any text put
     * there must already be JSON-escaped (see errorJson).
     */
    private static final String ERROR_JSON = "{\"success\":false,\"msg\":\"{msg}\"}";

    /**
     * arg[0] is the start offset and arg[1] the page size; fewer than two args throws
     * ArrayIndexOutOfBoundsException before any request. version is not sent.
     */
    public static String getIndexGs(String version, Object... arg){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sortBy", "topic");
        map.put("sortOrder", "desc");
        map.put("start", arg[0]);
        map.put("size", arg[1]);

        return  getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETINDEXGS).toString(), map);
    }

    /**
     * A third arg, when present, is sent as topicId; modifyTime is sent as createTime only when it
     * is not blank.
     */
    public static String getMyGs(String modifyTime, Object... arg){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "1");
        map.put("sortBy", "member");
        map.put("sortOrder", "desc");
        map.put("start", arg[0]);
        map.put("size", arg[1]);
        if (arg.length > 2) {
            map.put("topicId", arg[2]);
        }
        if (StringUtils2.isNoBlank(modifyTime)) {
            map.put("createTime", modifyTime);
        }

        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETMYGS).toString(), map);
    }

    public static String getCommentGs(String version, Object... arg){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("size", arg[0]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETCOMMENTGS).toString(), map);
    }

    public static String getAllGs(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("searchby", arg[0]);
        map.put("start", arg[1]);
        map.put("size", arg[2]);

        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETALLGS).toString(), map);
    }

    public static String getFriendList(String version) {
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETFRIENDLIST).toString(), null);
    }

    public static String getGsMember() {
        return getGsMember(null);
    }

    public static String getGsMember(String modifyTime) {
        return getGsMember(modifyTime, new Object[0]);
    }

    /**
     * With null or no args, returns the error JSON without touching the network. With three or
     * more args they are groupSpaceId, start and size, plus afterTime only when there are exactly
     * four. With one or two args only the id is used and paging defaults to start 0, size 20, so
     * ("x", 5) sends start 0, not 5.
     */
    public static String getGsMember(String modifyTime, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (arg == null || arg.length < 1) {
            return ERROR_JSON.replace("{msg}", "groupSpaceId can not be null");
        } else if (arg != null && arg.length >= 3) {
            map.put("groupSpaceId", arg[0]);
            map.put("start", arg[1]);
            map.put("size", arg[2]);
            if (arg.length == 4) {
                map.put("afterTime", arg[3]);
            }
        } else {
            map.put("groupSpaceId", arg[0]);
            map.put("start", 0);
            map.put("size", 20);
        }

        if (StringUtils2.isNoBlank(modifyTime)) {
            map.put("createTime", modifyTime);
        }
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETGSMEMBER).toString(), map);
    }

    /**
     * Always asks for the first page (start 0); syncTime is sent only when not blank, so a blank
     * value requests messages without a sync bound.
     */
    public static String getMyMessage(GSMessageService.MessageType action, String syncTime, int size) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (StringUtils2.isNoBlank(syncTime)) {
            map.put("syncTime", syncTime);
        }
        map.put("start", 0);
        map.put("size", size);
        logUtil.d("LoopMessage:getMyMessage:::" + GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag="
                + action.actionFlag + " " + map);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=" + action.actionFlag, map);
    }

    public static String getSearchTopic(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", arg[0]);
        map.put("start", arg[1]);
        map.put("size", arg[2]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETSEARCHTOPIC).toString(), map);
    }

    /**
     * Expects five args: plid, startTime, endTime, start, size. A null startTime is sent as an
     * empty string, while a null endTime is put in the map as null.
     */
    public static String getPmsByPlid(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("plid", arg[0]);
        map.put("startTime", arg[1] != null ? arg[1]:"");
        map.put("endTime", arg[2]);
        map.put("start", arg[3]);
        map.put("size", arg[4]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey(URL_GETPMSBYPLID).toString(), map);
    }


    public static String getSearchFriendList(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("searchby", arg[0]);
        map.put("start", arg[1]);
        map.put("size", arg[2]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=searchNewFriend", map);
    }

    public static String getCreditIndex(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("start", arg[0]);
        map.put("size", arg[1]);
        map.put("type", arg[2]);
        map.put("isProcess", arg[3]);
        map.put("creditUnit", arg[4]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=getMallProductList", map);
    }

    /**
     * Sends only nowVersion, with an empty endpoint URL.
     */
    public static String getVersionInfo(String nowVersion) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nowVersion", nowVersion);
        return getDataFromServer("", map);
    }

    public static String getInfoTopic(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topicId", arg[0]);
        map.put("start", arg[1]);
        map.put("size", arg[2]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=getInfoTopicDetail", map);
    }

    /**
     * Args in order are topicId, isTopic, postId and content; content travels inside the JSON
     * body, so JSONObject escaping covers quotes in it.
     */
    public static String replyInfoTopic(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topicId", arg[0]);
        map.put("isTopic", arg[1]);
        map.put("postId", arg[2]);
        map.put("content", arg[3]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=replyInfoTopic", map);
    }

    public static String getInfoTopicList(String version, Object... arg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", arg[0]);
        map.put("start", arg[1]);
        map.put("size", arg[2]);
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=getInfoTopicList", map);
    }

    public static String getInfoCategory(String version) {
        return getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=getInfoCategory", null);
    }

    /**
     * Never returns an exception to the caller: every failure path yields a JSON string with
     * success false. With no network it returns status 30500 and a localized message without
     * opening a connection.
     */
    public static String getDataFromServer(String urlString, Map<String, Object> map) {
    	String returnData = null;

    	if (NetworkUtil.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;

			try {
				if (StringUtils2.isNoBlank(urlString)) {
					// Adds the vt, lang and version parameters with a leading "&", so urlString
					// must already carry a query string, as the literal "?actionFlag=" endpoints
					// do.
					URL url = new URL(urlString
							+ "&"
							+ "vt"
							+ "="
							+ "gsMobile"
							+ "&lang="	+ CommonUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx())
							+ "&version="
							+ GroupSpaceApplication.getInstanse()
									.getVersionName());
					conn = (HttpURLConnection) url.openConnection();
				} else {
					// A blank URL is reported as an error with an empty message instead of being
					// opened.
					returnData = ERROR_JSON.replace("{msg}", "");
					return returnData;
				}
				
				if (conn == null) {
					returnData = ERROR_JSON.replace("{msg}", "");
					return returnData;
				}

				// Request method, cookie and headers must be set before getOutputStream or
				// getResponseCode, which start the connection.
				initConnSetting(conn);

				// Body is "jsonParams=" followed by the raw JSON text, not URL-encoded; with a
				// null map the body stays empty and a bodiless POST is sent.
				StringBuffer sb = new StringBuffer();
				if (map != null) {
					JSONObject json = JsonUtils.toJSONObject(map);
					sb.append("jsonParams=");
					sb.append(json.toString());

				}
				logUtil.d("GsServiceClient getData:" + urlString + "&" + sb.toString());

				if (sb.length() > 0) {
					// Content-Length must be the UTF-8 byte count, not the character count: a map
					// containing "é" adds two bytes for that one character.
					byte[] bypes = sb.toString().getBytes("UTF-8");
					conn.setRequestProperty("Content-Length",
							String.valueOf(bypes.length));

					os = conn.getOutputStream();
					os.write(sb.toString().getBytes("UTF-8"));
					os.flush();
				}
				
				// getResponseCode sends the request and blocks until the status line arrives or
				// the 30 second read timeout fires.
				int responseCode = conn.getResponseCode();
				if (HttpURLConnection.HTTP_OK == responseCode) {
					is = conn.getInputStream();
					returnData = getResponse(is);
					// Only the first 150 characters are logged to keep large payloads out of the
					// log.
					logUtil.d("GsServiceClient response data:" + (returnData.length() > 150 ? returnData.substring(0,150) : returnData));
					is.close();
					
					if (os != null) {
						os.close();
					}
				}else if(responseCode > 300 && responseCode < 400){
					String httpLocation = conn.getHeaderField("Location");
					conn = (HttpURLConnection) new URL(httpLocation)
							.openConnection();
					// The new connection needs the same POST setup and the body written again,
					// because a redirect target gets a fresh request.
					initConnSetting(conn);
					
					if (sb.length() > 0) {						
						if (os != null) {
							os.close();
						}
						
						conn.setRequestProperty("Content-Length",
								String.valueOf(sb.toString().getBytes("UTF-8").length));
						
						os = conn.getOutputStream();
						os.write(sb.toString().getBytes("UTF-8"));
						os.flush();
						
					}
					
					if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
						is = conn.getInputStream();
						returnData = getResponse(is);
						is.close();
						
						if (os != null) {
							os.close();
						}
						
					}else{
						returnData = ERROR_JSON.replace("{msg}", "");
					}
				}else{
					// Any status other than 200 or 3xx gives the error JSON with an empty message;
					// the response body is not read.
					returnData = ERROR_JSON.replace("{msg}", "");
				}

			} catch (MalformedURLException e) {
				returnData = errorJson(e.getMessage());
				logUtil.e("public static String getDataFromServer: MalformedURLException ");
			} catch (ProtocolException e) {
				returnData = errorJson(e.getMessage());
				logUtil.e("public static String getDataFromServer: ProtocolException ");
			} catch (IOException e) {
				returnData = errorJson(e.getMessage());
				logUtil.e("public static String getDataFromServer: IOException ");
			}finally{
				try {
					if (is != null) {
						is.close();
					}
					if(os != null){
						os.close();
					}
				} catch (IOException e) {
					logUtil.e("public static String getDataFromServer: IOException ");
				}
				
				if(conn != null){
					conn.disconnect();
				}
			}
		} else {
			// Built by concatenation, so the localized string is inserted without JSON escaping.
			returnData = "{\"success\":false,\"status\":30500,\"msg\":\""
					+ GroupSpaceApplication.getCtx().getResources()
							.getString(R.string.groupspace_error_network)
					+ "\"}";
		}

		return returnData;
	}
    
    /**
     * Decodes the whole stream as UTF-8 in 1024-character chunks; returns null for a null stream.
     * Closing the reader also closes the wrapped stream.
     */
    private static String getResponse(InputStream is)
			throws UnsupportedEncodingException, IOException {
		if(is == null){
			return null;		
		}

		BufferedReader in = null;
		StringBuffer sb = new StringBuffer();

		in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		
		int n = -1;
		char[] chars = new char[1024];
		while ((n = in.read(chars)) != -1) {
			sb.append(chars, 0, n);
		}

		in.close();
		return sb.toString();
	}
    
    /**
     * JSONObject.quote escapes the message and wraps it in quotes, which substring then strips so
     * it fits inside the template's own quotes. Example: a"b quotes to "a\"b", is trimmed to a\"b,
     * and gives {"success":false,"msg":"a\"b"}. A null message yields an empty msg.
     */
    private static String errorJson(String msg) {
		if (msg == null) {
			return ERROR_JSON.replace("{msg}", "");
		}
		String quoted = JSONObject.quote(msg);
		return ERROR_JSON.replace("{msg}", quoted.substring(1, quoted.length() - 1));
	}

    /**
     * Shared by the first connection and the redirect target. The session cookie is sent only when
     * SessionUtil reports a logged-in user; both timeouts are 30 000 ms.
     */
    private static void initConnSetting(HttpURLConnection conn)
			throws ProtocolException {
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");

		if (SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).isLogin()) {
			conn.setRequestProperty("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId());
		}
		
		conn.setRequestProperty("vt", "gsMobile");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
	}

    /**
     * Uses a GET with the session cookie added unconditionally, unlike initConnSetting, which
     * checks the login state first. Any IOException is logged and returned as null.
     */
    public static InputStream getImage(String url) {
        InputStream is = null;
        try {
            HttpGet request = new HttpGet(url);
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.connection.timeout", GroupSpaceConfig.HTTP_TIMEOUT);
            client.getParams().setParameter("http.socket.timeout", GroupSpaceConfig.HTTP_TIMEOUT);
            request.addHeader("Cookie", SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).getSessionId());
            HttpResponse reponse = client.execute(request);
            HttpEntity entity = reponse.getEntity();
            // BufferedHttpEntity reads the whole body into memory, so available() reports its full
            // length; an empty body makes the method return null.
            BufferedHttpEntity bfentity = new BufferedHttpEntity(entity);
            is = bfentity.getContent();
            if (is != null && is.available() > 0) {
                return is;
            } else {
                return null;
            }

        } catch (IOException e) {
			logUtil.e("下载图片错误"+"error on download image from "+url+"["+e.getMessage()+"]");
            return null;
        }finally{
        	try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				logUtil.e("public static InputStream getImage: IOException ");
			}
        }

    }
}
