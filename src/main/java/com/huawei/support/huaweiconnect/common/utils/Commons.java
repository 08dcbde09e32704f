/*
 * Shared UI and text helpers for the app's activities: screen transitions with slide animations,
 * bottom popup menus and dialogs, a single reusable toast, soft keyboard control, locale selection
 * and simple character and HTML-text conversions. Static methods take their context as an
 * argument, while the popup and dialog builders are instance methods that read the static context
 * stored by getCommons. Callers must therefore call getCommons(context) right before each instance
 * method, since a later call from another screen replaces that context. Language choice uses one
 * rule throughout: a saved "lang" of 1 means Chinese, 2 means English, and 0 defers to the device
 * locale.
 */
package com.huawei.support.huaweiconnect.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.viewutils.BounceScrollView;
import com.huawei.support.huaweiconnect.common.component.MenuAdapter;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共类
 *
 */
public class Commons {

    /**
     * Context shared by every instance method; it holds whatever was last passed to getCommons, so
     * popups inflate against that screen.
     */
    private static Context ctx;

    private static void setCtx(Context _ctx) {
        ctx = _ctx;
    }

    /**
     * Single shared instance; getCommons never creates another, it only swaps the stored context.
     */
    private static Commons commons = new Commons();

    /**
     * Stores ctx before returning the singleton so the chained instance call, e.g.
     * getCommons(this).initPopWindow(...), builds its views with this screen's context.
     */
    public static Commons getCommons(Context ctx) {
        setCtx(ctx);
        return commons;
    }
    
    public static void changeActivity(Context from, Class<?> to) {
        changeActivity(from, to, null);
    }

    /**
     * The target activity is started before the cast, so a non-Activity context would launch the
     * screen and then throw ClassCastException when applying the right-to-left slide animation.
     */
    public static void changeActivity(Context from, Class<?> to, Bundle data) {
        Intent intent = new Intent(from, to);
        if (data != null) {
            intent.putExtras(data);
        }
        // overridePendingTransition must follow startActivity to replace the default animation for
        // that transition.
        from.startActivity(intent);
        ((Activity) from).overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
    
    /**
     * Same slide animation as changeActivity; from must be an Activity, and responeCode is
     * returned to its onActivityResult.
     */
    public static void startActivityForResult(Context from, Class<?> to, int responeCode) {
        Intent intent = new Intent(from, to);
        Activity curActivity = (Activity) from;
        curActivity.startActivityForResult(intent, responeCode);
        curActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    /**
     * Callback for popup items; resId carries the item's position or generated view id (0, 1,
     * 2...), not a resource id, and text is the item's label.
     */
    public interface ClickListener{
        void click(int resId, String text);
    }
    
	
	/**
	 * List-style bottom popup whose items come straight from res; the cancel view dismisses it and
	 * item clicks go to listener, which must dismiss the popup itself if needed.
	 */
	public PopupWindow initSampleWindow(final String[] res,final ClickListener listener) {
		RelativeLayout contentView = (RelativeLayout)LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow_listview, null);
		ListView listView = (ListView)contentView.findViewById(R.id.popListView);
		listView.setSelector(R.drawable.common_but_item_bg);
		listView.setCacheColorHint(0);
		listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Passes the clicked position and its adapter item as a string, e.g. tapping the
				// second entry of {"Copy","Delete"} gives click(1, "Delete").
				listener.click(arg2, arg0.getItemAtPosition(arg2)+"");
			}
		});
		listView.setAdapter(new ArrayAdapter<String>(ctx,R.layout.compoent_simple_text, res));
		final TextView but_cancel = (TextView)contentView.findViewById(R.id.popwindow_but_cancel);
		final PopupWindow popWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setContentView(contentView);
		// A non-null background lets the PopupWindow process outside touches and the back key, so
		// setOutsideTouchable takes effect.
		popWindow.setBackgroundDrawable(new BitmapDrawable());  
		popWindow.setOutsideTouchable(true);
		but_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// Focusable so the list receives key events and the popup closes on back press.
		popWindow.setFocusable(true);
		return popWindow;
	}
    
    /**
     * Resolves each string resource through ctx, then delegates to the String[] overload; a null
     * array yields null instead of a popup.
     */
    public PopupWindow initPopWindow(int titleId, int[] resId,final ClickListener listener){
    	if(resId != null){
	    	String[] strResId = new String[resId.length];
	    	int i=0;
	    	for(int rid: resId){
	    		strResId[i] = ctx.getResources().getString(rid);
	    		i++;
	    	}
	    	return initPopWindow(titleId, strResId, listener);
    	}
    	return null;
    }

    /**
     * Builds one tappable row per label inside itemLine, with the cancel view below; the title
     * view is always hidden here.
     */
    public PopupWindow initPopWindow(int titleId, String[] resId,final ClickListener listener) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow, null);
        LinearLayout itemLine = (LinearLayout) contentView.findViewById(R.id.itemLine);
        TextView title = (TextView) contentView.findViewById(R.id.popwindow_title);
        title.setVisibility(View.GONE);
        if(resId != null && resId.length >0){
	        LayoutParams linearparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        linearparams.setMargins(5, 5, 5, 5);
	        int id=0;
	        for(final String res : resId){
	            TextView but = (TextView) LayoutInflater.from(ctx).inflate(R.layout.compoent_simple_text_bg, null);
	            but.setText(res);
	            // Ids follow array order starting at 0, so the listener gets the label's index,
	            // e.g. the third label reports id 2.
	            but.setId(id++);
	            but.setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    listener.click(v.getId(), res);
	                }
	            });
	            // Each row is added with 5px margins on all sides, filling the width.
	            itemLine.addView(but, linearparams);
	        }
        }
        
        final TextView but_cancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);
        final PopupWindow popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new BitmapDrawable());  
        popWindow.setContentView(contentView);
        popWindow.setOutsideTouchable(true);
        
        but_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        return popWindow;
    }
    
    
    /**
     * 加载本地配置（语言）
     * @param ctx
     */
    public static void loadLocaleConfig(final Context ctx){
    	// A stored value of 0 means no choice was saved, so the device language decides: "zh" maps
    	// to 1 (Chinese), anything else to 2 (English).
    	GsPreferences p = new GsPreferences(ctx);
    	int lang = p.getInt("lang", 0);
    	if(lang == 0){
    		String localLang = Locale.getDefault().getLanguage();
    		if("zh".equalsIgnoreCase(localLang)){
                lang = 1;
    		}else{
    			lang = 2;
    		}
    	}
        Resources resources = ctx.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only 1 selects Simplified Chinese; 2 or any other saved value falls back to English.
        if (lang == 1) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Locale.ENGLISH;
        }
        // Pushes the changed locale into the shared Resources so strings loaded afterwards use it;
        // views already inflated keep their old text.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 退出时的弹出框
     * 
     * @param titleId
     * @param but1Text
     * @param btn1
     * @return
     */
    public PopupWindow initPopWindowExit(int titleId, int but1Text, OnClickListener btn1) {
        // Root background is set to alpha 100 of 255 for a translucent dim layer, while the inner
        // content background is made fully transparent.
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow_exit, null);
        if (contentView.getBackground() != null) {
            contentView.getBackground().setAlpha(100);
        }

        View content = contentView.findViewById(R.id.popWindowContent);
        if (content != null && content.getBackground() != null) {
            content.getBackground().setAlpha(0);
        }
        
        TextView title = (TextView) contentView.findViewById(R.id.popwindow_title);
        // A titleId of 0 or less hides the title instead of looking up a resource.
        if (titleId > 0) {
            title.setText(ctx.getResources().getString(titleId));
        } else {
            title.setVisibility(View.GONE);
        }
        TextView textbut1 = (TextView) contentView.findViewById(R.id.popwindow_but1);
        // but1Text is a string resource id; btn1 runs on tap but does not close the popup, so the
        // caller must dismiss it.
        textbut1.setText(but1Text);
        textbut1.setOnClickListener(btn1);

        TextView butCancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);

        final PopupWindow popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        popWindow.setBackgroundDrawable(new BitmapDrawable());  
        popWindow.setContentView(contentView);
        popWindow.setOutsideTouchable(true);
        butCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        return popWindow;
    }

    /**
     * Last toast shown, kept so a new message replaces rather than queues behind the previous one.
     */
    private static Toast toast;

    /**
     * 显示信息
     * 
     * @param ctx
     * @param message
     */
    public static void showMsg(Context ctx, String message) {
        // Delegates with a times value of 0.
        showMsg(ctx, message, 0l);
    }

    /**
     * 显示信息
     * 
     * @param ctx
     * @param message
     * @param times
     */
    public static void showMsg(Context ctx, String message, long times) {
        // Cancelling first makes rapid calls show only the newest message.
        if (toast != null) {
            toast.cancel();
        }

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        View toastView = LayoutInflater.from(ctx).inflate(R.layout.component_toast, null);
        TextView tv = (TextView) toastView.findViewById(R.id.component_toast_msg);
        tv.setText(message);
        toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // Anchored at the bottom centre, raised by a quarter of the screen height, e.g. 480px on a
        // 1920px-high display.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dm.heightPixels / 4);
        toast.show();
    }

    /**
     * 设置最大宽度
     * 
     * @param percent 占屏的百分比
     */
    public static void setMaxWidth(TextView tv, float percent) {
        // percent is a fraction used as a multiplier, so 0.5 on a 1080px-wide screen caps the view
        // at 540px; overflowing text becomes a single line ending in an ellipsis.
        DisplayMetrics dm = tv.getContext().getResources().getDisplayMetrics();
        tv.setMaxWidth((int) (dm.widthPixels * percent));
        tv.setSingleLine(true);
        tv.setEllipsize(TruncateAt.END);
        tv.setMarqueeRepeatLimit(1);
        tv.setHorizontallyScrolling(true);
    }
    
    /**
     * 热帖最大宽度
     */
    public static void setMaxWidthTopics(TextView tv,int width) {
        // Same single-line ellipsis setup as setMaxWidth, but with an absolute pixel width from
        // the caller.
        tv.setSingleLine(true);
        tv.setEllipsize(TruncateAt.END);
        tv.setMarqueeRepeatLimit(1);
        tv.setHorizontallyScrolling(true);
        tv.setMaxWidth(width);
    }
    
    /**
     * 获取系统当前语言环境
     * @return
     */
    public static boolean getSystemLanguage(Context context){
    	// Uses the same rule as loadLocaleConfig, returning true for a saved 1, false for 2, and
    	// the device language otherwise.
    	GsPreferences p = new GsPreferences(context);
    	int prefLang = p.getInt("lang", 0);
    	boolean isChinese = false;
    	if(1 == prefLang){
    	 isChinese = true;
    	}else if(2 == prefLang){
    		isChinese = false;
    	}else{
	    	String language = Locale.getDefault().getLanguage();
	    	if("zh".equalsIgnoreCase(language)){
	    	 isChinese =  true;
	    	}else{
	    		isChinese = false;
	    	}
    	}
    	return isChinese;
    }
    
    /**
     * 获取系统当前语言环境
     * @return
     */
    public static String getSystemLanguageParam(Context context){
    	// Maps the language choice to a two-letter code, "zh" or "en".
    	return getSystemLanguage(context)?"zh":"en";
    }

    /**
     * 获取控制宽度
     * 
     * @return
     */
    public static int getWidthPixels(Activity activity) {
        // Reads metrics from the activity's default display into a fresh object; getHeightPixels
        // below does the same for height.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取控制高度
     * 
     * @return
     */
    public static int getHeightPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Full-screen dialog listing the resolved strings as buttons; tapping the empty area or the
     * cancel view dismisses it, and button taps report index and label to listener.
     */
    public AlertDialog showAlertDialog(int titleId, int[] resId, final ClickListener listener) {
        final AlertDialog photoWindow = new AlertDialog.Builder(ctx).create();
        // show() comes before the window content is replaced, because the dialog installs its own
        // layout when first shown and would overwrite a view set earlier.
        photoWindow.show();
        
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow, null);
        LinearLayout itemLine = (LinearLayout) contentView.findViewById(R.id.itemLine);
        if(resId != null){
	        String[] strResId = new String[resId.length];
	        int i=0;
	        for(int rid: resId){
	            strResId[i] = ctx.getResources().getString(rid);
	            i++;
	        }
	        if(strResId.length >0){
	            LayoutParams linearparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	            linearparams.setMargins(10, 0, 10, 10);
	            int ids=0;
	            for(final String res : strResId) {
	            	final String text = res;
	                TextView but = (TextView) LayoutInflater.from(ctx).inflate(R.layout.compoent_simple_text_bg, null);
	                but.setText(text);
	                // Sequential ids starting at 0 identify each option's position in resId.
	                but.setId(ids++);
	                but.setBackgroundResource(R.drawable.ic_groupspace_photo_bg);
	                
	                but.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        listener.click(v.getId(), text);
	                    }
	                });
	                itemLine.addView(but, linearparams);
	            }
	        }
        
        TextView but_cancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);
        
        // Clicks on the root view only arrive from the area outside the option buttons, since each
        // button consumes its own click.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
        
        but_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
        // Stretches the dialog window to the whole screen so the root view covers it and acts as
        // the tap-to-close area.
        Window window = photoWindow.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setContentView(contentView);
        }
        return photoWindow;
    }
    
    public PopupWindow initMenuWindow(MenuAdapter adapter, OnItemClickListener listener){
        // Popup menu width is 30% of the screen, e.g. (int)(1080 * 0.3) = 324px, with height
        // wrapping the adapter's rows.
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Generate container view
        View view = inflater.inflate(R.layout.commpoent_pop_list2, null);
        ListView list = (ListView) view.findViewById(R.id.listview);
        list.setSelector(R.drawable.common_but_item_bg);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        // Set up popup window
        PopupWindow popWindow = new PopupWindow(view, (int) (dm.widthPixels * 0.3),LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.icon_menu_bg_earch));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Focusable plus INPUT_METHOD_NEEDED lets the popup take key events and sit alongside an
        // open soft keyboard.
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        return popWindow;
    }

    /**
     * 全角字符变半角字符
     */
    public static String ToDBC(String input) {
        // 12288 is the ideographic space and becomes an ASCII space; other chars in 65281..65374
        // shift down by 65248, e.g. 65313 becomes 65 ('A').
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 半角字符变全角字符
     */
    public static String ToSBC(String input) {
        // The reverse mapping: a space becomes 12288 and any other char below 127, control
        // characters included, shifts up by 65248, e.g. 65 ('A') becomes 65313.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 判断是否汉字
     * 
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        // True only for the three CJK ideograph blocks checked, so '中' passes while fullwidth
        // punctuation such as '，' does not.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否单词
     * 
     * @param c
     * @return
     */
    public static boolean isWord(char c) {
        // Java's \w without flags covers ASCII letters, digits and underscore only, so a Chinese
        // character returns false.
        String regEx = "[\\w]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(c + "");
        return m.matches();
    }

    /**
     * 是否有特殊符号
     * 
     * @param c
     * @return
     */
    public static boolean isAssignSymbol(char c) {
        // The one-character input is tested against the class [._], so only '.' or '_' return
        // true.
        String regEx = "[._]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(c + "");
        return m.find();
    }

    /**
     * 开启输入法
     */
    public static void openInputMethod(final EditText editText, final Handler handler, final BounceScrollView scroll) {
        // Waits 100ms on a Timer thread before requesting the keyboard, giving the EditText time
        // to be attached and focused.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                // After a further 300ms on the handler's thread, scrolls to the bottom so the
                // field stays visible above the keyboard; handler must belong to the UI thread for
                // fullScroll to touch the view.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, 300);
            }
        }, 100);
    }
    
    /**
     * 关闭输入法
     * @param context 上下文
     */
    public static void closeInputMethod(Context context) {
    		 // Hides the keyboard only when the activity has a focused view with a window token;
    		 // otherwise nothing happens.
    		 if (((Activity)context).getCurrentFocus() != null){ 
    			 if(((Activity)context).getCurrentFocus().getWindowToken() != null){
    	        		InputMethodManager imm = (InputMethodManager) ((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE); 
    	        		imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    	        	}
    	        }
    }
    
    /**
     * 签名剔除html标签
     * @param personalSign
     * @return
     */
    public static CharSequence getSignText(String personalSign){
    	// Null in gives null out; otherwise tags are stripped, image tags become a localized
    	// placeholder, and three entities are decoded.
    	if(personalSign == null){return null;}
    	// The lazy match removes each tag that does not begin with "img", up to its first '>',
    	// e.g. "<b>hi</b>" becomes "hi".
    	String match = "<(?!img).*?>"; //匹配除img标签外的html标签
    	String match2 = "<img.*?>";     //匹配img标签
    	String signText = personalSign.replaceAll(match,"");
    	// Image tags are replaced after other tags are gone, using the application context, so the
    	// placeholder follows the current locale.
    	signText = signText.replaceAll(match2,GroupSpaceApplication.getCtx().getResources().getString(R.string.groupspace_common_image));
    	// Entities are decoded only after tag removal, so "&lt;b&gt;" survives as the literal text
    	// "<b>".
    	signText = signText.replaceAll("&lt;","<");
    	signText = signText.replaceAll("&gt;", ">");
    	// Decoding "&amp;" last keeps "&amp;lt;" as "&lt;" rather than turning it into "<".
    	signText = signText.replaceAll("&amp;","&");
    	return signText;
    }
    
    /**
     * Same stripping and decoding steps as getSignText, returning a String.
     */
    public static String clearHtml(String str){
    	if(str == null){return null;}
    	String match = "<(?!img).*?>"; //匹配除img标签外的html标签
    	String match2 = "<img.*?>";     //匹配img标签
    	String strContent = str.replaceAll(match,"");
    	strContent = strContent.replaceAll(match2,GroupSpaceApplication.getCtx().getResources().getString(R.string.groupspace_common_image));
    	strContent = strContent.replaceAll("&lt;", "<");
    	strContent = strContent.replaceAll("&gt;", ">");
    	strContent = strContent.replaceAll("&amp;", "&"); 
    	return strContent;
    }
    
}
