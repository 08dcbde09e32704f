/*
 * Composes a comment or reply to a forum post in an input bound to a limit helper with 200. When a
 * post to quote is passed in, its content is first stripped of any earlier [quote]...[/quote]
 * block. It is then wrapped in a new quote header with author and time and rendered as HTML into
 * the editor. updateState colours every @mention unless topicType is "topic_info", and the
 * at-friend result appends a chosen name. Submission goes through the title bar's listener, and
 * BbsHelper reports to tipsHandler.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicPost;
import com.huawei.support.huaweiconnect.bbs.links.InputLimitHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.sendbox.HtmlRender;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发表评论\回复\评论回复
 */
public class PostCommentActivity extends EditableActivity {

	TopicEntity referenceTopic;// 引用帖
	TopicPost referencePost;
	EditText replyInput;
	BbsHelper controller = null;

	private boolean submitFlags = false;

	private TextView countTip;// 文字显示条数
	/**
	 * Matches the at-friend screen's result in onActivityResult.
	 */
	public static final int REQUEST_AT_FRIEND = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 软键盘弹出时调整界面大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_bbs_post_comment);
		Intent intent = getIntent();
		// Each extra is read only if present; otherwise referenceTopic and referencePost stay null
		// and topicType keeps "topic_post".
		if (null != intent && intent.hasExtra("groupSpaceTopic")) {
			referenceTopic = intent.getExtras().getParcelable("groupSpaceTopic");
		}
		if (null != intent && intent.hasExtra("groupSpacePost")) {
			referencePost = intent.getExtras().getParcelable("groupSpacePost");
		}
		if (null != intent && intent.hasExtra("topicType")) {
			topicType = (String) intent.getStringExtra("topicType");
		}

		initUI();

		// tipsHandler is a field, so it is already set when the helper is created after the UI.
		controller = new BbsHelper(PostCommentActivity.this, tipsHandler);
	}

	/**
	 * 引用内容初始化
	 */
	private void initReferenceContent() {
		// Keeps the text before [quote] and after [/quote]. For "A[quote]x[/quote]B" the prefix is
		// "A" and the suffix is "B", giving "A<br/>B". With only one side non-blank, that side
		// alone is kept, and with both blank the result is empty.
		String content = referencePost.getContent();
		if (StringUtils2.isNoBlank(content)) {
			int prefixIndex = content.indexOf(quote);
			int subfixIndex = content.indexOf(_quote);

			// Unless both tags are present, the content passes through unchanged.
			if (prefixIndex >= 0 && subfixIndex >= 0) {
				String ignorePrefix = space_null;
				if (prefixIndex > 0) {
					ignorePrefix = content.substring(0, prefixIndex).trim();
				}

				// 8 is the length of "[/quote]", so the suffix starts just past the closing tag.
				String ignoreSuffix = content.substring(subfixIndex + 8).trim();
				boolean isPrefixBlank = StringUtils2.isBlank(ignorePrefix);
				boolean isSuffixBlank = StringUtils2.isBlank(ignoreSuffix);
				if (isPrefixBlank && isSuffixBlank) {
					content = space_null;
				} else if (isPrefixBlank && !isSuffixBlank) {
					content = ignoreSuffix;
				} else if (!isPrefixBlank && isSuffixBlank) {
					content = ignorePrefix;
				} else {
					// 去除多余<br>
					if (StringUtils2.isNoBlank(ignorePrefix) && ignorePrefix.endsWith(br)) {
						// 5 is the length of "<br/>"; a break at the end of the prefix or the
						// start of the suffix is dropped, so the two join with a single break.
						ignorePrefix = ignorePrefix.substring(0, ignorePrefix.length() - 5);
					}
					if (StringUtils2.isNoBlank(ignoreSuffix) && ignoreSuffix.startsWith(br)) {
						ignoreSuffix = ignoreSuffix.substring(5, ignoreSuffix.length());
					}
					content = ignorePrefix + br + ignoreSuffix;
				}
			}
			// Runs only for non-blank content; a blank post leaves the input empty.
			setInput(content);
		}
	}

	/**
	 * 页面初始化
	 */
	private void initUI() {
		replyInput = (EditText) findViewById(R.id.post_content_edit);
		replyInput.addTextChangedListener(new PostCommentTextWatcher(this));
		countTip = (TextView) findViewById(R.id.post_content_info);

		if (null != referencePost) { // 帖子回复和评论回复
			initReferenceContent();
		}

		// Bound after the quote is inserted, so the count tip reflects the text already there.
		InputLimitHelper _help = new InputLimitHelper(this, replyInput, 200);
		_help.bindTipTextView(countTip);
		_help.showTipCount();
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setRightTextBut(0, R.string.groupspace_common_commit, R.style.setting_suggest_text_999999);
		titleBar.setRightClickListener(new PostCommentSubmitClickListener(this));
	}

	/**
	 * 引用内容设置
	 * 
	 * @param input
	 */
	private void setInput(String input) {
		if (StringUtils2.isBlank(input)) {
			input = space_null;
		}
		String replyed = getString(R.string.bbs_groupspace_topic_reply_posted_on);
		int originalContentLength = input.length();
		StringBuffer newContentStrBuffer = null;
		if (0 < originalContentLength) {
			newContentStrBuffer = new StringBuffer(originalContentLength);
		} else {
			newContentStrBuffer = new StringBuffer();
		}
		// Builds "[quote]<br/><br/>{user} {replied} {time}<br/>[/quote]". The trimmed input is
		// then inserted right after the first "[quote]<br/>".
		newContentStrBuffer.append(quote).append(br);
		newContentStrBuffer.append(br);
		newContentStrBuffer.append(referencePost.getUserName()).append(space).append(replyed).append(space).append(referencePost.getCreateTime()).append(br);
		newContentStrBuffer.append(_quote);

		int quoteLength = newContentStrBuffer.length();
		// Caps the inserted text so quote plus text stays under 3000. With a 60-character header
		// at most 2938 characters are kept, for a total of 2998.
		if (input.trim().length() >= (3000 - quoteLength - 2)) {
			newContentStrBuffer.insert(quote.length() + br.length(), input.trim().substring(0, 3000 - quoteLength - 2));
		} else {
			newContentStrBuffer.insert(quote.length() + br.length(), input.trim());
		}
		HtmlRender.renderHtml(null, this, replyInput, newContentStrBuffer.toString().trim(), true);
		Editable text = replyInput.getText();
		int end = text.length();
		// A newline is appended after non-empty text and the cursor moved past it, so typing
		// starts below the quote.
		if (end > 0) {
			text.append(line_feed);
			end = end + 1;
		}
		replyInput.setSelection(end);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_AT_FRIEND) { // 获取好友名字并添加到回复输入框
			Bundle bundle = data.getExtras();
			List<String> friNames = bundle.getStringArrayList("dataName");
			// Only the first returned name is appended, followed by a space.
			if (null != friNames && friNames.size() > 0) {
				String list = friNames.get(0);
				replyInput.append(list);
				replyInput.append(" ");
			}

			Timer timer = new Timer();
			// The keyboard task runs once, 300 ms later, on the Timer's own thread.
			timer.schedule(new PostCommentKeyboardTask(this), 300L);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler tipsHandler = new PostCommentMessageHandler(this);

	/**
	 * 设置提交标记
	 * 
	 * @param submitFlags
	 */
	public void setSubmitFlags(boolean submitFlags) {
		this.submitFlags = submitFlags;
	}

	String topicType = "topic_post";
	private final String TOPIC_INFO = "topic_info";

	/**
	 * 更新输入框状态
	 */
	public void updateState() {
		// Existing colour spans are removed first, so edited or deleted mentions lose their
		// highlight before the rescan.
		ForegroundColorSpan[] colors_ = replyInput.getText().getSpans(0, replyInput.getText().length(), ForegroundColorSpan.class);
		if (null != colors_ && colors_.length > 0) {
			for (ForegroundColorSpan span : colors_) {
				replyInput.getText().removeSpan(span);
			}
		}
		// Matches "@" followed by CJK characters, letters, digits, "_" or "."; in "hi @bob_1." the
		// span covers "@bob_1.".
		Pattern p = Pattern.compile("@[\u4e00-\u9fa5A-Za-z0-9_.]+");
		Matcher m = p.matcher(replyInput.getText().toString());
		while (m.find()) {
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.base_color));
			// For "topic_info" no span is set, so mentions stay plain.
			if (!topicType.equals(TOPIC_INFO)) {
				replyInput.getText().setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
	}

	LogUtil logUtil = LogUtil.getIns(PostCommentActivity.class);

	private final String quote = "[quote]";
	private final String _quote = "[/quote]";
	private final String space_null = "";
	private final String space = " ";
	private final String br = "<br/>";
	private final String line_feed = "\n";
}
