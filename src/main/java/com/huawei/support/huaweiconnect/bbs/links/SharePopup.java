/*
 * Shows a full-screen share sheet for one topic. sharePopupWindow inflates the popupwindow_share
 * layout, fills its grid from SharePopupWindowAdapter and shows the window at the bottom of
 * parentView. It also wires the cancel, outer-layout click, key and grid-item listeners. A grid
 * tap is passed to share by position. Positions 0 to 2 start the contact picker or WXEntryActivity
 * with type 0 or 1, positions 4 to 6 only log, and any other position starts nothing; share then
 * dismisses the window. The listener classes reach the window through the package-visible
 * popupWindow field.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.SharePopupWindowAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;
import com.huawei.support.huaweiconnect.wxapi.WXEntryActivity;

/**
 * 分享pop
 * 
 */
public class SharePopup {

    private LogUtil logUtils = LogUtil.getIns(SharePopup.class);

    /**
     * One window per SharePopup, reused on each sharePopupWindow call; each call replaces its
     * content view.
     */
    final PopupWindow popupWindow = new PopupWindow();;
    private View parentView;

    // 好友
    private static final int SHARE_FRIEND = 0;
    // 微信朋友圈
    private static final int SHARE_WEIXIN = 1;
    // 微信群
    private static final int SHARE_FRIEND_GROUP = 2;
    // QQ好友
    private static final int SHARE_QQ = 3;
    // 新浪微博
    private static final int SHARE_WEIBO = 4;
    // Linkedin
    private static final int SHARE_LINKEDIN = 5;
    // ToChatGroup
    private static final int SHARE_CREATE_NEW = 6;

    private TopicEntity topicEntity;

    private Context context;

    private GridView gridView;

    /**
     * Nothing is built here; the view is built only when sharePopupWindow runs.
     */
    public SharePopup(Context context, TopicEntity topicEntity, View parentView) {
        this.context = context;
        this.topicEntity = topicEntity;
        this.parentView = parentView;
    }

    // 分享
    private void share(int curPosition) {
        Intent intent = new Intent();
        // Positions must match the item order of SharePopupWindowAdapter, since the mapping relies
        // only on the index.
        switch (curPosition) {
        case SHARE_FRIEND:
            // 分享给联系人
            intent.setClass(context, SelectMemsActivity.class);
            intent.putExtra("groupSpaceTopic", topicEntity);
            intent.putExtra("titleText", context.getResources().getString(R.string.bbs_post_list_share));
            intent.putExtra("emptyMsg", context.getResources().getString(R.string.message_share_selectmem));
            // Request code 1 returns the result to the calling Activity's onActivityResult. With a
            // non-Activity context, nothing is started.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1);
            }
            break;

        case SHARE_WEIXIN:
            // 微信朋友圈
            intent.setClass(context, WXEntryActivity.class);
            intent.putExtra("groupSpaceTopic", topicEntity);
            // type distinguishes the two WXEntryActivity targets: 0 here and 1 for the group case
            // below.
            intent.putExtra("type", 0);
            context.startActivity(intent);
            break;

        case SHARE_FRIEND_GROUP:
            // 微信群分享
            intent.setClass(context, WXEntryActivity.class);
            intent.putExtra("groupSpaceTopic", topicEntity);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            break;

        case SHARE_WEIBO:
            // 新浪微博
            Log.i("info", "新浪微博分享");

            break;

        case SHARE_LINKEDIN:
            // Linkedin
            Log.i("info", "Linkedin分享");

            break;
        case SHARE_CREATE_NEW:
            Log.i("info", "Linkedin分享");

            break;
        default:
            break;
        }

        // Runs for every position, including those that start nothing.
        popupWindow.dismiss();

    }

    /**
     * Returns null until sharePopupWindow has run.
     */
    public View getView() {
        return gridView;
    }

    /**
     * 分享弹出框
     */
    public void sharePopupWindow() {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        // 按下android回退物理键 PopipWindow消失解决

        View popLayout = contentView.findViewById(R.id.pop_layout);

        // The layout must contain tv_cancel, pop_layout and share_gridview, or the casts and
        // listener calls below get null.
        TextView cacelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        gridView = (GridView) contentView.findViewById(R.id.share_gridview);

        SharePopupWindowAdapter adapter = new SharePopupWindowAdapter(context);
        gridView.setAdapter(adapter);
        // 设置popupWindow的View
        popupWindow.setContentView(contentView);
        // 设置popupWindow弹出窗体的宽
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体的高
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // 获得焦点
        popupWindow.setFocusable(true);
        // 设置popupWindow可触摸
        popupWindow.setTouchable(true);
        // 触摸外部不消失
        popupWindow.setOutsideTouchable(false);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        popupWindow.setBackgroundDrawable(dw);

        // getHeight returns the MATCH_PARENT value set above, which is -1, and that is passed as
        // the y offset. The listeners are attached after showing, but since all of this runs on
        // the UI thread, no click is handled in between.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, popupWindow.getHeight());
        popupWindow.update();

        // 取消
        cacelText.setOnClickListener(new ShareCancelListener(this));

        // 如果点击非popupWindow区域比如周围蒙板,一定要dismiss消掉popupWindow
        popLayout.setOnClickListener(new ShareOverlayListener(this));

        // Back and menu keys reach ShareKeyListener through this layout.
        popLayout.setOnKeyListener(new ShareKeyListener(this));

        // Receives the same window instance held in popupWindow.
        gridView.setOnItemClickListener(new ShareItemListener(popupWindow));
    }

    // 设置popupWindow显示的gridview的单个屏幕点击事件
    private class ShareItemListener implements AdapterView.OnItemClickListener {

        /**
         * The same PopupWindow instance as the outer popupWindow field.
         */
        private PopupWindow popup;

        public ShareItemListener(PopupWindow popup) {
            this.popup = popup;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // share already dismisses the window, so the dismiss below acts on a window that share
            // has dismissed.
            share(position);

            popup.dismiss();

        }
    }

}
