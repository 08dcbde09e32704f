/*
 * Callback that receives the zero-based position of a tapped menu entry.
 */
package com.huawei.support.huaweiconnect.common.component.titlebar;

public interface CommonItemClickListener {
    void click(int position);
}
