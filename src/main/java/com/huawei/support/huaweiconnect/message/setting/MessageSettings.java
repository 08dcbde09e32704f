/*
 * Holds message settings for the whole process as used with RongIM: the default shared
 * preferences, the database manager for contact lookups, and the last location callback handed
 * over by RongIM. init(context) builds the shared instance through the context constructor. That
 * constructor registers SosLocationProvider with RongIM, so a location request opens
 * SOSOLocationActivity and leaves its callback here for getLastLocationCallback. Contacts are read
 * from the local database as ContactMember rows and turned into RongIM UserInfo objects from uid,
 * nickname and image URI.
 */
package com.huawei.support.huaweiconnect.message.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.location.SOSOLocationActivity;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.util.RongMessageConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageSettings {
    /**
     * getInstance creates a bare instance without context or preferences if init has not run, so
     * getSharedPreferences then returns null.
     */
    private static MessageSettings instance = null;
    /**
     * Static, so it is kept when the instance is replaced. getMPDbManager fills it only if it is
     * null, and each lookup method reassigns it.
     */
    private static MPDbManager mpDbManager = null;
    private SharedPreferences mPreferences;
    private Context context = null;
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    private LogUtil logUtils = LogUtil.getIns(MessageSettings.class);

    private MessageSettings() {
    }

    public static MessageSettings getInstance() {
        if (instance == null) {
            instance = new MessageSettings();
        }
        return instance;
    }

    /**
     * Context, preferences and the database manager are stored only when no instance exists yet.
     * The location provider is registered on every call.
     */
    private MessageSettings(Context context) {

        if (instance == null) {
            this.context = context;
            instance = this;
            getMPDbManager(context);
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        RongIM.setLocationProvider(new SosLocationProvider());

    }

    class SosLocationProvider implements RongIM.LocationProvider {

        public void onStartLocation(Context context, LocationCallback arg1) {
            // Stores the callback on the shared instance found through getInstance, not on this
            // outer object.
            MessageSettings.getInstance().setLastLocationCallback(arg1);
            Intent intent = new Intent(context, SOSOLocationActivity.class);
            // NEW_TASK is required when startActivity is called with a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void getMPDbManager(Context context) {
        if (mpDbManager == null) {
            mpDbManager = GroupSpaceApplication.getInstanse()
                    .getAppMjetDbManager(context);
        }
    }

    public static void init(Context context) {

        instance = new MessageSettings(context);

    }

    /**
     * Returns an empty list, never null, when loadAllMemberLocal yields null, as it does after a
     * database error.
     */
    public ArrayList<UserInfo> getAllUserInfo() {
        ArrayList<UserInfo> mContactUser = new ArrayList<UserInfo>();
        List<ContactMember> members = loadAllMemberLocal();
        if (members != null) {
            for (ContactMember mb : members) {
                mContactUser.add(new UserInfo(mb.getUid(), mb.getNickname(),
                        Uri.parse(mb.getUserImageUrl())));
            }
        } else {
            return mContactUser;
        }
        return mContactUser;
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public SharedPreferences getSharedPreferences() {

        return mPreferences;
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    public UserInfo getUserInfoById(String userId) {
        UserInfo mUserInfo = null;
        // Takes the manager from the application on each call instead of relying on init having
        // run.
        mpDbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager();
        try {

            // Uses the first row whose uid equals userId. The result stays null when no row
            // matches or when a DbException is thrown, which is only logged.
            ContactMember member = mpDbManager.findFirst(ContactMember.class,
                    WhereBuilder.b("uid", "=", userId));
            if (member != null)
                mUserInfo = new UserInfo(member.getUid(), member.getNickname(),
                        Uri.parse(member.getUserImageUrl()));
        } catch (DbException e) {
            logUtils.d("public void updateMember: DbException ");
        }

        return mUserInfo;
    }

    public List<ContactMember> loadAllMemberLocal() {
        List<ContactMember> groupMemberList = null;
        mpDbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager();

        // Selects only contacts whose accepted column is 1, ordered by sortIndex.
        Selector selector = Selector.from(ContactMember.class)
                .where("accepted", "=", Integer.valueOf(1));
        selector.orderBy("sortIndex", false);

        try {
            // On DbException, the result stays null and the error is only logged.
            groupMemberList = mpDbManager.findAll(selector);
        } catch (DbException e) {
            LogUtil.getIns(RongMessageConfig.class)
                    .e("public List<ContactMember> loadAllMemberLocal: DbException ");
        }

        return groupMemberList;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback mLastLocationCallback) {
        this.mLastLocationCallback = mLastLocationCallback;
    }


}
