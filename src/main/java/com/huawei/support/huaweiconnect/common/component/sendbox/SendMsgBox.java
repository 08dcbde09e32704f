/*
 * Chat input bar that combines an EditText, a send button and a bottom panel showing either
 * attachment buttons or a paged emoji grid. initUI inflates the layout, builds one emoji page per
 * 20 expressions and binds the listeners. The flags buttonFlags and faceFlags record which part of
 * the panel is open, and the button, focus and touch handlers keep them in step with visibility. A
 * send trims the text and passes it to the MessageSender. After each edit the text is held to 200
 * units, with each emoji counted as one.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.sendbox.adapter.EmojiGridAdapter;
import com.huawei.support.huaweiconnect.common.component.sendbox.adapter.FacePagerAdapter;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.EmojiSpan;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.ui.ChatMsgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天发送消息框
 */
public class SendMsgBox extends RelativeLayout {

	/**
	 * Package-private so the emoji grid and photo listeners can reach it; setInputBox can swap in
	 * an outside field.
	 */
	EditText inputBox;
	private Button sendButton;
	private ImageButton chooseImgButton;
	private View requestFocusView;
	private ImageButton swicthButton;
	/**
	 * Filled only by the attribute constructor, which reads it before calling initUI so that
	 * initUI can apply it.
	 */
	private String buttonText=null;
	
	/**
	 * additionPanel is shown or hidden together with whichever of additionBtns or additionFace is
	 * active.
	 */
	private View additionPanel;
	private View additionBtns;
	private View additionFace;
	private ViewPager faceViewPager;
	private List<View> faceListViews;
	private LinearLayout facePageTabPanel;
	private FacePagerAdapter facePagerAdapter;
	
	/**
	 * Must be an Activity, because closeInput, showInput and the photo listener cast it without a
	 * check.
	 */
	Context ctx;
	private View componentView;
	
	/**
	 * Starts as a sender that accepts everything, so without setOnSendMsgBoxListener each send
	 * just clears the field.
	 */
	private MessageSender listener = new DefaultSendListener(this);
	
	// 附加按钮面板是否显示
	private boolean buttonFlags = false;
	// 表情面板是否显示
	private boolean faceFlags = false;
	public SendMsgBox(Context context) {
		super(context);
		this.ctx = context;
		initUI();
	}
	
	public SendMsgBox(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.ctx = ctx;
		buttonText = attrs.getAttributeValue(null, "buttonText");
		initUI();
	}
	
	/**
	 *  为可编辑框添加事件
	 */
	private void bindInputListener(){
		// Also runs from setInputBox after the field is swapped; the set-style listeners are
		// replaced, while a new TextLimitWatcher is added to the current field.
		inputBox.addTextChangedListener(new TextLimitWatcher());
		faceViewPager.setOnPageChangeListener(new PageChangeListener());
		sendButton.setOnClickListener(new ButtonClickListener());
		swicthButton.setOnClickListener(new ButtonClickListener());
		chooseImgButton.setOnClickListener(new ButtonClickListener());
		inputBox.setOnFocusChangeListener(new InputFocusListener());
		inputBox.setOnTouchListener(new InputTouchListener());
	}
	
	/**
	 * 选择图片按钮事件处理
	 */
	private void chooseImageButton(){
		// While the emoji grid is open, the panel stays up and switches to the attachment buttons.
		// Otherwise the attachment panel toggles: with both flags false, the first tap hides the
		// keyboard and opens it, and the next tap closes it without bringing the keyboard back.
		if (faceFlags) {
			additionFace.setVisibility(GONE);
			additionBtns.setVisibility(VISIBLE);
			
			buttonFlags = true;
			faceFlags = false;
		} else {
			buttonFlags = !buttonFlags;
			if (buttonFlags) {
				//隐藏输入法，显示附加按钮面板
				this.closeInput();
				
				additionPanel.setVisibility(VISIBLE);
				additionBtns.setVisibility(VISIBLE);
			} else {
				additionPanel.setVisibility(GONE);
				additionBtns.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 关闭输入法
	 */
	private void closeInput(){
		InputMethodManager inputMM = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the focused view's window token and does nothing when no view
		// has focus.
		if (inputMM!=null && ((Activity)ctx).getCurrentFocus()!=null && ((Activity)ctx).getCurrentFocus().getWindowToken()!=null) {
			inputMM.hideSoftInputFromWindow(((Activity)ctx).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 打开输入法
	 */
	private void showInput(){
		InputMethodManager inputMM = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMM!=null && ((Activity)ctx).getCurrentFocus()!=null && ((Activity)ctx).getCurrentFocus().getWindowToken()!=null) {
			inputMM.showSoftInput(((Activity)ctx).getCurrentFocus(), 0);
		}
	}
	
	/**
	 * 创建表情视图
	 * @param start 图片位置
	 * @param count 每页图片数量
	 */
	private GridView createFaceGridView(int start,int count){
		// The adapter covers count expressions from start; the listener gets count as the delete
		// cell's position and start as the page offset.
		EmojiGridAdapter adapter = new EmojiGridAdapter(ctx,start,count);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		GridView gridView = new GridView(ctx);
		gridView.setGravity(Gravity.CENTER);
		gridView.setClickable(true);
		gridView.setFocusable(true);
		gridView.setNumColumns(7);
		gridView.setBackgroundColor(Color.WHITE);
		gridView.setAdapter(adapter);
		
		//根据表情控件中的图片高度重新设置GridView的高度
		int row = count/8+1;
		int singleH = adapter.getView(0, null, null).getHeight();
		int height = singleH*row;
		params.height = height;
		
		gridView.setLayoutParams(params);
		gridView.setOnItemClickListener(new EmojiGridClickListener(this,count,start));
			
		// These bindings run once per page built, and each call replaces the previous listener, so
		// each button keeps one listener.
		componentView.findViewById(R.id.send_addition_photo).setOnClickListener(new PhotoPickClickListener(this));
		componentView.findViewById(R.id.send_addition_camera).setOnClickListener(new CameraClickListener(this));
		return gridView;
	}
	
	/**
	 *  初始化界面
	 */
	private void initUI() {
		componentView = LayoutInflater.from(ctx).inflate(R.layout.component_sendbox, null);
		requestFocusView = componentView.findViewById(R.id.requestFocus);
		sendButton = (Button) componentView.findViewById(R.id.send_box_btn);
		inputBox = (EditText) componentView.findViewById(R.id.send_box_input);
		chooseImgButton = (ImageButton) componentView.findViewById(R.id.choose_img_btn);
		swicthButton = (ImageButton) componentView.findViewById(R.id.send_swicth_btn);
		
		additionBtns = componentView.findViewById(R.id.send_addition_btns);
		additionFace = componentView.findViewById(R.id.send_addition_face);
		additionPanel = componentView.findViewById(R.id.send_addition_panel);
		
		faceViewPager = (ViewPager) componentView.findViewById(R.id.send_addition_viewpager);
		facePageTabPanel = (LinearLayout) componentView.findViewById(R.id.send_addition_image_dots);
		faceListViews = new ArrayList<View>();
		
		facePagerAdapter = new FacePagerAdapter(faceListViews);
		
		// One page per 20 expressions, rounded down; for example, 105 expressions give 5 pages
		// covering entries 0..99.
		int pageNum = ExpressionResources.getCount()/20;
		int pageSize = 20;
		for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
			GridView gridView = createFaceGridView(pageIndex*pageSize,pageSize);
			faceListViews.add(gridView);
		}
		faceViewPager.setAdapter(facePagerAdapter);
		faceViewPager.setCurrentItem(0);
		// The XML label replaces the layout's button text only when it is not blank.
		if (!StringUtils2.isBlank(buttonText)) {
			sendButton.setText(buttonText);
		}
		// Listeners are bound only after every view above has been looked up, since
		// bindInputListener uses all of them.
		bindInputListener();
		addView(componentView);
	}
	
	/**
	 * 发送按钮事件处理
	 */
	private void sendBoxButton(){
		// Blank or whitespace-only text shows a notice instead of sending. Only a true return from
		// the sender clears the field and hides the panel, so a sender that returns false keeps
		// the draft.
		if (listener!=null) {
			String htmlString = inputBox.getText().toString().trim();
			if (StringUtils2.isBlank(htmlString)) {
				String message = ctx.getResources().getString(R.string.bbs_my_private_letter_send_null);
				CommonUtils.showMsg(ctx,message, 1000L);
			} else if(listener.send(htmlString)){
				inputBox.setText("");
				additionPanel.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 表情按钮事件处理
	 */
	private void sendSwitchButton() {
		// Works like chooseImageButton: with the attachment buttons open it swaps to the emoji
		// grid, and otherwise it toggles the grid, hiding the keyboard when opening and asking for
		// it when closing.
		if (buttonFlags) {
			additionBtns.setVisibility(GONE);
			additionFace.setVisibility(VISIBLE);
			
			buttonFlags = false;
			faceFlags = true;
		} else {
			faceFlags = !faceFlags;
			if (faceFlags) {
				//隐藏输入法
				this.closeInput();
				
				additionPanel.setVisibility(VISIBLE);
				additionFace.setVisibility(VISIBLE);
			} else {
				//显示输入法
				this.showInput();
				
				additionPanel.setVisibility(GONE);
				additionFace.setVisibility(GONE);
			}
		}
	}

	//重置操作控件
	public void cloneAllPanel() {
		// Hides only the outer panel and clears both flags, so the next button tap opens rather
		// than closes; the inner button and emoji views keep their visibility.
		additionPanel.setVisibility(GONE);
		buttonFlags = false;
		faceFlags = false;
	}

	//监听器
	private class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves all three buttons and dispatches on the clicked view's id.
			switch (v.getId()) {
			case R.id.send_box_btn:
				sendBoxButton();
				break;
			case R.id.send_swicth_btn:
				sendSwitchButton();
				break;
			case R.id.choose_img_btn:
				chooseImageButton();
				break;
			}
		}

	}

	//文本监听器
	private class TextLimitWatcher implements TextWatcher {
		
		/**
		 * Cursor position after the edit, which is also where text over the limit is cut back
		 * from.
		 */
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editEnd = inputBox.getSelectionEnd();
			int inputLength = s.toString().length();
			
			//光标前两个字符含有emoji字符时删除
			if (editEnd >= 2 && HtmlRender.containsEmojiCharacter(s.toString().substring(editEnd-2,editEnd))) {
				s.delete(editEnd-2,editEnd);
			}
			
			//获取输入框中的表情
			EmojiSpan[] emotionSpans = s.getSpans(0, s.length(), EmojiSpan.class);
			if (emotionSpans!= null && emotionSpans.length>0) {
				for (EmojiSpan imageSpan : emotionSpans) {
					// Each emoji span counts as one unit instead of the length of its text; for
					// example, 190 characters holding two 6-character emoji texts count
					// 190-6+1-6+1 = 180.
					inputLength = inputLength-imageSpan.getRemark().length()+1;
				}
			}
			
			int notice = 200;
			// deleteLength is the overflow past 200 and preIndex is where cutting starts; 205
			// units with the cursor at 205 give deleteLength 5 and preIndex 200.
			int deleteLength = inputLength-notice;
			int preIndex = editEnd-deleteLength;
			
			// Trims only when the overflow fits before the cursor; if preIndex would be negative,
			// nothing is removed.
			if (inputLength>0 && deleteLength>0 && preIndex>=0) {
				String message = GroupSpaceApplication.getCtx().getResources().getString(R.string.message_input_notice);
				CommonUtils.showMsg(GroupSpaceApplication.getCtx(),message);
				
				boolean hasSpan = false;
				if (emotionSpans!= null && emotionSpans.length>0) {
					for (EmojiSpan imageSpan : emotionSpans) {
						int startIndex = s.getSpanStart(imageSpan);
						int endIndex = s.getSpanEnd(imageSpan);
						
						// An emoji that ends at the cursor and still holds its full text is
						// removed whole, and the cut start moves to the emoji's start so it is not
						// split.
						if (endIndex==editEnd && s.toString().substring(startIndex,endIndex).equals(imageSpan.getRemark())) {
							hasSpan = true;
							s.delete(startIndex,editEnd);

							preIndex=startIndex;
						}
					}
				}
				if (!hasSpan) {
					// Without such an emoji, the overflow just before the cursor is cut, e.g.
					// 200..205.
					s.delete(preIndex,editEnd);
				}
				
				// The cursor is placed where the removed text began.
				inputBox.setSelection(preIndex);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	//页切换效果
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Expects facePageTabPanel to hold at least three dot views; the dot at the selected
			// index gets the focused background and the others the normal one.
			int pageIndex = 3;
			for (int i = 0; i < pageIndex; i++) {
				View pageChildView = facePageTabPanel.getChildAt(i);
				if (i == arg0) {
					pageChildView.setBackgroundResource(R.drawable.dot_focused);
				} else {
					pageChildView.setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}

	}

	//编辑框焦点改变
	private class InputFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus closes the panel and both of its contents and clears the flags. A
			// hosting ChatMsgActivity is told to reset on both focus gain and focus loss.
			if(hasFocus){
				additionPanel.setVisibility(GONE);
				additionBtns.setVisibility(GONE);
				additionFace.setVisibility(GONE);
				
				buttonFlags = false;
				faceFlags = false;
			}
			//通知聊天界面重置
			if(getContext() instanceof ChatMsgActivity){
				((ChatMsgActivity) getContext()).reset();
			}
		}

	}

	//编辑框触摸
	private class InputTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMan = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				// When a panel part is open and the input method is active, touching the field
				// closes everything and clears the flags. Returning false lets the EditText still
				// handle the touch, for example to place the cursor.
				if (inputMan.isActive() && (faceFlags || buttonFlags)) {
					additionPanel.setVisibility(GONE);
					additionBtns.setVisibility(GONE);
					additionFace.setVisibility(GONE);
					
					buttonFlags = false;
					faceFlags = false;
				}
			return false;
		}
	}
	
	public void setInputBox(EditText inputBox) {
		// The built-in field is hidden, not removed. The grid listeners read inputBox at tap time,
		// so emojis go to the new field once it is set.
		if (this.inputBox!=null) {
			this.inputBox.setVisibility(GONE);
		}
		this.inputBox = inputBox;
		this.bindInputListener();
	}
	
	public EditText getInputBox() {
		return inputBox;
	}
	
	public void setInputTxt(String txt){
		if (inputBox!=null) {
			inputBox.setText(txt);
		}
	}
	
	public void setInputHits(String txt){
		if (inputBox!=null) {
			inputBox.setHint(txt);
		}
	}
	
	public void setOnSendMsgBoxListener(MessageSender sendListener){
		// Passing null disables sending entirely, because sendBoxButton checks for a null listener
		// first.
		listener = sendListener;
	}

	//转移焦点并隐藏输入法
	public void hideandrequest() {
		// Moving focus to the placeholder view first takes it off the input field, so the field's
		// focus listener sees the loss; the keyboard is then hidden through whichever view now
		// holds focus.
		requestFocusView.requestFocus();
		if (ctx instanceof Activity) {
			View activityView = ((Activity)ctx).getCurrentFocus();
			if (activityView!=null) {
				InputMethodManager inputMM = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMM.hideSoftInputFromWindow(activityView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	//显示输入法
	public void showandrequest() {
		// Focusing the field runs InputFocusListener, which closes the panel; the keyboard request
		// then uses the focused view's window token.
		inputBox.requestFocus();
		if (ctx instanceof Activity) {
			View activityView = ((Activity)ctx).getCurrentFocus();
			if (activityView!=null) {
				InputMethodManager inputMM = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMM.showSoftInputFromInputMethod(activityView.getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

}
