/*
 * Lets the user view or edit one text value passed in through the launching Intent, and on commit
 * returns the entered text as the "content" result. The "type" extra (1, 2 or 3) sets the length
 * limit and the flow. Type 1 first shows "content" as read-only HTML with inline images, and the
 * right button switches it to editing the plain "extra" text. Type 3 validates the text and sends
 * a nickname change for "userId", while the other types go through saveUserInfo.
 * UserInfoController reports back through myhandler. Images are fetched on a single-thread
 * executor, and an "IMG_DOWN" local broadcast redraws the HTML.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.image.ImageUrlCache;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.ImageDownloadProcess;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.handler.UserInfoController;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * android输入
 */
public class InputActivity extends EditableActivity {
    private Handler handler;

    /**
     * Read from the "type" extra; initUi indexes maxLength with type - 1, so only 1, 2 and 3 are
     * usable values.
     */
    private int type;

    private CommonTitleBar titleBar;

    private EditText input;

    private String content;

    private String extra, userId;

    /**
     * Becomes true once type 1 leaves read-only view; after that, image broadcasts no longer
     * overwrite the user's text and the right button submits instead.
     */
    private boolean edit = false;

    /**
     * Single worker created in onCreate, so image downloads run one at a time in submission order.
     */
    private ExecutorService executorService;


    /**
     * Redraws the HTML so newly downloaded images appear, but only for type 1 while still
     * read-only, so text being edited is not replaced.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("IMG_DOWN") && 1 == type && !edit) {
                input.setText(Html.fromHtml(content, imageGetter, null));
            }
        }
    };

    /**
     * Looks for an image in three places in turn: the memory cache, then a non-empty local file,
     * then a queued download. When it queues a download it returns null, and Html leaves a
     * placeholder until the IMG_DOWN broadcast triggers a redraw.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            drawable = ImageUtils.readFromCache(InputActivity.this, source);
            if (drawable != null) {
                // Scales bounds by screen density, e.g. a 100x50 image at density 2.0 gets bounds
                // 200x100.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * getResources().getDisplayMetrics().density), (int) (drawable.getIntrinsicHeight() * getResources()
                        .getDisplayMetrics().density));
                return drawable;
            }

            // 读取本地缓存的图片
            String path = GroupSpaceApplication.getInstanse().getContextBasePath() + ImageUrlCache.getImgtLocalPath(source);
            File imageFile = new File(path);
            if (imageFile != null && imageFile.exists() && imageFile.isFile() && imageFile.length() > 0) {
                drawable = ImageUtils.readFromLocal(InputActivity.this, source, path, 0);
            } else if (!GroupSpaceApplication.downloadQue.contains(source) && executorService != null && !executorService.isShutdown()) {
                GroupSpaceApplication.downloadQue.add(source);
                executorService.submit(new ImageDownloadProcess(InputActivity.this, source, 0, 0));
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * getResources().getDisplayMetrics().density), (int) (drawable.getIntrinsicHeight() * getResources()
                        .getDisplayMetrics().density));
            }
            return drawable;
        }
    };

    /**
     * Receives UserInfoController results: 110 and 112 finish with the current text as the result,
     * and 111 shows a network error except for type 3. Every message first closes the progress
     * dialog opened on commit.
     */
    private Handler myhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            cancelProgressDialog();
            switch (msg.what) {
                case 110:
                    success();
                    break;
                case 111:
                    if (type != 3) {
                        Commons.showMsg(
                                InputActivity.this,
                                getString(R.string.groupspace_error_network));
                    }
                    break;
                case 112:
                    success();
                default:
                    break;
            }
        }

        ;

        // Returns whatever the EditText holds now, not the original content, under the "content"
        // key with RESULT_OK.
        private void success() {
            Intent i = new Intent();
            String prompt = input.getText().toString();
            i.putExtra("content", prompt);
            setResult(RESULT_OK, i);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_input);
        // Created before initUi, because initUi may already render HTML whose images call the
        // executor.
        executorService = Executors.newSingleThreadExecutor();
        setData();
        initUi();
        IntentFilter filter = new IntentFilter("IMG_DOWN");
        // Paired with the unregister in onDestroy so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 设置数据 <br>
     */
    private void setData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which is outside the 1..3 range initUi relies
        // on.
        type = intent.getIntExtra("type", 0);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("content")) {
                    content = intent.getStringExtra("content");
                }
                if (getIntent().getExtras().containsKey("extra")) {
                    extra = intent.getStringExtra("extra");
                }
                if (getIntent().getExtras().containsKey("userId")) {
                    userId = intent.getStringExtra("userId");
                }
            }
        }
    }

    /**
     * 设置界面 <br>
     */
    private void initUi() {
        input = (EditText) this.findViewById(R.id.component_input);
        // Character limits per type: type 1 → 1200, type 2 → 200, type 3 → 50.
        final int[] maxLength = {1200, 200, 50};
        InputFilter[] filter = {new InputFilter.LengthFilter(maxLength[type - 1])};
        input.setFilters(filter);
        // The literal string "null" is treated like a missing value, leaving the field empty.
        if (content != null && !"null".equals(content)) {
            String cc = content;
            // The cut copy is used only for types 2 and 3; e.g. 250 characters with type 2 shows
            // the first 200. Type 1 renders the full HTML instead.
            if (content.length() > maxLength[type - 1]) {
                cc = cc.substring(0, maxLength[type - 1]);
            }
            if (1 == type) {
                // Type 1 starts read-only; the right button, relabelled below, enables editing.
                input.setEnabled(false);
                input.setText(Html.fromHtml(content, imageGetter, null));
            } else {
                input.setText(cc);
            }
        }
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBackBut(R.string.groupspace_common_cancel, R.style.setting_suggest_text_ff6800);
        titleBar.setRightTextBut(0, R.string.groupspace_common_commit, R.style.setting_suggest_text_ff6800);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (1 == type) {
            titleBar.setRightTextBut(0, R.string.mysetting_mailinfo_prompt_edit, 0);
        }
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap for type 1 only switches to edit mode, loading "extra" and
                // restoring the commit label; later taps submit.
                if (1 == type && !edit) {
                    input.setEnabled(true);
                    edit = true;
                    input.setText(extra);
                    titleBar.setRightTextBut(0, R.string.groupspace_common_commit, 0);
                } else {
                    UserInfoController controller = new UserInfoController(myhandler);
                    String prompt = input.getText().toString();
                    // For nicknames, text failing checkRegular shows a prompt and stops before any
                    // dialog or request.
                    if (3 == type && !controller.checkRegular(prompt)) {
                        Commons.showMsg(InputActivity.this, getString(R.string.share_prompt));
                        return;
                    }
                    // The dialog stays until myhandler receives a result and cancels it.
                    showProgressDialog();
                    if (3 == type) {
                        controller.changeNickname(userId, prompt);
                    } else {
                        controller.saveUserInfo(type, prompt);
                    }
                }

            }
        });
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("title")) {
                    titleBar.setTitleText(0, getIntent().getExtras().getString("title"));
                }
            }
        }
    }

    protected void sendMessage(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }


}
