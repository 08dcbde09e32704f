/*
 * Shows a bottom share sheet for a topic as a grid and acts on the chosen target. sharePopupWindow
 * builds the popup, sizes it to fill the screen above parentView and shows it. A grid click calls
 * share with the item's position, which is compared against the SHARE_ constants, so the adapter's
 * item order must match them. The friend and forward targets open app screens carrying the topic,
 * QQ opens a login screen with share parameters, and the other targets only log. A single static
 * handler shows a failure message for message code 111.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.SharePopupWindowAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.TransmitGroupSpaceListActivity;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;
import com.huawei.support.huaweiconnect.login.ui.QQLoginActivity;

public class SharePopupWindow
{
		
	/**
	 * 分享好友标志
	 */
	private static final int SHARE_FRIEND = 0;
	/**
	 * 分享转发标志
	 */
	private static final int SHARE_TRANSMIT = 1;
	/**
	 * 分享QQ标志
	 */
	private static final int SHARE_QQ = 2;
	/**
	 * 分享微信标志
	 */
	private static final int SHARE_WEIXIN = 3;
	/**
	 * 分享微博标志
	 */
	private static final int SHARE_WEIBO = 4;
	/**
	 * 分享Linkedin标志
	 */
	private static final int SHARE_LINKEDIN = 5;
	/**
	 * 发新帖标志
	 */
	private static final int SHARE_CREATE_NEW = 6;

	/**
	 * One PopupWindow per instance, so a second sharePopupWindow call reconfigures the same
	 * window.
	 */
	private final PopupWindow popupWindow = new PopupWindow();

	private LogUtils logUtils = LogUtils.getIns(SharePopupWindow.class);

	private GridView gridView;

	private Context context;

	private TopicEntity topicEntity;
	
	/**
	 * The handler is created once and kept statically. It therefore belongs to the first
	 * SharePopupWindow created and shows messages using that instance's context.
	 */
	private static ShareHandler handler = null;
	
	private View parentView;

	public SharePopupWindow(Context context, TopicEntity topicEntity, View view)
	{
		this.context = context;
		this.topicEntity = topicEntity;
		parentView = view;
		if (null == handler)
		{
			handler = new ShareHandler();
		}
	}

	public void sharePopupWindow()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
		View pop_layout = view.findViewById(R.id.pop_layout);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

		gridView = (GridView) view.findViewById(R.id.share_gridview);
		SharePopupWindowAdapter sharePopupWindowAdapter = new SharePopupWindowAdapter(context);
		gridView.setAdapter(sharePopupWindowAdapter);
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The context must be an Activity because it is cast here. Height is the screen height
		// minus parentView's height, for example 1920 - 150 = 1770.
		int height = Commons.getHeightPixels(((Activity) context));
		popupWindow.setHeight(height - parentView.getHeight());

		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// The popup is focusable so it receives key input. Outside touches do not dismiss it; only
		// the cancel view, pop_layout, the menu or back keys, or a grid selection do.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);

		// 设置菜单显示的位置
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, parentView.getHeight());
		// 刷新状态
		popupWindow.update();

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});

		pop_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});

		pop_layout.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_MENU:
							popupWindow.dismiss();
							break;
						// BACK falls through to default and has the same effect as MENU. The
						// listener returns true for every key and action, so it consumes all of
						// them.
						case KeyEvent.KEYCODE_BACK:
							popupWindow.dismiss();
						default:
							break;
					}
				}
				return true;
			}
		});
		gridView.setOnItemClickListener(new ShareItemClickListener(popupWindow));
	}

	/**
	 * gridView的onItem点击监听器
	 */
	private class ShareItemClickListener implements AdapterView.OnItemClickListener
	{

		// 弹窗
		private PopupWindow pop;

		public ShareItemClickListener(PopupWindow pop)
		{
			this.pop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
		{
			share(position);
			pop.dismiss();
		}
	}

	public View getView()
	{
		return gridView;
	}

	private void share(int position)
	{
		Intent intent = new Intent();
		switch (position)
		{
			// 好友
			case SHARE_FRIEND:
				intent.setClass(context, SelectMemsActivity.class);
				intent.putExtra("groupSpaceTopic", topicEntity);
				intent.putExtra("titleText",
						context.getResources().getString(R.string.bbs_post_list_share));
				intent.putExtra("emptyMsg",
						context.getResources().getString(R.string.message_share_selectmem));
				// The friend screen is started for a result with request code 1, and only when the
				// context is an Activity; otherwise nothing is launched.
				if (context instanceof Activity)
				{
					((Activity) context).startActivityForResult(intent, 1);
				}
				break;
			// 转发
			case SHARE_TRANSMIT:
				intent.setClass(context, TransmitGroupSpaceListActivity.class);
				intent.putExtra("groupSpaceTopic", topicEntity);
				context.startActivity(intent);
				break;
			// QQ
			case SHARE_QQ:
				// The QQ screen receives fixed link, title and image values plus the topic title
				// as the summary, together with a type extra of 1.
				Bundle params = new Bundle();
				params.putString("targetUrl", "http://community.example/forum/portal.php");
				params.putString("title", "示例互动社区");
				params.putString("imageUrl",
						"http://community.example/forum/data/attachment/block/50/50d111a194ccffec995293302a9298fe.jpg");
				params.putString("summary", topicEntity.getTopicTitle());
				intent.setClass(context, QQLoginActivity.class);
				intent.putExtra("data", params);
				intent.putExtra("type", 1);
				context.startActivity(intent);
				Log.i("info", "QQ分享");
				break;
			// 微信
			case SHARE_WEIXIN:
				// The WeChat, Weibo, LinkedIn and new-post positions only write a log line.
				Log.i("info", "微信分享");
				break;
			// 微博
			case SHARE_WEIBO:
				Log.i("info", "新浪微博分享");
				break;
			// Linkedin
			case SHARE_LINKEDIN:
				Log.i("info", "Linkedin分享");
				break;
			// 发新的帖子
			case SHARE_CREATE_NEW:
				Log.i("info", "Linkedin分享");
				break;
			default:
				break;
		}
		popupWindow.dismiss();
	}
	
   /**
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	private class ShareHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Only what == 111 shows a message; every other code is ignored.
			switch (msg.what)
			{
				// 分享失败
				case 111:
					Commons.showMsg(context, context.getResources()
							.getString(R.string.share_post_faild));
					break;
				default:
					break;
			}
		}
	}
}
