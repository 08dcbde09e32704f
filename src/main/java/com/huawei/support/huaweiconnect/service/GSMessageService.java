package com.huawei.support.huaweiconnect.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.main.MainActivity;
import com.huawei.support.huaweiconnect.message.entity.ChatMessage;
import com.huawei.support.huaweiconnect.message.entity.PersonalMessage;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;
import com.huawei.support.huaweiconnect.message.entity.TopicMessage;
import com.huawei.support.huaweiconnect.message.util.MessageDB;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Polls the three message feeds on a fixed schedule, stores the results locally, broadcasts a
 * count per feed through LocalBroadcastManager and may post a notification.
 */
public class GSMessageService extends Service {

    // 服务类型
    public enum MessageType {
        /**
         * Each constant holds the request name passed to GsServiceClient, the preference key
         * prefix for its last sync time, the MESSAGE_TYPE value used in intents and broadcasts,
         * and the poll period in seconds (300 means every five minutes).
         */
        SYSMSG("getSysNotification", "SYS_SYNC_TIME", "SYS_MSG", 300), // 系统消息
        TOPICMSG("getTopicMsgs", "TOPIC_SYNC_TIME", "TOPIC_MSG", 300), // 圈子消息
        PERSONAL("getPersonalMsgs", "PERSONAL_SYNC_TIME", "PERSONAL_MSG", 300); // 私信消息

        public String actionFlag; // 请求消息的名称
        public String timeKey; // 保存到prefrence的key
        public String broadKey; // 广播中的消息类型

        private long period; // 每个请求的周期：秒

        MessageType(String actionFlag, String timeKey, String key, long period) {
            this.actionFlag = actionFlag;
            this.timeKey = timeKey;
            this.broadKey = key;
            this.period = period;
        }

    }

    // 获取创建时间
    private String getCreateTimeFromPrefrence(String type) {
        return pref.getString(type, "");
    }

    /**
     * onCreate replaces this with the instance Android creates, so getInstance returns the running
     * service once it has started.
     */
    private static GSMessageService instance = new GSMessageService();

    public static GSMessageService getInstance() {
        return instance;
    }

    private NotificationManager nm = null;
    private GsPreferences pref; // 本地sp
    private Context ctx; // 上下文
    private MPDbManager mpDbManager;
    private ScheduledExecutorService executorService;
    private MessageSyncTask taskTopic;
    private MessageSyncTask taskSys;
    private MessageSyncTask taskPersonal;

    private LogUtil logUtil = LogUtil.getIns(GSMessageService.class);

    private String topicSyncTime = null;
    private String sysSyncTime = null;
    private String personalSyncTime = null;
    /**
     * Milliseconds from System.currentTimeMillis; 0 means no sounding notification has been posted
     * yet.
     */
    private long lastNotifyTime = 0; // 上次通知时间：为了避免短时间重复通知


    private boolean setting_message_alert = false; // 新消息提醒
    private boolean setting_message_sound = false; // 新消息通知声音
    private boolean setting_message_vibration = false; // 新信息震动


    /**
     * Hour and minute of a day, compared hour first and then minute; hour 24 is accepted as an
     * end-of-day bound.
     */
    private static class TimeOfDay {
        private int hour;
        private int minute;

        TimeOfDay(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * True when this time is earlier than or equal to the argument; for example, 08:30 against
         * 08:30 is true and 09:00 against 08:59 is false.
         */
        boolean isNotAfter(TimeOfDay time) {
            boolean result = true;
            if (hour < time.hour) {
                result = true;
            } else if (hour > time.hour) {
                result = false;
            } else {
                if (minute < time.minute) {
                    result = true;
                } else if (minute > time.minute) {
                    result = false;
                } else {
                    result = true;
                }
            }
            return result;
        }

        /**
         * The parameter is TimeOfDay, so this overloads Object.equals rather than overriding it;
         * it applies only when called with a TimeOfDay argument.
         */
        public boolean equals(TimeOfDay time) {
            return hour == time.hour && minute == time.minute;
        }
    }

    /**
     * Checks whether the current local time lies in the allowed window from preferences. Both
     * bounds are inclusive. Stored values must be "H:mm" with integers on both sides of the colon,
     * otherwise substring or parseInt throws.
     */
    private boolean isCurTimeAllowed() {
        boolean isAllowed = false;
        String startTime = pref.getString("setting_start_time", "00:00");
        String endTime = pref.getString("setting_end_time", "00:00");;
        int start_position = startTime.indexOf(':');
        int start_hour = Integer.parseInt(startTime.substring(0, start_position));
        int start_minutes = Integer.parseInt(startTime.substring(start_position + 1));

        int end_position = endTime.indexOf(':');
        int end_hour = Integer.parseInt(endTime.substring(0, end_position));
        int end_minutes = Integer.parseInt(endTime.substring(end_position + 1));

        Calendar cal = Calendar.getInstance();
        int cur_hour = cal.get(Calendar.HOUR_OF_DAY);
        int cur_minutes = cal.get(Calendar.MINUTE);

        TimeOfDay startTime_tod = new TimeOfDay(start_hour, start_minutes);

        TimeOfDay endTime_tod = new TimeOfDay(end_hour, end_minutes);

        TimeOfDay curTime_tod = new TimeOfDay(cur_hour, cur_minutes);

        TimeOfDay midnightTime_tod = new TimeOfDay(0, 0);

        TimeOfDay oneDayEndTime_tod = new TimeOfDay(24, 0);

        // 过夜或当天
        if (startTime_tod.equals(endTime_tod)) {// 一整天都接收
            isAllowed = true;
        } else {
            if (startTime_tod.isNotAfter(endTime_tod)) {// 当天
                if (startTime_tod.isNotAfter(curTime_tod) && curTime_tod.isNotAfter(endTime_tod)) {
                    isAllowed = true;
                } else {
                    isAllowed = false;
                }
            } else {// 过夜
                // The window crosses midnight, so it runs from start to 24:00 or from 00:00 to
                // end; for example, 22:00–07:00 allows 23:15 and 06:59 but not 12:00.
                if ((startTime_tod.isNotAfter(curTime_tod) && curTime_tod
                        .isNotAfter(oneDayEndTime_tod))
                        || (midnightTime_tod.isNotAfter(curTime_tod) && curTime_tod
                                .isNotAfter(endTime_tod))) {

                    isAllowed = true;
                } else {
                    isAllowed = false;
                }
            }

        }
        return isAllowed;
    }

    /**
     * Callers build the key as prefix + "_" + current user name, so each account keeps its own
     * sync time.
     */
    private void saveCreateTimeToPrefrence(String type, String createTime) {
        pref.edit().putString(type, createTime);
        pref.edit().commit();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        logUtil.d("GSMessageService:::onCreate======");
        instance = this;
        pref = new GsPreferences(this);
        ctx = this;
        nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification toggles are read only here and default to on; later changes reach the
        // service only through the setters below.
        setting_message_alert = pref.getBoolean("setting_message_alert", true);
        setting_message_sound = pref.getBoolean("setting_message_sound", true);
        setting_message_vibration = pref.getBoolean("setting_message_vibration", true);

        super.onCreate();
        // Four threads for three periodic tasks plus the on-demand runs submitted from
        // onStartCommand.
        executorService = Executors.newScheduledThreadPool(4);

        mpDbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(ctx);
        // A table creation failure is only logged; polling is still scheduled.
        try {
            mpDbManager.createTableIfNotExist(ChatMessage.class);
            mpDbManager.createTableIfNotExist(PersonalMessage.class);
            mpDbManager.createTableIfNotExist(TopicMessage.class);
            mpDbManager.createTableIfNotExist(SystemMessage.class);
        } catch (DbException e1) {
            logUtil.e("create table error:" + e1.toString());
        }

        taskTopic = new MessageSyncTask(MessageType.TOPICMSG);
        taskSys = new MessageSyncTask(MessageType.SYSMSG);
        taskPersonal = new MessageSyncTask(MessageType.PERSONAL);

        // scheduleAtFixedRate:固定周期执行
        // 拉取私信
        int lastInterval = 5;
        executorService.scheduleAtFixedRate(taskPersonal, lastInterval,
                MessageType.PERSONAL.period, TimeUnit.SECONDS);
        // 拉取圈子消息
        lastInterval = lastInterval * 2;
        executorService.scheduleAtFixedRate(taskTopic, lastInterval,
                MessageType.TOPICMSG.period, TimeUnit.SECONDS);
        // 拉取系统消息
        lastInterval = lastInterval + 5;
        executorService.scheduleAtFixedRate(taskSys, lastInterval,
                MessageType.SYSMSG.period, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        // Persists the in-memory sync times before the executor stops.
        saveCreateTimeToPrefrence(MessageType.PERSONAL + "_"
                + GroupSpaceApplication.getCurrentUserName(), personalSyncTime);
        saveCreateTimeToPrefrence(MessageType.SYSMSG + "_"
                + GroupSpaceApplication.getCurrentUserName(), sysSyncTime);
        saveCreateTimeToPrefrence(MessageType.TOPICMSG + "_"
                + GroupSpaceApplication.getCurrentUserName(), topicSyncTime);
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart the service with a null intent; a blank one keeps the extras
        // check below from failing.
        if (intent == null) {
            intent = new Intent();
        }
        
        logUtil.d("GSMessageService:::onStartCommand======");
        // 可根据传递参数来设置任务的分派，改变时间设置完成按需拉取
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("MESSAGE_TYPE")) {
                // 执行系统信息
                if (intent.getExtras().getString("MESSAGE_TYPE")
                        .equals(MessageType.SYSMSG.broadKey)) {
                    if (!taskSys.isRunning()) {
                        executorService.execute(taskSys);
                    }
                }
                // 执行私信
                else if (intent.getExtras().getString("MESSAGE_TYPE")
                        .equals(MessageType.PERSONAL.broadKey)) {
                    if (!taskPersonal.isRunning()) {
                        executorService.execute(taskPersonal);
                    }
                }
                // 执行圈子动态
                else if (intent.getExtras().getString("MESSAGE_TYPE")
                        .equals(MessageType.TOPICMSG.broadKey)) {
                    if (!taskTopic.isRunning()) {
                        executorService.execute(taskTopic);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pulls one feed. A single instance per type is shared by the periodic schedule and the
     * on-demand runs, and running keeps one run from starting while another is in progress.
     */
    class MessageSyncTask implements Runnable {

        String queryTime;

        MessageType type;
        /**
         * When non-blank, this overrides the stored sync time; the one-argument constructor leaves
         * it null.
         */
        String presetTime;
        boolean running = false;

        public MessageSyncTask(MessageType type, String presetTime) {
            this.presetTime = presetTime;
            this.type = type;
        }

        public MessageSyncTask(MessageType type) {
            this.type = type;
        }

        /**
         * Returns presetTime, or, when it is blank, the time 7 × 24 = 168 hours before now. The
         * result is also written to the matching outer sync field. If the formatted date cannot be
         * parsed back, the current Date is used.
         */
        private String formatSyncTime(MessageType type, String presetTime) {
            SimpleDateFormat sdf = null;
            DateFormat df = null;
            df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL,
                    Locale.CHINA);
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date current = null;
            try {
                current = sdf.parse(df.format(new Date()));
            } catch (ParseException e) {
                current = new Date();
            }
            // 为空时、默认取七天前的时间
            if (type == MessageType.PERSONAL) {
                personalSyncTime = presetTime;

                if (!StringUtils2.isNoBlankAndNullStr(personalSyncTime)) {
                    personalSyncTime = StringUtils2.getDateTimeStrAddHour(current,
                            -7 * 24);
                    presetTime = personalSyncTime;
                }
            } else if (type == MessageType.SYSMSG) {
                sysSyncTime = presetTime;

                if (!StringUtils2.isNoBlankAndNullStr(sysSyncTime)) {
                    sysSyncTime = StringUtils2.getDateTimeStrAddHour(current,
                            -7 * 24);
                    presetTime = sysSyncTime;
                }
            } else if (type == MessageType.TOPICMSG) {
                topicSyncTime = presetTime;

                if (!StringUtils2.isNoBlankAndNullStr(topicSyncTime)) {
                    topicSyncTime = StringUtils2.getDateTimeStrAddHour(current,
                            -7 * 24);
                    presetTime = topicSyncTime;
                }
            }
            return presetTime;
        }

        /**
         * On success=true, stores the items, broadcasts the count, saves the newest time and may
         * notify. Any other result still broadcasts a count of 0, so listeners always get a reply.
         */
        private void getMessageFromResult(String result) {
            String cmValue = JsonUtils.fromObj(result).getValue("success").toString();
            logUtil.d("LoopMessage:result:" + cmValue + " " + type.actionFlag);
            int count = 0;
            String lastTime = "";
            // 请求成功
            if ("true".equals(cmValue)) {
                List<?> list;
                if (type == MessageType.PERSONAL) {
                    list = JsonUtils.getListFromStr(result, PersonalMessage.class);
                    if (list != null && !list.isEmpty()) {
                        count = list.size();
                        // The first item's createTime becomes the saved sync time, so the order of
                        // the server list decides which time is kept.
                        lastTime = ((PersonalMessage)list.get(0)).getCreateTime();
                        for (PersonalMessage pm : (List<PersonalMessage>)list) {
                            try {
                                PersonalMessage pmLocal = mpDbManager.findFirst(
                                        PersonalMessage.class,
                                        WhereBuilder.b("_id", "=", pm.getPlid()));

                                if (pmLocal == null) {// 本地不存在,直接保存
                                    mpDbManager.save(pm);
                                } else {
                                    // Reads a single ChatMessage row ordered by createTime; its
                                    // time is the reference for deciding whether the conversation
                                    // was created again.
                                    ChatMessage cm = mpDbManager.findFirst(Selector
                                            .from(ChatMessage.class)
                                            .orderBy("createTime", true).limit(1));
                                    // 再次创建
                                    if (cm != null) {
                                        long cmCreateTime = StringUtils2.getTimeFromStr(cm
                                                .getCreateTime());
                                        // 比现有的消息要大，则表明再次创建
                                        if (StringUtils2
                                                .getTimeFromStr(pm.getCreateTime()) > cmCreateTime) {
                                            pm.setIsDel("0");
                                            pm.setFlags("0");
                                            mpDbManager.update(pm, "sender", "senderId",
                                                    "senderNickname", "senderImageUrl",
                                                    "receiver", "receiverId",
                                                    "receiverNickname", "receiverImageUrl",
                                                    "lastMessageContent", "createTime",
                                                    "isDel", "flags");
                                        } else {// 已存在改建了，此时：只是更新该消息，不显示
                                            // Otherwise only names and avatars are refreshed, and
                                            // the item is dropped from the count so it neither
                                            // notifies nor inflates the broadcast count.
                                            count = count - 1;
                                            mpDbManager.update(pm, "senderNickname",
                                                    "senderImageUrl", "receiverNickname",
                                                    "receiverImageUrl");
                                        }
                                    } else {
                                        // 如果历史聊天消息都被删除了，不用跟前面的消息比较，那么不可能存在再次创建了，也就没有已存在不显示的了。
                                        pm.setIsDel("0");
                                        pm.setFlags("0");
                                        mpDbManager.update(pm, "sender", "senderId",
                                                "senderNickname", "senderImageUrl",
                                                "receiver", "receiverId",
                                                "receiverNickname", "receiverImageUrl",
                                                "lastMessageContent", "createTime",
                                                "isDel", "flags");
                                    }
                                }
                            } catch (DbException e) {
                                // A failing item is logged and skipped; the loop continues and the
                                // item still counts.
                                logUtil.e("private void getMessageFromResult: DbException"
                                        + " ");
                            }
                        }
                    }
                } else if (type == MessageType.SYSMSG) {
                    list = JsonUtils.getListFromStr(result, SystemMessage.class);
                    if (list != null && !list.isEmpty()) {
                        count = list.size();
                        lastTime = ((SystemMessage)list.get(0)).getCreateTime();
                        MessageDB msgdb = new MessageDB(ctx);
                        for (SystemMessage sm : (List<SystemMessage>)list) {
                            msgdb.saveOrUpdataSysMessageEntity(sm);
                        }

                    }
                } else if (type == MessageType.TOPICMSG) {
                    list = JsonUtils.getListFromStr(result, TopicMessage.class);
                    if (list != null && !list.isEmpty()) {
                        count = list.size();

                        lastTime = ((TopicMessage)list.get(0)).getCreateTime();
                        try {
                            // Topic items are written in one batch; after a DbException, the full
                            // count is still broadcast.
                            mpDbManager.saveOrUpdateAll(list);
                        } catch (DbException e) {
                            logUtil.e("private void getMessageFromResult: DbException"
                                    + " ");
                        }
                    }
                }
                logUtil.d("LoopMessage:result send broadcast :" + type.broadKey + " messageCount"
                                + count);
                
                // 发送广播
                Intent i = new Intent("ACTION_SERVICE_MSG");
                i.putExtra("MESSAGE_TYPE",
                        type.broadKey);
                i.putExtra("MESSAGE_COUNT",
                        count);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                        i);

                // 如果返回的结果有更新创建时间,保存到本地
                logUtil.d("LoopMessage:result:" + "lastTime:" + lastTime);
                // The sync time is saved only when lastTime is non-blank, i.e. when a non-empty
                // list came back; an empty result keeps the previous time.
                if (!StringUtils2.isNoBlankAndNullStr(lastTime)) {
                } else {
                    saveCreateTimeToPrefrence(type.timeKey + "_"
                            + GroupSpaceApplication.getCurrentUserName(), lastTime);
                }

                // 添加通知：(指通知消息，和系统是否需要提醒没有关系)
                // 如果【新信息提醒】开了
                if (setting_message_alert // 如果【新信息提醒】开了
                        // 时间段允许提醒
                        && isCurTimeAllowed() &&
                        count > 0) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            ctx.getApplicationContext())
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(ctx.getResources().getString(R.string.main_title_name))
                            .setContentText(ctx.getResources().getString(
                                    R.string.message_new_message));

                    builder.setTicker(ctx.getResources().getString(R.string.message_system_notice));
                    builder.setAutoCancel(true);
                    Intent intent = new Intent(ctx.getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("MESSAGE_SYSTEM_NOTIFICATION");
                    intent.putExtra("type", type.actionFlag);// 根据类型跳转不同的界面
                    // A random request code gives each notification its own PendingIntent, so
                    // FLAG_UPDATE_CURRENT does not overwrite the type extra of an earlier one.
                    PendingIntent pi = PendingIntent
                            .getActivity(ctx.getApplicationContext(), UUID.randomUUID()
                                    .hashCode(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pi);

                    // Within 30,000 ms (30 s) of the last sounding notification, only lights are
                    // used. lastNotifyTime moves only on the sounding path, so a burst of results
                    // makes at most one sound or vibration every 30 s.
                    if (lastNotifyTime > 0
                            && System.currentTimeMillis() - lastNotifyTime < 30000) {// 30秒内只进行一次提醒
                        builder.setDefaults(Notification.DEFAULT_LIGHTS);
                    } else {
                        lastNotifyTime = System.currentTimeMillis();

                        // 都开
                        if (setting_message_vibration
                                && setting_message_sound) {
                            builder.setDefaults(Notification.DEFAULT_ALL);
                        }
                        // 只开震动
                        else if (setting_message_vibration) {
                            builder.setDefaults(Notification.DEFAULT_VIBRATE);
                        }
                        // 只开声音
                        else if (setting_message_sound) {
                            builder.setDefaults(Notification.DEFAULT_SOUND);
                        }
                    }
                    // A fixed id of 1 makes each new notification replace the previous one instead
                    // of stacking.
                    nm.notify(1, builder.getNotification());
                }
            } else {
                Intent i = new Intent(
                        "ACTION_SERVICE_MSG");
                i.putExtra("MESSAGE_TYPE",
                        type.broadKey);
                i.putExtra("MESSAGE_COUNT",
                        0);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                        i);
            }
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            logUtil.d("LoopMessage:run:" + type + "............running:" + running);
            if (!running) {
                running = true;
                if (StringUtils2.isNoBlank(this.presetTime)) {
                    if (type == MessageType.SYSMSG) {
                        sysSyncTime = presetTime;
                    } else if (type == MessageType.PERSONAL) {
                        personalSyncTime = presetTime;
                    } else if (type == MessageType.TOPICMSG) {
                        topicSyncTime = presetTime;
                    }
                    this.queryTime = presetTime;
                } else {
                    String queryTime = getCreateTimeFromPrefrence(type.timeKey + "_"
                            + GroupSpaceApplication.getCurrentUserName());
                    this.queryTime = formatSyncTime(type, queryTime);
                }
                logUtil.d("轮询私信及系统消息：查询时间参数：" + StringUtils2.getDateTime(new Date()) + " "
                        + queryTime);
                try {
                    if (queryTime != null) {
                        String result = GsServiceClient.getMyMessage(type, queryTime, 100);
                        getMessageFromResult(result);
                    }
                } catch (Exception e) {
                    logUtil.e("LoopMessage:run: " + e.toString());
                } finally {
                    running = false;
                }
            }

        }
    }

    /**
     * These setters change behaviour without a restart; the new values apply from the next poll.
     */
    public void setSettingMessageAlert(boolean setting_message_alert) {
        this.setting_message_alert = setting_message_alert;
    }

    public void setSettingMessageSound(boolean setting_message_sound) {
        this.setting_message_sound = setting_message_sound;
    }

    public void setSettingMessageVibration(boolean setting_message_vibration) {
        this.setting_message_vibration = setting_message_vibration;
    }

    @Override
    public boolean stopService(Intent name) {
        executorService.shutdown();
        return super.stopService(name);
    }

}
