/*
 * Builds a title bar by inflating a fixed layout with a back button area, a title, a right button
 * area and an extra button area, then sets their visibility and click handling. The XML
 * constructor reads raw attributes into the left, right, ext, text, menus, arrow and
 * itemClickMethod fields, so they must be set before initView inflates and configures the views.
 * Layout listeners pad the title equally on both sides so it stays centred between the side areas.
 * Tapping the right area shows a popup list whose item taps are handled by MenuItemClickListener.
 */
package com.huawei.support.huaweiconnect.common.component.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.MenuAdapter;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 通用标题栏，支持代码和xml两种方式引用<br/>
 * 
 * <strong>属性说明</strong><br/>
 * left: 是否显示左侧按钮<br/>
 * right: 是否显示右侧按钮<br/>
 * ext: 是否显示右侧扩展按钮<br/>
 * text: 标题，可直接输入字符串，也可输入资源标识符，例如：@string/home<br/>
 * menus: 弹出框的菜单，例如：@array/test_array <br/>
 * arrow: 显示标题箭头<br/>
 * menuItemClick: 菜单项点击时通过反射调用的方法名<br/>
 */
public class CommonTitleBar extends RelativeLayout {

    private static final int TITLE_BAR_LEFT_BUT = R.id.prevBut;
    private static final int TITLE_BAR_RIGHT_BUT = R.id.rightBut;
    private static final int TITLE_BAR_RIGHT_BUT_IMAGE = R.id.rightButImage;
    private static final int TITLE_BAR_EXT_BUT = R.id.extBut;
    private static final int TITLE_BAR_TEXT = R.id.titleText;
    private static final int TITLE_BAR_LEFT_BUT_LAYOUT = R.id.prevButLayout;
    private static final int TITLE_BAR_RIGHT_BUT_LAYOUT = R.id.rightButLayout;
    private static final int TITLE_BAR_RIGHT_EXT_BUT_LAYOUT = R.id.rightExtButLayout;
    private static final int TITLE_BAR_EXT_BUT_LAYOUT = R.id.extButLayout;
    private static final int TITLE_BAR_TITLE_LAYOUT = R.id.titleLayout;
    private static final int TITLE_BAR_TITLE_ARROW = R.id.titleArrow;
    private Button rightBut;
    private ImageButton leftBut;
    private ImageButton extBut;
    private TextView titleText;
    private View leftButLayout;
    private View rightButLayout;
    private View rightExtLayout;
    private View titleTextLayout;
    private View extButLayout;
    /**
     * Visibility words for the three side areas: "invisible" or "gone" hides an area with GONE,
     * and "visible" also enables title padding for it.
     */
    private String left = "visible";
    private String right = "visible";
    private String ext = "visible";
    private String text;
    private ImageView rightImage;
    private ImageView titleArrow;
    /**
     * Becomes "visible" when an arrow attribute is present; a visible arrow turns off all title
     * padding.
     */
    private String arrow = "gone";
    /**
     * Built lazily on the first right-area tap or addMenu, and dropped by clear so it can be
     * rebuilt.
     */
    PopupWindow menuPopWindow;
    private MenuAdapter menuAdapter;
    private String[] menus;
    private DisplayMetrics dm;
    /**
     * Name of a one-View-argument method that MenuItemClickListener calls by reflection on menu
     * taps; it takes priority over onItemClickListener.
     */
    String itemClickMethod;
    Context context;
    LogUtil logUtils = LogUtil.getIns(CommonTitleBar.class);
    /**
     * Height of the inflated content, written once by ContentHeightListener after the first
     * layout.
     */
    int contentHeight = 0;

    public CommonTitleBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Attributes are read as raw strings by name, so the parsing below depends on the values the
     * inflater passes in.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        String name = null, value = null;
        for (int i = 0; i < attrs.getAttributeCount(); ++i) {
            name = attrs.getAttributeName(i);
            value = attrs.getAttributeValue(i);
            // Enum-style attributes arrive as numbers, so 0 maps to "visible" and 1 maps to
            // "gone"; any other value is kept as written.
            if ("0".equals(value)) {
                value = "visible";
            } else if ("1".equals(value)) {
                value = "gone";
            }

            if (name.equals("left")) {
                left = value;
            } else if (name.equals("right")) {
                right = value;
            } else if (name.equals("ext")) {
                ext = value;
            } else if (name.equals("text") || name.equals("menus")) {
                // 解析字符串或数组资源
                subCommonTitleBar(context, value);
            } else if (name.equals("arrow")) {
                // Any value turns the arrow on, so arrow="false" still shows it.
                arrow = "visible";
            } else if (name.equals("menuItemClick")) {
                itemClickMethod = value;
            }
        }

        // Runs only after every attribute is parsed, because initView reads text, menus, arrow and
        // the visibility fields.
        initView();
    }

    /**
     * 初始化方法
     */
    @SuppressLint("NewApi")
    protected void initView() {
        dm = new DisplayMetrics();
        if (context instanceof Activity) {
            WindowManager wm = ((Activity) context).getWindowManager();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
        }
        // Copying the array into an ArrayList gives the adapter a resizable list that does not
        // depend on the menus array.
        if (menus != null && menus.length > 0) {
            menuAdapter = new MenuAdapter(context, new ArrayList<String>(Arrays.asList(menus)), R.style.text16white);
        } else {
            menuAdapter = new MenuAdapter(context, new ArrayList<String>(), R.style.text16white);
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.bbs_common_title_bar, null);

        rightExtLayout = rootView.findViewById(TITLE_BAR_RIGHT_EXT_BUT_LAYOUT);

        leftButLayout = rootView.findViewById(TITLE_BAR_LEFT_BUT_LAYOUT);
        rightButLayout = rootView.findViewById(TITLE_BAR_RIGHT_BUT_LAYOUT);
        extButLayout = rootView.findViewById(TITLE_BAR_EXT_BUT_LAYOUT);

        leftBut = (ImageButton) rootView.findViewById(TITLE_BAR_LEFT_BUT);
        rightBut = (Button) rootView.findViewById(TITLE_BAR_RIGHT_BUT);
        rightImage = (ImageView) rootView.findViewById(TITLE_BAR_RIGHT_BUT_IMAGE);
        extBut = (ImageButton) rootView.findViewById(TITLE_BAR_EXT_BUT);
        titleTextLayout = rootView.findViewById(TITLE_BAR_TITLE_LAYOUT);
        titleText = (TextView) rootView.findViewById(TITLE_BAR_TEXT);
        // text stays null when no text attribute was given or when resolving its resource failed.
        titleText.setText(text);
        titleArrow = (ImageView) rootView.findViewById(TITLE_BAR_TITLE_ARROW);
        if (this.arrow.equals("visible")) {
            titleArrow.setVisibility(View.VISIBLE);
        } else {
            titleArrow.setVisibility(View.GONE);
        }

        // The layout is inflated without a parent, so its width and height are set here when it is
        // added.
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 布局完成后记录内容视图的高度
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentHeightListener(this, rootView));

        setListener();
    }

    /**
     * 点击触发的事件监听
     */
    private void setListener() {

        // Padding listeners are registered first, based on the configured strings, before the
        // right and ext areas may be hidden below.
        setLeftOrRightButton();

        // Both "invisible" and "gone" map to GONE, so the hidden area takes no space and measures
        // 0 wide in PaddingUpdater.
        if (right.equalsIgnoreCase("invisible") || right.equalsIgnoreCase("gone")) {
            rightButLayout.setVisibility(View.GONE);
        }

        if (ext.equalsIgnoreCase("invisible") || ext.equalsIgnoreCase("gone")) {
            extButLayout.setVisibility(View.GONE);
        }

        // The ext area gets the same listener, but onClick has no case for its id, so tapping it
        // does nothing until setExtClickListener replaces the listener.
        leftButLayout.setOnClickListener(new ButtonClickListener());
        rightButLayout.setOnClickListener(new ButtonClickListener());
        extButLayout.setOnClickListener(new ButtonClickListener());
    }

    private void setLeftOrRightButton() {
        // These listeners are never removed, so the title padding is recomputed on every layout
        // pass of the tree.
        if (left.equalsIgnoreCase("invisible") || left.equalsIgnoreCase("gone")) {
            leftButLayout.setVisibility(View.GONE);

            if (ext.equalsIgnoreCase("visible")) {
                extButLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingUpdater(1));
            }

            if (right.equalsIgnoreCase("visible")) {
                rightButLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingUpdater(2));
            }

        } else {
            // Type 3 balances the title against whichever side is wider.
            leftButLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingUpdater(3));
        }
    }

    /**
     * Builds a popup list sized to its widest item, with a minimum width tied to the screen width;
     * the width is fixed when the popup is built, so items added later do not widen it.
     */
    public PopupWindow initMenuWindow(MenuAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();

        View view = LayoutInflater.from(context).inflate(R.layout.commpoent_pop_list, null);
        ListView menu = (ListView) view.findViewById(R.id.listview);
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(onItemClickListener);

        // 测定菜单项的最大宽度
        int maxWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is created without a parent and measured with unspecified size (0, 0) to
            // get its natural width.
            View listItem = menu.getAdapter().getView(i, null, null);
            listItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            listItem.measure(0, 0);
            if (listItem.getMeasuredWidth() > maxWidth) {
                maxWidth = listItem.getMeasuredWidth();
            }
        }
        // Example: a 1080-pixel screen with a widest row of 300 gives max(300, 432) = 432, and the
        // popup becomes 475 wide after the 10% margin.
        maxWidth = (int) Math.max(maxWidth, dm.widthPixels * 0.4);
        PopupWindow popWin = new PopupWindow(view, (int) (maxWidth * 1.1), LayoutParams.WRAP_CONTENT);
        popWin.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0x38, 0x3E, 0x4C)));
        // Because the popup has a background and is focusable and touchable outside, a tap outside
        // it closes it.
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);

        return popWin;
    }

    public void updateMenu(int idx, String text) {
        menuAdapter.setItem(idx, text);
    }

    /**
     * The popup is built only when none exists, so the first call sizes it from the items present
     * at that moment.
     */
    public void addMenu(String text) {
        menuAdapter.add(text);

        if (menuPopWindow == null) {
            menuPopWindow = initMenuWindow(menuAdapter, onRightItemClick);
        }
    }

    /**
     * Dropping the popup makes the next addMenu or right-area tap rebuild it and measure it again.
     */
    public void clear() {
        menuAdapter.clear();
        menuPopWindow = null;
    }

    private class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Dispatch is by the id of the tapped area layout, which holds only for the listeners
            // set in setListener.
            switch (v.getId()) {
                // Requires the context to be an Activity; tapping the back area closes it.
                case TITLE_BAR_LEFT_BUT_LAYOUT:
                    ((Activity) context).finish();
                    break;
                case TITLE_BAR_RIGHT_BUT_LAYOUT:
                    // Only XML menus build the popup here; menus added in code rely on addMenu
                    // having built it already.
                    if (menus != null && menus.length > 0) {
                        menuPopWindow = menuPopWindow == null ? initMenuWindow(menuAdapter, onRightItemClick)
                                : menuPopWindow;
                    }

                    // The isShowing check keeps a second tap from showing the popup again while it
                    // is already open.
                    if (menuPopWindow != null && !menuPopWindow.isShowing()) {
                        Rect frame = new Rect();
                        CommonTitleBar.this.getWindowVisibleDisplayFrame(frame);
                        // The y offset is the top of the visible window frame plus this bar's
                        // height, so the popup sits just under the bar; for example, a frame top
                        // of 72 and a bar height of 144 give y = 216, 15 pixels in from the right
                        // edge.
                        menuPopWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 15, frame.top + getHeight());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before initView
     * and addMenu can use it.
     */
    private AdapterView.OnItemClickListener onRightItemClick = new MenuItemClickListener(this);

    /**
     * Fallback for menu taps, used only when itemClickMethod is blank.
     */
    CommonItemClickListener onItemClickListener;

    /**
     * <strong>解析标题或菜单的取值</strong> <br/>
     * 
     * 以@string/或@array/开头的取值通过反射从项目的资源类中解析id，<br/>
     * 以@android:string/或@android:array/开头的取值从android资源类中解析，其余取值直接作为标题文字<br/>
     * 
     * @param context 上下文
     * @param value 属性取值，字符串赋给text，数组赋给menus<br/>
     */
    private void subCommonTitleBar(Context context, String value) throws Resources.NotFoundException {
        try {
            // "@android:string/" does not start with "@string/", so the framework branch is
            // reached for those values.
            if (value.startsWith("@string/")) {
                // The part after the first slash is the field name; for example, "@string/home"
                // looks up the field home.
                Field field = R.string.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    // The field is static, so the instance passed to getInt is ignored and only
                    // the resource id is read.
                    text = context.getResources().getString(field.getInt(R.class.newInstance()));
                }
            } else if (value.startsWith("@android:string/")) {
                Field field = android.R.string.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    this.text = context.getResources().getString(field.getInt(android.R.class.newInstance()));
                }
            } else if (value.startsWith("@array/")) {
                Field field = R.array.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    menus = context.getResources().getStringArray(
                            field.getInt(R.class.newInstance()));
                }
            } else if (value.startsWith("@android:array/")) {
                Field field = android.R.array.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    menus = context.getResources().getStringArray(field.getInt(android.R.class.newInstance()));
                }
            } else {
                // Any value without a recognised prefix is used as the title text as it stands.
                this.text = value;
            }
        } catch (NoSuchFieldException e) {
            // On a reflection failure the exception is only logged, and text or menus keep their
            // previous values.
            logUtils.d(" NoSuchFieldException ");
        } catch (IllegalArgumentException e) {
            logUtils.d(" IllegalArgumentException ");
        } catch (InstantiationException e) {
            logUtils.d(" InstantiationException ");
        } catch (IllegalAccessException e) {
            logUtils.d(" IllegalAccessException ");
        }
    }

    public void setExtBg(int id) {
        extBut.setBackgroundResource(id);
    }

    /**
     * Switches the right area from the text button to the image.
     */
    public void setRightBg(int id) {
        rightBut.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(id);
    }

    public void setLeftBg(int id) {
        leftBut.setBackgroundResource(id);
    }

    /**
     * 设置标题内容
     */
    public void setTitleText(int textId, String textStr) {
        // A positive id wins, so setTitleText(0, "Home") shows "Home" while a valid resource id
        // ignores the string.
        if (textId > 0) {
            titleText.setText(context.getResources().getString(textId));
        } else {
            titleText.setText(textStr);
        }
    }

    /**
     * 设置标题内容
     */
    public void setTitleText(String textContent) {
        titleText.setText(textContent);
    }

    /**
     * 设置右侧文字按钮并显示右侧按钮区
     */
    public void setRightTextBut(int exeternId, int exeternTextId, int visibilityId) {
        // The text button is shown only for a positive text id; the right area is made visible in
        // either case.
        if (exeternTextId > 0) {
            rightBut.setVisibility(android.view.View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightBut.setText(exeternTextId);
            rightBut.setTextAppearance(context, R.style.text20white);
            rightBut.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        rightButLayout.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * 空实现
     */
    public void setLeftTextBut(int exeternId, int exeternTextId) {
    }

    /**
     * Assumes the back area is a LinearLayout; each call adds one more label after the existing
     * children.
     */
    public void setLeftBackBut(int resId, int textstyle) {
        LinearLayout linear = (LinearLayout) leftButLayout;
        TextView leftTextView = new TextView(context);
        leftTextView.setText(resId);
        leftTextView.setTextAppearance(context, textstyle);
        // Set after the text appearance, so the colour is always white whatever the style says.
        leftTextView.setTextColor(Color.WHITE);
        linear.addView(leftTextView);

        leftButLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置附加区域按钮的的行为监听
     */
    public void setExtClickListener(OnClickListener listener) {
        // Replaces the default listener from setListener.
        extButLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧扩展区可见性
     */
    public void setExtVisiable(int visibleId) {
        extButLayout.setVisibility(visibleId);
    }

    /**
     * 设置右侧按钮区点击监听
     */
    public void setRightClickListener(OnClickListener listener) {
        // Replaces the default listener, so the menu popup is no longer shown on tap.
        rightButLayout.setOnClickListener(listener);
    }

    /**
     * 设置标题栏点击监听
     */
    public void setTitleClickListener(OnClickListener listener) {
        titleTextLayout.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Replaces the default listener, so tapping no longer closes the Activity.
        leftButLayout.setOnClickListener(listener);
    }

    public void setLeftVisiable(int visibleId){
        leftButLayout.setVisibility(visibleId);
    }

    public void setRightVisiable(int visibleId){
        rightButLayout.setVisibility(visibleId);
    }

    /**
     * Used only when no itemClickMethod is configured.
     */
    public void setOnCommonItemClickListener(CommonItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ImageButton getExtBut() {
        return extBut;
    }

    public ImageButton getLeftBut() {
        return leftBut;
    }

    public Button getRightBut() {
        return rightBut;
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * Pads the title equally on both sides after layout, so the title text stays centred between
     * side areas of different widths.
     */
    private class PaddingUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private int type = 0;

        public PaddingUpdater(int type) {
            this.type = type;
        }

        @Override
        public void onGlobalLayout() {
            switch (type) {
                // Example: right area 96 and ext area 96 give padding 192 on both sides.
                case 1: {// 左边不显示，右边扩展按钮显示的情况。

                    int leftPadding = 0, rightPadding = 0;
                    leftPadding = rightButLayout.getWidth() + extButLayout.getWidth();
                    rightPadding = rightButLayout.getWidth() + extButLayout.getWidth();
                    // A zero width means the areas are not laid out yet, so the padding is left as
                    // it is until a later pass.
                    if (leftPadding > 0 && !arrow.equals("visible")) {
                        titleText.setPadding(leftPadding, 0, rightPadding, 0);
                    }
                }
                    break;
                // Same sum as case 1; it is registered on the right area rather than the ext area.
                case 2: {// 左边不显示，右边按钮显示的情况

                    int leftPadding = 0, rightPadding = 0;
                    leftPadding = rightButLayout.getWidth() + extButLayout.getWidth();
                    rightPadding = rightButLayout.getWidth() + extButLayout.getWidth();
                    if (leftPadding > 0 && !arrow.equals("visible")) {
                        titleText.setPadding(leftPadding, 0, rightPadding, 0);
                    }

                }
                    break;

                // Example: left 120, right 96, ext gone (0) gives max(120, 96) = 120 on both
                // sides.
                case 3: {// 左边按钮显示的情况
                    int leftPadding = 0, rightPadding = 0;
                    leftPadding = Math.max(leftButLayout.getWidth(), rightButLayout.getWidth()
                            + extButLayout.getWidth());
                    rightPadding = Math.max(leftButLayout.getWidth(), rightButLayout.getWidth()
                            + extButLayout.getWidth());
                    if (leftPadding > 0 && !arrow.equals("visible")) {
                        titleText.setPadding(leftPadding, 0, rightPadding, 0);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }

}
