/*
 * Shows a title, a progress bar from 0 to 100 with a percent label that setProgress keeps in step,
 * and an optional middle button, using the mjet_progress_dialog layout. show, dismiss and the
 * listener setters come from Dialog.
 */
package com.huawei.mjet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.mjet.utility.CR;

/**
 * 水平进度条对话框，布局mjet_progress_dialog
 */
public class MPHorizontalProgressDialog extends Dialog implements IProgressDialog {

	private TextView titleView;

	private ProgressBar progressBar;

	private TextView percentView;

	private Button middleButton;

	public MPHorizontalProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CR.getLayoutId(context, "mjet_progress_dialog"));
		titleView = (TextView) findViewById(CR.getIdId(context, "mjet_progress_title"));
		progressBar = (ProgressBar) findViewById(CR.getIdId(context, "mjet_progress_bar"));
		percentView = (TextView) findViewById(CR.getIdId(context, "mjet_progress_percent"));
		middleButton = (Button) findViewById(CR.getIdId(context, "mjet_progress_btn"));
		// Fixes the scale at 100 so the raw progress value also serves as the percent shown.
		progressBar.setMax(100);
		middleButton.setVisibility(View.GONE);
	}

	/**
	 * Example: setProgress(42) moves the bar to 42 of 100 and sets the label to 42%; the label
	 * prints the value exactly as given.
	 */
	@Override
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		percentView.setText(progress + "%");
	}

	@Override
	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * Clicks go through ProgressButtonListener, which does not dismiss this dialog itself.
	 */
	@Override
	public void setMiddleButton(CharSequence text, DialogInterface.OnClickListener listener) {
		middleButton.setText(text);
		middleButton.setVisibility(View.VISIBLE);
		middleButton.setOnClickListener(new ProgressButtonListener(this, listener));
	}
}
