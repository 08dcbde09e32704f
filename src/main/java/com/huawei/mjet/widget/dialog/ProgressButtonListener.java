/*
 * Adapts a view click into a DialogInterface.OnClickListener call that carries the owning dialog;
 * both progress dialogs share it.
 */
package com.huawei.mjet.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 进度条对话框按钮的事件监听
 */
class ProgressButtonListener implements View.OnClickListener {

	final DialogInterface dialog;

	private final DialogInterface.OnClickListener listener;

	ProgressButtonListener(DialogInterface dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// A null listener makes the click a no-op; the constant 2 is passed as the button index.
		if (listener != null) {
			listener.onClick(dialog, 2);
		}
	}
}
