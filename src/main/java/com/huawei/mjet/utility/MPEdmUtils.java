/*
 * Chooses an EDM server and reports it to a caller's Handler rather than through return values.
 * getAppropriateUrl maps the debug mode to a server-list or upload address. requestServerList
 * starts a ServerListThread, which posts the request, parses name-to-URL pairs, pings each host
 * with pingHost, sorts them fastest first and stores them in the static SERVER_LIST.
 * getEDMServerModel first uses a URL saved in preferences less than a week ago, then the head of
 * SERVER_LIST, and only then a new request. Every answer is a Message whose what is
 * GET_SERVER_ADDRESS_SUCCESS or GET_SERVER_ADDRESS_FAILED.
 */
package com.huawei.mjet.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.upload.bktransmission.BkHttpRequest;
import com.huawei.mjet.request.upload.bktransmission.UploadTool;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MPEdmUtils {

    /** 获取服务器地址成功 */
    public final static int GET_SERVER_ADDRESS_SUCCESS = 0x01000001;
    /** 获取服务器地址失败 */
    public final static int GET_SERVER_ADDRESS_FAILED = 0x01000000;
    /** 保存cmp系统的key */
    public final static String SAVE_EDM_SYSTEM_KEY = "mjet_edm_system_name";
    /** 保存默认选择服务器的key */
    private final static String SAVE_EDM_SERVER_KEY = "mjet_edm_default_server_url";
    /** 保存默认选择服务器名字的key */
    private final static String SAVE_EDM_SERVER_NAME_KEY = "mjet_edm_default_server_name";
    /** 保存服务器选择时间的值的key */
    private final static String SAVE_EDM_SERVER_CACHE_KEY = "mjet_edm_server_cache_time";

    private final static String LOG_TAG = MPEdmUtils.class.getSimpleName();
    /** 默认服务器 */
    public static String DEFAULT_SERVER = "";

    // 服务器列表
    private static ArrayList<ServerModel> SERVER_LIST = new ArrayList<ServerModel>();

    /**
     * 选择服务器URL
     * 
     * @param requestTag:
     *            请求类型
     * @return 服务器URL
     */
    private static String getAppropriateUrl(Context context, String requestTag) {
        // Any tag other than "serverlist" or "defaultserver" (compared ignoring case) leaves the
        // result empty.
        String url = "";
        if (requestTag.equalsIgnoreCase("serverlist")) {
            /** 获取服务器列表地址 */
            switch (Commons.getDebugMode(context)) {
                case 11 :
                    url = "https://docs-beta.example/edoc/rest/public/mobile/serverList";
                    break;
                case 12 :
                    url = "https://docs-alpha.example/edoc/rest/public/mobile/serverList";
                    break;
                case 13 :
                    url = "https://docs.example/edoc/rest/public/mobile/serverList";
                    break;
                default :
                    url = "https://docs-beta.example/edoc/rest/public/mobile/serverList";
                    break;
            }
        } else if (requestTag.equalsIgnoreCase("defaultserver")) {
            /** 获取默认服务器地址 */
            switch (Commons.getDebugMode(context)) {
                case 11 :
                    url = "https://docs-beta.example/edoc/rest/public/mobile/upload";
                    break;
                case 12 :
                    url = "https://docs-beta.example/edoc/rest/public/mobile/upload";
                    break;
                case 13 :
                    url = "https://docs.example/edoc/rest/public/mobile/upload";
                    break;
                default :
                    url = "https://docs-beta.example/edoc/rest/public/mobile/upload";
                    break;
            }
        }

        return url;
    }

    /** 获取 EDM服务地址 */
    public static void getEDMServerList(Context context, Handler handler) {
        // Passing true makes the thread send the whole sorted list and save nothing.
        requestServerList(context, handler, true);
    }

    private static void getEDMServerModel(Context context, Handler handler) {
        if (DEFAULT_SERVER.equals("")) {
            DEFAULT_SERVER = getAppropriateUrl(context, "defaultserver");
        }

        String url = MPPreferences.read(context, "mjet_preferences",  SAVE_EDM_SERVER_KEY, "");
        String serverName = MPPreferences.read(context, "mjet_preferences", SAVE_EDM_SERVER_NAME_KEY, "");
        long cacheTime = MPPreferences.read(context, "mjet_preferences", SAVE_EDM_SERVER_CACHE_KEY, 0L);

        Date current_time = new Date();
        long currentTimestamp = current_time.getTime();

        // 1周后再重新确认一次
        if (!url.equals("") && (currentTimestamp - cacheTime) >= 1000 * 60 * 60 * 24 * 7) {
            url = "";
            saveEDMServer(context, url, "");
        }

        if (url.equals("")) {
            // The cached list head is sent without being saved. Only a request with wantAllServers
            // false saves the fastest server.
            if (SERVER_LIST.size() > 0) {
                LogTools.p(LOG_TAG, "[Method:getEDMServerModel] url:" + SERVER_LIST.get(0));
                Message msg = new Message();
                msg.what = GET_SERVER_ADDRESS_SUCCESS;
                msg.obj = SERVER_LIST.get(0);
                handler.sendMessage(msg);
            } else {
                requestServerList(context, handler, false);
            }
        } else {
            // A model built from preferences was never pinged, so it keeps consumedTime 0 and
            // success false.
            LogTools.p(LOG_TAG, "[Method:getEDMServerModel] url:" + url);
            ServerModel serverModel = new ServerModel();
            serverModel.url = url;
            serverModel.servername = serverName;
            Message msg = new Message();
            msg.what = GET_SERVER_ADDRESS_SUCCESS;
            msg.obj = serverModel;
            handler.sendMessage(msg);
        }
    }

    private static String getPingUrl(String host) {
        StringTokenizer tokenizer = new StringTokenizer(host, "/");
        int tokenNum = 0;
        String tempHost = "";
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (tokenNum < 3) {
                if (token.endsWith(":")) {
                    tempHost = token + "//";
                } else {
                    tempHost += token + "/";
                }
            }
            tokenNum++;
        }
        tempHost += "page/ping.jsp";
        return tempHost;
    }

    public static ServerModel pingHost(Context context, String host) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        ServerModel model = new ServerModel();
        model.url = host;
        // A failed host is given 10,000 ms, so it sorts after any host that answers within 10 s.
        // With no active network neither branch runs, and the model keeps consumedTime 0 and
        // success false.
        long consume = 10 * 1000;
        String pingHost = getPingUrl(host);
        if (null != info && info.isAvailable()) {
            try {
                // The timing starts before the connection opens, so it covers the connection setup
                // and the wait for the status code.
                long start = System.currentTimeMillis();
                HttpURLConnection httpURLConnection = BkHttpRequest.getConnectionForUrl(context, pingHost);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setConnectTimeout(10 * 1000);
                httpURLConnection.setReadTimeout(10 * 1000);
                // 设置连接
                httpURLConnection.connect();
                int resCode = httpURLConnection.getResponseCode();
                // Only HTTP 200 counts as a success. Any other code keeps the 10-second value.
                if (resCode == HttpURLConnection.HTTP_OK) {
                    long end = System.currentTimeMillis();
                    consume = end - start;
                    model.success = true;
                    model.consumedTime = consume;
                } else {
                    model.success = false;
                    model.consumedTime = consume;
                }
            } catch (Exception e) {
                model.success = false;
                model.consumedTime = consume;
            }
        }
        LogTools.i("--MPEdmUtility--", "host :" + model.url + ",consumedTime:" + model.consumedTime + ",success:"
                + model.success);
        return model;
    }

    /**
     * 服务器请求类
     * 
     * @ClassName ServerListThread
     */
    private static class ServerListThread extends Thread {

        /**
         * The context, handler, URL, parameters and mode are all fixed at construction and read
         * only by run.
         */
        private Context context;
        private Handler callbackHandler;
        private String serverUrl;
        private HashMap<String, Object> requestParams;
        private boolean wantAllServers;

        /**
         * A new list is built on each run and published to SERVER_LIST when it is not empty.
         */
        private ArrayList<ServerModel> serverModels ;

        public ServerListThread(Context context, String serverUrl, HashMap<String, Object> requestParams,
                Handler callbackHandler, boolean wantAllServers) {
            this.context = context;
            this.requestParams = requestParams;
            this.callbackHandler = callbackHandler;
            this.wantAllServers = wantAllServers;
            this.serverUrl = serverUrl;
        }

        /**
         * The Message goes through the Handler, so callbacks run on that Handler's thread and not
         * on this worker.
         */
        private void sendResult(int flag, Object result) {
            Message message = new Message();
            message.what = flag;
            message.obj = result;
            callbackHandler.sendMessage(message);
        }

        @Override
        public void run() {
            HashMap<String, Object> resultMap =
                    BkHttpRequest.requestPost(context, serverUrl, requestParams);
            // Interruption is checked after the blocking POST, so a cancelled thread sends no
            // message.
            if (isInterrupted()) {
                return;
            }
            int code = (Integer) resultMap.get("code");
            String result = (String) resultMap.get("result");

            LogTools.d(LOG_TAG, "[Method:run] getServerList url:" + serverUrl + ",result:" + result);

            // No result is delivered to an Activity that is finishing.
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }

            if (code != HttpURLConnection.HTTP_OK) {
                sendResult(GET_SERVER_ADDRESS_FAILED, result);
            } else {
                // The response headers stored under this key decide the flag that parseResult uses
                // for the body.
                @SuppressWarnings("unchecked")
                boolean responseEncoded =
                        MPHttpRequest.isResponseEncoded((Map<String, List<String>>) resultMap
                                .get("httpRequest_response_key"));
                JSONObject jsonObject =
                        MPHttpRequest.parseResult(context, result, responseEncoded);
                serverModels = new ArrayList<ServerModel>();
                try {
                    // The expected shape is {"LocalServerListVO":{"bocsList":"..."}}, where
                    // bocsList is a string holding another JSON object of name-to-URL pairs, hence
                    // the second parse. A missing key leads to the JSONException branch.
                    JSONObject serverListVO = jsonObject.getJSONObject("LocalServerListVO");
                    String bocsList = serverListVO.getString("bocsList");
                    JSONObject bocsListJson = new JSONObject(bocsList);
                    Iterator<?> iterator = bocsListJson.keys();
                    while (iterator.hasNext()) {
                        String name = iterator.next().toString();
                        String url = bocsListJson.getString(name);
                        // Hosts are pinged one after another, each with a 10 s connect and a 10 s
                        // read timeout, so the run time grows with the number of servers.
                        // Interruption is checked after each ping.
                        ServerModel model = pingHost(context, url);
                        model.servername = name;
                        if (isInterrupted()) {
                            return;
                        }
                        serverModels.add(model);
                    }
                    if (serverModels.size() > 0) {
                        // Sorting puts the shortest consumedTime first, so index 0 is the chosen
                        // server.
                        Collections.sort(serverModels, new ConsumedTimeComparator());
                        SERVER_LIST = serverModels;

                        if (!interrupted() && null != serverModels) {
                            // With wantAllServers false, the fastest server is saved and a single
                            // ServerModel is sent. With true, the whole ArrayList is sent, so the
                            // caller must cast msg.obj to match the mode it asked for.
                            if (!wantAllServers) {
                                // 默认服务器
                                LogTools.p(LOG_TAG, "[Method:GetServerListThread] url:" + serverModels.get(0).url);
                                saveEDMServer(context, serverModels.get(0).url, serverModels.get(0).servername);
                                sendResult(GET_SERVER_ADDRESS_SUCCESS, serverModels.get(0));
                            } else {
                                sendResult(GET_SERVER_ADDRESS_SUCCESS, serverModels);
                            }
                        } else {
                            sendResult(GET_SERVER_ADDRESS_FAILED, "server is null");
                        }
                    } else {
                        // If the bocsList object has no entries, the result is a failure carrying
                        // "server is null".
                        sendResult(GET_SERVER_ADDRESS_FAILED, "server is null");
                    }
                } catch (JSONException e) {
                    LogTools.e(LOG_TAG, e.getMessage(), e);
                    String msg = MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.JSON_FORMAT_ERROR);
                    // The failure message carries localized JSON-format error text from
                    // MPErrorMsgEnum.
                    sendResult(GET_SERVER_ADDRESS_FAILED, msg);
                }

            }

            super.run();
        }

    }

    public static void readEDMServer(Context context, Handler handler) {
        // The answer can come at once through handler.sendMessage on the calling thread, or later
        // from a ServerListThread.
        getEDMServerModel(context, handler);
    }

    // 服务器请求
    static void requestServerList(Context context, Handler handler, boolean wantAllServers) {
        String url = getAppropriateUrl(context, "serverlist");
        LogTools.p(LOG_TAG, "[Method:requestServerList]  url:" + url);
        Map<String, Object> requestParamsMap = new HashMap<String, Object>();
        // If no system name has been saved, "HTM" is used.
        String system =
                MPPreferences.read(context, "mjet_preferences",
                        SAVE_EDM_SYSTEM_KEY, "HTM");
        requestParamsMap.put("hw_system_name", system);
        String userId = MPUtils.getCurrentUser(context);
        requestParamsMap.put("hw_user_id", userId);
        // Only the code derived from the system name and user id is sent as a request parameter.
        String hwEdmCode = UploadTool.getHw_upload_code(requestParamsMap);
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("hw_edm_code", hwEdmCode);
        // The method returns at once, and the result reaches the handler from the worker thread.
        new ServerListThread(context, url, httpParams, handler, wantAllServers)
                .start();
    }

    /**
     * 保存服务器
     * 
     * @param context
     * @param edmServer
     * @param edmName
     */
    public static void saveEDMServer(Context context, String edmServer, String edmName) {
        // An empty server string writes nothing, so this call cannot clear a saved server.
        if (!edmServer.equals("")) {
            MPPreferences.save(context, "mjet_preferences",
                    SAVE_EDM_SERVER_KEY, edmServer);
            MPPreferences.save(context, "mjet_preferences", SAVE_EDM_SERVER_NAME_KEY, edmName);
            // 保存服务器URL时，同时保存最后修改时间
            Date current_time = new Date();
            long currentTimestamp = current_time.getTime();
            MPPreferences.save(context, "mjet_preferences",
                    SAVE_EDM_SERVER_CACHE_KEY, currentTimestamp);
        }
    }

    public static void selectDefaultEDMServer(Context context, Handler handlerIn) {
        // Passing null makes the three-argument overload create an MPHttpErrorHandler.
        selectDefaultEDMServer(context, handlerIn, null);
    }

    /**
     * 选择默认服务器
     * 
     * @param context
     * @param handlerIn
     *            用于线性通信，返回地址保存
     * @param httpErrorHandler
     *            网络处理模型
     */
    public static void selectDefaultEDMServer(Context context, Handler handlerIn,
            IHttpErrorHandler httpErrorHandler) {
        if (null == httpErrorHandler) {
            httpErrorHandler = new MPHttpErrorHandler(context);
        }

        // The work runs on a new thread, and handlerIn receives its messages.
        new Thread(new SelectDefaultServerRunnable(context, handlerIn)).start();
    }

    /**
     * consumedTime is in milliseconds and is measured by pingHost. success is true only after an
     * HTTP 200 ping reply.
     */
    public static class ServerModel {
        public String servername;
        public String url;
        public long consumedTime;
        public boolean success;
    }

    private static class ConsumedTimeComparator implements Comparator<Object> {

        public int compareConsumedTime(ServerModel model1, ServerModel model2) {
            int result = 0;
            // Returns 1 when the first model is slower and -1 otherwise, so Collections.sort
            // orders models by ascending consumedTime.
            if (model1.consumedTime - model2.consumedTime > 0) {
                result = 1;
            } else {
                result = -1;
            }
            return result;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareConsumedTime((ServerModel)lhs, (ServerModel)rhs);
        }
    }

}
