/*
 * Callback pair that a caller implements to react to a confirm choice or a cancel choice.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

/**
 * 确认/取消操作的回调
 */
public interface ConfirmCancelListener {
    public void confirm();
    public void cancel();
}
