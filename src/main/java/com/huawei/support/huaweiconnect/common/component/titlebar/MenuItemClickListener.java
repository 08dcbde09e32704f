/*
 * Handles taps in the title bar's popup menu. It marks the tapped row as pressed, then sends the
 * tap either to a method named by itemClickMethod, called by reflection, or to the title bar's
 * CommonItemClickListener. It then closes the popup.
 */
package com.huawei.support.huaweiconnect.common.component.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.main.MainActivity;

import java.lang.reflect.InvocationTargetException;

/**
 * Reads fields of the title bar it was built with, so it needs that bar's package-level access.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CommonTitleBar titleBar;

    MenuItemClickListener(CommonTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((RelativeLayout) view).getChildAt(1).setPressed(true);

        // A non-blank method name takes priority, and the registered listener is then never
        // called.
        if (StringUtils2.isNoBlank(titleBar.itemClickMethod)) {
            Activity invokedInstance = ((Activity) titleBar.context);
            try {
                // The row's id is overwritten with its position so that the reflected handler can
                // read the position with getId().
                view.setId(position);
                // Inside MainActivity the handler is looked up on the object returned by
                // getCurrent(), not on the activity itself.
                if (invokedInstance instanceof MainActivity) {
                    ((MainActivity) invokedInstance).getCurrent().getClass()
                            .getDeclaredMethod(titleBar.itemClickMethod, View.class)
                            .invoke(((MainActivity) invokedInstance).getCurrent(), view);
                } else {
                    // getDeclaredMethod finds only methods declared on that exact class, not
                    // inherited ones; the method must take a single View.
                    invokedInstance.getClass().getDeclaredMethod(titleBar.itemClickMethod, View.class)
                            .invoke(invokedInstance, view);
                }
            } catch (NoSuchMethodException e) {
                // Reflection failures, including exceptions thrown inside the handler, are only
                // logged.
                titleBar.logUtils.d(" NoSuchMethodException ");
            } catch (IllegalAccessException e) {
                titleBar.logUtils.d(" IllegalAccessException ");
            } catch (IllegalArgumentException e) {
                titleBar.logUtils.d(" IllegalArgumentException ");
            } catch (InvocationTargetException e) {
                titleBar.logUtils.d(" InvocationTargetException ");
            }
        } else if (titleBar.onItemClickListener != null) {
            // Receives the zero-based row position.
            titleBar.onItemClickListener.click(position);
        } else {
            titleBar.logUtils.d(" on menus item click method or listener ");
        }
        // The popup closes after every tap, whichever path ran.
        titleBar.menuPopWindow.dismiss();
    }
}
