/*
 * Static helpers for full-width/half-width conversion, HTML stripping, screen metrics, language
 * choice, soft keyboard, toasts and activity launches, plus instance builders for popup windows
 * and a dialog. Every builder reads the static ctx field, which getCommons sets, so callers get
 * the shared instance through getCommons(context) before building; each such call redirects all
 * later builds to the new context. Row taps reach PhotoChooseCallback with a zero-based index and
 * the row text, while cancel buttons and background taps use small listener classes that dismiss
 * the window or dialog.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.MenuAdapter;
import com.huawei.support.huaweiconnect.common.component.viewutils.BounceScrollView;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.Locale;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils
{

    public static String ToDBC(String input)
    {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] == 12288)
            {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }

        return new String(c);
    }

    public static String ToSBC(String input)
    {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] == ' ')
            {
                c[i] = '\u3000';
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }

        return new String(c);
    }

    /**
     * 启动另一个Activity
     *
     * @param c     当前Activity的Context
     * @param clazz 目标activity的class
     */
    public static void changeActivity(Context c, Class<?> clazz)
    {
        changeActivity(c, clazz, null);
    }

    /**
     * 启动另一个Activity
     *
     * @param c     当前Activity的Context
     * @param clazz 目标activity的class
     */
    public static void changeActivity(Context c, Class<?> clazz, Bundle b)
    {
        Intent intent = new Intent(c, clazz);
        if (null != b)
        {
            intent.putExtras(b);
        }
        // overridePendingTransition has to follow startActivity to apply to this launch; the cast
        // also means a non-Activity context starts the target and then throws ClassCastException.
        c.startActivity(intent);
        ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns null for null. Removes every tag not starting with img, replaces each img tag with
     * the groupspace_common_image string, then decodes four entities. Stripping runs before
     * decoding, so an escaped &lt;b&gt; stays as literal <b> text; &amp; is decoded after &lt;, so
     * &amp;lt; ends as &lt;. Example: <p>a&amp;b<img src=x></p> gives a&b plus the image label.
     */
    public static String clearHtml(String source)
    {
        if (null == source)
        {
            return null;
        }
        return source.replaceAll("<(?!img).*?>", "")
                .replaceAll("<img.*?>", GroupSpaceApplication.getCtx().getResources().getString(R.string.groupspace_common_image))
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&")
                .replaceAll("&nbsp;", " ");
    }

    /**
     * 隐藏输入法
     */
    public static void closeInputMethod(Context ctx)
    {
        // Hides the keyboard only when the activity has a focused view with a window token;
        // otherwise nothing happens. ctx must be an Activity or the cast throws.
        if (((Activity) ctx).getCurrentFocus() != null
                && ((Activity) ctx).getCurrentFocus().getWindowToken() != null)
        {
            ((InputMethodManager) ((Activity) ctx)
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(((Activity) ctx)
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置上下文并返回单例CommonUtils对象
     *
     * @return commons
     */
    public static CommonUtils getCommons(Context c)
    {
        // Stores c in the static context read by every builder below, then returns the single
        // eagerly created instance.
        setCtx(c);
        return commons;
    }

    /**
     * Fills a fresh DisplayMetrics from the default display; density scales dp to px, e.g. 3.0
     * turns 10 dp into 30 px. The height and width helpers repeat this lookup.
     */
    public static float getDensity(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getMetrics(dm);
        return dm.density;
    }

    public static int getHeightPixels(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 去掉HTML插入签名
     */
    public static CharSequence getSignText(String source)
    {

        // Same stripping, decoding and null handling as clearHtml; the String result is returned
        // as a CharSequence.
        if (null == source)
        {
            return null;
        }
        return source.replaceAll("<(?!img).*?>", "")
                .replaceAll("<img.*?>", GroupSpaceApplication.getCtx().getResources().getString(R.string.groupspace_common_image))
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&")
                .replaceAll("&nbsp;", " ");

    }

    /**
     * Finds the platform dimension named status_bar_height and converts it to whole pixels; if the
     * name is absent the identifier is 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight()
    {
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 判断系统语言，true是中文
     */
    public static boolean getSystemLanguage(Context ctx)
    {
        // Stored lang 1 means Chinese, 2 means not Chinese; 0, the default when unset, or any
        // other value falls back to whether the default locale's language equals zh, ignoring
        // case.
        GsPreferences pref = new GsPreferences(ctx);
        int langType = pref.getInt("lang", 0);
        boolean islaunage = true;
        switch (langType)
        {
            case 1:
                islaunage = true;
                break;
            case 2:
                islaunage = false;
                break;
            default:
                String language = Locale.getDefault().getLanguage();
                islaunage = "zh".equalsIgnoreCase(language) ? true : false;
                break;
        }
        return islaunage;
    }

    public static String getSystemLanguageParam(Context ctx)
    {
        boolean b = getSystemLanguage(ctx);
        return b ? "zh" : "en";
    }

    public static int getWidthPixels(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 判断是否有指定的字符
     */
    public static boolean isAssignSymbol(char charActor)
    {
        // True only for '.' or '_'; the pattern is compiled again on every call.
        String letterString = new StringBuilder().append(charActor)
                .toString();
        Pattern p = Pattern.compile("[._]");
        Matcher m = p.matcher(letterString);
        return m.find();
    }

    /**
     * 判斷是否是中文
     */
    public static boolean isChinese(char c)
    {
        // True for chars in the CJK Unified Ideographs, its Extension A, or CJK Compatibility
        // Ideographs blocks; CJK punctuation and full-width letters lie in other blocks and give
        // false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
        {
            return true;
        }
        return false;
    }

    /**
     * matches() needs the one-char string to be a word char, by Java's default an ASCII letter,
     * digit or underscore, so a CJK char gives false.
     */
    public static boolean isWord(char charActor)
    {
        String letterString = "" + charActor;
        Pattern p = Pattern.compile("[\\w]");
        Matcher m = p.matcher(letterString);
        return m.matches();
    }

    /**
     * Applies the lang preference to ctx's resources: 0 first becomes 1 for a zh locale, else 2;
     * then 1 selects simplified Chinese and every other value English. Stored values other than 0,
     * 1 and 2 give English here, while getSystemLanguage follows the locale for them.
     */
    public static void loadLocaleConfig(Context ctx)
    {
        GsPreferences pref = new GsPreferences(ctx);
        int langType = pref.getInt("lang", 0);
        if (langType == 0)
        {
            String language = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(language))
            {
                langType = 1;
            }
            else
            {
                langType = 2;
            }
        }
        Resources resources = ctx.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (langType == 1)
        {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        else
        {
            config.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * 打开输入法
     */
    public static void openInputMethod(EditText editText, Handler handler)
    {
        // Runs ShowInputTask once, 300 ms later, on a new Timer's own thread, so this call returns
        // at once.
        Timer timer = new Timer();
        timer.schedule(new ShowInputTask(editText), 300);
    }

    /**
     * ShowInputScrollTask runs after 100 ms, requests the keyboard, then posts a scroll through
     * handler 300 ms later, about 400 ms after this call; handler and scrollView must be non-null.
     */
    public static void openInputMethod(EditText editText, Handler handler, BounceScrollView scrollView)
    {
        Timer timer = new Timer();
        timer.schedule(new ShowInputScrollTask(editText, handler, scrollView), 100);
    }

    private static void setCtx(Context c)
    {
        ctx = c;
    }

    /**
     * widthPer is a fraction of the screen width, e.g. 0.5 on a 1080 px screen caps the view at
     * 540 px after truncation; longer text stays on one line ending in an ellipsis.
     */
    public static void setMaxWidth(TextView textView, float widthPer)
    {
        DisplayMetrics dm = textView.getContext().getResources().getDisplayMetrics();
        textView.setMaxWidth((int) (dm.widthPixels * widthPer));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMarqueeRepeatLimit(1);
        textView.setHorizontallyScrolling(true);
    }

    /**
     * Same single-line ellipsis as setMaxWidth, but dpMarginRight goes to setMaxWidth unchanged,
     * where it is read as a maximum width in pixels.
     */
    public static void setMaxWidthTopics(TextView textView, int dpMarginRight)
    {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMarqueeRepeatLimit(1);
        textView.setHorizontallyScrolling(true);
        textView.setMaxWidth(dpMarginRight);
    }

    public static void showMsg(Context context, String showText)
    {
        showMsg(context, showText, 0);
    }

    /**
     * Cancels the previous toast so messages replace rather than queue, then shows the
     * component_toast layout for LENGTH_SHORT at bottom center, raised a quarter of the screen
     * height, e.g. 480 px on a 1920 px screen.
     */
    public static void showMsg(Context context, String showText, long time)
    {
        // 加载Toast布局
        if (toast != null)
        {
            toast.cancel();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        View toastLayout = LayoutInflater.from(context).inflate(
                R.layout.component_toast, null);

        TextView tv = (TextView) toastLayout.findViewById(R.id.component_toast_msg);
        tv.setText(showText);
        toast = Toast.makeText(context, showText, Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                dm.heightPixels / 4);
        toast.show();
    }

    /**
     * Starts clazz without extras; requestCode returns to the calling activity's onActivityResult.
     * c must be an Activity.
     */
    public static void startActivityForResult(Context c, Class<?> clazz, int requestCode)
    {
        Intent intent = new Intent(c, clazz);
        Activity a = (Activity) c;
        a.startActivityForResult(intent, requestCode);
        a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static CommonUtils commons = new CommonUtils();
    /**
     * Stays null until getCommons runs; the builders throw NullPointerException if used before
     * then.
     */
    private static Context ctx;

    private static Toast toast;

    /**
     * index is the tapped row's zero-based position or view id; text is that row's label.
     */
    public interface PhotoChooseCallback
    {
        void click(int index, String text);
    }

    /**
     * Returns, unshown, a list popup 30% of the screen wide, e.g. 324 px on a 1080 px screen. Row
     * taps go straight to itemClickListener and do not close it; being focusable and
     * outside-touchable with a background, it closes on an outside touch or back.
     */
    public PopupWindow initMenuWindow(MenuAdapter adapter, final AdapterView.OnItemClickListener itemClickListener)
    {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

        View listViewLayout = LayoutInflater.from(ctx).inflate(
                R.layout.commpoent_pop_list2, null);
        ListView listView = (ListView) listViewLayout
                .findViewById(R.id.listview);
        // 设置SelectView的样式，选中时和非选中时
        listView.setSelector(R.drawable.common_but_item_bg);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        PopupWindow popWindow = new PopupWindow(listViewLayout,
                (int) (dm.widthPixels * 0.3), LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.icon_menu_bg_earch));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        return popWindow;
    }

    /**
     * Resolves each string id in order and delegates to the String[] form; null texts gives null,
     * an empty array a window with only the cancel button.
     */
    public PopupWindow initPopWindow(int titleTxTSourceId,
                                     int[] texts, PhotoChooseCallback callBack)
    {
        if (texts != null)
        {

            String tts[] = new String[texts.length];
            int index = 0;
            for (int ttsSouceId : texts)
            {

                String itemText = ctx.getResources().getString(ttsSouceId);
                tts[index] = itemText;
                index++;
            }

            return initPopWindow(titleTxTSourceId, tts, callBack);
        }
        return null;

    }

    /**
     * Hides the title and adds one row per text, its id the zero-based index, e.g. two texts give
     * ids 0 and 1; a tap calls callBack.click(id, text) and leaves the window open. The
     * unfocusable window closes through the cancel button or, with its empty background set, an
     * outside touch.
     */
    @SuppressWarnings("deprecation")
    public PopupWindow initPopWindow(int titleTxTSourceId, String texts[], PhotoChooseCallback callBack)
    {
        View popWindowLayout = LayoutInflater.from(ctx).inflate(
                R.layout.commons_popwindow, null);
        // itemLayout初始化
        LinearLayout itemLayout = (LinearLayout) popWindowLayout.findViewById(R.id.itemLine);
        TextView myTextView = (TextView) popWindowLayout.findViewById(R.id.popwindow_title);
        myTextView.setVisibility(View.GONE);
        // 动态生成TextView
        if (texts != null && texts.length > 0)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            int index = 0;
            for (String t : texts)
            {

                final String text = t;
                TextView textView = (TextView) LayoutInflater.from(ctx).inflate(R.layout.compoent_simple_text_bg, null);
                textView.setText(text);
                textView.setId(index++);
                textView.setOnClickListener(new TextClickListener(this, callBack, text));
                itemLayout.addView(textView, lp);
            }

        }

        TextView cancelBut = (TextView) popWindowLayout.findViewById(R.id.popwindow_but_cancel);
        final PopupWindow popupWindow = new PopupWindow(popWindowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(popWindowLayout);
        popupWindow.setOutsideTouchable(true);

        // 设置按钮的点击事件
        cancelBut.setOnClickListener(new PopupDismissOnClick(this, popupWindow));

        return popupWindow;
    }

    /**
     * Sets the root background to alpha 100 of 255 and popWindowContent's to 0, fully transparent,
     * when they exist. A positive msgTxTSourceId sets the title; 0 or below hides it. clicker does
     * not close the window; the cancel button does.
     */
    public PopupWindow initPopWindowExit(int msgTxTSourceId,
                                         int buttonSourceInt, final View.OnClickListener clicker)
    {
        View popWindowLayout = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow_exit, null);
        if (popWindowLayout.getBackground() != null)
        {
            popWindowLayout.getBackground().setAlpha((int) 100);
        }
        View view = popWindowLayout.findViewById(R.id.popWindowContent);
        if (view != null)
        {
            if (view.getBackground() != null)
            {
                view.getBackground().setAlpha((int) 0);
            }
        }
        TextView txTexView = (TextView) popWindowLayout.findViewById(R.id.popwindow_title);
        if (msgTxTSourceId > 0)
        {
            txTexView.setText(ctx.getResources().getString(msgTxTSourceId));
        }
        else
        {
            txTexView.setVisibility(View.GONE);
        }

        TextView button = (TextView) popWindowLayout.findViewById(R.id.popwindow_but1);
        button.setText(buttonSourceInt);
        button.setOnClickListener(clicker);
        TextView cancelBut = (TextView) popWindowLayout.findViewById(R.id.popwindow_but_cancel);
        final PopupWindow popupWindow = new PopupWindow(popWindowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(popWindowLayout);
        popupWindow.setOutsideTouchable(true);

        // 设置按钮的点击事件
        cancelBut.setOnClickListener(new PopupCancelListener(this, popupWindow));

        return popupWindow;
    }

    /**
     * Lists texts through an ArrayAdapter, so row i shows texts[i]; a tap sends the position and
     * item text to callBack without closing. The focusable window closes by cancel, outside touch
     * or back.
     */
    @SuppressWarnings("deprecation")
    public PopupWindow initSampleWindow(String texts[], PhotoChooseCallback callBack)
    {
        RelativeLayout popWindowLayout = (RelativeLayout) LayoutInflater.from(ctx).inflate(
                R.layout.commons_popwindow_listview, null);
        ListView listView = (ListView) popWindowLayout.findViewById(R.id.popListView);
        // 设置SelectView的样式，选中时和非选中时
        listView.setSelector(R.drawable.common_but_item_bg);
        // 列表缓存背景色透明
        listView.setCacheColorHint(Color.TRANSPARENT);
        // Keeps row children from taking focus so taps reach the list's item listener.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setOnItemClickListener(new ListItemClickListener(this, callBack));
        ListAdapter adapter = new ArrayAdapter<String>(ctx, R.layout.compoent_simple_text, texts);
        listView.setAdapter(adapter);

        TextView cancelBut = (TextView) popWindowLayout.findViewById(R.id.popwindow_but_cancel);

        final PopupWindow popupWindow = new PopupWindow(popWindowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popWindowLayout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        cancelBut.setOnClickListener(new PopupDismissListener(this, popupWindow));
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Creates and shows the dialog; with non-null texts its window gets commons_popwindow rows
     * from the string ids, each id its index, and a row tap calls callBack.click without
     * dismissing. Cancel or a tap elsewhere dismisses; with null texts the shown dialog keeps its
     * default content.
     */
    public AlertDialog showAlertDialog(int titleTxTSourceId,
                                       int[] texts, PhotoChooseCallback callBack)
    {
        AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        // show() precedes window.setContentView, since the AlertDialog installs its own layout
        // when first shown and would replace earlier content.
        dialog.show();

        View dialogLayout = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow, null);
        LinearLayout itemLayout = (LinearLayout) dialogLayout.findViewById(R.id.itemLine);

        if (texts != null)
        {

            String tts[] = new String[texts.length];
            int index = 0;
            for (int ttsSouceId : texts)
            {

                String itemText = ctx.getResources().getString(ttsSouceId);
                tts[index] = itemText;
                index++;
            }

            // 动态生成TextView
            if (tts != null && tts.length > 0)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 0, 10, 10);
                index = 0;
                for (String t : tts)
                {

                    final String text = t;
                    TextView textView = (TextView) LayoutInflater.from(ctx).inflate(R.layout.compoent_simple_text_bg, null);
                    textView.setText(text);
                    textView.setId(index++);
                    textView.setBackgroundResource(R.drawable.ic_groupspace_photo_bg);
                    textView.setOnClickListener(new SimpleItemClickListener(this, callBack, text));
                    itemLayout.addView(textView, lp);
                }

            }

            TextView cancelBut = (TextView) dialogLayout.findViewById(R.id.popwindow_but_cancel);

            // Rows handle their own clicks, so this fires for taps elsewhere on the full-screen
            // layout.
            dialogLayout.setOnClickListener(new DialogDismissListener(this, dialog));

            cancelBut.setOnClickListener(new JsonUtil(this, dialog));
            Window window = dialog.getWindow();
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            window.setContentView(dialogLayout);
        }

        return dialog;
    }
}
