/*
 * Plays a video attachment whose URL and file name come from intent extras, posting message 102 to
 * VideoHandler on every error path. onCreate runs setData, setView and setListener in that order.
 * setData checks the extras and names the local file as the MD5 of the URL plus the extension of
 * the given name. setView checks that the name is a video attachment. setVideo then either plays a
 * cached copy from the app's external "video" directory (message 1011) or starts a download on a
 * single-thread executor for http and https URLs.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.ConfirmCancelListener;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.viewutils.MyVideoView;
import com.huawei.support.huaweiconnect.common.dialog.AttachUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.dialog.crypto.MD5Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <视频播放>
 * 
 */
public class GsVideoActivity extends EditableActivity {
    LogUtil logUtils = LogUtil.getIns(GsVideoActivity.class);

    RelativeLayout  rl_preview;
    RelativeLayout  rl_operate;
    ImageView       preview;
    ImageView       playVideo;
    MyVideoView     videoView;
    TextView        operate;
    Context         context;
    String          url;
    String          name;

    /**
     * Created in onCreate before setView, because setVideo may submit the download task, and shut
     * down in onDestroy.
     */
    private ExecutorService executorService    = null;

    /**
     * 是否有附件权限
     */
    int                        hasCheckAttachPrivilege = 0;
    /**
     * Copied from the "status" extra in setData; it stays 0 if setData exits early.
     */
    int                        status            = 0;
    /**
     * 附件id
     */
    String                     attachId                = "";
    /**
     * 附件地址
     */
    String                     path;
    ConfirmCancelListener      callback                 = new VideoConfirmCallback(this);

    Handler                    handler                 = new VideoHandler(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logUtils.d("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    private void getVideo() {
        Uri uri;
        uri = Uri.parse(url);
        // The scheme comparison is exact: "http" and "https" download, while a missing scheme or
        // any other one, such as "file", posts 102.
        if (null == uri.getScheme()) {
            handler.sendEmptyMessage(102);
            return;
        } else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            executorService.execute(new VideoDownloadTask(this));
        } else {
            handler.sendEmptyMessage(102);
        }
    }

    private void setData() {
        Intent intent = getIntent();
        // Each early return leaves name null, which setView then also treats as an error.
        if (intent == null) {
            handler.sendEmptyMessage(102);
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            handler.sendEmptyMessage(102);
            return;
        }

        url = extras.getString("url");
        if (StringUtils2.isBlank(url)) {
            handler.sendEmptyMessage(102);
            return;
        }

        // Used when there is no "name" extra; a "name" extra that is present but blank posts 102
        // instead.
        String nameTemp = ".mp4";
        if (extras.containsKey("name")) {
            nameTemp = extras.getString("name");
        }
        
        if (StringUtils2.isBlank(nameTemp)) {
            handler.sendEmptyMessage(102);
            return;
        }
        
        // 文件名没有扩展名时按获取失败处理
        int dotIndex = nameTemp.lastIndexOf(".");
        // Example: "clip.final.avi" has its last dot at index 10, so type is ".avi"; a name with
        // no dot, such as "clip", posts 102.
        if (dotIndex < 0) {
            handler.sendEmptyMessage(102);
            return;
        }
        String type = nameTemp.substring(dotIndex);
        if (StringUtils2.isBlank(type)) {
            handler.sendEmptyMessage(102);
            return;
        }
        
        // The MD5 of the URL plus the original extension, so the same URL always maps to the same
        // cached file.
        name = new StringBuilder(String.valueOf(MD5Utils.getMD5String(url))).append(type).toString();

        // Read only after the name checks pass, so on failure these keep their defaults (0 and
        // "").
        if (intent.hasExtra("hasCheckAttachPrivilege")) {
            hasCheckAttachPrivilege = intent.getExtras().getInt(
                    "hasCheckAttachPrivilege");
        }
        if (intent.hasExtra("attachId")) {
            attachId = intent.getExtras().getString("attachId");
        }
        if (intent.hasExtra("status")) {
            status = intent.getExtras().getInt("status");
        }
    }

    private void setListener() {
        rl_preview.setOnClickListener(new VideoCloseClickListener(this));
        rl_operate.setOnClickListener(new VideoExamineClickListener(this));
        playVideo.setOnClickListener(new VideoPlayClickListener(this));
        videoView.setPlayListener(new VideoStateListener(this));
    }

    private void setVideo() {
        // Removes every "./" and then every "../" sequence from name before it is joined to the
        // video directory.
        if (name.contains("./")) {
            name = name.replace("./", "");
        }

        if (name.contains("../")) {
            name = name.replace("../", "");
        }

        File f = new File(getExternalFilesDir("video"), name);
        if (f != null && f.exists()) {
            // path holds the absolute file path; message 1011 leads to playback from it.
            path = Uri.parse(f.getAbsolutePath()).toString();
            handler.sendEmptyMessage(1011);
        } else {
            // A missing cached file leads to a download only when url is non-blank.
            if (StringUtils2.isNoBlankAndNullStr(url)) {
                getVideo();
            }
        }
    }

    private void setView() {
        rl_preview = (RelativeLayout) findViewById(R.id.rl_preview);
        playVideo = (ImageView) findViewById(R.id.iv_play);
        preview = (ImageView) findViewById(R.id.iv_preview);

        rl_operate = (RelativeLayout) findViewById(R.id.rl_operate);
        operate = (TextView) findViewById(R.id.operate);

        videoView = (MyVideoView) findViewById(R.id.gsVideo);
        VideoMediaController mediaController = new VideoMediaController(this,
                GsVideoActivity.this);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new VideoCompletionListener(this, mediaController));

        // name is null or blank when setData failed, so that case posts 102 here as well.
        if (StringUtils2.isBlank(name)
                || !AttachUtils.isVideoAttach(name)) {
            handler.sendEmptyMessage(102);
        } else {
            setVideo();
        }
    }

    final void startPlayVideo() {
        // Hides both overlays before playing from path, which must be set by then.
        rl_operate.setVisibility(View.GONE);
        rl_preview.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setData and setView so that a download started from setVideo has an
        // executor.
        executorService = Executors.newSingleThreadExecutor();
        setContentView(R.layout.activity_gs_video);
        context = this;
        this.setData();
        this.setView();
        this.setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a back key release finishes the activity; all other key-up events return false
        // without calling the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK
                || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        this.finish();
        return true;
    }

}
