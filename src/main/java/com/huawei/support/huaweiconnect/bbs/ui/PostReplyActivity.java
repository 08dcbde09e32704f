/*
 * Runs the screen for writing a reply to a forum topic or post. The reply can quote a referenced
 * post and carry picture attachments, emoticons and colored @-mentions. onCreate reads the topic,
 * post, isTopic and topicType extras, builds the views through initUI, then creates the BbsHelper
 * controller bound to tipsHandler. postAttachFiles is the list the grid shows and the list that
 * gets uploaded; pictureAttachFiles and captureAttachFiles record where each entry came from. On
 * submit, a reply with no attachments goes straight to the controller; otherwise the files are
 * uploaded first and UploadCallback receives the content and postId to finish the reply.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;
import com.huawei.support.huaweiconnect.bbs.entity.FailCallback;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicPost;
import com.huawei.support.huaweiconnect.bbs.links.AttachPopupWindow;
import com.huawei.support.huaweiconnect.bbs.links.AttachUtils;
import com.huawei.support.huaweiconnect.bbs.links.InputLimitHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.attachbox.AttachAdapter;
import com.huawei.support.huaweiconnect.common.component.sendbox.FaceSelectBox;
import com.huawei.support.huaweiconnect.common.component.sendbox.HtmlRender;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParam;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParams;
import com.huawei.support.huaweiconnect.common.http.upload.UploadTask;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostReplyActivity extends EditableActivity {
	FaceSelectBox faceSelectBox = null;
	private EditText inputReply;
	private GridView attachGridView = null;
	private TextView countTip;
	AttachAdapter attachAdapter = null;
	private TopicPost referencePost;
	TopicEntity referenceTopic;
	BbsHelper controller = null;
	public static final int REQUEST_AT_FRIEND = 111;

	/**
	 * Reset to false when validation fails and after a direct send; the listener classes change it
	 * through setSubmitFlags.
	 */
	boolean submitFlags = false;

	// Normal Attachment
	ArrayList<String> postAttachFiles = new ArrayList<String>();
	// Picture Attachment
	ArrayList<String> pictureAttachFiles = new ArrayList<String>();
	// Capture Attachment
	ArrayList<String> captureAttachFiles = new ArrayList<String>();
	/**
	 * Set when the camera is opened with request code 1, and read back when that result arrives in
	 * onActivityResult.
	 */
	private String cameraPicturePath = null;
	/**
	 * Read from the "isTopic" extra, defaulting to 0, and passed only to replyPostInfoData.
	 */
	private int isTopic = 0;
    private final String TOPIC_INFO = "topic_info";
    AttachPopupWindow attachDelPopupHelper;
    /**
     * When the intent sets this to TOPIC_INFO, the attachment grid is hidden, replies go through
     * replyPostInfoData, and @-mentions are not colored.
     */
    String topicType = "topic_post";

	LogUtil logUtil = LogUtil.getIns(PostReplyActivity.class);

	@SuppressLint("HandlerLeak")
	private Handler tipsHandler = new TipsHandler(this);

	UploadTask uploadTask;

	public void bindDelListener() {
		attachDelPopupHelper = new AttachPopupWindow();
		attachDelPopupHelper.initAttachPopWnd(this);
		attachDelPopupHelper
				.bindDelListener(new AttachDelListener(this));
	}

	/**
	 * Add attach-files
	 * 
	 * @param existed
	 * @param newFiles
	 */
	private void addAttachFiles(List<String> existed, List<String> newFiles) {
		// Appends each new file that existed lacks, using case-sensitive equals. Repeats inside
		// newFiles are skipped as well, because the first copy is already in existed when the
		// second is checked: [a] plus [b, b] gives [a, b].
		for (String newFile : newFiles) {
			boolean flag = true;
			for (String file : existed) {
				if (newFile.equals(file)) {
					flag = false;
					break;
				}
			}
			if (flag) {
				existed.add(newFile);
			}
		}
	}

	/**
	 * bind the action listeners
	 */
	private void bindListener() {
		findViewById(R.id.post_face_select).setOnClickListener(postFaceOnClick);
		attachGridView.setOnItemClickListener(new AttachItemClickListener(this));
		attachGridView.setOnItemLongClickListener(new AttachItemLongClickListener(this));
	}

	private View.OnClickListener postFaceOnClick = new PostFaceClickListener(this);

	/**
	 * Find the attachment path
	 * 
	 * @param paths
	 * @param filePath
	 * @return
	 */
	private String findAttachPath(List<String> paths, String filePath) {
		// Matches ignoring case and returns the entry from paths, so the caller gets the picker's
		// own spelling of the path; null means no match or empty input.
		if (paths == null || paths.size() == 0 || filePath == null) {
			return null;
		}

		for (int i = 0; i < paths.size(); i++) {
			String item = paths.get(i);
			if (item.equalsIgnoreCase(filePath)) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Init the quoted content of the referenced post
	 */
	private void initReferenceContent() {
		// answer topic if@content is not equal to null when open the
		// forum post reply
		String content = referencePost.getContent();
		// Keeps the text before the first [quote] and after the first [/quote], dropping the
		// quoted block, so quotes do not nest. With "A<br/>[quote]x[/quote]<br/>B", part1 "A<br/>"
		// loses its trailing <br/> (5 chars), content "<br/>B" loses its leading one, and the
		// result is "A<br/>B".
		if (StringUtils2.isNoBlank(content)) {
			int quoteStart = content.indexOf(quote);
			int quoteEnd = content.indexOf(_quote);
			if (quoteStart >= 0 && quoteEnd >= 0) {
				String part1 = space_null;
				if (quoteStart > 0) {
					part1 = content.substring(0, quoteStart).trim();
				}
				content = content.substring(quoteEnd + _quote.length()).trim(); // get
																				// the
																				// text
				boolean isPart1Empty = StringUtils2.isBlank(part1);
				boolean isPart2Empty = StringUtils2.isBlank(content);
				if (isPart1Empty && isPart2Empty) {
					content = space_null;
				} else if (isPart1Empty && !isPart2Empty) {
					content = content;
				} else if (!isPart1Empty && isPart2Empty) {
					content = part1;
				} else {
					if (StringUtils2.isNoBlank(part1) && part1.endsWith(br)) {
						part1 = part1.substring(0, part1.length() - 5);
					}
					if (StringUtils2.isNoBlank(content) && content.startsWith(br)) {
						content = content.substring(5, content.length());
					}
					content = part1 + "<br/>" + content;
				}
			}
			// Reached even without quote markers; the whole content is then quoted unchanged.
			setInput(content);
		}
	}

	/**
	 * initialize the ui
	 */
	private void initUI() {
		attachGridView = (GridView) this.findViewById(R.id.post_attachment_gridview);
		if (topicType.equals(TOPIC_INFO)) {
			attachGridView.setVisibility(View.GONE);
		}
		attachAdapter = new AttachAdapter(this, postAttachFiles);
		attachGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		attachGridView.setAdapter(attachAdapter);
		
		inputReply = (EditText)findViewById(R.id.post_content_edit);
		inputReply.addTextChangedListener(new InputTextWatcher(this));
		countTip = (TextView)findViewById(R.id.post_content_info);

		faceSelectBox = (FaceSelectBox)this.findViewById(R.id.bbs_post_face_select);
		faceSelectBox.setInputBox(inputReply);

		if (referencePost != null) {
			initReferenceContent();
		}

		// limit the content length
		InputLimitHelper limitForTitle = new InputLimitHelper(this, inputReply, 3000);
		limitForTitle.bindTipTextView(countTip);
		limitForTitle.showTipCount();

		CommonTitleBar mCommonTitleBar = (CommonTitleBar) this
				.findViewById(R.id.titleBar);
		
		mCommonTitleBar.setRightTextBut(0, R.string.groupspace_common_commit,
				R.style.setting_suggest_text_999999);

		mCommonTitleBar.setRightClickListener(new RightClickListener(this));

		bindListener();
		bindDelListener();
	}

	private final String quote = "[quote]";
	private final String _quote = "[/quote]";
	private final String space_null = "";
	private final String space = " ";
	private final String br = "<br/>";
	private final String line_feed = "\n";

	/**
	 * Set answer content
	 * 
	 * @param content
	 */
	private void setInput(String content) {
		// Builds "[quote]<br/>" + content + "<br/>" + user + " posted on " + time +
		// "<br/>[/quote]". The content is inserted at offset 12 (7 + 5), just after the first
		// <br/>.
		if (StringUtils2.isBlank(content)) {
			content = "";
		}

		String postedOn = getString(R.string.bbs_groupspace_topic_reply_posted_on);
		int contentLen = content.length();
		StringBuffer sb = null;
		if (contentLen > 0) {
			sb = new StringBuffer(contentLen);
		} else {
			sb = new StringBuffer();
		}

		// quote start
		sb.append(quote).append(br);
		sb.append(br);
		sb.append(referencePost.getUserName());
		sb.append(space).append(postedOn).append(space);
		sb.append(referencePost.getCreateTime()).append(br);
		sb.append(_quote);
		// quote end

		int sbLen = sb.length();
		// The content is trimmed to fit the 3000-char limit alongside the header: if the header is
		// 60 chars, at most 3000 - 60 - 2 = 2938 chars of content are kept.
		if (content.trim().length() >= (3000 - sbLen - 2)) {
			sb.insert(quote.length() + br.length(), content.trim().substring(0, (3000 - sbLen - 2)));
		} else {
			sb.insert(quote.length() + br.length(), content.trim());
		}

		// Analysis the rich string and show to the text field,end
		HtmlRender.renderHtml(null, this, inputReply, sb.toString().trim(), true);
		// Adds a newline after the rendered quote and moves the cursor past it, so typing starts
		// below the quote; an empty editor gets no newline.
		Editable editable = inputReply.getText();
		int inputIndex = editable.length();
		if (inputIndex > 0) {
			editable.append(line_feed);
			inputIndex = inputIndex + 1;
		}
		inputReply.setSelection(inputIndex);
	}

	private AlertDialog photoWindow;

	/**
	 * photo selection window
	 */
	final void showWindow() {
		// The dialog is built once on first use and reused on later calls.
		if (photoWindow != null) {
			photoWindow.show();
		} else {
			PhotoChoiceListener listener = new PhotoChoiceListener(this);
			photoWindow = CommonUtils.getCommons(this).showAlertDialog(0, new int[] {
					R.string.groupspace_common_photo_camel,
					R.string.groupspace_common_photo_local }, listener);
			photoWindow.show();
		}
	}

	/**
	 * switch photo functions
	 * @param which
	 */
	final void showWindowSwitch(int which) {
		// Option 0 opens the camera with request code 1 and lists its path as a picture before any
		// result arrives; option 1 opens the picker with request code 2, passing the current
		// picture list.
		switch (which) {
		case 0: // take photo
			cameraPicturePath = AttachUtils.openCamera(this, 1);
			pictureAttachFiles.add(cameraPicturePath);
			photoWindow.dismiss();
			break;
		case 1: // From local
			ActivityNavigator.openMediaPicture(this,
					2,
					9,
					pictureAttachFiles);
			photoWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Upload the attachment files and submit the post
	 */
	final void uploadAttachAndSubmitPost() {
		// Blank content or emoji characters stop the submit and reset submitFlags. postId is 0
		// when no post is being quoted.
		String postContent = HtmlRender.getInputContent(inputReply.getText());
		if (StringUtils2.isBlank(postContent)) {
			CommonUtils.showMsg(this, getString(R.string.bbs_tips_topic_content_empty_reply));
			submitFlags = false;
			return;
		} else if (HtmlRender.containsEmojiCharacter(postContent)) {
			CommonUtils.showMsg(this, getString(R.string.bbs_tips_content_unknow_unsupported_character));
			submitFlags = false;
			return;
		}

		final int postId = (referencePost == null ? 0 : referencePost.getPostId());
		
		// if no attachments
		if (postAttachFiles == null || postAttachFiles.size() == 0) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				CommonUtils.showMsg(this, getResources().getString(
						R.string.groupspace_error_network));
				return;
			}

			showProgressDialog(); // Open "sending" dialog

			// TOPIC_INFO replies use the info endpoint with isTopic; other replies pass the
			// FailCallback.
			if (topicType.equals(TOPIC_INFO)) {
				controller.replyPostInfoData(referenceTopic, postContent.trim(), postId, isTopic, this);
			} else {
				controller.replyPostData(referenceTopic, postContent.trim(), postId, null, this, callback);
			}

			submitFlags = false;
		} else {
			// Every entry in postAttachFiles is uploaded with the "GroupSpace.Image" tag, and
			// UploadCallback sends the reply once the upload finishes. The dismiss listener goes
			// on the same progressDialog that the upload uses.
			showProgressDialog(true); // Open "sending" dialog

			ArrayList<UploadParam> params = new ArrayList<UploadParam>();
			UploadParams.addGSUploadParams(params, postAttachFiles, "GroupSpace.Image");
			uploadTask = HttpRequests.upload(this, params,
					new UploadCallback(this, postContent, postId), progressDialog);
			progressDialog.setOnDismissListener(new UploadDismissListener(this));
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only on RESULT_OK. Code 1 is the camera, code 2 is the picture
		// picker, and REQUEST_AT_FRIEND is the mention chooser.
		if (resultCode == Activity.RESULT_OK) { // if the result is ok
			switch (requestCode) {
			case 1:
				AttachUtils.onResultCapture(cameraPicturePath, captureAttachFiles, postAttachFiles, attachAdapter);
				break;
			case 2:
				Bundle bundle = data.getExtras();
				@SuppressWarnings("unchecked")
				List<String> result_albums = (List<String>) bundle.get("COMPONENT_CHOOSE_IMG_RESULT");
				// Reconciles the picker result with the current pictures. For current [a, b] and
				// result [a, c]: b is dropped from both lists, a is dropped from the result as
				// already present, and c is added to both lists.
				if (result_albums != null) {
					List<String> deleteList = new ArrayList<String>();
					List<String> existList = new ArrayList<String>();
					for (String localFile : pictureAttachFiles) {
						String item = findAttachPath(result_albums, localFile);
						if (StringUtils2.isBlank(item)) { // the file is no longer selected
							deleteList.add(localFile);
							continue;
						}
						existList.add(item);
					}

					// remove the unchecked files
					for (String item : deleteList) {
						pictureAttachFiles.remove(item);
						postAttachFiles.remove(item);
					}

					// keep only the newly selected files
					for (String item : existList) {
						result_albums.remove(item);
					}

					if (result_albums.size() > 0) {
						addAttachFiles(pictureAttachFiles, result_albums);
						addAttachFiles(postAttachFiles, result_albums);
					}
					attachAdapter.notifyDataSetChanged();
				}
				break;
			// Appends the first chosen name and a space, then runs ReferenceRefreshTask after 300
			// ms on a Timer thread.
			case REQUEST_AT_FRIEND:
				Bundle bundle2 = data.getExtras();
				ArrayList<String> result = bundle2.getStringArrayList("dataName");
				if (result != null && result.size() > 0) {
					String atName = result.get(0);
					inputReply.append(atName);
					inputReply.append(" ");
				}
				new Timer().schedule(new ReferenceRefreshTask(this), 300L);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open photo dialog first; otherwise it finishes the activity.
		if (photoWindow != null && photoWindow.isShowing()) {
			photoWindow.dismiss();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_bbs_post_reply);
        Intent intent = getIntent();
        // Each extra is optional. Without "groupSpacePost" no quote is shown and the reply goes
        // out with postId 0.
        if (intent != null && intent.hasExtra("groupSpaceTopic")) {
        	referenceTopic = intent.getExtras().getParcelable("groupSpaceTopic");
        }
        if (intent != null && intent.hasExtra("groupSpacePost")) {
        	referencePost = intent.getExtras().getParcelable("groupSpacePost");
        }
        if (intent != null && intent.hasExtra("isTopic")) {
        	isTopic = intent.getIntExtra("isTopic", 0);
        }
        if (intent != null && intent.hasExtra("topicType")) {
        	topicType = intent.getStringExtra("topicType");
        }
        
        initUI();
        
        // The controller is created after initUI, so it is still null while the views are being
        // set up.
        controller = new BbsHelper(this, tipsHandler);
    }


	public void setSubmitFlags(boolean flag) {
		submitFlags = flag;
	}
	FailCallback callback = new ReplyCallbackImpl(this);

	public void updateState() {
		// Removes every ForegroundColorSpan in the text, not only mention colors, then colors each
		// match afresh. For example, "@bob_1 hi" colors "@bob_1". In TOPIC_INFO mode spans are
		// removed but none are added back.
		ForegroundColorSpan[] spans = inputReply.getText().getSpans(0,
				inputReply.getText().length(), ForegroundColorSpan.class);
		if (spans != null && spans.length > 0) {
			for (ForegroundColorSpan span : spans) {
				inputReply.getText().removeSpan(span);
			}
		}

		String pattern = "@[\u4e00-\u9fa5A-Za-z0-9_.]+"; // set the pattern
		Pattern p = null;
		p = Pattern.compile(pattern);

		Matcher m = p.matcher(inputReply.getText().toString());
		while (m.find()) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.base_color));
			if (!topicType.equals(TOPIC_INFO)) {
				inputReply.getText().setSpan(colorSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
