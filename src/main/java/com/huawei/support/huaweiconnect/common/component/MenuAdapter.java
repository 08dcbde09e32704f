/*
 * Turns a list of menu strings into rows of optional icon plus text. An entry containing '#' is
 * split at its first space into text and icon parts. Each part may be a resource reference
 * ("#string/", "#android:string/", "#drawable/", "#android:drawable/") that is resolved by
 * reflection on the app or platform R classes. The mutators change the shared list and notify the
 * view. Every getView call inflates a fresh row.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.lang.reflect.Field;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<String> menuList;

    private LayoutInflater mInInflater;

    private Context ctx;

    private LogUtil logUtil = LogUtil.getIns(MenuAdapter.class);

    /**
     * 0 means no custom text appearance, so rows use the black/white color state list.
     */
    private int styleId = 0;

    public MenuAdapter(Context ctx, List<String> menuList) {
        this.menuList = menuList;
        this.ctx = ctx;
        mInInflater = LayoutInflater.from(ctx);
    }

    public MenuAdapter(Context ctx, List<String> menuList, int styleId) {
        this.menuList = menuList;
        this.ctx = ctx;
        mInInflater = LayoutInflater.from(ctx);
        this.styleId = styleId;
    }

    /**
     * Modifies the caller's list in place, since the adapter keeps the list it was given.
     */
    public void clear(){
        menuList.clear();
        notifyDataSetChanged();
    }

    public void add(String s){
        menuList.add(s);
        notifyDataSetChanged();
    }

    public void setItem(int idx, String s){
        menuList.set(idx, s);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String menuStr = menuList.get(position);
        // 提取图标和文本
        String[] menuAll;
        // E.g. "#string/menu_share #drawable/ic_share" gives text "#string/menu_share" and icon
        // "#drawable/ic_share". An entry without '#' is used whole as text, and one with '#' but
        // no space yields no icon part.
        if (menuStr.indexOf("#") != -1) {
            menuAll = menuStr.split(" ", 2);
        } else {
            menuAll = new String[1];
            menuAll[0] = menuStr;
        }

        // 获取文本和图标
        String menuText = "";
        Drawable menuIcon = null;
        if (menuAll.length > 0 && StringUtils2.isNoBlank(menuAll[0])) {
            menuText = getText(menuAll[0]);
        }
        if (menuAll.length > 1 && StringUtils2.isNoBlank(menuAll[1])) {
            menuIcon = getDraw(menuAll[1]);
        }
        // 加载每一个item
        View menuLine = mInInflater.inflate(R.layout.commpoent_menu_item, null);

        if (menuIcon != null) {
            ImageView menuIconView = (ImageView) menuLine
                    .findViewById(R.id.menu_icon);
            menuIconView.setImageDrawable(menuIcon);
        }

        TextView text = (TextView) menuLine.findViewById(R.id.menu_text);
        if (styleId > 0) {
            text.setTextAppearance(ctx, styleId);
        } else {
            text.setTextColor(ctx.getResources().getColorStateList(R.drawable.color_black_white));
        }
        text.setText(menuText);

        return menuLine;
    }

    /**
     * Text without a known prefix is returned unchanged. A known prefix resolves to the string
     * resource named after the first '/', and any lookup failure returns "".
     */
    String getText(String v) {
        Field fid;
        try {
            if (v.startsWith("#string/")) {
                Class<R.string> c = R.string.class;
                String sid = v.split("/")[1];
                fid = c.getDeclaredField(sid);
                if (fid.getType() == int.class) {
                    // The field is static, so getInt ignores the instance argument; creating the R
                    // instance can still throw InstantiationException, which yields "".
                    v = ctx.getResources().getString(fid.getInt(R.class.newInstance()));
                } else {
                    v = "";
                }
            } else if (v.startsWith("#android:string/")) {
                Class<android.R.string> c = android.R.string.class;
                String sid = v.split("/")[1];
                fid = c.getDeclaredField(sid);
                if (fid.getType() == int.class) {
                    v = ctx.getResources().getString(fid.getInt(android.R.class.newInstance()));
                } else {
                    v = "";
                }
            }
        } catch (NoSuchFieldException e) {
            v = "";
            logUtil.d(" NoSuchFieldException ");
        } catch (IllegalAccessException e) {
            v = "";
            logUtil.d(" IllegalAccessException ");
        } catch (InstantiationException e) {
            v = "";
            logUtil.d(" InstantiationException ");
        }
        return v;
    }

    /**
     * Returns null when the prefix is unknown or any lookup fails, including a missing resource,
     * so getView then leaves the layout's default icon.
     */
    Drawable getDraw(String v) {
        Field fid;
        Drawable drawable = null;
        try {
            if (v.startsWith("#drawable/")) {
                Class<R.drawable> c = R.drawable.class;
                String sid = v.split("/")[1];
                fid = c.getDeclaredField(sid);
                if (fid.getType() == int.class) {
                    drawable = ctx.getResources().getDrawable(fid.getInt(R.class.newInstance()));
                }
            } else if (v.startsWith("#android:drawable/")) {
                Class<android.R.drawable> c = android.R.drawable.class;
                String sid = v.split("/")[1];
                fid = c.getDeclaredField(sid);
                if (fid.getType() == int.class) {
                    drawable = ctx.getResources().getDrawable(fid.getInt(android.R.class.newInstance()));
                }
            }
        } catch (IllegalAccessException e) {
            logUtil.e(" IllegalAccessException ");
        } catch (NoSuchFieldException e) {
            logUtil.e(" NoSuchFieldException ");
        } catch (Resources.NotFoundException e) {
            logUtil.e(" NotFoundException ");
        } catch (InstantiationException e) {
            logUtil.e(" InstantiationException ");
        } catch (IllegalArgumentException e) {
            logUtil.e(" IllegalArgumentException ");
        }
        return drawable;
    }
}
