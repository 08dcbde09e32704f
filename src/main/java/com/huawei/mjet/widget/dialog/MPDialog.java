/*
 * Builds a title-less dialog from the mjet_dialog layout, looking up the title, body, bottom bar
 * and three buttons by resource name through CR. Buttons start hidden. Each set*Button call shows
 * one button, sets its text and wraps the caller's listener in a per-button click adapter bound to
 * this dialog.
 */
package com.huawei.mjet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.mjet.utility.CR;

/**
 * MJet对话框：标题、内容、最多三个按钮，布局mjet_dialog
 */
public class MPDialog extends Dialog implements IDialog {

	private TextView titleView;

	private TextView bodyView;

	private View bottomLayout;

	private Button leftButton;

	private Button middleButton;

	private Button rightButton;

	/**
	 * Views are resolved once here and reused by every setter, so the layout must contain all six
	 * ids.
	 */
	public MPDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CR.getLayoutId(context, "mjet_dialog"));
		titleView = (TextView) findViewById(CR.getIdId(context, "mjet_dialog_title"));
		bodyView = (TextView) findViewById(CR.getIdId(context, "mjet_dialog_body"));
		bottomLayout = findViewById(CR.getIdId(context, "mjet_dialog_bottom"));
		leftButton = (Button) findViewById(CR.getIdId(context, "mjet_dialog_left_btn"));
		middleButton = (Button) findViewById(CR.getIdId(context, "mjet_dialog_middle_btn"));
		rightButton = (Button) findViewById(CR.getIdId(context, "mjet_dialog_right_btn"));
		// All three buttons are hidden so that only the ones given a setter call appear.
		leftButton.setVisibility(View.GONE);
		middleButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void setBodyText(String body) {
		bodyView.setText(body);
	}

	@Override
	public TextView getBodyTextView() {
		return bodyView;
	}

	/**
	 * Shows or hides the whole button bar at once, independent of each button's own visibility.
	 */
	@Override
	public void setBottomVisibility(int visibility) {
		bottomLayout.setVisibility(visibility);
	}

	/**
	 * Calling this again replaces both the text and the click adapter; the adapter receives this
	 * dialog together with the caller's listener.
	 */
	@Override
	public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new DialogButton1Listener(this, listener));
	}

	@Override
	public void setMiddleButton(String text, DialogInterface.OnClickListener listener) {
		middleButton.setText(text);
		middleButton.setVisibility(View.VISIBLE);
		middleButton.setOnClickListener(new DialogButton2Listener(this, listener));
	}

	@Override
	public void setRightButton(String text, DialogInterface.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new DialogButton3Listener(this, listener));
	}
}
