/*
 * A custom Android title bar that inflates a left button, a right button or menu trigger, an extra
 * button and a centred title into this RelativeLayout. Attribute values from the XML constructor
 * set the three buttons' visibility, the title text and an optional string-array menu before
 * initView builds the views. Global-layout listeners measure the buttons and pad the title equally
 * on both sides so it stays centred. Tapping the right button opens a PopupWindow list built from
 * the shared MenuAdapter. An item tap goes either to a method named by the menuItemClick
 * attribute, called by reflection, or to a CommonTitleItemClick listener.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <标题栏>
 */
public class CommonTitleBar extends RelativeLayout {
  private Context context;

  private String text;

  private static final int TITLE_BAR_LEFT_BUT_LAYOUT = R.id.prevButLayout;

  private static final int TITLE_BAR_RIGHT_BUT_LAYOUT = R.id.rightButLayout;

  private static final int TITLE_BAR_RIGHT_EXT_BUT_LAYOUT = R.id.rightExtButLayout;

  private static final int TITLE_BAR_EXT_BUT_LAYOUT = R.id.extButLayout;

  private static final int TITLE_BAR_LEFT_BUT = R.id.prevBut;

  private static final int TITLE_BAR_RIGHT_BUT = R.id.rightBut;

  private static final int TITLE_BAR_RIGHT_BUT_IMAGE = R.id.rightButImage;

  private static final int TITLE_BAR_EXT_BUT = R.id.extBut;

  private static final int TITLE_BAR_TEXT = R.id.titleText;

  private String[] menus;

  private DisplayMetrics dm;

  private MenuAdapter menuAdapter;

  private PopupWindow menuPopWindow;

  private CommonTitleItemClick onItemClickListener;

  private View leftButLayout;

  private View rightButLayout;

  private View extButLayout;

  private ImageButton leftBut;

  private Button rightBut;

  private ImageView rightImage;

  private ImageButton extBut;

  private TextView titleText;

  private LogUtils logUtils = LogUtils.getIns(CommonTitleBar.class);

  /**
   * Visibility words for the three buttons; "invisible" and "gone" both end up as View.GONE, and
   * any other value leaves the button showing.
   */
  private String left = "visible";

  private String right = "visible";

  private String ext = "visible";

  /**
   * Filled in by the first global layout of the inflated content; it stays 0 until then.
   */
  int height = 0;// 标题栏高度

  public CommonTitleBar(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public CommonTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Attribute names are compared without a namespace, and the raw values "0" and "1" become
    // "visible" and "gone" first. All attributes are read before initView, so text and menus
    // already exist when the views are built.
    for (int i = 0; i < attrs.getAttributeCount(); i++) {
      String name = attrs.getAttributeName(i);
      String v = attrs.getAttributeValue(i);
      if ("0".equals(v)) {
        v = "visible";
      } else if ("1".equals(v)) {
        v = "gone";
      }
      if (name.equals("left")) {
        left = v;
      } else if (name.equals("right")) {
        right = v;
      } else if (name.equals("ext")) {
        ext = v;
      } else if (name.equals("text") || name.equals("menus")) {
        subCommonTitleBar(context, v);
      } else if (name.equals("menuItemClick")) {
        itemClickMethod = v;
      }

    }
    initView();
  }

  /**
   * Name of a method taking one View, looked up by reflection when a menu item is tapped; when it
   * is blank the CommonTitleItemClick listener is used.
   */
  private String itemClickMethod;

  /**
   * <解析标题文字或菜单资源>
   *
   * @param context
   * @param v
   */
  private void subCommonTitleBar(Context context, String v) throws Resources.NotFoundException {
    try {
      // "@string/name" and "@array/name" look up the field "name" on the app's R class, and the
      // "@android:" forms use the platform R class. A bare "@" followed by digits is treated as a
      // resource id whose type picks a string array or a string. Any other value becomes the
      // literal title.
      if (v.startsWith("@string/")) {
        Class<R.string> c = R.string.class;
        String sid = v.split("/")[1];
        Field fid = c.getDeclaredField(sid);
        if (fid.getType() == int.class)
          text = context.getResources().getString(fid.getInt(R.class.newInstance()));
      } else if (v.startsWith("@android:string/")) {
        Class<android.R.string> c = android.R.string.class;
        String sid = v.split("/")[1];
        Field fid = c.getDeclaredField(sid);
        if (fid.getType() == int.class)
          text = context.getResources().getString(fid.getInt(android.R.class.newInstance()));
      } else if (v.startsWith("@array/")) {
        Class<R.array> c = R.array.class;
        String sid = v.split("/")[1];
        Field fid = c.getDeclaredField(sid);
        if (fid.getType() == int.class)
          menus = context.getResources().getStringArray(fid.getInt(R.class.newInstance()));
      } else if (v.startsWith("@android:array/")) {
        Class<android.R.array> c = android.R.array.class;
        String sid = v.split("/")[1];
        Field fid = c.getDeclaredField(sid);
        if (fid.getType() == int.class)
          menus = context.getResources().getStringArray(fid.getInt(android.R.class.newInstance()));
      } else if (v.startsWith("@")) {
        int resId = Integer.parseInt(v.substring(1));
        if ("array".equals(context.getResources().getResourceTypeName(resId))) {
          menus = context.getResources().getStringArray(resId);
        } else {
          text = context.getResources().getString(resId);
        }
      } else {
        text = v;
      }
    } catch (NoSuchFieldException e) {
      // A reflection failure is only logged, so the title or menu stays unset and the bar still
      // builds.
      logUtils.d(" NoSuchFieldException ");
    } catch (IllegalArgumentException e) {
      logUtils.d(" IllegalArgumentException ");
    } catch (InstantiationException e) {
      logUtils.d(" InstantiationException ");
    } catch (IllegalAccessException e) {
      logUtils.d(" IllegalAccessException ");
    }
  }

  protected void initView() {
    dm = new DisplayMetrics();
    // Display metrics are filled only when hosted by an Activity; otherwise every field keeps its
    // default.
    if (context instanceof Activity) {
      ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
    // Menu entries from XML seed the adapter; otherwise it starts empty so addMenu can fill it
    // later.
    if (menus != null && menus.length > 0) {
      menuAdapter = new MenuAdapter(context, Arrays.asList(menus));
    } else {
      menuAdapter = new MenuAdapter(context, new ArrayList<String>());
    }
    final View contentView =
        LayoutInflater.from(context).inflate(R.layout.bbs_common_title_bar, null);
    this.rightExtLayout = contentView.findViewById(TITLE_BAR_RIGHT_EXT_BUT_LAYOUT);
    this.leftButLayout = contentView.findViewById(TITLE_BAR_LEFT_BUT_LAYOUT);
    this.rightButLayout = contentView.findViewById(TITLE_BAR_RIGHT_BUT_LAYOUT);
    this.extButLayout = contentView.findViewById(TITLE_BAR_EXT_BUT_LAYOUT);
    this.leftBut = (ImageButton) contentView.findViewById(TITLE_BAR_LEFT_BUT);
    this.rightBut = (Button) contentView.findViewById(TITLE_BAR_RIGHT_BUT);
    this.rightImage = (ImageView) contentView.findViewById(TITLE_BAR_RIGHT_BUT_IMAGE);
    this.extBut = (ImageButton) contentView.findViewById(TITLE_BAR_EXT_BUT);
    this.titleText = (TextView) contentView.findViewById(TITLE_BAR_TEXT);
    this.titleText.setText(text);
    LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, -2);
    addView(contentView, lp1);
    ViewTreeObserver observer = contentView.getViewTreeObserver();
    // The content has no real height until layout, so the height is read on the first pass and the
    // listener then removes itself.
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // 这个时候得到的contentView，高度就是真实高度
        height = contentView.getHeight();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
    // Must run after the views above are found, because it hides layouts and attaches listeners to
    // them.
    setListener();
  }

  private void setListener() {
    setLeftOrRightButton();
    // Visibility is only reduced here; "visible" leaves the inflated default as it is.
    if (right.equalsIgnoreCase("invisible") || right.equalsIgnoreCase("gone")) {
      rightButLayout.setVisibility(View.GONE);
    }
    if (ext.equalsIgnoreCase("invisible") || ext.equalsIgnoreCase("gone")) {
      extButLayout.setVisibility(View.GONE);
    }
    // These default handlers are replaced by setLeftClickListener, setRightClickListener or
    // setExtClickListener.
    leftButLayout.setOnClickListener(new Listener());
    rightButLayout.setOnClickListener(new Listener());
    extButLayout.setOnClickListener(new Listener());
  }

  /**
   * <根据按钮可见性调整标题的左右内边距>
   */
  private void setLeftOrRightButton() {
    // The padding is symmetric, so the wider side decides it. With left 48px, right 60px and ext
    // 40px, LEFT_BUT gives max(48, 100) = 100px on each side. These listeners are never removed,
    // so the padding is worked out again on every layout pass.
    if (left.equalsIgnoreCase("invisible") || left.equalsIgnoreCase("gone")) {
      leftButLayout.setVisibility(View.GONE);
      if (ext.equalsIgnoreCase("visible")) {
        extButLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new GlobalLayoutListener(EXT_BUT));
      }
      if (right.equalsIgnoreCase("visible")) {
        rightButLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new GlobalLayoutListener(RIGHT_BUT));
      }
    } else {
      leftButLayout.getViewTreeObserver()
          .addOnGlobalLayoutListener(new GlobalLayoutListener(LEFT_BUT));
    }
  }

  /***
   * <标题>
   */
  public void setTitleText(String text) {
    this.titleText.setText(text);
  }

  public void setTitleText(int texId, String text) {
    // A positive resource id wins; 0 or a negative id falls back to the plain string.
    if (texId > 0) {
      this.titleText.setText(context.getResources().getString(texId));
    } else {
      this.titleText.setText(text);
    }
  }

  public void setLeftVisiable(int visiable) {
    leftButLayout.setVisibility(visiable);
  }

  public void setRightVisiable(int visiable) {
    rightButLayout.setVisibility(visiable);
  }

  public void setExtVisiable(int visiable) {
    extButLayout.setVisibility(visiable);
  }

  /***
   * <向左的按钮>
   */
  public void setLeftBg(int id) {
    leftBut.setBackgroundResource(id);
  }

  public void setLeftClickListener(View.OnClickListener listener) {
    leftButLayout.setOnClickListener(listener);
  }

  public void setRightBg(int id) {
    // The right slot shows either the text Button or the ImageView, never both; this switches it
    // to the image.
    rightBut.setVisibility(View.GONE);
    rightImage.setVisibility(View.VISIBLE);
    rightImage.setImageResource(id);
  }

  /***
   * <像左的根据文字生成>
   */
  public void setLeftTextBut(int bgId, int textId) {

  }

  /***
   * <向右的根据文字生成>
   */
  public void setRightTextBut(int bgId, int textId, int styleId) {
    // Switches to the text button only for a positive id, but the right layout is made visible in
    // every case.
    if (textId > 0) {
      rightBut.setVisibility(View.VISIBLE);
      rightImage.setVisibility(View.GONE);
      rightBut.setText(textId);
      rightBut.setTextAppearance(context, R.style.text20white);
      rightBut.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }
    rightButLayout.setVisibility(View.VISIBLE);
  }

  public void setRightClickListener(View.OnClickListener listener) {
    rightButLayout.setOnClickListener(listener);
  }

  /***
   * <向右的扩展按钮>
   */
  public void setExtBg(int id) {
    extBut.setBackgroundResource(id);
  }

  public void setExtClickListener(View.OnClickListener listener) {
    extButLayout.setOnClickListener(listener);
  }

  /***
   * <获取向左的功能按钮>
   */
  public ImageButton getLeftBut() {
    return leftBut;
  }

  /***
   * <获取向右的功能按钮>
   */
  public Button getRightBut() {
    return rightBut;
  }

  /***
   * <获取向右的扩展按钮>
   */
  public ImageButton getExtBut() {
    return extBut;
  }

  /***
   * <获取标题>
   */
  public TextView getTitleText() {
    return titleText;
  }

  /***
   * <菜单>
   */
  private AdapterView.OnItemClickListener onRightItemClick = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      RelativeLayout item = (RelativeLayout) view;
      // The list item is taken as a RelativeLayout whose second child is the title shown pressed.
      View title = item.getChildAt(1);
      title.setPressed(true);
      if (StringUtils.isNoBlank(itemClickMethod)) {
        Activity ac = (Activity) context;
        try {
          // The position is passed through the view id, so the reflected method can read the index
          // with getId().
          view.setId(position);
          // Inside MainActivity the call goes to its current page object instead of the activity.
          // getDeclaredMethod only finds a method declared on that exact class with a single View
          // parameter.
          if (ac instanceof MainActivity) {
            Method m = ((MainActivity) ac).getCurrent().getClass()
                .getDeclaredMethod(itemClickMethod, View.class);
            m.invoke(((MainActivity) ac).getCurrent(), view);
          } else {
            Method m = ac.getClass().getDeclaredMethod(itemClickMethod, View.class);
            m.invoke(ac, view);
          }
        } catch (NoSuchMethodException e) {
          logUtils.d(" NoSuchMethodException ");
        } catch (IllegalAccessException e) {
          logUtils.d(" IllegalAccessException ");
        } catch (IllegalArgumentException e) {
          logUtils.d(" IllegalArgumentException ");
        } catch (InvocationTargetException e) {
          logUtils.d(" InvocationTargetException ");
        }
      } else {
        onItemClickListener.click(position);
      }
      // Runs on every path, including a failed reflective call, so the menu always closes after a
      // tap.
      menuPopWindow.dismiss();
    }
  };

  public PopupWindow initMenuWindow(MenuAdapter adapter, AdapterView.OnItemClickListener listener) {

    View view = LayoutInflater.from(context).inflate(R.layout.commpoent_pop_list, null);
    ListView list = (ListView) view.findViewById(R.id.listview);
    list.setAdapter(adapter);
    list.setOnItemClickListener(listener);
    // 动态手动设置popwindow宽度
    int maxWidth = 0;
    // Each row is inflated and measured with an unspecified spec to find the widest entry. The
    // popup is 10% wider than that, so a widest row of 200px gives 220px.
    for (int i = 0; i < adapter.getCount(); i++) {
      View v = list.getAdapter().getView(i, null, null);
      v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      v.measure(0, 0);
      if (v.getMeasuredWidth() > maxWidth) {
        maxWidth = v.getMeasuredWidth();
      }
    }
    PopupWindow popWindow = new PopupWindow(view, (int) (maxWidth * 1.1), -2);
    // The background drawable plus focusable and outside-touchable let a touch outside close the
    // popup.
    popWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_menu_bg));
    popWindow.setFocusable(true);
    popWindow.setOutsideTouchable(true);
    return popWindow;
  }

  public void clear() {
    menuAdapter.clear();
    // Dropping the popup makes the next addMenu or right-button tap build it again.
    menuPopWindow = null;
  }

  public void addMenu(String m) {
    menuAdapter.add(m);
    // The popup is built once and shares menuAdapter, so later entries still show up in it.
    menuPopWindow = menuPopWindow == null ? initMenuWindow(menuAdapter, onRightItemClick)
        : menuPopWindow;
  }

  public void setOnCommonItemClickListener(CommonTitleItemClick onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Tags for GlobalLayoutListener telling which layout it is attached to.
   */
  private static final int LEFT_BUT = 3;

  private static final int RIGHT_BUT = 2;

  private static final int EXT_BUT = 1;

  private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private int type = 0;

    public GlobalLayoutListener(int type) {
      this.type = type;
    }

    @Override
    public void onGlobalLayout() {
      int w = 0;
      switch (type) {
        case LEFT_BUT:
          // The title is framed by the left button on one side and the right and ext buttons on
          // the other, so the wider of the two is used.
          w = Math.max(leftButLayout.getWidth(),
              rightButLayout.getWidth() + extButLayout.getWidth());
          if (w > 0) {
            titleText.setPadding(w, 0, w, 0);
          }
          break;
        case RIGHT_BUT:
          w = rightButLayout.getWidth() + extButLayout.getWidth();
          if (w > 0) {
            titleText.setPadding(w, 0, w, 0);
          }
          break;
        case EXT_BUT:
          w = rightButLayout.getWidth() + extButLayout.getWidth();
          if (w > 0) {
            titleText.setPadding(w, 0, w, 0);
          }
          break;
        default:
          break;
      }

    }

  }

  private class Listener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Clicks are routed by the layout ids. The ext layout falls to default and does nothing
      // unless setExtClickListener replaces this handler.
      switch (v.getId()) {
        case TITLE_BAR_LEFT_BUT_LAYOUT:
          ((Activity) context).finish();
          break;
        case TITLE_BAR_RIGHT_BUT_LAYOUT:
          // XML menus build the popup on first tap. Without them, only a popup already made by
          // addMenu can be shown.
          if (menus != null && menus.length > 0) {
            menuPopWindow =
                menuPopWindow == null ? initMenuWindow(menuAdapter, onRightItemClick) : menuPopWindow;
          }
          if (menuPopWindow != null && !menuPopWindow.isShowing()) {
            // The -7px y offset pulls the popup up to overlap the bottom edge of the button.
            menuPopWindow.showAsDropDown(v, 0, -7);
          }
          break;
        default:
          break;
      }
    }

  }

  private View rightExtLayout;

  public void setLeftBackBut(int groupspaceCommonCancel, int settingSuggestTextFf6800) {
    // The left layout must be a LinearLayout. The first argument is a string resource id and the
    // second a style resource id, and the text is forced white after the style is applied.
    LinearLayout leftLine = (LinearLayout) leftButLayout;
    TextView child = new TextView(context);
    child.setText(groupspaceCommonCancel);
    child.setTextAppearance(context, settingSuggestTextFf6800);
    child.setTextColor(Color.WHITE);
    leftLine.addView(child);
    leftButLayout.setVisibility(View.VISIBLE);
  }
}
