/*
 * Shares a forum topic to WeChat by handing a plain-text send intent straight to one of WeChat's
 * own share screens, then closes at once. The topic comes from the "groupSpaceTopic" parcelable
 * extra and the target from the "type" extra, which defaults to 0 (Moments). The shared text is
 * the topic title followed by a fixed landing link. If the topic is missing, registering with the
 * WeChat SDK fails, or WeChat's screen can't be started, a failure message is shown instead.
 */
package com.huawei.support.huaweiconnect.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a forum topic to WeChat: type 0 = Moments, 1 = a chat or group.
 */
public class WXEntryActivity extends Activity
{
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private static final String WX_PACKAGE = "com.tencent.mm";

    /** Same landing page as the QQ share (bbs.util.SharePopupWindow). */
    private static final String SHARE_URL = "http://community.example/forum/portal.php";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        TopicEntity topic = getIntent().getParcelableExtra("groupSpaceTopic");
        int type = getIntent().getIntExtra("type", 0);
        // Because || short-circuits, registerApp is only attempted once a topic is present.
        if (topic == null || !api.registerApp(APP_ID))
        {
            CommonUtils.showMsg(this, getString(R.string.share_post_faild));
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, topic.getTopicTitle());
        intent.putExtra(Intent.EXTRA_TEXT, topic.getTopicTitle() + " " + SHARE_URL);
        // Any type other than 0, not just 1, picks ShareImgUI; for example, type 5 also shares to
        // a chat.
        intent.setComponent(new ComponentName(WX_PACKAGE, type == 0 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                : "com.tencent.mm.ui.tools.ShareImgUI"));
        try
        {
            startActivity(intent);
        }
        catch (RuntimeException e)
        {
            CommonUtils.showMsg(this, getString(R.string.share_post_faild));
        }
        // Reached after both success and failure, so this activity never stays on screen.
        finish();
    }
}
