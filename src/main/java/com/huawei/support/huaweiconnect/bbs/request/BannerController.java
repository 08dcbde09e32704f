/*
 * Fetches a list of banner DTOs from the server on one background thread and hands a non-empty
 * result to the UI as a Handler message. It can also rebuild a banner list from a stored
 * preference string that is keyed per system language, falling back to a configured default.
 * obtainBannerImages queues a BannerLoadTask, which calls loadBannerImages and then
 * sendHandleMessage, so the network call and the parsing run off the calling thread and only the
 * Message crosses back. When the load yields null or an empty list, nothing is posted.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.GroupBannerDto;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.service.GsServiceClient;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerController {

    /**
     * Format pattern whose %s is filled with the system language parameter, so each language has
     * its own default-config key.
     */
    public static final String BANNER_KEY = "banner_%s";
    /**
     * The what code of the Message posted after a successful load.
     */
    public static final int BANNER_LOADING_SUCCESS = 100;
    /**
     * Bundle key for the banner list in the success message, and also the prefix of the preference
     * key "bannerResult_<language>".
     */
    public static final String BANNER_RETURN_VALUE_KEY = "bannerResult";
    private final LogUtil logUtils = LogUtil.getIns(BannerController.class);

    /**
     * A single-thread executor runs queued load tasks one at a time, in submission order, so
     * overlapping calls to obtainBannerImages do not fetch concurrently.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private Handler handler;

    public BannerController(Context context, Handler handler) {
        this.handler = handler;
    }

    protected String getDefaltSetting(Context context) {
        // Looks up the configured default banner JSON for the current language and returns it as a
        // string.
        Object bannerStr = GroupSpaceConfig.getContext().getValueByKey(String.format(BANNER_KEY, CommonUtils.getSystemLanguageParam(context)));
        return "" + bannerStr;
    }

    /**
     * 请求服务器，获取最新的banner列表
     */
    protected List<GroupBannerDto> loadBannerImages() {
        List<GroupBannerDto> banners = new ArrayList<GroupBannerDto>();
        try {
            // Sends an empty parameter map to the server URL plus the configured "URL_BANNER"
            // path; the body comes back directly as the return value.
            String jsonObjStr = GsServiceClient.getDataFromServer(GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey("URL_BANNER"), new HashMap<String, Object>());
            // A blank body is reported as null rather than as an empty list.
            if (StringUtils2.isBlank(jsonObjStr)) {
                return null;
            }
            JSONObject jsonObj = JsonUtils.jsonObjectFormat(jsonObjStr);
            // Only the presence of the "success" and "data" keys is checked here, not the value of
            // "success".
            if (jsonObj != null && jsonObj.has("success") && jsonObj.has("data")) {
                banners = JsonUtils.listParser(jsonObj.getJSONArray("data"), GroupBannerDto.class);

            } else {
                banners = null;
            }
        } catch (JSONException jsone) {
            logUtils.e(jsone.getMessage());

        }
        return banners;
    }

    public List<GroupBannerDto> loadDefaultBannerImages(Context context) {
        GsPreferences preferences = new GsPreferences(context);
        // Reads cached JSON stored under "bannerResult_<language>", using the configured default
        // when nothing is stored; this runs on the caller's thread.
        String bannerResult = preferences.getString(BANNER_RETURN_VALUE_KEY + "_" + CommonUtils.getSystemLanguageParam(context), this.getDefaltSetting(context));
        if (StringUtils2.isNoBlank(bannerResult)) {
            return JsonUtils.listFormat(bannerResult, GroupBannerDto.class);
        }
        return null;
    }

    /**
     * obtain banner images
     */
    public void obtainBannerImages(boolean isNeedStore) {

        // Returns at once; the result arrives later as a BANNER_LOADING_SUCCESS message on the
        // handler's thread.
        this.executorService.execute(new BannerLoadTask(this));

    }

    /**
     * send handler message
     * if success execute
     */
    protected void sendHandleMessage(List<GroupBannerDto> dtos) {
        // A null or empty list produces no message at all.
        if (dtos != null && dtos.size() > 0) {
            // Copies into an ArrayList, so the cast in the putParcelableArrayList call holds
            // whatever list type dtos is.
            List<GroupBannerDto> grouptDtos = new ArrayList<GroupBannerDto>(dtos);
            // obtainMessage returns a Message with what already set to BANNER_LOADING_SUCCESS.
            Message msg = handler.obtainMessage(BANNER_LOADING_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putBoolean("success", true);
            bundle.putParcelableArrayList(BANNER_RETURN_VALUE_KEY, (ArrayList<GroupBannerDto>) grouptDtos);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }
}
