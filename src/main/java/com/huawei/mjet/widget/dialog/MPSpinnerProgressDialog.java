/*
 * Shows an indeterminate waiting dialog from the mjet_spinner_dialog layout, with an image whose
 * frame animation is handed to a show listener, an optional title and an optional middle button.
 * setProgress is accepted but has no effect, so callers can treat both progress dialogs alike.
 */
package com.huawei.mjet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.mjet.utility.CR;

/**
 * 环形等待对话框，布局mjet_spinner_dialog
 */
public class MPSpinnerProgressDialog extends Dialog implements IProgressDialog {

	private TextView titleView;

	private Button middleButton;

	public MPSpinnerProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CR.getLayoutId(context, "mjet_spinner_dialog"));
		titleView = (TextView) findViewById(CR.getIdId(context, "mjet_spinner_text"));
		middleButton = (Button) findViewById(CR.getIdId(context, "mjet_spinner_btn"));
		middleButton.setVisibility(View.GONE);
		// Only an AnimationDrawable image gets a show listener, which receives this dialog and the
		// drawable; any other drawable is left as it is.
		ImageView image = (ImageView) findViewById(CR.getIdId(context, "mjet_spinner_image"));
		Drawable drawable = image.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			setOnShowListener(new SpinnerDialogShowListener(this, (AnimationDrawable) drawable));
		}
	}

	@Override
	public void setProgress(int progress) {
		// 环形等待无进度
	}

	/**
	 * Setting the text also forces the title view visible, whatever visibility the layout gave it.
	 */
	@Override
	public void setTitleText(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener) {
		middleButton.setText(text);
		middleButton.setVisibility(View.VISIBLE);
		middleButton.setOnClickListener(new ProgressButtonListener(this, listener));
	}
}
