/*
 * Hosts the app's five-tab main screen: a ViewPager over a fixed list of fragments (forum, news,
 * messages, contacts, settings), with a bottom bar of channel buttons that a page-change listener
 * keeps in step with the pager. onCreate starts three background services, checks the server
 * version, registers a local message-count receiver and two system receivers that restart the
 * online service, and may send the user to NicknameActivity. An application flag decides whether
 * the messages tab is the RongCloud fragment or the older message fragment, and it also governs
 * badge handling. onDestroy stops the same services and unregisters all three receivers.
 */
package com.huawei.support.huaweiconnect.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceIndexFragment;
import com.huawei.support.huaweiconnect.bbs.ui.NewsFragment;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.upgrade.UpgradeManager;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactFragment;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.message.ui.MyMessageFrament;
import com.huawei.support.huaweiconnect.message.ui.RongCloudMessageFragment;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;
import com.huawei.support.huaweiconnect.mysetting.ui.MySettingFragment;
import com.huawei.support.huaweiconnect.service.FriendMessageService;
import com.huawei.support.huaweiconnect.service.GSMessageService;
import com.huawei.support.huaweiconnect.service.LoginOnLineService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends MPFragmentActivity {

    /**
     * Pages in tab order. MainPagerAdapter.getItem reads this list by position, so index 0..4 must
     * match both the order of the titleList children and the ids handled in changeContent.
     */
    private List<Fragment> fragmentList;

    /**
     * The messages page at position 2. It is either RongCloudMessageFragment or MyMessageFrament,
     * chosen in initUi. onNewIntent may give it arguments before it is added.
     */
    private Fragment fragmentMsg;

    private ContactFragment contactFragment;

    private MySettingFragment personCenterFragment;

    private PagerAdapter pageAdapter;

    /**
     * Bottom channel bar. Each child is a LinearLayout whose child 1 is the label and whose child
     * 0 is the icon; for tab 2, rl_message is looked up inside child 0.
     */
    private LinearLayout titleList = null;

    private ViewPager viewPager;

    /**
     * Focus target used by hideandrequest to pull focus away from any text field before the tab
     * changes.
     */
    private View requestFocusView;

    private ScreenOnReceiver screenReceiver;

    private NetworkChangeReceiver netSwitchReceiver;

    /**
     * Tab shown when the pager is set up. It comes from the "current" extra in onCreate, and
     * onNewIntent sets it to 2 for a system-notification intent and to 0 otherwise.
     */
    private int defaultItem = 0;

    private GsPreferences pref = null;

    private MessageCountReceiver receiver;

    private UpgradeManager upgradeManager;

    private LocalBroadcastManager localBroadcastManager;

    private RelativeLayout rl_message;

    /**
     * Static so getMessageNotice can return it without an instance. It is reassigned on each
     * initUi.
     */
    private static ImageView chanel_msg_notice;

    /**
     * Request code passed to startActivityForResult when launching NicknameActivity.
     */
    private final int changeNicknameCode = 0;

    private MySettingController controller;

    /**
     * Records the tab chosen by the most recent bar click in changeContent.
     */
    private int index = 0;

    /**
     * 昵称未修改过且未跳过时，跳转到设置昵称页面
     */
    private void changeNickname() {
        try {
            // Loads the current user's cached ContactMember by uid. When no row exists the result
            // is null and no prompt is shown.
            ContactMember contactMember = GroupSpaceApplication.getInstanse().getAppMjetDbManager(this)
                    .findById(ContactMember.class, GroupSpaceApplication.getCurrentUid());
            if (contactMember != null) {
                GsPreferences pref = new GsPreferences(this);
                // The skip record is stored as "uid,flag". An empty string means the user has no
                // record.
                String jump = pref.getString("IS_JUMP_SET_NICKNAME", "");
                String jumps[] = jump.split(",");
                // Prompts only when nickname_modify is 0, and then only if no skip record exists
                // or the record belongs to this uid with flag "0". Example: for uid 1234 with
                // nickname_modify 0, the value "1234,0" launches the screen, while "1234,1" or a
                // different uid does not.
                if ((StringUtils2.isBlank(jump) && contactMember.getNickname_modify() == 0)
                        || (contactMember.getUid().equals(jumps[0]) && jumps[1].equals("0") && contactMember
                        .getNickname_modify() == 0)) {
                    Intent intent = new Intent(this, NicknameActivity.class);
                    intent.putExtra("data", contactMember);
                    startActivityForResult(intent, changeNicknameCode);
                }
            }
        } catch (DbException e) {
            // A database failure is only logged; the activity carries on without the nickname
            // prompt.
            LogUtil.getIns(MainActivity.class).e(e.getMessage());
        }
    }

    /**
     * Returns the message badge bound by initUi, which is null until initUi has run.
     */
    public static View getMessageNotice() {
        return chanel_msg_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any locale it applies is already in
        // place when the layout is inflated.
        CommonUtils.loadLocaleConfig(getApplicationContext());
        super.onCreate(savedInstanceState);
        super.setNavigationBarVisiable(false);
        ActivityNavigator.getInstance().add(this);
        setContentView(R.layout.activity_main);
        // Starts the online, friend-message and group-message services; onDestroy stops the same
        // three.
        Intent intentOnLine = new Intent(this, LoginOnLineService.class);
        startService(intentOnLine);
        Intent intentFriend = new Intent(this, FriendMessageService.class);
        startService(intentFriend);
        Intent intentGroup = new Intent(this, GSMessageService.class);
        startService(intentGroup);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        pref = new GsPreferences(this);
        // The "current" extra picks the starting tab and must be read before initUi, which calls
        // setCurrentItem(defaultItem).
        if (getIntent() != null && getIntent().hasExtra("current")) {
            defaultItem = getIntent().getExtras().getInt("current");
        }
        // Has to run before the RongCloud setup below, which hands the rl_message view found here
        // to the unread-count listener.
        initUi();
        upgradeManager = new UpgradeManager();
        // onResume later installs a downloaded APK when the stored forced-update values call for
        // it.
        upgradeManager.checkServerVersion(this, null, 0);
        // Clears the flag on a fresh create. Otherwise onRestart would see it still set and
        // restart the activity again.
        if (pref.getBoolean("setting_config_flags", false)) {
            pref.putBoolean("setting_config_flags", false);
        }

        // 注册本地消息接收广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // MessageCountReceiver listens only on the local broadcast manager for
        // "ACTION_SERVICE_MSG".
        receiver = new MessageCountReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SERVICE_MSG");
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        // 注册开启屏幕广播接收者
        screenReceiver = new ScreenOnReceiver();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Both system receivers are registered with a broadcast permission, which restricts
        // delivery to senders holding that permission. Each one is unregistered in onDestroy.
        registerReceiver(screenReceiver, screenFilter, "android.permission.screen.on", null);

        // 注册网络切换广播接收者
        netSwitchReceiver = new NetworkChangeReceiver();
        IntentFilter netSwitchFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netSwitchReceiver, netSwitchFilter, "android.permission.netswitch.receiver", null);
        // Runs after all receivers are registered, so startActivityForResult leaves this activity
        // fully set up underneath.
        changeNickname();

        // 融云相关准备工作
        if(GroupSpaceApplication.getInstanse().isOpenRongCloudModle()) {
            // 设置 未读消息数扭角标通知
            RongCloudManager.getInstance(MainActivity.this).setOnReceiveUnreadCountChangedListener(rl_message);

            // 携带推送令牌时建立连接
            if(getIntent() != null && getIntent().hasExtra("PUSH_TOKEN")) {
                // A RongCloud connection is made only when the RongCloud flag is on and the launch
                // intent carries a push token.
                String push_token = getIntent().getStringExtra("PUSH_TOKEN").toString();
                RongCloudManager.getInstance(MainActivity.this).connect(MainActivity.this, push_token);
            }
        }
    }

    public void initUi() {
        requestFocusView = findViewById(R.id.requestFocus);
        // Pages are added in bar order: forum 0, news 1, messages 2, contacts 3, settings 4.
        // getCount is fixed at 5, so the list must hold exactly five pages.
        fragmentList = new ArrayList<Fragment>();
        GroupSpaceIndexFragment forum = new GroupSpaceIndexFragment();
        fragmentList.add(forum);
        NewsFragment news = new NewsFragment();
        fragmentList.add(news);
        /**
         * 1、配置开关为false，使用原来的 消息(Massage)页面模块; <br/>
         * 2、配置开关为true，使用RongCloud对模块进行替换;<br/>
         */
        if(GroupSpaceApplication.getInstanse().isOpenRongCloudModle()) {
            // Same flag as in onCreate and onPageSelected; all three places must agree on which
            // messages page is in use.
            fragmentMsg = new RongCloudMessageFragment();
        } else {
            fragmentMsg = new MyMessageFrament();
        }

        fragmentList.add(fragmentMsg);
        contactFragment = new ContactFragment();
        fragmentList.add(contactFragment);
        personCenterFragment = new MySettingFragment();
        fragmentList.add(personCenterFragment);
        titleList = (LinearLayout) findViewById(R.id.chanel_bar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // The listener does all bar highlighting; changeContent only moves the pager.
        viewPager.setOnPageChangeListener(new MainPageChangeListener());

        /**
         * for 融云计数角标
         */
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        chanel_msg_notice = (ImageView) findViewById(R.id.iv_chanel_msg_notice);
        // Uses the defaultItem read from the intent in onCreate.
        viewPager.setCurrentItem(defaultItem);
    }

    /**
     * getItemPosition returns the PagerAdapter default (unchanged), so this refresh keeps the
     * existing fragments rather than recreating them.
     */
    public void reflesh() {
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights one bar entry by setting its icon to resId and its label (child 1) to the checked
     * color. For tab 2 the icon is the first child of the rl_message container found within child
     * 0; for the other tabs child 0 is the icon itself. Any other view type is left unchanged.
     */
    private void setChanelChecked(int index, LinearLayout layout, int resId) {
        View view;
        if (index == 2) {
            view = layout.getChildAt(0).findViewById(R.id.rl_message);
        } else {
            view = layout.getChildAt(0);
        }
        if (view instanceof ImageView) {
            ((ImageView) layout.getChildAt(0)).setImageResource(resId);
            ((TextView) layout.getChildAt(1)).setTextColor(getResources().getColor(
                    R.color.groupspace_main_chanel_text_color_checked));
        } else if (view instanceof RelativeLayout) {
            ((ImageView) ((RelativeLayout) view).getChildAt(0)).setImageResource(resId);
            ((TextView) layout.getChildAt(1)).setTextColor(getResources().getColor(
                    R.color.groupspace_main_chanel_text_color_checked));
        }

    }

    /**
     * Maps a tab index 0..4 to its "off" icon and resets that entry; any other index does nothing.
     */
    private void setChanelUnChecked(int index) {
        switch (index) {
            case 0:
                setChanelUnChecked(0, (LinearLayout) titleList.getChildAt(index),
                        R.drawable.group_normal);
                break;

            case 1:
                setChanelUnChecked(1, (LinearLayout) titleList.getChildAt(index),
                        R.drawable.ic_chanel_news_off);
                break;

            case 2:
                setChanelUnChecked(2, (LinearLayout) titleList.getChildAt(index),
                        R.drawable.ic_chanel_msg_off);
                break;

            case 3:
                setChanelUnChecked(3, (LinearLayout) titleList.getChildAt(index),
                        R.drawable.ic_chanel_contact_off);
                break;

            case 4:
                setChanelUnChecked(4, (LinearLayout) titleList.getChildAt(index),
                        R.drawable.ic_chanel_me_off);
                break;

            default:
                break;
        }
    }

    /**
     * Mirror of setChanelChecked that applies the unchecked label color.
     */
    private void setChanelUnChecked(int index, LinearLayout layout, int resId) {
        View view;
        if (index == 2) {
            view = layout.getChildAt(0).findViewById(R.id.rl_message);
        } else {
            view = layout.getChildAt(0);
        }
        if (view instanceof ImageView) {
            ((ImageView) layout.getChildAt(0)).setImageResource(resId);
            ((TextView) layout.getChildAt(1)).setTextColor(getResources().getColor(
                    R.color.groupspace_main_chanel_text_color_unchecked));
        } else if (view instanceof RelativeLayout) {
            ((ImageView) ((RelativeLayout) view).getChildAt(0)).setImageResource(resId);
            ((TextView) layout.getChildAt(1)).setTextColor(getResources().getColor(
                    R.color.groupspace_main_chanel_text_color_unchecked));
        }
    }

    /**
     * Hides the keyboard first, then moves the pager to the tab matching the clicked view's id.
     * The bar is restyled through onPageSelected; unknown ids change nothing.
     */
    public void changeContent(View view) {
        hideandrequest();
        switch (view.getId()) {
            case R.id.id_chanel_forum:
                viewPager.setCurrentItem(0);
                index = 0;
                break;

            case R.id.id_news_msg:
                viewPager.setCurrentItem(1);
                index = 1;
                break;

            case R.id.id_chanel_msg:
                viewPager.setCurrentItem(2);
                index = 2;
                break;

            case R.id.id_chanel_contact:
                viewPager.setCurrentItem(3);
                index = 3;
                break;

            case R.id.id_chanel_me:
                viewPager.setCurrentItem(4);
                index = 4;
                break;

            default:
                break;
        }
    }

    /**
     * Reads straight from fragmentList, so this returns the existing page instance and does not
     * create a new one.
     */
    public Fragment getCurrent() {
        return ((MainPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
    }

    public LinearLayout getTitleListView() {
        return titleList;
    }

    public void hideandrequest() {
        // Moving focus away from any edit field first means getCurrentFocus then returns a view
        // whose window token can be used to close the soft keyboard.
        requestFocusView.requestFocus();
        if (getCurrentFocus() != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        // A system-notification action opens the messages tab (2); any other or blank action falls
        // back to the forum tab (0).
        if (StringUtils2.isNoBlank(action) && action.equals("MESSAGE_SYSTEM_NOTIFICATION"))
            defaultItem = 2;
        else
            defaultItem = 0;

        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // The fragment framework rejects setArguments once a fragment is active, hence the isAdded
        // guard. This means an already-added messages page never receives "type".
        if (!fragmentMsg.isAdded())
            fragmentMsg.setArguments(bundle);
        // setIntent is not called, so getIntent (and restartActivity) still see the original
        // launch intent.
        viewPager.setCurrentItem(defaultItem);
        super.onNewIntent(intent);
    }

    class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must equal fragmentList.size(); getItem indexes that list directly.
            return 5;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the PagerAdapter default of "unchanged", which keeps existing pages in place
            // when reflesh is called.
            return super.getItemPosition(object);
        }
    }

    class MainPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Walks every bar entry, highlighting the selected position and resetting all others,
            // so exactly one entry looks checked.
            for (int i = 0; i < titleList.getChildCount(); i++) {
                if (position == i) {
                    switch (i) {
                        case 0:
                            setChanelChecked(0, (LinearLayout) titleList.getChildAt(i),
                                    R.drawable.group_choose);
                            break;

                        case 1:
                            setChanelChecked(1, (LinearLayout) titleList.getChildAt(i),
                                    R.drawable.ic_chanel_news_on);
                            break;

                        case 2:
                            // Without RongCloud, opening the messages tab hides the badge. With
                            // RongCloud on, the badge is left to the RongCloud unread-count
                            // listener.
                            if(!GroupSpaceApplication.getInstanse().isOpenRongCloudModle())
                                chanel_msg_notice.setVisibility(View.GONE);
                            setChanelChecked(2, (LinearLayout) titleList.getChildAt(i),
                                    R.drawable.ic_chanel_msg_on);
                            break;

                        case 3:
                            setChanelChecked(3, (LinearLayout) titleList.getChildAt(i),
                                    R.drawable.ic_chanel_contact_on);
                            break;

                        case 4:
                            setChanelChecked(4, (LinearLayout) titleList.getChildAt(i),
                                    R.drawable.ic_chanel_me_on);
                            break;

                        default:
                            break;
                    }
                } else {
                    setChanelUnChecked(i);
                }
            }
        }
    }

    /**
     * <p>
     * 屏幕点亮时启动在线服务<br/>
     */
    class ScreenOnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Intent intentOnLine = new Intent(MainActivity.this, LoginOnLineService.class);
                startService(intentOnLine);
            }
        }
    }

    /**
     * 监听网络状态改变，网络可用时启动在线服务
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only regaining a usable network restarts the online service; losing connectivity
                // does nothing here.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Intent intentOnLine = new Intent(MainActivity.this, LoginOnLineService.class);
                    startService(intentOnLine);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the three services started in onCreate and unregisters the receivers registered
        // there. restartActivity's finish also passes through here, and the new instance starts
        // everything again.
        super.onDestroy();
        Intent intentGroup = new Intent(this, GSMessageService.class);
        stopService(intentGroup);
        Intent intentOnLine = new Intent(this, LoginOnLineService.class);
        stopService(intentOnLine);
        Intent intentFriend = new Intent(this, FriendMessageService.class);
        stopService(intentFriend);

        // 解注册本地消息接收广播
        localBroadcastManager.unregisterReceiver(receiver);
        // 解注册开启屏幕广播接收者
        unregisterReceiver(screenReceiver);
        // 解注册网络切换广播接收者
        unregisterReceiver(netSwitchReceiver);
    }

    /**
     * <p>
     * 获取最新消息条数<br/>
     */
    class MessageCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing MESSAGE_COUNT extra reads as 0 and is ignored; only a positive count
            // refreshes the displayed count.
            if (intent.getAction().equals("ACTION_SERVICE_MSG")
                    && intent.getIntExtra("MESSAGE_COUNT", 0) > 0) {
                RongCloudManager.getInstance(MainActivity.this).showMessageCount();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the setting flag is true on return, the activity is recreated. The new onCreate
        // then clears the flag.
        if (pref.getBoolean("setting_config_flags", false)) {
            restartActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a forced update is attempted again each time. Example: if the
        // running version code is 20 and the stored values are 21 with FORCE_UPDATE 1, the APK
        // saved under LAST_VERSION_NAME is installed if the file exists; with FORCE_UPDATE 0,
        // nothing happens.
        int version_flag = pref.getInt("FORCE_UPDATE", 0);
        int verCode = pref.getInt("LAST_VERSION_CODE", 0);
        String verName = pref.getString("LAST_VERSION_NAME", "");
        if (GroupSpaceApplication.getInstanse().getVersionCode() < verCode && version_flag == 1) {
            File file = upgradeManager.getApkFile(verName);
            if (file != null && file.exists()) {
                upgradeManager.installApk(this, file);
            }
        }
    }

    /**
     * 刷新activity<重启activity>
     */
    protected void restartActivity() {
        // Reuses the original launch intent, so extras such as "current" and "PUSH_TOKEN" are
        // replayed in the new instance.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * <p>
     * 重写按键回调事件<br/>
     *
     * @param keyCode 按键代码
     * @param event   按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed without calling super, so the activity never closes
        // directly. It either dismisses the settings photo popup or shows the exit dialog.
        // Held-down Back repeats and all other keys fall through to super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (MySettingFragment.getPhotoWindow() != null
                    && MySettingFragment.getPhotoWindow().isShowing()) {
                // 弹窗可见时，不响应退出事件，弹窗消失
                MySettingFragment.getPhotoWindow().dismiss();
            } else {
                DialogHelper.showDialog_Exit(this);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
