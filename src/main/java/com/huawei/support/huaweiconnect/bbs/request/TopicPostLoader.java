/*
 * Issues requests about one topic: the first and following pages of replies, favoriting, liking,
 * reviewing an attachment, deleting a reply and pinning. Each is sent as an HTTP POST with a
 * callback that is given this loader and reports back through message helpers inherited from
 * HandlerMessageSender. Both list requests use the getpostlist action with a page size of 10;
 * obtainPostData starts at offset 0 and obtainPostNextData continues at an offset chosen by the
 * caller. getTopicData turns a response into a TopicEntity that carries its attachments and a
 * count of video attachments before posting it.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Context;
import android.os.Handler;

import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicPost;
import com.huawei.support.huaweiconnect.common.dialog.AttachUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主帖帖子的控制器 Class Name: TopicPostLoader
 */

public class TopicPostLoader extends HandlerMessageSender {

    /**
     * 收藏帖子成功
     */
    public static final int ADD_FAVORITE_POST_SUCCESS = 900100;

    /**
     * 收藏帖子失败
     */
    public static final int ADD_FAVORITE_POST_FAIL = 9001001;

    /**
     * 点赞主贴的成功通知
     */
    public static final int ADD_LIKES_POST_SUCCESS = 900200;

    /**
     * 点赞数据成功通知（通知刷新UI）
     */
    public static final int MSG_LIKE_DATA_SUCCESS = 900;

    /**
     * 本人不能赞自己的帖子通知（提示）
     */
    public static final int MSG_LIKE_DATA_FAIL_SELF = 901;

    /**
     * 对已经赞过的帖子，不能在此赞的失败通知（提示）
     */
    public static final int MSG_LIKE_DATA_FAIL_AGAIN = 902;

    /**
     * 置顶帖子操作成功
     */
    public static final int TOP_TOPIC_SUCCESS = 100300;

    /**
     * 取消置顶帖子操作成功
     */
    public static final int TOP_TOPIC_CANCEL_SUCCESS = 100301;

    /**
     * 删除主帖的成功通知
     */
    public static final int DEL_TOPIC_SUCCESS = 100302;

    /**
     * 删除帖子的成功通知
     */
    public static final int DEL_POST_SUCCESS = 100303;

    /**
     * 是否审核附件数据通知
     */
    public static final int TOPIC_ATTACH_EXAMINE = 100304;

    /**
     * 审核附件通知（成功）
     */
    public static final int TOPIC_ATTACH_EXAMINE_SUCCESS = 100305;

    /**
     * 审核附件通知（失败）
     */
    public static final int TOPIC_ATTACH_EXAMINE_FAIL = 100306;

    public static final String RESULT_TOPICT_CONTENT_KEY = "topicContent";
    public static final String RESULT_TOPICT_POST_KEY = "topicPost";

    public static final String RESULT_TOPICT_DATA_KEY = "data";

    /**
     * Number of replies requested per page, sent as "size" by both list requests.
     */
    private int pageSize = 10;

    private LogUtil logUtil = LogUtil.getIns(TopicPostLoader.class);

    /**
     * Package-visible so that the callbacks can show error-code messages with it.
     */
    Context ctx;

    public TopicPostLoader(Context ctx, Handler handler) {
        super(handler);
        this.ctx = ctx;
    }

    /**
     * get data url
     */
    private String getPostUrl() {
        // Shared by obtainPostData and obtainPostNextData.
        return GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=getpostlist";
    }

    /**
     * push favorite post info
     */
    public void addFavoritePost(String gsId, int topicId, String favor) {
        // The request carries only topicId; FavoritePostCallback posts ADD_FAVORITE_POST_SUCCESS
        // on any success response.
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=favorite";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicId", topicId);
        HttpRequests.post(url, params, new FavoritePostCallback(this));
    }

    /**
     * push like the post info
     */
    public void addLikesPost(String gsId, int topicId, int postId) {
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=addRecommend";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicId", topicId);
        // postId is sent only when positive; otherwise the request carries only topicId, while the
        // callback still receives the value as passed.
        if (postId > 0) {
            params.put("postId", postId);
        }
        HttpRequests.post(url, params, new LikePostCallback(this, postId));
    }

    public void attachExamine(String aId, int op) {
        // Unlike the other actions here, this path comes from the config key "URL_CHECKATTACH"
        // instead of a fixed actionFlag.
        String url = GroupSpaceConfig.getContext().getServerUrl() + GroupSpaceConfig.getContext().getValueByKey("URL_CHECKATTACH").toString();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aId);
        params.put("op", op);
        HttpRequests.post(url, params, new ActionResultCallback(this));
    }

    /**
     * 回复帖子数据删除
     */
    public void delPost(int topicId, int textId, String content, int isnotify) {
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=delPost";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicId", topicId);
        params.put("postId", textId);
        params.put("reason", content);
        params.put("isNotifyAuthor", isnotify);
        // textId is sent as "postId" and is also handed to PostIdTipsCallback.
        HttpRequests.post(url, params, new PostIdTipsCallback(this, textId));
    }

    /**
     * callback topic data
     */
    public void getPostData(JSONObject data, boolean isAdd) {
        // Re-serializes the whole response to a JSON string and posts it as appended list data
        // with argument 0.
        this.sendAppendListDataMsg(data.toString(), 0);
    }

    public void getTopicData(JSONObject data) {
        try {
            // "topicContent" is required: if it is missing, getJSONObject throws, the exception is
            // only logged at debug level, and nothing is posted.
            TopicEntity topic = JsonUtils.ObjectParser(data.getJSONObject(RESULT_TOPICT_CONTENT_KEY),
                    TopicEntity.class);
            // Without a "topicPost" key, no message is posted at all.
            if (data.has(RESULT_TOPICT_POST_KEY)) {
                TopicPost tpc = JsonUtils.ObjectParser(data.getJSONObject(RESULT_TOPICT_POST_KEY),
                        TopicPost.class);
                List<GroupPostAttachDto> attachs = tpc.getAttachs();
                List<GroupPostAttachDto> goodAttach = new ArrayList<GroupPostAttachDto>();
                int videoFlags = 0;
                // Every attachment is kept, and videoFlags counts the ones
                // AttachUtils.isVideoAttach accepts. For example, for [video, image, video],
                // setVideoFlags is called with 1 and then 2, and the topic ends with 2 and all
                // three attachments. With no attachments, the topic's attachment list is left
                // untouched.
                if (attachs != null && attachs.size() > 0) {
                    for (GroupPostAttachDto info : attachs) {

                        if (AttachUtils.isVideoAttach(info.getName())) {
                            videoFlags = videoFlags + 1;
                            topic.setVideoFlags(videoFlags);
                        }
                        goodAttach.add(info);
                    }
                    topic.setAttachs(goodAttach);
                }
                this.sendLoadItemDataMsg(topic, 0);
            }

        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * init load data
     */
    public void obtainPostData(TopicEntity entity) {
        Map<String, Object> params = new HashMap<String, Object>();
        // groupSpaceId is added only when non-null, whereas obtainPostNextData always puts it.
        if (entity.getGroupSpaceId() != null) {
            params.put("groupSpaceId", entity.getGroupSpaceId());
        }
        params.put("topicId", entity.getTopicId());
        params.put("size", pageSize);
        // The first page always starts at offset 0.
        params.put("start", 0);
        HttpRequests.post(this.getPostUrl(), params, new TopicPostCallback(this));
    }

    /**
     * next page load data
     */
    public void obtainPostNextData(TopicEntity entity, int start) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupSpaceId", entity.getGroupSpaceId());
        params.put("topicId", entity.getTopicId());
        params.put("size", pageSize);
        // The offset comes from the caller and is sent unchanged.
        params.put("start", start);
        HttpRequests.post(this.getPostUrl(), params, new PostNextDataCallback(this));
    }

    /**
     * send favorite fail message
     */
    public void sendFavoriteFailMessage() {
        this.sendHandleTipsMessage(ADD_FAVORITE_POST_FAIL, null);
    }

    /**
     * send favorite success message
     */
    public void sendFavoriteSuccessMessage() {
        this.sendHandleTipsMessage(ADD_FAVORITE_POST_SUCCESS, null);
    }

    public void sendLikeSuccessMessage(int postId) {
        // The post id is placed in both integer arguments of the message.
        this.sendHandleMessage(MSG_LIKE_DATA_SUCCESS, null, null, postId, postId);
    }

    /**
     * only once like the post
     */
    public void sendleLikeFailAgainMessage() {
        this.sendHandleTipsMessage(MSG_LIKE_DATA_FAIL_AGAIN, null);
    }

    /**
     * post data like
     */
    public void sendleLikeFailSelfMessage() {
        this.sendHandleTipsMessage(MSG_LIKE_DATA_FAIL_SELF, null);
    }

    /**
     * top topic
     */
    public void topPost(int tid, int flag) {
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=adminTopic";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicId", tid);
        params.put("op", flag);
        // flag is sent as "op" and is also handed to OpTipsCallback.
        HttpRequests.post(url, params, new OpTipsCallback(this, flag));
    }
}
