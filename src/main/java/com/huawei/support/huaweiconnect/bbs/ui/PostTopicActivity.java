/*
 * Screen for writing a forum topic: a title, a body whose @-mentions are recoloured as the user
 * types, a category, up to one video and a list of pictures, all sent through BbsHelper. onCreate
 * reads the group space id and category list from the intent before initUI wires the views.
 * Attachments come in through showWindow and showWindowSwitch, which start the camera, an image
 * picker or a video chooser; onActivityResult merges what returns into the shared path lists and
 * the video fields. The title-bar button sets submitFlags and calls uploadAttachAndSubmitPost.
 * That method validates the input, then either posts at once or uploads the attachments first and
 * hands the result to PostTopicUploadCallback.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;
import com.huawei.support.huaweiconnect.bbs.entity.DomainEntity;
import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;
import com.huawei.support.huaweiconnect.bbs.entity.GroupTopicDto;
import com.huawei.support.huaweiconnect.bbs.links.AttachPopupWindow;
import com.huawei.support.huaweiconnect.bbs.links.AttachUtils;
import com.huawei.support.huaweiconnect.bbs.links.InputLimitHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.attachbox.AttachAdapter;
import com.huawei.support.huaweiconnect.common.component.sendbox.FaceSelectBox;
import com.huawei.support.huaweiconnect.common.component.sendbox.HtmlRender;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.CommonTextView;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParam;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParams;
import com.huawei.support.huaweiconnect.common.http.upload.UploadTask;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostTopicActivity extends EditableActivity{
	
	/**
	 * Request code whose result appends the first returned friend name to the body and then
	 * schedules ShowKeyboardTask.
	 */
	public  final static int REQUEST_AT_FRIEND = 111;
	
	private LogUtil logUtil = LogUtil.getIns(PostTopicActivity.class);
	CheckBox allowTransmit ;
	private TextView post_needs_name;
	private String groupSpaceId;
	TextView topicCategory;
	private ImageView annotation;
	List<GroupSpaceCategoryDto> categories = null;
	FaceSelectBox faceSelectBox = null;

	// 图片topic控件
	private GridView attachGridView = null; 
	
	// 视频topic控件
	View attachVideoWrapView = null;
	private View attachVideoDelBtn = null;
	CommonTextView attachVideoView = null;
	AttachPopupWindow attachDelPopupHelper;
	
	AttachAdapter attachAdapter = null;
	BbsHelper controller = null;
	private EditText inputBox;
	private EditText titleBox;
	/**
	 * Guards against double submission: the title-bar click sets it and each failed validation
	 * clears it; setSubmitFlags lets code outside this class change it.
	 */
	boolean submitFlags = false;
	String postVideoAttach = null; 
	private String postVideoMimeType = null;
	/**
	 * Backs attachAdapter and is the list uploaded as images, so changes to it must be followed by
	 * notifyDataSetChanged to show up in the grid.
	 */
	ArrayList<String> postAttachFiles = new ArrayList<String>();//全部图片地址/小图片
	/**
	 * Camera paths and picker selections; it is passed to the picker as the current selection and
	 * reconciled against the picker's answer.
	 */
	ArrayList<String> pictureAttachFiles = new ArrayList<String>();//上传的图片完整地址
	ArrayList<String> captureAttachFiles = new ArrayList<String>();
	/**
	 * Recomputed from the checkbox at each submit as 1 (checked) or 0.
	 */
	int isAllowForward = 1;
	private TextView countTip;
	private AlertDialog photoWindow;
	DomainEntity domainEntity;
	/**
	 * Path returned by openCamera, read back when request code 1 returns with RESULT_OK.
	 */
	private String cameraPicturePath = null;
	UploadTask uploadTask;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new PostTopicHandler(PostTopicActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化UI
		setContentView(R.layout.activity_bbs_post_topic);
		Intent intent = getIntent();
		// Both extras are optional; without a groupSpaceId the submit stops at its blank check.
		if(intent!=null){
			if(intent.hasExtra("groupSpaceId")){
				groupSpaceId = intent.getExtras().getString("groupSpaceId");
			}
			if(intent.hasExtra("categories")){
				ArrayList<GroupSpaceCategoryDto> categories = intent.getExtras().getParcelableArrayList("categories");
				this.categories = categories;
			}
		}
		// initUI reads categories, so the extras must be read first.
		initUI();
		controller = new BbsHelper(this, handler);
	}

	public void initUI() {
		
		//2.初始化附件列表控件
		post_needs_name = (TextView) findViewById(R.id.post_needs_name);
		post_needs_name.setOnClickListener(new NeedsNameClickListener(this));
		
		allowTransmit = (CheckBox)findViewById(R.id.cb_allow_transmit);
		attachGridView = (GridView) findViewById(R.id.post_attachment_gridview);
		attachAdapter = new AttachAdapter(this, postAttachFiles);
		// A fully transparent selector, so grid items show no press highlight.
		attachGridView.setSelector(new ColorDrawable(0));
		attachGridView.setAdapter(attachAdapter);
		
		attachVideoWrapView = findViewById(R.id.post_attach_video_wrap);
		attachVideoView = (CommonTextView) findViewById(R.id.post_attachment_videoview);
		attachVideoDelBtn = (View) findViewById(R.id.post_attach_video_delete);
		attachVideoDelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				attachVideoWrapView.setVisibility(View.GONE);
				// A blank postVideoAttach keeps the video out of the next submit;
				// postVideoMimeType is left as it was.
				postVideoAttach = null;
			}
		});
		inputBox = (EditText)findViewById(R.id.post_content_edit);
		inputBox.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 // Runs on every change so @-mention colouring stays in step with the text.
				 updateState();	
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				
			}

			public void afterTextChanged(Editable s) {
				updateState();
			}

		});
		countTip = (TextView) findViewById(R.id.post_content_info);
		
		titleBox = (EditText)findViewById(R.id.post_title_edit);
		topicCategory = (TextView)findViewById(R.id.post_channel_name);
		
		// 3.初始化表情插入控件
		faceSelectBox = (FaceSelectBox)findViewById(R.id.bbs_post_face_select);
		faceSelectBox.setInputBox(inputBox);
		
		// 4.初始化输入提示控件
		InputLimitHelper limitHelper = new InputLimitHelper(this,inputBox,3000);
		limitHelper.bindTipTextView(countTip);
		limitHelper.showTipCount();
		
		// 5.初始化工具条按钮
		findViewById(R.id.post_face_select).setOnClickListener(new FaceSelectClickListener(this));
		CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.titleBar);
		titleBar.setRightTextBut(0, R.string.groupspace_common_post,R.style.setting_suggest_text_999999);
		titleBar.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second tap while a submission is running only shows a message.
				if(submitFlags){
					CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.opuc_prompt_action_on_doing));
				}else{
					submitFlags = true;
					uploadAttachAndSubmitPost();
				}
			}
		});
		
		// 6.选择话题所属频道
		View categoryView = findViewById(R.id.post_select_category);
		// Preselects the first category; topicCategory's tag holds the id read by selectCategory
		// and by the submit, and the row's tag holds the whole DTO.
		if(categories!=null&&categories.size()>0){
			categoryView.setTag(categories.get(0));
			topicCategory.setTag(categories.get(0).getId());
			topicCategory.setText(categories.get(0).getName());
		}
		categoryView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectCategory(v);
			}
			
		}); 
		
		
		// 7.初始化数据
		attachGridView.setOnItemClickListener(new PostTopicAttachItemClickListener(this));
		attachGridView.setOnItemLongClickListener(new PostTopicAttachItemLongClickListener(this));
		
		attachDelPopupHelper = new AttachPopupWindow();
		attachDelPopupHelper.initAttachPopWnd(this);
		attachDelPopupHelper.bindDelListener(new PostTopicAttachDelListener(this));
	}
	
	/**
	 * 选择分类
	 */
	final void selectCategory(View v){
		// With no categories only a message is shown; otherwise the current id is matched
		// case-insensitively to pick the preselected row, e.g. ids "a1","b2" with tag "B2" give
		// selected 1, and no match leaves row 0.
		if(categories==null||categories.size()<1){
			CommonUtils.showMsg(this, 
					this.getResources().getString(R.string.bbs_category_empty_tips));
		}else{
			String[] cateArray = new String[categories.size()];
			int i = 0,selected = 0;
			String categoryId = (String) topicCategory.getTag();
			for(GroupSpaceCategoryDto category:categories){
				if(categoryId!=null && categoryId.equalsIgnoreCase(category.getId()))
					selected = i;
				cateArray[i++] = category.getName();
			}
			// The row's tag is reset to the preselected DTO before the dialog opens, and the
			// choice and OK listeners receive this same view.
			v.setTag(categories.get(selected));
			AlertDialog.Builder chooseCategoryDialog = new AlertDialog.Builder(this);
			chooseCategoryDialog.setTitle(R.string.bbs_choose_categories);
			chooseCategoryDialog.setSingleChoiceItems(cateArray,selected,
					new CategoryChoiceListener(this, v));
			chooseCategoryDialog.setPositiveButton(R.string.groupspace_common_cancel, new CategoryCancelListener(this));
			chooseCategoryDialog.setNegativeButton(R.string.groupspace_common_ok,new CategoryOkListener(this, v));
			chooseCategoryDialog.create().show();
		}
	}
	
	/**
	 * Only when the user picked nothing: builds an entity from the field text with did "-1", which
	 * the submit turns into the flag 0.
	 */
	final void setDomainEntity(){
		if(domainEntity == null){
			domainEntity = new DomainEntity();
			domainEntity.setName(post_needs_name.getText().toString().trim());
			domainEntity.setDid("-1");
		}
	}
	
	/**
	 * 显示选择上传照片方式窗口
	 */
	final void showWindow(){
		// The dialog is built once and reused on later calls.
		if(photoWindow != null){
			photoWindow.show();
		}else {
			PhotoWindowItemListener photoWindowItemListener = new PhotoWindowItemListener(PostTopicActivity.this);
			// The three items are in the order of cases 0, 1 and 2 in showWindowSwitch.
			photoWindow = CommonUtils.getCommons(PostTopicActivity.this).showAlertDialog(0,
					new int[]{R.string.groupspace_common_photo_camel,R.string.groupspace_common_photo_local,  R.string.groupspace_common_vedio_local},
					photoWindowItemListener);
			photoWindow.show();
		}
	}
	
	/**
	 * 执行上传照片/视频
	 * 0: 相机拍照的图片
	 * 1: 本地相册获取图片
	 * 2: 本地获取视频
	 */
	final void showWindowSwitch(int choicePhoto){
        Intent intent = null;
        switch (choicePhoto) {
            case 0:
               // Request code 1; the path is recorded before the camera returns.
               String imagePaths = AttachUtils.openCamera(PostTopicActivity.this,1);
               cameraPicturePath = imagePaths;
               pictureAttachFiles.add(imagePaths);
               photoWindow.dismiss();
               break;
            case 1:
				// Passes the current pictureAttachFiles as the starting selection;
				// onActivityResultSelectImages reconciles the returned list against it.
				ActivityNavigator.openMediaPicture(PostTopicActivity.this, 2, 9, pictureAttachFiles);
                photoWindow.dismiss();
                break;
            case 2:
            	// Request code 3; onActivityResult then resolves the returned content URI to a
            	// file path.
            	intent = new Intent(Intent.ACTION_GET_CONTENT);
            	intent.setType("video/*");
            	intent = Intent.createChooser(intent, null);
            	startActivityForResult(intent, 3);
            	photoWindow.dismiss();
            break;
        }
	}
	
	/**
	 * 上传图片/视频，完成后发送带有图片地址/视频多路径的请求到服务器
	 */
	final void uploadAttachAndSubmitPost(){
		// Checks run in order title, body, title length, emoji, group space; each failure shows a
		// message, clears submitFlags and returns.
		String postTitle = titleBox.getText().toString();
		if(StringUtils2.isBlank(postTitle)){
			CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.bbs_tips_topic_title_empty));
			submitFlags = false;
			return;
		}
		String content = inputBox.getText().toString();
		
		if(StringUtils2.isBlank(content)){
			CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.bbs_tips_topic_content_empty_post));
			submitFlags = false;
			return;
		}
		
		int len = 0;
		try {
			// The limit is in UTF-8 bytes, not characters: 26 Chinese characters take 78 bytes and
			// pass, 27 take 81 and fail. If the encoding lookup throws, len stays 0 and the check
			// passes.
			len = postTitle.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			logUtil.e("private void uploadAttachAndSubmitPost() : " + "UnsupportedEncodingException");
		}
		if(len <= 80){}else{
			CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.bbs_groupspace_topic_title_long_tip));
			submitFlags = false;
			return;
		}
		
		// Only the body is checked for emoji.
		if(HtmlRender.containsEmojiCharacter(content)){
			CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.bbs_tips_content_unknow_unsupported_character));
			submitFlags = false;
			return;
		}
		
		if(StringUtils2.isBlank(groupSpaceId)){
			CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.bbs_tips_topic_groupspace_empty));
			submitFlags = false;
			return;
		}
		
		final GroupTopicDto gsTopicDto = new GroupTopicDto();
		gsTopicDto.setContent(content.trim());
		gsTopicDto.setTopicTitle(postTitle);
		gsTopicDto.setGroupSpaceId(groupSpaceId);
		// Category id set in initUI or by the category dialog; left off the DTO when blank.
		String category = (String) topicCategory.getTag();
		if(StringUtils2.isNoBlank(category)){
			gsTopicDto.setTclass(category);
		}
		
		// Starts empty; it goes straight to postTopicData when nothing is uploaded, or to the
		// upload callback with the topic otherwise.
		final ArrayList<GroupPostAttachDto> gsPostAttachList = new ArrayList<GroupPostAttachDto>();//封装
		List<UploadParam> ups = new ArrayList<UploadParam>();//封装sdk请求开始上传
		if(!StringUtils2.isBlank(postVideoAttach)){
			// An oversized video aborts the whole submit, pictures included.
			if(isMaxLengthOfVideoFile(postVideoAttach)){
				CommonUtils.showMsg(PostTopicActivity.this, getString(R.string.bbs_tips_topic_video_max_size));
				submitFlags = false;
				return; 
			}
			UploadParams.addGSUploadParam(ups, postVideoAttach,
					"GroupSpace.Video", postVideoMimeType);
		}
		if(0 < postAttachFiles.size()){
			UploadParams.addGSUploadParams(ups, postAttachFiles, "GroupSpace.Image");
		}
		
		// No video and no pictures: the post is sent directly without an upload step.
		if( 0 == ups.size()){
			showProgressDialog();
			setDomainEntity();
			isAllowForward = allowTransmit.isChecked()?1:0;
			// The did must parse as an int; "-1" gives the flag 0 and passes -1 as the id, any
			// other numeric did gives flag 1.
			this.controller.postTopicData(gsTopicDto, gsPostAttachList, this, isAllowForward,domainEntity.getDid().equals("-1")?0:1,Integer.valueOf(domainEntity.getDid()));
		}else{
			// The dialog is passed to the upload and then given PostTopicUploadDismissListener.
			IProgressDialog progressDialog = showProgressDialog(true);
			uploadTask = HttpRequests.upload(this, ups, new PostTopicUploadCallback(this, gsPostAttachList, gsTopicDto)
							, progressDialog);
			progressDialog.setOnDismissListener(new PostTopicUploadDismissListener(this));
		}
	}
	
	/**
	 * 判断视频大小是否限额
	 */
	public boolean isMaxLengthOfVideoFile(String path){
		// File.length returns 0 for a missing file, so such a path passes; a size equal to the
		// limit also passes.
		File file = new File(path);
		long maxLength = GroupSpaceConfig.getContext().getVideoUploadMaxSize();
		if(file.length() > maxLength)
			return true;
		return false;
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored and leaves all lists as they are.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1: // PHOTO WRAP
				AttachUtils.onResultCapture(cameraPicturePath, captureAttachFiles, postAttachFiles, attachAdapter);
				break;
			case 2:
				{
					if(data != null) {
						onActivityResultSelectImages(data);
				}
				break;
				}
			case 3:
				if(data!=null&& data.getData()!=null && (data.getData().toString().startsWith("content://"))){
					Uri uri = data.getData();
			        if(uri != null)
			        {
			        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			        		if(DocumentsContract.isDocumentUri(this,uri))
					            getRealPathFromURINew(uri);
			        		else
			        			getRealPathFromURI(uri);
			        	}else
			        		getRealPathFromURI(uri);
			        }
				}
				break;
			case 4:
				// A name equal to the "none" string clears the field but keeps the returned entity
				// for the submit.
				domainEntity = data.getParcelableExtra("data");
				if (domainEntity != null && StringUtils2.isNoBlank(domainEntity.getName())) {
                    if (domainEntity.getName().equals(getResources().getString(R.string.post_topic_needs_or_problem_null))) {
                    	post_needs_name.setText("");
                    } else {
                    	post_needs_name.setText(domainEntity.getName());
                    }
                 } else {
                	 post_needs_name.setText("");
                 }
				break;
			case REQUEST_AT_FRIEND:
				// Only the first name is used; a trailing space separates it from later typing,
				// and the keyboard task runs after 300 ms on a Timer thread.
				List<String> nameList = data.getExtras().getStringArrayList("dataName");
				if(nameList!=null && nameList.size()>0){
					String friendName = nameList.get(0);
					inputBox.append(friendName);
					inputBox.append(" ");
				}
				Timer changeResultIdTime = new Timer();
				changeResultIdTime.schedule(new ShowKeyboardTask(this),300);
				break;
			}
		}
	}
	
	/**
	 * Reads the DATA and MIME_TYPE columns from the first row; a path that is not a video clears
	 * postVideoAttach with a message.
	 */
	private void getRealPathFromURI(Uri uri){
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, null, null,null, null);
			if (cursor != null){
				int dateIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				int mimeTypeIdx = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
	
				cursor.moveToFirst();
				// 视频文件
				if (dateIdx>=0) {
					postVideoAttach = cursor.getString(dateIdx);
					if(!com.huawei.support.huaweiconnect.common.dialog.AttachUtils.isVideoAttach(postVideoAttach)){
						CommonUtils.showMsg(PostTopicActivity.this, getResources().getString(R.string.upload_vediotype_error));
						postVideoAttach = null;
						return;
					}
				}
				// Without a DATA column postVideoAttach keeps whatever it held before.
				if (dateIdx < 0 || postVideoAttach == null) {
					return;
				}
				if(mimeTypeIdx >= 0){
					postVideoMimeType = cursor.getString(mimeTypeIdx);
				}else{
					// Guesses the type from the extension: "/sdcard/a/clip.mp4" gives "video/mp4";
					// with no dot, lastIndexOf is -1 and the whole path is used.
					int extindex = postVideoAttach.lastIndexOf(".");
					postVideoMimeType = "video/"
							+ postVideoAttach.substring(extindex + 1);
				}
				
				// 标签保存完整路径，标题只显示文件名
				String displayName = postVideoAttach;
				// The tag keeps the full path and the title shows the last segment, e.g.
				// "clip.mp4".
				String[] filename = postVideoAttach.split("/");
				if (filename.length > 0) {
					displayName = filename[filename.length - 1];
				}
				attachVideoView.setTag(postVideoAttach);
				attachVideoView.setTitleText(displayName);
				attachVideoWrapView.setVisibility(View.VISIBLE);
			} else {
				Log.i("getRealPathFromURI", "getRealPathFromURI cursor  is null");
			}
		} catch (IllegalArgumentException e) {
			// The cursor is closed in finally on every path, including this one.
			postVideoAttach = null;
		} finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	
	/**
	 * 4.4以上
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void getRealPathFromURINew(Uri uri) {
	    
		try {
		    String wholeID = DocumentsContract.getDocumentId(uri);
		    // A document id such as "video:1234" yields "1234"; an id with no colon throws
		    // ArrayIndexOutOfBoundsException, which clears postVideoAttach below.
		    String id = wholeID.split(":")[1];
	
		    String[] column = { MediaStore.Video.Media.DATA };
		    String sel = MediaStore.Video.Media._ID + "=?";
		    
		    Cursor cursor = getContentResolver().
		                              query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
		                              column, sel, new String[]{ id }, null); 
		    if(cursor != null){
			    int columnIndex = cursor.getColumnIndex(column[0]);
			        
			    // With no matching row, postVideoAttach keeps its earlier value and, if that is
			    // non-blank, is shown again.
			    if (cursor.moveToFirst()) {
			    	postVideoAttach = cursor.getString(columnIndex);
			    }
			    
			    if(StringUtils2.isNoBlank(postVideoAttach)){
				    // 标签保存完整路径，标题只显示文件名
				    String displayName = postVideoAttach;
				    String[] filename = postVideoAttach.split("/");
					if (filename.length > 0) {
						displayName = filename[filename.length - 1];
					}
					attachVideoView.setTag(postVideoAttach);
					attachVideoView.setTitleText(displayName);
					attachVideoWrapView.setVisibility(View.VISIBLE);
			    }
			    cursor.close();  
		    }
	    } catch (IllegalArgumentException e) {
	    	postVideoAttach = null;
	    } catch (ArrayIndexOutOfBoundsException e) {
	    	postVideoAttach = null;
	    } 
	}
	
	/**
	 * Reconciles with the picker's full answer. For instance, with pictureAttachFiles [a, b] and
	 * an answer of [b, c], a is removed from both lists, b is kept, and c is appended to both.
	 * Camera paths absent from the answer are removed too.
	 */
	private void onActivityResultSelectImages(Intent data){
		List<String> newUploadPictures = (ArrayList) data.getExtras().get("COMPONENT_CHOOSE_IMG_RESULT");
		if(newUploadPictures!=null){
			List<String> removeList = new ArrayList<String>();
			List<String> newPictureAttachFiles = new ArrayList<String>();
			String newName;
			for(String oldName:pictureAttachFiles){
				newName = findAttachPath(newUploadPictures, oldName);
				if(StringUtils2.isBlank(newName)){//旧图片一定需要删除
					removeList.add(oldName);
				}else{
					newPictureAttachFiles.add(newName);
				}
			}
			for(String path:removeList){
				pictureAttachFiles.remove(path);
				postAttachFiles.remove(path);
			}
			for(String newPath:newPictureAttachFiles){
				// Strips paths already held, so only new ones remain; this changes the list taken
				// from the result extras.
				newUploadPictures.remove(newPath);
			}
			//增加新的照片信息
			if(newUploadPictures.size()>0){
				addAttachFiles(pictureAttachFiles,newUploadPictures);
				addAttachFiles(postAttachFiles,newUploadPictures);
			}
			attachAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends each path from changes that has no exact match in old, keeping order; isExist stays
	 * true only when no equal path was found.
	 */
	private void addAttachFiles(List<String> old,List<String> changes){
		boolean isExist = true;
		for(String newPath:changes){
			isExist = true;
			for(String oldPath:old){
				if(!newPath.equals(oldPath)){
					continue;
				}else{
					isExist = false;
					break;
				}
			}
			if(isExist){
				old.add(newPath);
			}			
		}
	}
	
	/**
	 * Matches case-insensitively and returns the element from paths, so a kept name takes the
	 * picker's spelling.
	 */
	private String findAttachPath(List<String> paths,String path){
		if(paths == null || paths.size() == 0 || path == null){
			return null;
		}
		String newPath;
		for(int i = 0;i<paths.size();i++){
			newPath = paths.get(i);
			if(newPath.equalsIgnoreCase(path)){
				return newPath;
			}
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the attachment dialog if it is showing, and only closes the screen on
		// a second press.
		if(photoWindow!= null && photoWindow.isShowing()){
			photoWindow.dismiss();
		}else{
			finish();
		}
	}

	public void setSubmitFlags(boolean submitFlags) {
		this.submitFlags = submitFlags;
	}

	/* 
	 * 根据@字符设置相应颜色
	 * */
	public void updateState() {
		// Removes every ForegroundColorSpan in the body, not just mention spans, then recolours
		// each match; e.g. "hi @tom_1, ok" colours "@tom_1", since the comma ends the match.
		ForegroundColorSpan spans2[] = inputBox.getText().getSpans(0,
				inputBox.getText().length(), ForegroundColorSpan.class);
		if (spans2 != null && spans2.length > 0) {
			for (ForegroundColorSpan span : spans2) {
				inputBox.getText().removeSpan(span);
			}
		}

		// An @ followed by CJK ideographs, ASCII letters, digits, underscore or dot.
		String regex = "@[\u4e00-\u9fa5A-Za-z0-9_.]+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(inputBox.getText().toString());
		while (m.find()) {
			ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.base_color));
			// With exclusive-exclusive spans, text typed at a span's edge is not coloured until
			// the next pass recomputes the spans.
			inputBox.getText().setSpan(graySpan,
					m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
}
