/*
 * Shows one forum topic or news item in a web view that loads a bundled HTML page, and carries
 * actions between that page and native screens. The page sends named actions to a
 * NativeJSController, and the handlers registered in initNaviteJSController call the `open*`,
 * `addLike`, `saveImageCache` and `setNavStatus` methods here. Results come back as handler
 * messages (setHandler1, setHandler2) or activity results, and the code answers them by calling
 * `HW.BBS` JavaScript functions through `loadUrl`. State is kept on the activity and shared by
 * these paths: topicData, nextOffset, the privilege flags, the menu list and the two attachment
 * lists. onCreate must call findViewById, then initUI, then initNaviteJSController, because each
 * step uses objects the one before it created.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.AttachGridAdapter;
import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;
import com.huawei.support.huaweiconnect.bbs.request.TopicPostLoader;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.PrivilegeInfo;
import com.huawei.support.huaweiconnect.bbs.entity.FailCallback;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.entity.TopicPost;
import com.huawei.support.huaweiconnect.bbs.links.FontSizeHelper;
import com.huawei.support.huaweiconnect.bbs.links.ImageLoadRunnable;
import com.huawei.support.huaweiconnect.bbs.links.SharePopup;
import com.huawei.support.huaweiconnect.bbs.webview.NativeJsBridge;
import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController;
import com.huawei.support.huaweiconnect.bbs.webview.WebViewClientExt;
import com.huawei.support.huaweiconnect.bbs.webview.WebViewUtil;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.support.huaweiconnect.common.component.sendbox.HtmlRender;
import com.huawei.support.huaweiconnect.common.component.sendbox.SendMsgBox;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParam;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParams;
import com.huawei.support.huaweiconnect.common.http.upload.UploadTask;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.common.image.ImageRecord;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.util.InputUtils.ReasonTextWatcher;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.NetworkUtil;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.ui.PersonInfoActivity;
import com.huawei.support.huaweiconnect.service.ErrorCode;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic detail screen: a web view driven through a native JS controller,
 * with a reply box in the bottom tools bar.
 */
public class BBSTopicDetailActivity extends EditableActivity {
    /**
     * Request code for the reply screen, opened from the page or from topicReply. Its OK result
     * reloads replies: a news page refetches from offset 0, and a topic page asks for the next
     * page.
     */
    private static final int POST_REQUEST_CODE = 3;

    /**
     * Request code shared by the comment screen and the rating screen. An OK result from either
     * one reloads the whole post list.
     */
    private static final int POST_COMMENT_CODE = 5;

    /**
     * On an OK result with this code, the stored cameraPicturePath, if it is set, is appended to
     * both attachment lists.
     */
    private static final int TOPIC_CHOOSE_CAMERA = 7;

    /**
     * On an OK result with this code, the picker's selection is merged into the attachment lists
     * by onActivityResultSelectImages.
     */
    private static final int TOPIC_CHOOSE_PICTURE = 9;

    /**
     * Its result carries user ids under "data" and names under "dataName", and both are handed to
     * share.
     */
    public static final int TOPIC_SHARE_CODE = 1;

    private static final int TOPIC_ATTACH_EXAMINE = 11;

    CommonTitleBar titleBar = null;

    private FrameLayout bottomLayout = null;

    WebView mWebView = null;

    WebSettings webSettings;

    /**
     * Set by setNavStatus from the page. While it is true, back asks the page to close its own
     * layer through pageBack instead of leaving the screen.
     */
    private boolean hasShowDialog = false;

    /**
     * Number of replies already on the page, used as the offset of the next page request. It is
     * seeded in showTopicContent, overwritten by page requests and advanced by each appended page.
     */
    private int nextOffset = 0;

    /**
     * Page size taken from the page's reply or comment request, 10 when the request gives none.
     */
    private int nextLimit = 20;

    LogUtil logUtil = LogUtil.getIns(BBSTopicDetailActivity.class);

    /**
     * Fixed pool of three threads, created in onCreate. It is shut down in onDestroy or when back
     * is about to leave the screen.
     */
    ExecutorService executorService = null;

    SendMsgBox sendMsgBox;

    // Topic reply input area
    EditText inputBox;

    // send btn in topic imput area
    Button send_box_btn;

    TextView reply_num; // reply num

    ImageView send_dot;

    RelativeLayout send_picture_type;

    private ImageView returnBack;

    private ImageButton send_swicth_btn; //switch button of inputbox change

    private GridView viewpager;

    private TextView pictureNum; //total num of picture selection

    protected TextView tv_camera;

    protected TextView tv_picture;

    AttachGridAdapter adapter;

    LinearLayout viewpagerView;

    // if the page is news.html
    boolean isNews = false;

    private SharePopup sharePopupWindow;

    /**
     * Starts as "topic_post" and is replaced by the intent extra of the same name. It is forwarded
     * to the reply and comment screens, and when it equals TOPIC_INFO, updateState colours no
     * mentions.
     */
    String topicType = "topic_post";

    TopicPostLoader topicController;

    // the topic detail info data
    TopicEntity topicData;

    // credit goods data:to get topicId
    CreditGoods goods;

    /**
     * String form of the response's double "totalCredit", for example 12.5 becomes "12.5".
     */
    String totalCredit = "";

    /**
     * 1 means the user is a member of the topic's group. Viewing attachments and replying require
     * 1. Forwarding is refused only when this is 0 and there are no goods.
     */
    int isJoined = 0;// whether be joined

    /**
     * Top, delete and attachment-check rights. Each one is 1 when granted, parsed from the
     * response's privilege strings, and 0 when the string is blank.
     */
    private int hasTopPrivilege = 0;

    private int hasDelPrivilege = 0;

    private int hasCheckAttachPrivilege = 0;

    /**
     * Guards that let showAdminMenu add each menu entry at most once, even when showTopicContent
     * runs again after a refresh.
     */
    private boolean hasTopMenuShow = false;

    private boolean hasDelMenuShow = false;

    private boolean hasForwordMenuShow = false;

    /**
     * Set to 1 by actionMove once a move gets past the 5 pixel threshold, so that a drag can be
     * told apart from a tap.
     */
    int isClick = 0;

    private int moveY = 0; 

    private int moveX = 0; 

    /**
     * Raw position of the last move that was applied. Because dy is measured from it, each move
     * shifts the view only by the distance since the previous step.
     */
    int lastX = 0;

    int lastY = 0;

    /**
     * Reference point for the drag threshold in actionMove. Offsets are measured from here, not
     * from the last move.
     */
    int myleft = 0;

    int mytop = 0;

    private int screenWidth;

    private int screenHeight;

    private int statusBarHeight;

    /**
     * Each label pairs a string reference with a drawable reference. Exact string equality on
     * these labels is how modifyTopDisplayStatus finds the top entry again.
     */
    private final String MENU_STRING_ZHIDING = "#string/bbs_post_list_top #drawable/zhiding";

    private final String MENU_STRING_ZHIDING_CANCEL = "#string/bbs_post_list_top_cancel #drawable/zhiding";

    private final String MENU_STRING_DEL = "#string/bbs_post_list_del #drawable/del";

    private final String MENU_STRING_FORWARD = "#string/bbs_post_list_trans #drawable/icon_topic_share";

    /**
     * Entries added at runtime to the title bar menu. Each entry maps a menu id to the name of the
     * method that clickItem calls by reflection.
     */
    List<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Starts at 2 so that the first added entry gets id 3, after the fixed ids 0 to 2 that
     * clickItem handles directly.
     */
    private int curLastMenuIndex = 2;

    /**
     * Set after a successful top or cancel-top, so that setOperateBack returns a success result to
     * the caller.
     */
    private boolean topOperate;

    Context mContext;

    private TopicRefreshReceiver receiver;

    private MPDbManager mpdbManager;

    /**
     * Database named "groupspace". showTopicContent reads the ImageRecord rows for the current
     * topic from it.
     */
    private MPDbManager mpdbCommonManager;

    /**
     * topicType value for which updateState leaves mentions uncoloured.
     */
    private final String TOPIC_INFO = "topic_info";

    /**
     * Message code for an image that is ready locally. The message carries the "image" url and the
     * "localPath". setHandler1 handles it by swapping the image in the page.
     */
    public static final int MSG_IMAGE_LOAD = 111;

    /**
     * Last post picked by the page for a reply, comment or rating.
     */
    int postId = 0;

    /**
     * Taken from the stored contact record of the current user in onCreate, and passed to the page
     * in respTopic.
     */
    private boolean isAdmin = false;

    int moveStartY = 0;

    int moveEndY = 0;

    /**
     * Created at the end of onCreate. initFont is called after every rendering of the topic.
     */
    FontSizeHelper resizeFontHelper;

    /**
     * Target of the image-loaded messages, and passed to the TopicPostLoader, to the news reload
     * task and to the share helper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new TopicDetailRelayHandler(this);

    /**
     * Target of the news next-page task that getPostReply starts.
     */
    private Handler handlerMore = new TopicDetailReplyHandler(this);

    Handler handlerReply = new TopicReplyHandler(this);

    // drags the floating return button
    View.OnTouchListener dragTouchListener = new DragTouchListener(this);

    /**
     * Moves the dragged view with the finger, kept between the title bar and the bottom tools bar.
     * @param view the dragged view
     * @param event the move event
     */
    final void actionMove(View view, MotionEvent event) {
        // Offsets are taken from the reference point myleft/mytop, so small jitter around the
        // touch-down point never moves the view.
        int offsetX = (int) event.getRawX() - myleft;
        int offsetY = (int) event.getRawY() - mytop;
        // only a move of more than 5 pixels counts as a drag
        if (offsetX > 5 || offsetX < -5 || offsetY > 5 || offsetY < -5) {
            int dx = (int) event.getRawX() - lastX;
            int dy = (int) event.getRawY() - lastY;
            // Left and right stay at the view's current edges, so a drag moves the view only up
            // and down.
            int left = view.getLeft();
            int top = view.getTop() + dy;
            int right = view.getRight();
            int bottom = dy + view.getBottom();
            // Keeps the view below the title bar. Example: title bar 100 high, view 60 high,
            // computed top 80 gives newTop 100 and bottom 160.
            int newTop = titleBar.getHeight();
            int bottomBarHeight = bottomLayout.getHeight();
            if (top < newTop) {
                bottom = view.getHeight() + newTop;
            } else {
                newTop = top;
            }
            // Keeps the view above the tools bar. Example: screen 1920, status bar 60, tools bar
            // 120 give a limit of 1740, so a computed bottom of 1800 becomes 1740 with top 1680.
            if (bottom > screenHeight - statusBarHeight - bottomBarHeight) {
                bottom = screenHeight - statusBarHeight - bottomBarHeight;
                newTop = bottom - view.getHeight();
            }
            view.layout(left, newTop, right, bottom);
            // Records the final position and marks a drag, then stores the current raw point so
            // that the next move is measured from here.
            moveY = newTop;
            moveX = left;
            isClick = 1;
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
        }
    }

    /**
     * Tells the page that a like was added.
     * @param postId
     */
    private void addLikeSuc(int postId) {
        // The count sent is the stored goodNum plus one, for example 7 becomes 8. topicData itself
        // is not updated here.
        mWebView.loadUrl("javascript:HW.BBS.respAddGood(" + postId + "," + (topicData.getGoodNum() + 1) + ")");
    }

    /**
     * Append next page data
     * @param returnJson
     *        void
     */
    final void appendNextPage(String returnJson) {
        // Wraps the response's "data" array as topicList, copies "privilege" when it is present,
        // and advances nextOffset by the post count, for example offset 10 plus 20 posts gives 30.
        // If parsing fails, the page still gets the object as built up to that point.
        JSONObject jObj = new JSONObject();
        try {
            JSONArray posts = new JSONArray("" + JsonUtils.fromObj(returnJson).getValue("data"));
            jObj.put("topicList", posts);
            if (JsonUtils.fromObj(returnJson).containsKey("privilege")) {
                jObj.put("privilege", JsonUtils.fromObj(returnJson).getValue("privilege"));
            }
            nextOffset += posts.length();
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
        mWebView.loadUrl("javascript:HW.BBS.respPostReply(" + jObj.toString() + ")");
    }

    /**
     * Append next page data given as a plain array
     * @param resultJson
     *        void
     */
    private void appendNextPageArray(String resultJson) {
        // Same as appendNextPage but for a bare array, so no privilege is sent. For example, 5
        // items at offset 10 move nextOffset to 15.
        JSONObject jObj = new JSONObject();
        try {
            JSONArray topicList = new JSONArray(resultJson);
            jObj.put("topicList", topicList);
            nextOffset += topicList.length();
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }

        mWebView.loadUrl("javascript:HW.BBS.respPostReply(" + jObj.toString() + ")");
    }

    /**
     * 在选中的图片中找出同名的图片路径
     * @param choosePicList
     * @param pictureName 图片名称
     * @return String
     */
    private String findAttachPath(List<String> choosePicList, String pictureName) {
        // Returns the selected entry that equals the name, ignoring case, so the caller gets the
        // selection's spelling. It returns null for a null or empty list, a null name, or no
        // match.
        if (choosePicList == null || choosePicList.size() == 0 || pictureName == null)
            return null;
        for (int i = 0; i < choosePicList.size(); i++) {
            String choosePicPath = choosePicList.get(i);
            if (choosePicPath.equalsIgnoreCase(pictureName)) {
                return choosePicPath;
            }
        }
        return null;
    }

    /**
     * 初始化各个控件
     * @return void
     */
    private void findViewById() {
        // Private no-argument overload of Activity.findViewById. It must run after setContentView,
        // because it looks views up in the inflated layout, and it must run before initUI, which
        // uses titleBar and mWebView.
        titleBar = (CommonTitleBar) findViewById(R.id.header_title_bar);
        bottomLayout = (FrameLayout) findViewById(R.id.toolsLayout);
        mWebView = (WebView) findViewById(R.id.bbs_web_container);
        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        mWebView.setOnTouchListener(new ContentTouchListener(BBSTopicDetailActivity.this));
        loadingView = findViewById(R.id.loading);
    }

    /**
     * 开启线程下载图片
     * @param url
     * @param topicId void
     */
    private void getImageHandler(String url, String topicId) {
        // Runs an ImageLoadRunnable on the pool and passes it handler and topicData. The caller
        // checks isShutdown first, because a fixed pool rejects execute after shutdown with
        // RejectedExecutionException.
        executorService.execute(new ImageLoadRunnable(handler, url, topicId, topicData));
    }

    /**
     * Refresh post reply data
     * @param json
     *        void
     */
    final void getPostReply(String json) {
        // The page sends {"offset":n}. Topic pages load the next page through topicController, and
        // news pages run "getInfoTopic" with limit 10, answered on handlerMore. If "offset" is
        // missing, the error is logged and nothing is requested.
        try {
            JSONObject aObj = new JSONObject(json);
            nextOffset = aObj.getInt("offset");
            if (!isNews) {
                topicController.obtainPostNextData(topicData, nextOffset);
            }
            else {
                executorService
                        .execute(new ServiceCallTask("getInfoTopic", this, handlerMore, null, topicData.getTopicId(),
                                nextOffset, 10));
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    private String getSysLang() {
        // Returns "zh" when CommonUtils reports true and "en" otherwise. The value is appended to
        // bbs.html as its lang query.
        return CommonUtils.getSystemLanguage(mContext) ? "zh" : "en";
    }

    /**
     * Created in initUI, so initNaviteJSController must not run before initUI.
     */
    private NativeJSController nativeJSController;

    /**
     * init behaviors of different resp
     * @return void
     */
    private void initNaviteJSController() {
        // Each key is an action name ending in a colon, mapped to a handler built on this
        // activity.
        nativeJSController.addDispatchAction("openuserinfo:", new OpenUserInfoHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openpostreply:", new PostReplyHandler(BBSTopicDetailActivity.this));

        nativeJSController
                .addDispatchAction("openpostcomment:", new PostCommentHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("getpostreply:", new GetPostReplyHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("opengotolink:", new GotoLinkHandler(BBSTopicDetailActivity.this));

        nativeJSController
                .addDispatchAction("openviewimage:", new ViewImageHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openVedio:", new TopicDetailVideoHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("setBottomNavStatus:",
                new NavStatusHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("downloadCacheImage:",
                new EmptyActionHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openBuy:", new CreditPopupHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openMoreBuyHis:",
                new OperateRecordHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("addLike:", new LikeHandler(BBSTopicDetailActivity.this));
        nativeJSController.addDispatchAction("saveImageCache:", new SaveImageHandler(
                BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openRate:", new RateHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openReport:", new ReportHandler(BBSTopicDetailActivity.this));
        nativeJSController.addDispatchAction("openFile:", new FileHandler(BBSTopicDetailActivity.this));

        nativeJSController.addDispatchAction("openDeleteReply:", new TopicDeleteHandler(
                BBSTopicDetailActivity.this));

    }

    /**
     * init ui
     * @return void
     */
    private void initUI() {
        // The return button takes both a click listener, which goes back to the top, and the drag
        // listener, which moves it through actionMove.
        returnBack = (ImageView) findViewById(R.id.iv_return_back);
        returnBack.setOnClickListener(new BackToTopClickListener(this));
        returnBack.setOnTouchListener(dragTouchListener);

        titleBar.setLeftClickListener(new TopicDetailBackClickListener(this));

        sendMsgBox = (SendMsgBox) findViewById(R.id.tools_news);

        // News pages keep the plain send box with TopicReplySender. Topic pages hide the send
        // button, show the reply count and wire up the picture switch, the camera and the picker
        // panel.
        if (isNews) {
            sendMsgBox.setInputHits(getResources().getString(R.string.send_bos_news_hits));
            sendMsgBox.setOnSendMsgBoxListener(new TopicReplySender(this));
        }
        else {
            sendMsgBox.setInputHits(getResources().getString(R.string.topic_reply_master));
            inputBox = sendMsgBox.getInputBox();

            // get the control of the send button
            send_box_btn = (Button) sendMsgBox.findViewById(R.id.send_box_btn);
            send_box_btn.setText(getResources().getString(R.string.topic_publish));
            send_box_btn.setVisibility(View.GONE);

            reply_num = (TextView) sendMsgBox.findViewById(R.id.tv_reply);
            reply_num.setVisibility(View.VISIBLE);
            // input area click listener
            sendMsgBox.setOnSendMsgBoxListener(new TopicSubmitSender(this));

            // get the control of the switch button
            send_swicth_btn = (ImageButton) sendMsgBox.findViewById(R.id.send_swicth_btn);
            send_swicth_btn.setVisibility(View.VISIBLE);

            // get the control of the camera
            tv_camera = (TextView) sendMsgBox.findViewById(R.id.tv_camera);
            tv_picture = (TextView) sendMsgBox.findViewById(R.id.tv_picture);
            send_dot = (ImageView) sendMsgBox.findViewById(R.id.iv_dot);
            send_picture_type = (RelativeLayout) sendMsgBox.findViewById(R.id.send_picture_type);
            viewpagerView = (LinearLayout) sendMsgBox.findViewById(R.id.re_viewpager);
            viewpager = (GridView) sendMsgBox.findViewById(R.id.viewpager);
            pictureNum = (TextView) sendMsgBox.findViewById(R.id.tv_picture_num);
            // The adapter is given the same two attachment lists this activity edits, plus
            // pictureNum and send_dot to show the count and the marker.
            adapter = new AttachGridAdapter(this, viewpager, pictureNum, pictureAttachFiles, postAttachFiles,
                    send_dot);
            viewpager.setAdapter(adapter);
            viewpager.setOnItemClickListener(new AttachmentItemClickListener(this));

            // change input theme when get or lost
            // focus
            inputBox.setOnFocusChangeListener(new InputFocusChangeListener(this));

            // monitor the status of the input area
            inputBox.addTextChangedListener(new TopicDetailInputTextWatcher(this));

            inputBox.setOnClickListener(new HidePanelClickListener(this));
            // switch button listener
            send_swicth_btn.setOnClickListener(new ShowPicturePanelClickListener(this));
            // camera button listener
            tv_camera.setOnClickListener(new OpenCameraClickListener(this));
            // picture button listener
            tv_picture.setOnClickListener(new OpenMediaPickerClickListener(this));
        }
        // The title is the group name, or a fixed fallback string when the name is blank. The
        // goods branch runs second, so it wins when both conditions hold.
        if (topicData != null && !TextUtils.isEmpty(topicData.getTopicTitle())) {
            titleBar.setTitleText(StringUtils2.isNoBlankAndNullStr(topicData.getGroupSpaceName()) ? topicData
                    .getGroupSpaceName() : getResources().getString(R.string.topic_title_topic));
        }
        if (goods != null && !TextUtils.isEmpty(goods.getProductName())) {
            titleBar.setTitleText(StringUtils2.isNoBlankAndNullStr(topicData.getGroupSpaceName()) ? topicData
                    .getGroupSpaceName() : getResources().getString(R.string.topic_title_product));
        }

        // Caching is switched off, so every load fetches the page and its data again.
        WebViewUtil.initSettings(mWebView.getSettings());
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // One NativeJSController is handed both to the web view client and to the JS bridge.
        nativeJSController = new NativeJSController(mWebView);
        webViewClientExt = new TopicWebViewClient(BBSTopicDetailActivity.this, nativeJSController);
        WebViewUtil.initWebView(mWebView, webViewClientExt, new NativeJsBridge(nativeJSController),
                BBSTopicDetailActivity.this);
        // Created here with tipsHandler, and used by uploadAttachAndSubmitPost to send replies.
        // tipsHandler is a field initializer, so it is already set when this runs.
        controller = new BbsHelper(BBSTopicDetailActivity.this, tipsHandler);
    }

    /**
     * modify the top displaystatus of post
     * @return void
     */
    private void modifyTopDisplayStatus() {
        // Does nothing until topicData exists. A topped topic gets the icon and the cancel label,
        // an untopped one gets neither and the plain label.
        if (topicData != null) {
            String topMenuData;
            boolean isTop = topicData.isTop();
            if (isTop) {
                showTopIcon(true);
                topMenuData = MENU_STRING_ZHIDING_CANCEL;
            }
            else {
                showTopIcon(false);
                topMenuData = MENU_STRING_ZHIDING;
            }
            // Entries are matched by either top label, because the label stored in MenuItem stays
            // as it was at addMenu time while the title bar text is what gets updated.
            if (hasTopPrivilege == 1) {
                for (MenuItem menuItem : menuItems) {
                    if (menuItem.label.equals(MENU_STRING_ZHIDING) || menuItem.label.equals(MENU_STRING_ZHIDING_CANCEL)) {
                        titleBar.updateMenu(menuItem.id, topMenuData);
                    }
                }
            }
        }
    }

    /**
     * Choose image onActivityResult
     * @param data
     *        void
     */
    private void onActivityResultSelectImages(Intent data) {
        // The picker returns the whole current selection. Example: the lists hold [a, b] and the
        // selection is [b, c]. a has no match and is dropped from both lists, b matches and leaves
        // the selection, and c is then appended, giving [b, c].
        List<String> selectImgList = (ArrayList<String>) data.getExtras().get(
                "COMPONENT_CHOOSE_IMG_RESULT");
        if (selectImgList != null) {
            List<String> tempDelList = new ArrayList<String>();
            List<String> tempAddPicList = new ArrayList<String>();
            for (String imgName : pictureAttachFiles) {
                String choose = findAttachPath(selectImgList, imgName);
                if (StringUtils2.isBlank(choose)) {
                    tempDelList.add(imgName);
                }
                else {
                    tempAddPicList.add(choose);
                }
            }
            // Removal happens after the loop, because removing from pictureAttachFiles while
            // iterating it would throw ConcurrentModificationException.
            for (String delItem : tempDelList) {
                pictureAttachFiles.remove(delItem);
                postAttachFiles.remove(delItem);
            }
            for (String delItemSelected : tempAddPicList) {
                selectImgList.remove(delItemSelected);
            }

            // What is left in the selection are new picks, which are appended to both lists so
            // that they stay in step.
            if (selectImgList.size() > 0) {
                pictureAttachFiles.addAll(selectImgList);
                postAttachFiles.addAll(selectImgList);
            }
        }
    }

    /**
     * js
     * @param jsonStr
     *        void
     */
    final void openGotoLink(String jsonStr) {
        // Keys are checked in the order topicId, uId, groupId, url, and only the first one present
        // is used. For example, JSON with both topicId and url opens the topic and ignores the
        // url.
        try {
            JSONObject gotoInfo = new JSONObject(jsonStr);

            String url = null;
            if (gotoInfo.has("url")) {
                url = gotoInfo.getString("url");
            }

            if (gotoInfo.has("topicId")) {
                // Opens this screen again with a new TopicEntity that carries the id and any group
                // id or name given.
                Intent intent = new Intent(this, BBSTopicDetailActivity.class);
                TopicEntity gotoTopic = new TopicEntity();
                gotoTopic.setTopicId(gotoInfo.getInt("topicId"));
                if (gotoInfo.has("groupId")) {
                    gotoTopic.setGroupSpaceId(gotoInfo.getString("groupId"));
                }
                if (gotoInfo.has("groupName")) {
                    gotoTopic.setGroupSpaceName(gotoInfo.getString("groupName"));
                }
                intent.putExtra("topicData", gotoTopic);
                startActivity(intent);
            }
            else
                if (gotoInfo.has("uId")) {
                    Intent intent = new Intent(this, ContactPersonInfoActivity.class);
                    intent.putExtra("uid", gotoInfo.getString("uId"));

                    startActivity(intent);
                }
                else
                    if (gotoInfo.has("groupId")) {
                        // This branch needs "groupName" as well. If it is missing, getString
                        // throws, the error is logged and nothing opens.
                        Intent intent = new Intent(this, GroupSpaceTopicListActivity.class);
                        GroupSpace groupspace = new GroupSpace();
                        groupspace.setGroupSpaceId(gotoInfo.getString("groupId"));
                        groupspace.setGroupSpaceName(gotoInfo.getString("groupName"));
                        intent.putExtra("groupspace", groupspace);
                        startActivity(intent);
                    }
                    else
                        if (url != null) {
                            // Any other link is handed to the system as an ACTION_VIEW intent.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri cd = Uri.parse(url);
                            intent.setData(cd);
                            startActivity(intent);
                        }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * js
     * @param post
     *        void
     */
    final void openPostComment(String post) {
        // "postId" is required, and without it getInt throws, which is logged so nothing opens.
        // The offset defaults to 1 and the limit to 10, and both overwrite the paging fields.
        try {
            JSONObject aObj = new JSONObject(post);
            postId = aObj.getInt("postId");
            nextOffset = aObj.has("offset") ? aObj.getInt("offset") : 1;
            nextLimit = aObj.has("limit") ? aObj.getInt("limit") : 10;
            TopicPost topicPost = new TopicPost();
            topicPost.setPostId(postId);
            Intent intent = new Intent(this, PostCommentActivity.class);
            intent.putExtra("groupSpaceTopic", topicData);
            intent.putExtra("groupSpacePost", topicPost);
            intent.putExtra("isTopic", 0);
            intent.putExtra("topicType", topicType);
            startActivityForResult(intent, POST_COMMENT_CODE);
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * js
     * @param post
     *        void
     */
    final void openPostReply(String post) {
        try {
            JSONObject aObj = new JSONObject(post);
            // A missing postId becomes 0. isTopic 0 separates this path from topicReply, which
            // sends 1.
            postId = aObj.has("postId") ? aObj.getInt("postId") : 0;
            nextOffset = aObj.has("offset") ? aObj.getInt("offset") : 1;
            nextLimit = aObj.has("limit") ? aObj.getInt("limit") : 10;
            TopicPost topicPost = new TopicPost();
            topicPost.setPostId(postId);
            Intent intent = new Intent(this, PostReplyActivity.class);
            intent.putExtra("groupSpaceTopic", topicData);
            intent.putExtra("groupSpacePost", topicPost);
            intent.putExtra("isTopic", 0);
            intent.putExtra("topicType", topicType);
            startActivityForResult(intent, POST_REQUEST_CODE);
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * js
     * @param post
     *        void
     */
    final void openRate(String post) {
        // Refuses to rate one's own post. Otherwise it opens the grade screen, whose OK result
        // under POST_COMMENT_CODE reloads the posts.
        try {
            JSONObject s = new JSONObject(post);
            postId = s.getInt("postId");
            int uId = s.getInt("uId");
            if (uId == GroupSpaceApplication.getCurrentUid()) {
                CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_rate_ifself));
            }
            else {
                Intent intent = new Intent(this, GradeActivity.class);
                intent.putExtra("groupSpaceTopic", topicData);
                intent.putExtra("postId", postId);
                startActivityForResult(intent, POST_COMMENT_CODE);
            }
        } catch (JSONException e) {
            logUtil.e(e.getMessage());
        }
    }

    /**
     * js
     * @param jsonStr
     *        void
     */
    final void openUserInfo(String jsonStr) {
        // A blank uid is ignored. The current user's own uid opens the personal info screen, and
        // any other uid opens the contact screen. A non-numeric uid makes getInt throw, which is
        // logged.
        try {
            JSONObject uObj = new JSONObject(jsonStr);
            if (uObj.has("uid")) {
                if (StringUtils2.isNoBlank(uObj.getString("uid"))) {
                    if (GroupSpaceApplication.getCurrentUid() == uObj.getInt("uid")) {
                        startActivity(new Intent(this, PersonInfoActivity.class));
                    }
                    else {
                        Intent intent = new Intent(this, ContactPersonInfoActivity.class);
                        intent.putExtra("uid", uObj.getString("uid"));
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * js
     * @param jsonStr
     *        void
     */
    final void openVedio(String jsonStr) {
        // A video attachment is blocked unless isJoined is 1. "url" and "name" are required. An OK
        // result with a "success" extra under code 100304 reloads the posts.
        try {
            JSONObject vObj = new JSONObject(jsonStr);
            boolean attach = false;
            if (vObj.has("attach")) {
                attach = vObj.getBoolean("attach");
            }
            if (attach && isJoined != 1) {
                CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_can_not_view));
            }
            else {
                int status = 0;
                String attachId = "";
                if (vObj.has("status")) {
                    status = vObj.getInt("status");
                }
                if (vObj.has("attachId")) {
                    attachId = vObj.getString("attachId");

                }
                // This local value comes from the page's JSON and defaults to 0. It is the one
                // sent to the video screen, not the field parsed from the topic response.
                int hasCheckAttachPrivilege = 0;
                if (vObj.has("hasCheckAttachPrivilege")) {
                    hasCheckAttachPrivilege = vObj.getInt("hasCheckAttachPrivilege");
                }

                String videoUrl = vObj.getString("url");
                String videoName = vObj.getString("name");
                Intent intent = new Intent(this, GsVideoActivity.class);
                intent.putExtra("url", videoUrl);
                intent.putExtra("name", videoName);
                intent.putExtra("status", status);
                intent.putExtra("attachId", attachId);
                intent.putExtra("hasCheckAttachPrivilege", hasCheckAttachPrivilege);
                startActivityForResult(intent, 100304);
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * js
     * @param picUrl
     *        void
     */
    final void openViewImage(String picUrl) {
        // "imageList" and "url" are required, and a missing one throws, is logged and opens
        // nothing. A plain image is blocked unless the user has joined, in the same way as videos.
        try {
            JSONObject iObj = new JSONObject(picUrl);
            boolean attach = false;
            if (iObj.has("attach")) {
                attach = iObj.getBoolean("attach");
            }
            if (attach && isJoined != 1) {
                CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_can_not_view));
            }
            else {
                int status = 0;
                String attachId = "";
                if (iObj.has("status")) {
                    status = iObj.getInt("status");
                }
                if (iObj.has("attachId")) {
                    attachId = iObj.getString("attachId");
                }
                int hasCheckAttachPrivilege = 0;
                if (iObj.has("hasCheckAttachPrivilege")) {
                    hasCheckAttachPrivilege = iObj.getInt("hasCheckAttachPrivilege");
                }
                String imgUrl = iObj.getString("url");
                JSONArray temp = iObj.getJSONArray("imageList");
                int index = 0;
                if (iObj.has("imageIndex")) {
                    index = iObj.getInt("imageIndex");
                }
                // Continues when the index falls inside a non-empty list or when a url is given.
                if ((temp != null && temp.length() != 0 && index < temp.length())
                        || !StringUtils2.isBlank(imgUrl)) {
                    ArrayList<String> localPathList = new ArrayList<String>();
                    ArrayList<String> serverPathList = new ArrayList<String>();
                    // Each server url becomes the absolute cached path when a local copy is known,
                    // and the server url itself otherwise.
                    for (int i = 0; i < temp.length(); i++) {
                        serverPathList.add(temp.getString(i));
                        String localPath;
                        localPath = ImagePathUtils.getImgtLocalPath(temp.getString(i));
                        if (StringUtils2.isNoBlankAndNullStr(localPath)) {
                            localPathList.add(GroupSpaceApplication.getInstanse().getContextBasePath() + localPath);
                        }
                        else {
                            localPathList.add(temp.getString(i));
                        }
                    }
                    // An index of 0 or less is replaced by the url's position in the list.
                    // Example: list [u1, u2, u3], url u3 and no imageIndex give index 2. A url
                    // that is not in the list gives 0.
                    if (index <= 0 && StringUtils2.isNoBlank(imgUrl)) {
                        if (serverPathList.indexOf(imgUrl) != -1) {
                            index = serverPathList.indexOf(imgUrl);
                        }
                        else {
                            index = 0;
                        }
                    }
                    Intent intent = new Intent(this, ImageViewPager.class);
                    intent.putExtra("imageIndex", index);
                    intent.putStringArrayListExtra("urlList", localPathList);
                    // With the check right set to 1, only the clicked url is sent as httpUrlList,
                    // with type 3, and the viewer is started for result 100304. Otherwise the full
                    // list is sent with type 2.
                    if (hasCheckAttachPrivilege == 1) {
                        if (imgUrl != null) {
                            localPathList.clear();
                            serverPathList.clear();
                            serverPathList.add(imgUrl);
                        }
                        intent.putStringArrayListExtra("httpUrlList", serverPathList);
                        intent.putExtra("type", 3);
                        intent.putExtra("status", status);
                        intent.putExtra("attachId", attachId);
                        intent.putExtra("hasCheckAttachPrivilege", hasCheckAttachPrivilege);
                        startActivityForResult(intent, 100304);
                    }
                    else {

                        intent.putStringArrayListExtra("httpUrlList", serverPathList);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * js
     * @param jsonStr
     *        void
     */
    final void saveImageCache(String jsonStr) {
        // For each url with its spaces removed, a cached copy is reported at once through
        // sendImageLoadedMsg, an http url is downloaded on the pool, and anything else is skipped.
        try {
            JSONObject cObj = new JSONObject(jsonStr);
            JSONArray temp = cObj.getJSONArray("imageList");
            String topicId = cObj.getString("topicId");
            if (temp != null && temp.length() > 0) {
                String urlPath;
                String imgPath;
                for (int i = 0; i < temp.length(); i++) {
                    urlPath = (temp.getString(i)).replaceAll(" ", "");
                    if (StringUtils2.isNoBlank(urlPath)) {
                        imgPath = ImagePathUtils.getImgtLocalPath(urlPath);
                        if (StringUtils2.isNoBlank(imgPath)) {
                            sendImageLoadedMsg(urlPath, imgPath);
                        }
                        else {
                            if (urlPath.startsWith("http")) {
                                // Stops the whole loop once the pool is shut down, since any
                                // further execute call would be rejected.
                                if (executorService.isShutdown()) {
                                    return;
                                }
                                getImageHandler(urlPath, topicId);
                            }
                            else {
                                continue;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * Builds a MSG_IMAGE_LOAD message whose "localPath" is the app base path plus the relative
     * path, and posts it to handler.
     */
    private void sendImageLoadedMsg(String url, String path) {
        Message msg = handler.obtainMessage(MSG_IMAGE_LOAD);
        Bundle b = new Bundle();
        b.putString("image", url);
        b.putString("localPath", GroupSpaceApplication.getInstanse().getContextBasePath() + path);
        msg.setData(b);
        msg.sendToTarget();
    }

    /**
     * setHandler
     * @param msg
     *        void
     */
    final void setHandler1(Message msg) {
        // Routes image-ready messages to the page, turns a loaded topic into a rendering, and maps
        // the share and favourite result codes to toasts.
        switch (msg.what) {
            case MSG_IMAGE_LOAD:
                String imgUrl = msg.getData().getString("image");
                String localPath = msg.getData().getString("localPath");
                // Backslashes are escaped before quotes, so that the backslashes added for quotes
                // are not doubled. Example: a'b becomes a\'b, which fits inside the single-quoted
                // JavaScript literal.
                mWebView.loadUrl("javascript:HW.BBS.setImage('" + imgUrl.replace("\\", "\\\\").replace("'", "\\'")
                        + "','" + localPath.replace("\\", "\\\\").replace("'", "\\'") + "')");
                break;
            // Both 300, when it has a non-null obj, and 1011, which carries a bundle string
            // "data", end in showTopicContent after the loading view is hidden.
            case 300:
                if (msg.obj != null) {
                    handleRefreshItemDataSuccess(msg);
                }
                break;
            case 1011:
                showContentView();

                showTopicContent(msg.getData().getString("data"));

                break;
            // The remaining codes only show a toast.
            case 100200:
                CommonUtils.showMsg(mContext, getResources()
                        .getString(R.string.bbs_groupspace_topic_detail_share_succsss));
                break;
            case 100201:
                CommonUtils.showMsg(mContext, getResources().getString(R.string.share_post_faild));
                break;
            case 200300:
                CommonUtils.showMsg(mContext, getResources().getString(R.string.bbs_tips_topic_no_permission));
                break;
            case 900100:
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_connect_succsss));
                break;
            default:
                break;
        }
    }

    /**
     * setHandler
     * @param msg
     *        void
     */
    final void setHandler2(Message msg) {
        // Handles paging, like results, top changes, deletes and errors that arrive as messages.
        switch (msg.what) {
            case 220:
                appendNextPage(msg.obj.toString());
                break;
            case 400:
                // Hides the loading view, and closes the screen when arg1 is one of the three
                // listed error statuses.
                showEmptyView();
                if (msg.arg1 == ErrorCode.ERROR_3218.getStatus() || msg.arg1 == ErrorCode.ERROR_3326.getStatus()
                        || msg.arg1 == ErrorCode.ERROR_3212.getStatus()) {
                    finish();
                }
                break;
            case 900:
                // arg1 carries the liked post's id, which addLikeSuc passes to the page.
                addLikeSuc(msg.arg1);
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_good_succsss));
                break;
            case 901:
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_good_self));
                break;
            case 902:
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_good_again));
                break;
            case 100300:// top
                // Records the change for setOperateBack, flips topicData and refreshes the icon
                // and the menu label.
                topOperate = true;
                topicData.setTop(true);
                modifyTopDisplayStatus();
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_top_success));
                break;
            case 100301:// cancel top
                topOperate = true;
                topicData.setTop(false);
                modifyTopDisplayStatus();
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_top_cancel_success));
                break;
            case 100302: {// del topic
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_del_success));
                // A deleted topic leaves the screen with success true, so the caller can refresh
                // its list.
                Intent intent = new Intent();
                intent.putExtra("success", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case 100303: {// del reply
                CommonUtils.showMsg(this,
                        getResources().getString(R.string.bbs_groupspace_topic_detail_del_success));
                String result = (String) msg.obj;
                // After a reply is deleted, the whole post list is fetched again.
                topicController.obtainPostData(topicData);
                break;
            }
            case 9001001:
                CommonUtils.showMsg(this, getResources().getString(R.string.groupspace_common_error));
                break;
            default:
                break;
        }
    }

    /**
     * js
     * @param jsonStr
     *        void
     */
    final void setNavStatus(String jsonStr) {

        // Status above 0 clears hasShowDialog, and 0 or less sets it. If "status" is missing, the
        // error is logged and the flag keeps its value.
        try {
            JSONObject statusObj = new JSONObject(jsonStr);
            int status = statusObj.getInt("status");
            if (status > 0) {
                hasShowDialog = false;
            }
            else
                hasShowDialog = true;
        } catch (JSONException e) {
            logUtil.d(" JSONException ");
        }
    }

    /**
     * if operate back
     * @return void
     */
    final void setOperateBack() {
        // Sets a result only after a top change, so the caller sees success true. In every other
        // case the result is left as it was.
        if (topOperate) {
            Intent intent = new Intent();
            intent.putExtra("success", topOperate);
            setResult(RESULT_OK, intent);
        }
    }

    private WebViewClientExt webViewClientExt;

    /**
     * Set picture adapter data
     * @return void
     */
    private void setViewpager() {
        // Pushes both attachment lists to the adapter and shows the marker dot.
        adapter.setData(pictureAttachFiles, postAttachFiles);
        send_dot.setVisibility(View.VISIBLE);
    }

    /**
     * Show menu
     * @return void
     */
    private void showAdminMenu() {
        try {
            // Reads the current user's stored contact record. An admin user gets the forward entry
            // once.
            ContactMember beerUser = GroupSpaceApplication.getInstanse().getAppMjetDbManager(this)
                    .findById(ContactMember.class, GroupSpaceApplication.getCurrentUid());

            // 转发
            if (beerUser != null) {
                if (beerUser.getIsAdmin() == 1) {
                    if (!hasForwordMenuShow) {
                        hasForwordMenuShow = true;
                        addMenu(MENU_STRING_FORWARD, "topicTrans");
                    }
                }
            }
            // 置顶
            if (hasTopPrivilege == 1) {
                if (!hasTopMenuShow) {
                    hasTopMenuShow = true;
                    // The label chosen here is set right again by modifyTopDisplayStatus, which
                    // showTopicContent calls straight after this method.
                    boolean isTop = topicData.isTop();
                    if (isTop) {
                        addMenu(MENU_STRING_ZHIDING, "topicTop");
                    }
                    else {
                        addMenu(MENU_STRING_ZHIDING_CANCEL, "topicTop");
                    }
                }
            }
            // 删除
            if (hasDelPrivilege == 1) {
                // The delete entry is added once, and only with the delete right.
                if (!hasDelMenuShow) {
                    hasDelMenuShow = true;
                    addMenu(MENU_STRING_DEL, "topicDel");
                }
            }
        } catch (DbException e) {
            logUtil.e(e.getMessage());
        }
    }

    /**
     * operation with js
     * @param show
     *        void
     */
    private void showTopIcon(boolean show) {
        // The page gets 1 to show the top icon and 0 to hide it.
        mWebView.loadUrl("javascript:HW.BBS.showTopIcon(" + (show ? 1 : 0) + ")");
    }

    /**
     * showTopicContent
     * @param jsonStr
     *        void
     */
    private void showTopicContent(String jsonStr) {
        totalCredit = String.valueOf(JsonUtils.fromObj(jsonStr).getDouble("totalCredit"));
        isJoined = Integer.valueOf(JsonUtils.fromObj(jsonStr).getInt("isJoined"));
        JSONObject prJson = JsonUtils.fromObj(jsonStr).getJsonObject("privilege");
        PrivilegeInfo privilege = null;
        if (prJson != null) {
            privilege = JsonUtils.ObjectParser(prJson, PrivilegeInfo.class);
        }
        if (privilege != null) {
            String hasTopPrivilegeStr = privilege.getHasTopPrivilege();
            String hasDelPrivilegeStr = privilege.getHasDelPrivilege();
            String hasCheckAttachPrivilegeStr = privilege.getHasCheckAttachPrivilege();
            // A blank string becomes 0 and anything else is parsed, so "1" becomes 1. A
            // non-numeric string would make parseInt throw.
            hasTopPrivilege = StringUtils2.isBlank(hasTopPrivilegeStr) ? 0 : Integer
                    .parseInt(hasTopPrivilegeStr);
            hasDelPrivilege = StringUtils2.isBlank(hasDelPrivilegeStr) ? 0 : Integer
                    .parseInt(hasDelPrivilegeStr);
            hasCheckAttachPrivilege = StringUtils2.isBlank(hasCheckAttachPrivilegeStr) ? 0 : Integer
                    .parseInt(hasCheckAttachPrivilegeStr);
        }
        JSONObject contentJson = JsonUtils.fromObj(jsonStr).getJsonObject("topicContent");
        if (contentJson != null) {
            // topicData and goods are replaced only when the response contains their objects, so
            // earlier values survive a partial response.
            topicData = JsonUtils.ObjectParser(contentJson, TopicEntity.class);
        }
        JSONObject productJson = JsonUtils.fromObj(jsonStr).getJsonObject("product");
        if (productJson != null) {
            goods = JsonUtils.ObjectParser(productJson, CreditGoods.class);
        }
        // The menus are added before the top status is applied, so that modifyTopDisplayStatus
        // finds the top entry to update.
        showAdminMenu();
        modifyTopDisplayStatus();
        if (topicData != null) {
            if (!isNews) {
                // Only topic pages bind reply_num in initUI, so news pages skip it. "[ss]" in the
                // string is replaced by the count, for example 12.
                String replyNum = getResources().getString(R.string.topic_have_reply_num);
                replyNum = replyNum.replace("[ss]", String.valueOf(topicData.getReplyNum()));
                reply_num.setText(replyNum);
            }
            // Cached ImageRecord rows for this topic are added to the response as imageList before
            // it is handed to the page.
            Selector selector = Selector.from(ImageRecord.class).where("topicId", "=", topicData.getTopicId());

            JSONObject imageObj = null;
            try {
                imageObj = new JSONObject(jsonStr);
                if (imageObj != null) {
                    JSONArray jArry = JsonUtils.toJSONArray(mpdbCommonManager.findAll(selector));
                    imageObj.put("imageList", jArry);
                }
            } catch (DbException e) {
                logUtil.d(" DbException ");
            } catch (JSONException e) {
                logUtil.d(" JSONException ");
            }

            // News: min(replyNum, 10), so 4 gives 4 and 25 gives 10. Topic: replyNum + 1 up to 9
            // replies, otherwise 10, so 4 gives 5 and 9 gives 10.
            if (isNews) {
                nextOffset = topicData.getReplyNum() > 10 ? 10 : topicData.getReplyNum();
            }
            else {
                nextOffset = topicData.getReplyNum() <= 9 ? topicData.getReplyNum() + 1 : 10;
            }
            if (imageObj != null) {
                // The page gets the response with imageList, a language parameter, false, the
                // current uid, isAdmin, a base address and isNews. Nothing is rendered when the
                // response itself fails to parse.
                mWebView.loadUrl("javascript:HW.BBS.respTopic(" + imageObj.toString() + ",'"
                        + CommonUtils.getSystemLanguageParam(mContext) + "',false,'"
                        + GroupSpaceApplication.getCurrentUid() + "'," + isAdmin + ",'http://support.example',"
                        + isNews + ");");
                resizeFontHelper.initFont();
            }
        }
    }

    /**
     * adapter attrabuites pictureAttachFiles contains available local path
     */
    ArrayList<String> pictureAttachFiles = new ArrayList<String>();

    /**
     * postAttachFiles: contain attach list(camera file/choosed file)
     */
    ArrayList<String> postAttachFiles = new ArrayList<String>();

    /**
     *  cameraPicturePath
     */
    String cameraPicturePath = null;

    /**
     * upload task class
     */
    UploadTask uploadTask;

    /**
     * answer the topic and reply the reply
     * @return void
     */
    final void uploadAttachAndSubmitPost() {
        // Returns at once when there is no input box, which is the case on news pages, where
        // initUI never binds it.
        if (inputBox == null || inputBox.getEditableText() == null)
            return;
        String content = HtmlRender.getInputContent(inputBox.getEditableText());
        // Blank text and text with emoji are refused with a tip, and submitFlags is cleared so the
        // user can send again.
        if (StringUtils2.isBlank(content)) {
            CommonUtils.showMsg(this, getString(R.string.bbs_tips_topic_content_empty_reply));
            submitFlags = false;
            return;
        }

        if (HtmlRender.containsEmojiCharacter(content)) {
            CommonUtils.showMsg(this, getResources()
                    .getString(R.string.bbs_tips_content_unknow_unsupported_character));
            submitFlags = false;
            return;
        }
        // With no attachments, the trimmed text is sent straight away, provided the network is
        // available.
        if (postAttachFiles == null || postAttachFiles.size() == 0) {

            if (!NetworkUtil.isNetworkAvailable(this)) {
                CommonUtils.showMsg(this, getResources().getString(R.string.groupspace_error_network));
            }
            else {
                showProgressDialog();
                controller.replyPostData(topicData, content.trim(), 0, null, this, callback);
                submitFlags = false;

            }
        }
        else {
            // With attachments, the first empty-string entry is removed and the loop stops, so at
            // most one is dropped per call.
            showProgressDialog(true);
            for (Iterator<String> it = postAttachFiles.iterator(); it.hasNext();) {
                String post = it.next();
                if (post.equals("")) {
                    it.remove();
                    break;
                }
            }
            // The files are uploaded under "GroupSpace.Image". ReplyHttpCallback gets the text to
            // post once the upload finishes, and the dismiss listener is attached after the upload
            // has started.
            ArrayList<UploadParam> uploadList = new ArrayList<UploadParam>();
            UploadParams.addGSUploadParams(uploadList, postAttachFiles, "GroupSpace.Image");
            uploadTask = HttpRequests.upload(BBSTopicDetailActivity.this, uploadList,
                    new ReplyHttpCallback(BBSTopicDetailActivity.this, content), progressDialog);
            progressDialog.setOnDismissListener(new TopicDetailUploadDismissListener(this));
        }
    }

    BbsHelper controller = null;

    /**
     * Handed to replyPostData for text-only replies.
     */
    FailCallback callback = new SubmitFlagsCallback(this);

    /**
     * click lick button in the topic
     * @param jsonStr
     *        void
     */
    protected void addLike(String jsonStr) {

        // Does nothing until topicData is known. The post id comes from the page's JSON.
        if (topicData != null) {
            int postId = JsonUtils.fromObj(jsonStr).getInt("postId");
            topicController.addLikesPost(GroupSpaceApplication.getCurrentUserName(), topicData.getTopicId(),
                    postId);
        }
    }

    /**
     * click item events
     * @param v
     *        void
     */
    public void clickItem(View v) {

        // Ids 0 to 2 are fixed menu entries. Higher ids come from addMenu and are resolved by the
        // reflection loop below.
        switch (v.getId()) {
            case 0:
                topicFav(v);
                break;
            case 1:
                topicShare(v);
                break;
            case 2:
                topicReport(v);
                break;
            default:
                break;
        }

        try {
            // menu entries name the method to call on this activity
            for (MenuItem menuItem : menuItems) {
                if (menuItem.id == v.getId()) {
                    // getDeclaredMethod looks only at methods declared on the runtime class, so
                    // the named method must be declared there with a single View parameter.
                    // Example: entry 3, "topicTrans", calls topicTrans(v). Failures are only
                    // logged.
                    Method methodItem = this.getClass().getDeclaredMethod(menuItem.methodName, View.class);
                    methodItem.invoke(this, v);
                }
            }
        } catch (NoSuchMethodException e) {
            logUtil.e("NoSuchMethodException!");
        } catch (IllegalAccessException e) {
            logUtil.e("IllegalAccessException!");
        } catch (IllegalArgumentException e) {
            logUtil.e("IllegalArgumentException!");
        } catch (InvocationTargetException e) {
            logUtil.e("InvocationTargetException!");
        }
    }

    /**
     * delTopic
     * @param topicId
     * @param postId
     *        void
     */
    @SuppressLint("ResourceAsColor")
    public void delTopic(int topicId, final int postId) {

        // postId 0 means the topic itself and picks the delete-topic title; any other value picks
        // the delete-reply title.
        final MyConfirmAlertDialog delDialog = new MyConfirmAlertDialog(mContext,
                R.layout.alert_dialog_center_part_delpost);

        delDialog.setTitle(postId == 0 ? R.string.del_topic : R.string.del_reply);
        final ImageView cbisnotify = (ImageView) delDialog.findViewById(R.id.iv_isnotify);
        final EditText reasonInputBox = (EditText) delDialog.findViewById(R.id.reason_input_box);
        final TextView delConfirmRight = delDialog.getRightBtn();

        // The confirm button starts grey, and it is passed together with the reason box to
        // ReasonTextWatcher.
        delConfirmRight.setTextColor(mContext.getResources().getColor(R.color.base_bg_999));

        // The notify toggle starts on, with tag true and the on icon. Its click listener and the
        // confirm listener both get this view.
        cbisnotify.setTag(true);
        cbisnotify.setImageResource(R.drawable.notify_on);
        cbisnotify.setOnClickListener(new NotifyToggleClickListener(this, cbisnotify));

        delDialog.setRightBtnOnClickListener(new DeletePostConfirmClickListener(this, reasonInputBox, topicId, postId,
                cbisnotify, delDialog));

        ReasonTextWatcher rWatcher = new ReasonTextWatcher(mContext, reasonInputBox, delConfirmRight);
        reasonInputBox.addTextChangedListener(rWatcher);
    }

    /**
     * setHandler
     * @param msg
     *        void
     */
    protected void handleRefreshItemDataSuccess(Message msg) {
        // Hides the loading view, then renders the response held in msg.obj.
        showContentView();
        showTopicContent(msg.obj.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results are handled. Cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TOPIC_CHOOSE_CAMERA:
                    // hide gridview controll
                    send_picture_type.setVisibility(View.GONE);
                    // The picker panel is hidden and the thumbnail grid is shown before the new
                    // files are listed.
                    viewpagerView.setVisibility(View.VISIBLE);
                    if (cameraPicturePath != null) {
                        postAttachFiles.add(cameraPicturePath);
                        pictureAttachFiles.add(cameraPicturePath);
                        setViewpager();
                    }
                    break;

                case TOPIC_CHOOSE_PICTURE:
                    // hide mulselectpicture control
                    send_picture_type.setVisibility(View.GONE);
                    viewpagerView.setVisibility(View.VISIBLE);
                    onActivityResultSelectImages(data);
                    setViewpager();
                    break;
                case 100304:
                    // Result of the video or image viewer. Posts are reloaded only when it reports
                    // success.
                    boolean success = data.getBooleanExtra("success", false);
                    if (success) {
                        topicController.obtainPostData(topicData);
                    }
                    break;
                case TOPIC_SHARE_CODE:
                    ArrayList<String> uids = data.getStringArrayListExtra("data");
                    ArrayList<String> names = data.getStringArrayListExtra("dataName");
                    share(uids, names);

                    break;
                case POST_REQUEST_CODE:
                    if (isNews) {
                        executorService.execute(new ServiceCallTask("getInfoTopic", this, handler, null,
                                topicData.getTopicId(), 0, 10));
                    }
                    else {
                        // Builds the JSON the page would send, for example nextOffset 10 gives
                        // {"offset":10}.
                        getPostReply("{\"offset\":" + nextOffset + "}");
                    }
                    break;
                case POST_COMMENT_CODE:
                    topicController.obtainPostData(topicData);
                    break;
                case REQUEST_AT_FRIEND:
                    // The first picked name is appended with a trailing space.
                    List<String> names1 = data.getExtras().getStringArrayList("dataName");
                    if (names1 != null && names1.size() > 0) {
                        String name = names1.get(0);
                        inputBox.append(name);
                        inputBox.append(" ");

                    }
                    // The keyboard task is scheduled on a Timer thread 300 ms later.
                    Timer timer = new Timer();
                    timer.schedule(new TopicDetailShowKeyboardTask(this), 300L);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The page's own layer closes first, then web history is used, and only then does the
        // screen close.
        if (hasShowDialog) {
            hasShowDialog = false;
            mWebView.loadUrl("javascript:HW.NativeJs.pageBack()");
        }
        else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById, and findViewById before initUI, which uses
        // titleBar and mWebView.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbs_topic_detail);
        mContext = this;
        executorService = Executors.newFixedThreadPool(3);
        mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(this);

        mpdbCommonManager = MPDbManager.create(this, "groupspace");
        findViewById();

        if (getIntent() != null && getIntent().hasExtra("topicData")) {
            topicData = (TopicEntity) (getIntent().getExtras().getParcelable("topicData"));
        }
        // Goods replace topicData with an entity that has only the id. The goods' topicId must be
        // a decimal number for parseInt to succeed.
        if (getIntent() != null && getIntent().hasExtra("goods")) {
            goods = (CreditGoods) (getIntent().getExtras().getParcelable("goods"));
            // get goods topicInfo
            if (goods != null) {
                topicData = new TopicEntity();
                topicData.setTopicId(Integer.parseInt(goods.getTopicId()));
            }
        }
        if (getIntent() != null && getIntent().hasExtra("isNews")) {
            isNews = getIntent().getBooleanExtra("isNews", false);
        }
        if (getIntent() != null && getIntent().hasExtra("topicType")) {
            topicType = getIntent().getStringExtra("topicType");
        }
        try {
            // isAdmin stays false when there is no database manager, no contact record, or a
            // database error.
            if (mpdbManager != null) {
                ContactMember beerUser = mpdbManager.findById(ContactMember.class,
                        GroupSpaceApplication.getCurrentUid());
                if (beerUser != null) {
                    isAdmin = beerUser.getIsAdmin() == 1 ? true : false;
                }
            }
        } catch (DbException e) {
            logUtil.d("[bbs.js get user isAdmin]:error load loginuser.");
        }
        // initUI creates nativeJSController, which initNaviteJSController then fills with actions.
        initUI();
        initNaviteJSController();

        // News pages load news.html. Topic pages load bbs.html with the lang query from
        // getSysLang.
        mWebView.loadUrl(isNews ? "file:///android_asset/bbs/news.html" : "file:///android_asset/bbs/bbs.html?lang="
                + getSysLang());

        topicController = new TopicPostLoader(this, handler);

        // Any local broadcast with this action reloads the posts, for as long as the screen lives.
        receiver = new TopicRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter("business.operate.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // Screen height and status bar height set the lower drag limit in actionMove.
        screenWidth = CommonUtils.getWidthPixels(this);
        screenHeight = CommonUtils.getHeightPixels(this);
        statusBarHeight = CommonUtils.getStatusBarHeight();
        resizeFontHelper = new FontSizeHelper(mContext, mWebView);
    }

    @Override
    protected void onDestroy() {
        // Closes the client's stream, stops the pool if it is still running, and unregisters the
        // receiver registered in onCreate.
        webViewClientExt.closeInputStream();
        if (executorService != null)
            if (!executorService.isShutdown())
                executorService.shutdown();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // While the picture panel or the thumbnail grid is showing, a key press only hides them
        // and the dot, and returns false without calling super.
        if (viewpagerView != null && viewpagerView.isShown()|| send_picture_type != null && send_picture_type.isShown()) {
			if (viewpagerView != null && viewpagerView.isShown()) {
				viewpagerView.setVisibility(View.GONE);
			}
			send_picture_type.setVisibility(View.GONE);
			send_dot.setVisibility(View.GONE);
			return false;
		} else {
			// Back that will leave the screen shuts the pool down early. setOperateBack runs first
			// so the result is set before the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && !hasShowDialog && !mWebView.canGoBack()
					&& executorService != null && !executorService.isShutdown())
				executorService.shutdown();

			setOperateBack();
			return super.onKeyDown(keyCode, event);
		}
    	
     
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses topicData and swaps in the new intent's "topicId". A missing extra reads as 0,
        // the default of Bundle.getInt.
        topicData.setTopicId(intent.getExtras().getInt("topicId"));
        showLoadingView();

        mWebView.loadUrl(isNews ? "file:///android_asset/bbs/news.html" : "file:///android_asset/bbs/bbs.html?lang="
                + getSysLang());

    }

    /**
     * js
     * @param reply
     *        void
     */
    protected void openFile(String reply) {
        // Only shows a message about downloading, and the JSON is not read.
        CommonUtils.showMsg(this, getResources().getString(R.string.topic_attach_open_download));
    }

    public void setSubmitFlags(boolean submitFlags) {
        this.submitFlags = submitFlags;
    }

    public void share(List<String> uids, List<String> names) {

        // Example: uids [12, 34] become "[12, 34]", then "12, 34", then "12,34", and are sent as
        // "12;34".
        if (uids == null || uids.isEmpty()) {
            ErrorCode.toastMsg(mContext, ErrorCode.MESSAGE_SHARE_SELECTMEM);
            return;
        }
        String shareUids = uids.toString();
        shareUids = shareUids.substring(1, shareUids.length() - 1).replace(" ", "").replace(",", ";");

        BbsHelper helper = new BbsHelper(mContext, handler);
        helper.sharePost(topicData.getTopicId(), shareUids);

    }

    protected View loadingView;

    private class TopicRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the posts of the topic currently shown.
            topicController.obtainPostData(topicData);
        }
    }

    protected boolean submitFlags;

    protected void showContentView() {

        // Both showContentView and showEmptyView just hide the loading view.
        loadingView.setVisibility(View.GONE);
    }

    protected void showEmptyView() {

        loadingView.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * One dynamic menu entry: the title bar label, the id that clickItem matches, and the name of
     * the method to call.
     */
    class MenuItem {
        String label;

        int id;

        String methodName;

        public MenuItem(String label, int id, String methodName) {
            this.label = label;
            this.id = id;
            this.methodName = methodName;
        }
    }

    private void addMenu(String label, String methodName) {
        // Increments before use, so the first call gives id 3 and the second gives id 4.
        curLastMenuIndex++;
        menuItems.add(new MenuItem(label, curLastMenuIndex, methodName));
        titleBar.addMenu(label);
    }

    public void topicTop(View v) {
        if (topicData != null) {
            // Sends 0 when the topic is topped and 1 otherwise. The result arrives as message
            // 100300 or 100301.
            int isTop = 1;

            if (topicData.isTop()) {
                isTop = 0;
            }

            topicController.topPost(topicData.getTopicId(), isTop);
        }
    }

    public void topicReport(View v) {
        if (topicData != null) {
            // The topic's author cannot report their own topic. Others open the report screen with
            // the topic.
            if (Integer.valueOf(topicData.getUid()).intValue() == GroupSpaceApplication.getCurrentUid()) {
                CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_report_ifself));
            }
            else {
                Intent ti = new Intent();
                ti.setClass(BBSTopicDetailActivity.this, ReportPostActivity.class);
                ti.putExtra("groupSpaceTopic", topicData);
                startActivity(ti);
            }
        }
    }

    public void topicReport(String jsonStr) {
        // Report from the page. The post author's uId is compared with the current user, and the
        // post id is passed on.
        if (JsonUtils.fromObj(jsonStr).getInt("uId") == GroupSpaceApplication.getCurrentUid()) {
            CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_report_ifself));
        }
        else {
            Intent intent = new Intent();
            intent.setClass(BBSTopicDetailActivity.this, ReportPostActivity.class);
            intent.putExtra("groupSpaceTopic", topicData);
            intent.putExtra("postId", JsonUtils.fromObj(jsonStr).getInt("postId"));
            startActivity(intent);
        }

    }

    public void topicTrans(View v) {

        if (topicData != null) {
            // Refused for non-members without goods. Otherwise it needs isAllowForward to be
            // exactly "1".
            if (isJoined == 0 && goods == null) {
                CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_can_not_trans));
            }
            else {
                if (topicData.getIsAllowForward() != null && topicData.getIsAllowForward().equals("1")) {
                    Intent ti = new Intent();
                    ti.setClass(BBSTopicDetailActivity.this, TransmitGroupSpaceListActivity.class);
                    ti.putExtra("groupSpaceTopic", topicData);
                    startActivity(ti);
                }
                else {
                    CommonUtils.showMsg(mContext, getResources().getString(R.string.transmit_can_not));
                }
            }
        }
    }

    public void topicShare(View v) {
        if (topicData != null) {
            if (sharePopupWindow == null) {
                sharePopupWindow = new SharePopup(this, topicData, findViewById(R.id.header_title_bar));
            }
            sharePopupWindow.sharePopupWindow();
        }
    }

    public void topicDel(View v) {
        if (topicData != null) {
            delTopic(topicData.getTopicId(), 0);
        }
    }

    public void topicDel(String jsonStr) {
        delTopic(JsonUtils.fromObj(jsonStr).getInt("topicId"), JsonUtils.fromObj(jsonStr).getInt("postId"));
    }

    public void topicFav(View v) {
        if (topicData != null) {
            // isConnect 1 only shows a tip. Otherwise the topic is added to favourites under the
            // current user name.
            if (topicData.getIsConnect() == 1) { 
                CommonUtils.showMsg(BBSTopicDetailActivity.this, getResources().getString(R.string.bbs_groupspace_topic_detail_connect_tips));
            } else {
            	topicController.addFavoritePost(GroupSpaceApplication.getCurrentUserName(),topicData.getTopicId(), topicData.getTopicTitle());
            }
        }
    }

    public void topicReply(View v) {

        if (topicData != null) {
        	// Only members may reply. isTopic 1 marks a reply to the topic rather than to a post.
        	if (isJoined == 1) {
                Intent intent = new Intent(this, PostReplyActivity.class);
                intent.putExtra("groupSpaceTopic", topicData);
                intent.putExtra("isTopic", 1);
                intent.putExtra("topicType", topicType);
                startActivityForResult(intent, POST_REQUEST_CODE);
            }
            else {
                CommonUtils.showMsg(mContext, getResources().getString(R.string.topic_can_not_discuss));
            }
        
        }
    }

    public void topicLike(View v) {
        if (topicData != null) {
            // Post id 0 likes the topic itself.
            topicController.addLikesPost(GroupSpaceApplication.getCurrentUserName(), topicData.getTopicId(), 0);
        }
    }

    /**
     * A constant expression, which lets it serve as a case label in onActivityResult.
     */
    private final int REQUEST_AT_FRIEND = 111;

    /**
     * Passed to the BbsHelper that initUI creates.
     */
    @SuppressLint("HandlerLeak")
    private Handler tipsHandler = new PostSuccessHandler(this);

    public void updateState() {
        // Removes every colour span first, so that edited text never keeps stale highlights.
        ForegroundColorSpan[] spans = inputBox.getText().getSpans(0, inputBox.getText().length(), ForegroundColorSpan.class);
        if (spans != null && spans.length > 0){
            for (ForegroundColorSpan span : spans) {
                inputBox.getText().removeSpan(span);
            }
        }
        
        String str = inputBox.getText().toString();
        // A mention is "@" followed by CJK characters, letters, digits, "_" or ".". For example,
        // "hi @bob_1 there" colours "@bob_1".
        Pattern pattern = Pattern.compile("@[\u4E00-\u9FA5A-Za-z0-9_.]+");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.base_color));
            // For TOPIC_INFO the matches are still found, but no span is set.
            if (!topicType.equals(TOPIC_INFO)) {
                inputBox.getText().setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
    }
}
