/*
 * Callback invoked with the clicked view when a navigation bar button is pressed.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.view.View;

/**
 * 导航栏按钮被点击时的处理接口
 */
public interface OnNavItemClickListener {
    void onNavItemClick(View v);
}
