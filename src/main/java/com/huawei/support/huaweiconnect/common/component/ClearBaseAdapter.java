/*
 * Base adapter whose clear() hands the work to a registered OnClearListener; with no listener set,
 * clear() does nothing.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.widget.BaseAdapter;

public abstract class ClearBaseAdapter extends BaseAdapter{

    OnClearListener onClearListener;
    
    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }
    
    public void clear() {
        if (onClearListener != null) {
            onClearListener.clear();
        }
    }
    
    public interface OnClearListener {
        void clear();
    }
}
