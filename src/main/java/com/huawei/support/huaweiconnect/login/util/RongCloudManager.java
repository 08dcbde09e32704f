/*
 * Process-wide singleton around the RongCloud IM client. connect() opens the IM connection; once
 * it succeeds, the friends' user info is copied into the local user table and the IM cache, and
 * the unread badge is redrawn. The badge adds the RongCloud unread count last reported to the
 * listener to the locally stored system and topic counts, plus private-letter counts when
 * RongCloud is off. rongUnreadCount is the only mutable state, shared by the listener callback and
 * showMessageCount.
 */
package com.huawei.support.huaweiconnect.login.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.message.entity.User;
import com.huawei.support.huaweiconnect.message.setting.MessageSettings;
import com.huawei.support.huaweiconnect.message.user.UserDao;
import com.huawei.support.huaweiconnect.message.util.MessageDB;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * App side of the RongCloud IM client: connection, unread badge of the message tab, user info.
 */
public class RongCloudManager
{
    private static RongCloudManager instance;

    private static LogUtil logUtil = LogUtil.getIns(RongCloudManager.class);

    private final Context context;

    private int rongUnreadCount;

    private RongCloudManager(Context context)
    {
        // Holding the application context keeps the singleton from retaining whatever Activity
        // first called getInstance.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; every later call
     * ignores its context argument.
     */
    public static synchronized RongCloudManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RongCloudManager(context);
        }
        return instance;
    }

    public void connect(Context ctx, String token)
    {
        RongIM.connect(token, new RongIMClient.ConnectCallback()
        {
            @Override
            public void onSuccess(String userId)
            {
                logUtil.d("RongCloud connected: " + userId);
                getUserInfo();
                // Redraws using the last known RongCloud count, which stays 0 until the unread
                // listener reports.
                showMessageCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode)
            {
                logUtil.e("RongCloud connect failed: " + errorCode);
            }
        });
    }

    /**
     * Follows the RongCloud unread count; the badge of the message tab shows it with the
     * unread system and topic messages (and private letters without RongCloud).
     */
    public void setOnReceiveUnreadCountChangedListener(View badgeParent)
    {
        // Returns when the IM kit is not initialised, and then the badge never tracks RongCloud
        // counts.
        if (RongIM.getInstance() == null)
        {
            return;
        }
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
                new RongIM.OnReceiveUnreadCountChangedListener()
                {
                    @Override
                    public void onMessageIncreased(int count)
                    {
                        // The reported count replaces the stored one rather than being added to
                        // it.
                        rongUnreadCount = count;
                        showMessageCount();
                    }
                }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
                Conversation.ConversationType.GROUP);
    }

    public void showMessageCount()
    {
        // Example: 3 RongCloud unread, 2 system and 1 topic give 6; with RongCloud off and 4
        // private letters the total is 10. When logged out, only the RongCloud count is used.
        int count = rongUnreadCount;
        if (SessionUtil.getInstanse(context).isLogin())
        {
            try
            {
                MessageDB messageDB = new MessageDB(context);
                count += messageDB.getSystemMessageCount() + messageDB.getTopicMessageCount();
                if (!GroupSpaceApplication.getInstanse().isOpenRongCloudModle())
                {
                    count += messageDB.getPersonalMessageCount();
                }
            }
            catch (RuntimeException e)
            {
                // A database failure keeps whatever was added before it, and the badge is still
                // updated.
                logUtil.e("showMessageCount: " + e.getMessage());
            }
        }
        // The badge view is reached statically; while no main screen provides one, nothing is
        // drawn.
        View notice = MainActivity.getMessageNotice();
        if (notice != null)
        {
            notice.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void getUserInfo()
    {
        getUserInfo(null);
    }

    /**
     * Refreshes the cached user info of the friends from the local contacts.
     */
    public void getUserInfo(Handler handler)
    {
        // Runs only with the RongCloud module on. Each known user is written to the local user
        // table and pushed into the IM kit's user cache.
        if (GroupSpaceApplication.getInstanse().isOpenRongCloudModle())
        {
            List<UserInfo> users = MessageSettings.getInstance().getAllUserInfo();
            for (UserInfo userInfo : users)
            {
                // A null portrait URI is stored as null rather than as a string.
                UserDao.getInstance().updateUser(new User(userInfo.getUserId(), userInfo.getName(),
                        userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString()));
                if (RongIM.getInstance() != null)
                {
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }
        }
    }

    public void refreshUserInfoCache(User user)
    {
        // The reverse of getUserInfo: a locally cached User becomes an IM UserInfo. A null photo
        // stays a null Uri, and a null user or a missing IM kit does nothing.
        if (RongIM.getInstance() != null && user != null)
        {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getUid(), user.getName(),
                    user.getPhoto() == null ? null : android.net.Uri.parse(user.getPhoto())));
        }
    }
}
