/*
 * Entry screen that chooses between a first-run guide and the normal startup path. It registers
 * with ActivityNavigator, sets its layout, then compares the saved historyVersion with the current
 * version name. If they differ or none is saved, it decodes the guide images, stores the new
 * version and builds a swipeable pager with one dot per page; the last page's start button is
 * handled by WelcomeButtonClickListener. Otherwise it shows the welcome background, then opens
 * login when offline, tries auto-login with saved credentials when that is enabled, or runs
 * JumpToActivity after one second. onDestroy recycles whichever bitmaps the path decoded.
 */
package com.huawei.support.huaweiconnect.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.WindowManager;

import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.login.util.GSMPDealInternetLogin;
import com.huawei.support.huaweiconnect.main.utils.JumpToActivity;

import java.util.ArrayList;

/**
 * 加载欢迎页面
 */
public class WelcomeActivity extends Activity implements OnPageChangeListener, IDialogContext {

    /**
     * Static, so one dialog factory is shared by every instance of this screen and outlives each
     * of them.
     */
    protected static MPDialogFactory dialogFactory = null;
    /**
     * Guide images in page order. Their count sets the number of decoded bitmaps, pages and dots.
     */
    private static int[] imgs = {R.drawable.guid_1, R.drawable.guid_2,
            R.drawable.guid_3,};
    /**
     * Package-visible so WelcomeButtonClickListener can read saved credentials and log in. It is
     * created in initLoginManager.
     */
    MPInternetLoginManager loginManager = null;
    // 定义ViewPager对象
    private ViewPager vPager;
    // 定义ViewPager适配器
    private GuidePagerAdapter guidePageAdapter;
    // 定义一个ArrayList来存放View
    private ArrayList<View> imageViews;
    // 定义一个ImageView类型数组来当作小圆点
    private ImageView[] dotViews;
    // 判断第一次运行程序
    private boolean isFistRun = false;
    private GsPreferences perference;
    /**
     * Welcome background, decoded only on the normal startup path.
     */
    private Bitmap bitmap;
    /**
     * Guide images, decoded only on first run. onDestroy uses isFistRun to decide whether to
     * recycle these or bitmap.
     */
    private Bitmap[] bitmaps;
    private ImageView image;


    /**
     * Must run after setContentView, because it looks up views. The login manager is created
     * before the branch, so the auto-login and start-button paths can use it.
     */
    private void WelcomeSetting() {
        initLoginManager();
        perference = new GsPreferences(this);
        image = (ImageView) findViewById(R.id.welcome_bg);
        String historyVersion = perference.getString("historyVersion", "");
        String nowVersion = GroupSpaceApplication.getInstanse().getVersionName();
        // A blank saved version or any change of version name (saved "A", current "B") shows the
        // guide. An equal version goes straight to loginSetting.
        if (StringUtils2.isBlank(historyVersion) || !nowVersion.equals(historyVersion)) {
            bitmaps = new Bitmap[imgs.length];
            for (int i = 0; i < imgs.length; i++) {
                bitmaps[i] = BitmapFactory.decodeResource(getResources(), imgs[i]);
            }
            // onDestroy relies on this flag to recycle the guide bitmaps instead of the
            // background.
            isFistRun = true;
            // The version is saved as soon as the guide is built, so the guide appears once per
            // version even if the user leaves early.
            perference.putString("historyVersion", GroupSpaceApplication.getInstanse().getVersionName())
                    .commit();
            // initImages must come first: it finds the pager and fills imageViews, which initDots
            // and guideListener both use.
            initImages();
            initDots();
            guideListener();
        } else {
            loginSetting();
        }
    }

    /**
     * Reads a boolean from a named shared-preference file, and an absent key gives false.
     * Package-visible so WelcomeButtonClickListener can check auto_login the same way.
     */
    final boolean getSettingFromPrefrence(String key) {

        boolean result = false;
        SharedPreferences sa = getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);
        if (sa.contains(key)) {
            result = sa.getBoolean(key, false);
        }
        return result;

    }

    // 引导页监听
    private void guideListener() {
        // Registering this activity as page listener routes page changes to onPageSelected, which
        // moves the selected dot.
        guidePageAdapter = new GuidePagerAdapter(imageViews);
        vPager.setAdapter(guidePageAdapter);
        vPager.setOnPageChangeListener(this);
    }

    // 初始化ViewPager上显示的小圆点
    private void initDots() {
        // One dot per guide page, with 10 raw pixels of margin on the left and right. The first
        // dot starts selected to match page 0.
        LinearLayout layout = (LinearLayout) findViewById(R.id.dot_layout);
        // 创建布局空间
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 设置空间之间的边界间距
        lp.setMargins(10, 0, 10, 0);
        // 创建图片介绍
        dotViews = new ImageView[imgs.length];
        // The loop runs over imageViews while the array is sized by imgs. Both hold one entry per
        // guide image.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            // 设置图片空间参数
            imageView.setLayoutParams(lp);
            // 为图片控件设置背景图片
            imageView.setImageResource(R.drawable.welcome_guide_selector);
            // 第一张图片默认选中状态
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            dotViews[i] = imageView;
            // 添加到LinearLayout布局中去
            layout.addView(imageView);
        }
    }

    // 初始化要显示图片
    private void initImages() {
        // Each page is a FrameLayout with a background color chosen by index, holding the decoded
        // guide bitmap.
        vPager = (ViewPager) findViewById(R.id.my_viewpager);
        // 新建一个ImageView对象用于存放对应个数的imgs中的图片
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageViews = new ArrayList<View>();
        for (int i = 0; i < imgs.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(bitmaps[i]);
            FrameLayout frameLayout = new FrameLayout(this);
            // Only indices 0, 1 and 2 get a color; any later page would keep the default
            // background.
            if (i == 0) {
                frameLayout.setBackgroundColor(getResources().getColor(
                        R.color.guid1bg));
            } else if (i == 1) {
                frameLayout.setBackgroundColor(getResources().getColor(
                        R.color.guid2bg));
            } else if (i == 2) {
                frameLayout.setBackgroundColor(getResources().getColor(
                        R.color.guid3bg));
            }
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frameLayout.addView(imageView, rlp);
            // The third page also gets the start button, centered 50 dp above the bottom. For
            // example, density 2.0 gives a 100 px margin.
            if (i == 2) {

                rlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                rlp.bottomMargin = (int) (50 * getResources()
                        .getDisplayMetrics().density);
                final Button btnStart = new Button(this);
                btnStart.setBackgroundResource(R.drawable.welcome_anniu);
                btnStart.setText(R.string.welcome_start);
                frameLayout.addView(btnStart, rlp);
                btnStart.setOnClickListener(new WelcomeButtonClickListener(WelcomeActivity.this));
            }
            imageViews.add(frameLayout);
        }
    }

    /**
     * Creates the shared static factory on first request.
     */
    @Override
    public MPDialogFactory getDialogFactory() {
        if (null == dialogFactory) {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }

    private GSMPDealInternetLogin dealLogin = null;
    private void initLoginManager() {
        // errorHandler is a field initializer, so it already exists when this runs from onCreate.
        dealLogin = new GSMPDealInternetLogin(this);
        loginManager = new MPInternetLoginManager(this, dealLogin, errorHandler);
    }

    /**
     * Passed to the login manager; it turns an error result into a move to the login screen.
     */
    private IHttpErrorHandler errorHandler = new WelcomeHttpErrorHandler(WelcomeActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On KITKAT and later the status bar is made translucent, before the content view is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registered so ActivityNavigator.finish or restart can close this screen later. Nothing
        // here removes it from the list.
        ActivityNavigator.getInstance().add(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        WelcomeSetting();
    }

    @Override
    protected void onDestroy() {
        // Only the set decoded for the path taken is recycled: the background when isFistRun is
        // false, and every guide image otherwise.
        super.onDestroy();
        if (!isFistRun) {
            bitmap.recycle();
        } else {
            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i].recycle();
            }
        }
    }

    private void loginSetting() {
        // The decoded background is applied only when decoding returned a bitmap.
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_welcome);
        if (bitmap != null) {
            image.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    bitmap));
        }

        // Offline opens the login screen and closes this one. Online with auto_login on tries a
        // saved-credential login. Otherwise JumpToActivity runs after one second.
        if (!NetworkUtil.isNetworkAvailable(GroupSpaceApplication.getCtx())) {
            ActivityNavigator.getInstance().openWindow(WelcomeActivity.this, LoginActivity.class);
            WelcomeActivity.this.finish();
        } else if (getSettingFromPrefrence("auto_login")) {
            setAutoLogin();
        } else {
            postDelayedJumpToActivity();
        }

    }

    private void postDelayedJumpToActivity() {

        // 1 * 1000 ms is one second. Handler() binds to the looper of the thread that calls it,
        // here the main thread.
        new Handler().postDelayed(new JumpToActivity(WelcomeActivity.this), 1 * 1000);

    }

    private void setAutoLogin() {
        // Auto-login that keeps the saved user name and password and shows no progress dialog.
        MPLoginSetting loginSetting = new MPLoginSetting();
        loginSetting.setAutoLogin(true);
        loginSetting.setSaveUserAndPassword(true);
        loginSetting.setShowProgressDialog(false);

        String loginName = loginManager.getSavedLoginName();
        String password = loginManager.getSavedUserPassword();
        // A missing or whitespace-only name or password (for example password "  ") opens the
        // login screen instead of sending a request.
        if (null == loginName || loginName.trim().length() == 0 || null == password
                || password.trim().length() == 0) {
            ActivityNavigator.getInstance().openWindow(WelcomeActivity.this, LoginActivity.class);
            this.finish();
        } else {
            loginManager.loginOnUIThread(loginName, password, loginSetting);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // 循环设置当前页的标记图
        for (int i = 0; i < dotViews.length; i++) {
            // Only the dot at the selected position stays selected. dotViews is built only on
            // first run, which is also the only time this listener is registered.
            if (position == i) {
                dotViews[i].setSelected(true);
            } else {
                dotViews[i].setSelected(false);
            }
        }
    }
}
