/*
 * Exposes the MPDialogFactory through which a context builds MJet dialogs.
 */
package com.huawei.mjet.widget.dialog;

/**
 * 可创建MJet对话框的上下文
 */
public interface IDialogContext {

	MPDialogFactory getDialogFactory();
}
