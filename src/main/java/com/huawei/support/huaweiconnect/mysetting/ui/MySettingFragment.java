/*
 * Drives the personal settings page. onCreate captures the context and database manager, and
 * onCreateView binds the widgets and calls setData. setData shows the locally cached member at
 * once and asks MySettingController for fresh user and sign-in data. Replies come back through
 * MySettingHandler, which calls setPersonInfoView and showSignedInfo and writes this fragment's
 * package-visible fields. The static photoWindow exit dialog is shared with the dismiss, cancel
 * and logout listeners. Over-scroll callbacks stretch the header background, and a local broadcast
 * receiver refetches user info after a photo update.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.ui.MyGroupSpaceActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.DialogHelper;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.overscrollview.OverScrollView;
import com.huawei.support.huaweiconnect.common.component.viewimage.CircleImageView;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.credit.ui.CreditIndexActivity;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;

import java.util.HashMap;
import java.util.List;

/**
 * “我的”设置页面.
 */
public class MySettingFragment extends Fragment implements View.OnClickListener,
    OverScrollView.OverScrollListener, OverScrollView.OverScrollTinyListener {

  /**
   * Container whose height is changed while the header is dragged; each change starts from its
   * current measured size.
   */
  private LinearLayout ll_image_background;
  /**
   * Built on the first user-initiated successful sign-in and reshown on later ones instead of
   * being rebuilt.
   */
  private AlertDialog signDialog;
  /**
   * Package-visible so BlurBackgroundRunnable can load the blurred photo into it; its padding is
   * driven by the scroll callbacks.
   */
  ImageView iv_image_background;
  private TextView sign;
  private OverScrollView scrollView;

  /**
   * 退出对话框
   */
  static AlertDialog photoWindow = null;

  /**
   * Set from getActivity in onCreate and used by every widget, listener and handler that needs
   * resources or starts activities.
   */
  Context ctx;
  /**
   * widget -- 签到
   */
  private RelativeLayout setting_mysigne;
  /**
   * widget -- 我的积分
   */
  private RelativeLayout setting_my_market;
  /**
   * widget -- 我的信箱
   */
  private RelativeLayout setting_my_mail;
  /**
   * widget -- 我的头像
   */
  CircleImageView myaccount_photo;
  /**
   * widget -- 我的发表
   */
  private RelativeLayout setting_mypost;
  /**
   * widget -- 我的收藏
   */
  private RelativeLayout setting_myfavorite;

  /**
   * widget -- setting_system
   */
  private RelativeLayout setting_system;

  /**
   * Widge -- setting_suggest
   */
  private RelativeLayout setting_suggest;

  /**
   * Widget -- setting_about_gs
   */
  private RelativeLayout setting_about_gs;

  /**
   * Widget -- setting_my_group
   */
  private RelativeLayout setting_my_group;
  /**
   * Widget -- setting_groupspace_qrcode
   */
  private RelativeLayout setting_groupspace_qrcode;

  /**
   * Widget -- mysetting_exit
   */
  private RelativeLayout mysetting_exit;

  /**
   * 徽章
   */
  private RelativeLayout setting_medal;

  /**
   * widget - tv_signe
   */
  TextView tv_signe;

  /**
   * widget - tv_signe_integral
   */
  TextView tv_signe_integral;

  /**
   * 用户名
   */
  TextView uname;

  /**
   * 控制器
   */
  private MySettingController controller = null;

  /**
   * log工具
   */
  LogUtil logUtil = LogUtil.getIns(MySettingFragment.class);

  /**
   * 签到标志位
   */
  boolean getSign = false;
  /**
   * Stays null until the database lookup or a 1011 reply fills it; the photo click opens the
   * personal page only once it is set.
   */
  ContactMember contactMember;
  protected MPDbManager mpdbManager;
  /**
   * 加载数据
   */
  private void setData() {
    // The cached row for the current uid is shown before any network reply arrives; a DbException
    // is only logged and leaves contactMember unchanged.
    try {
      contactMember =
          mpdbManager.findById(ContactMember.class,
              GroupSpaceApplication.getCurrentUid());
    }
    catch (DbException e) {
      logUtil.d("public void onResume: DbException");
    }
    if (contactMember != null) {
      setPersonInfoView();
    }
    // A new controller is made on each call and bound to this fragment's handler, so its replies
    // arrive as MySettingHandler messages.
    controller = new MySettingController(handler);
    controller.getUserInfo(null);

    controller.getSignInfo();

    // This registration is undone in onDestroyView; because setData runs on every onCreateView,
    // each created view gets exactly one registration.
    receiver = new PhotoUpdateReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("activity.updata.photo.succeed");
    LocalBroadcastManager.getInstance(MySettingFragment.this.ctx).registerReceiver(receiver,
        filter);
  }
  /**
   * Copies only non-blank nickname, signature and photo URL into the views, so a blank field
   * leaves the earlier text. The blurred background is loaded 1000 ms after the round photo by
   * posting to the handler.
   */
  final void setPersonInfoView() {
    if (StringUtils2.isNoBlankAndNullStr(contactMember.getNickname())) {
      uname.setText(contactMember.getNickname());
    }
    if (StringUtils2.isNoBlankAndNullStr(contactMember.getPersonalSign())) {
      String sign = contactMember.getPersonalSign();
      this.sign.setText(CommonUtils.getSignText(sign));
    }
    if (StringUtils2.isNoBlankAndNullStr(contactMember.getUserImageUrl())) {
      ImageCache.setImage(
          contactMember.getUserImageUrl(), myaccount_photo, "photo");
      handler.postDelayed(new BlurBackgroundRunnable(this),
              1000);
    }
  }
  /**
   * 初始化ui
   * @param v v
   */
  private void initui(View v) {
    setting_mysigne = (RelativeLayout) v.findViewById(R.id.setting_mysigne);
    tv_signe = (TextView) v.findViewById(R.id.tv_signe);
    tv_signe_integral = (TextView) v.findViewById(R.id.tv_signe_integral);
    setting_my_market = (RelativeLayout) v.findViewById(R.id.setting_my_market);
    setting_my_mail = (RelativeLayout) v.findViewById(R.id.setting_my_mail);
    myaccount_photo = (CircleImageView) v.findViewById(R.id.myaccount_photo);
    setting_mypost = (RelativeLayout) v.findViewById(R.id.setting_mypost);
    setting_myfavorite = (RelativeLayout) v.findViewById(R.id.setting_myfavorite);
    setting_system = (RelativeLayout) v.findViewById(R.id.setting_system);
    setting_suggest = (RelativeLayout) v.findViewById(R.id.setting_suggest);
    setting_about_gs = (RelativeLayout) v.findViewById(R.id.setting_about_gs);
    setting_my_group = (RelativeLayout) v.findViewById(R.id.setting_my_group);
    setting_groupspace_qrcode = (RelativeLayout) v.findViewById(R.id.setting_groupspace_qrcode);
    mysetting_exit = (RelativeLayout) v.findViewById(R.id.mysetting_exit);
    setting_medal = (RelativeLayout) v.findViewById(R.id.setting_medal);
    uname = (TextView) v.findViewById(R.id.myaccount_uname);
    sign = (TextView) v.findViewById(R.id.myaccount_sign);
    iv_image_background = (ImageView) v.findViewById(R.id.iv_image_background);
    ll_image_background = (LinearLayout) v.findViewById(R.id.ll_image_background);
    scrollView = (OverScrollView) v.findViewById(R.id.scroll);
    // The fragment is both listeners, so this view drives scrollDistance, scrollLoosen and
    // footerScroll below.
    scrollView.setOverScrollListener(this);
    scrollView.setOverScrollTinyListener(this);
    // Must come after the findViewById calls because it dereferences iv_image_background; with
    // isScorll still false it only sets the resting padding.
    scrollLoosen(0);
    // 设置监听
    setting_my_market.setOnClickListener(this);
    setting_my_mail.setOnClickListener(this);
    setting_mysigne.setOnClickListener(this);
    myaccount_photo.setOnClickListener(this);
    setting_mypost.setOnClickListener(this);
    setting_myfavorite.setOnClickListener(this);
    setting_my_group.setOnClickListener(this);
    setting_system.setOnClickListener(this);
    setting_suggest.setOnClickListener(this);
    setting_about_gs.setOnClickListener(this);
    setting_groupspace_qrcode.setOnClickListener(this);
    mysetting_exit.setOnClickListener(this);
    setting_medal.setOnClickListener(this);
  }

  /**
   * 接受个人头像更新的广播
   */
  private PhotoUpdateReceiver receiver;

  /**
   * 销毁弹出框
   */
  private void destoryPhotoWindow() {
    // Only drops the static reference; a dialog that is still showing is not dismissed here.
    photoWindow = null;
  }

  /**
   * 得到弹出框
   * @return 返回一个弹出框
   */
  public static AlertDialog getPhotoWindow() {
    // Returns null before the exit dialog is first shown, after logout and after onDestroy.
    return photoWindow;
  }

  /**
   * 自定义handler
   */
  private Handler handler = new MySettingHandler(this);

  /**
   * 显示签到信息
   * @param info 签到的返回信息
   */
  final void showSignedInfo(HashMap<String, Object> info) {
    // A non-null rewards list marks success; otherwise the server's resultmsg is shown as a toast.
    // getSign is cleared on both paths, but only after it has decided whether the dialog appears.
    String resultmsg = (String) info.get("resultmsg");
    List list = (List) info.get("rewards");
    // 请求成功
    if (list != null) {
      String alreadySignIn =
          ctx.getResources().getString(R.string.signed_success_already);
      String signText = ctx.getResources().getString(R.string.mysetting_sign_done);
      // mdays goes through string concatenation, so both a number and a string parse; for mdays 5,
      // the %d in the sign-done text becomes 5.
      int mdays = Integer.parseInt(info.get("mdays") + "");
      // 签到已完成
      signText = signText.replace("%d", mdays + "");
      tv_signe.setText(signText);
      tv_signe.setTextColor(ctx.getResources().getColor(R.color.operate_fail));
      tv_signe_integral.setTextColor(ctx.getResources().getColor(
          R.color.operate_fail));
      String signIntegralText = ctx.getResources().getString(R.string.mysetting_sign_already);
      tv_signe_integral.setText(signIntegralText);
      tv_signe_integral.setTextColor(ctx.getResources().getColor(
          R.color.operate_sucess));

      // 在用户主动签到的情况下
      if (getSign) {
        // 第一次弹出签到成功的对话框
        if (signDialog == null) {
          // Built once by DialogHelper on the first user-initiated success; later ones only call
          // show on the same dialog.
          signDialog = DialogHelper.signedSuccess(ctx,
              alreadySignIn, list);
        }
        else {
          signDialog.show();
        }
      }
    }
    else {
      CommonUtils.showMsg(ctx, resultmsg);
    }
    getSign = false;
  }

  /**
   * 经过签到的信息，显示签到信息
   * @param info 签到的返回信息
   */
  final void getSignedInfo(final HashMap<String, Object> info) {
    // A null reply is ignored here, so resetting getSign is left to the caller.
    if (info != null) {
      showSignedInfo(info);
    }
  }

  /**
   * Set by any drag callback and cleared on release or footer scroll; scrollLoosen only resizes
   * the header while it is set.
   */
  private boolean isScorll = false;

  @Override
  public void scrollDistance(int diffX, int diffY) {
    // Only a zero-or-negative diffY with a nonzero diffX stretches the header, and only while the
    // image still has bottom padding.
    isScorll = true;
    if(diffY<=0 && diffX != 0){
      if(iv_image_background.getPaddingBottom() != 0){
        // Because diffY is at most 0, -diffY/2 pulls the -100 padding toward 0. For example, diffY
        // -60 gives -70, and diffY -300 gives 50, which is clamped to 0 so the padding never turns
        // positive.
        int padding = PADDING-diffY/2;
        if(padding>0){
          padding = 0;
        }
        iv_image_background.setPadding(padding, 0, padding, padding);
        scrollY += diffX/2;
        // The new height is the current measured height plus half of diffX, so measured 400 with
        // diffX 40 becomes 420; repeated calls build on each other.
        int w = ll_image_background.getMeasuredWidth();
        int h = ll_image_background.getMeasuredHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h+diffX/2);
        ll_image_background.setLayoutParams(lp);
      }
    }
  }

  /**
   * Resting value of the background image's left, right and bottom padding; scrollDistance moves
   * it toward 0 and scrollLoosen restores it.
   */
  private final int PADDING = -100;
  /**
   * Accumulates half of each diffX during a drag.
   */
  private int scrollY = 0;

  @Override
  public void scrollLoosen(int scroll) {
    // The padding is restored on every call. The height changes to measured height minus scroll
    // only after a drag and when scroll is at most 0, so scroll -30 adds 30 to the height.
    iv_image_background.setPadding(PADDING, 0, PADDING, PADDING);
    if(isScorll && scroll<=0){
      isScorll = false;
      int w = ll_image_background.getMeasuredWidth();
      int h = ll_image_background.getMeasuredHeight();
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h-scroll);
      ll_image_background.setLayoutParams(lp);
    }
  }

  @Override
  public void headerScroll() {

  }

  @Override
  public void footerScroll() {
    // Clearing the flag makes the next scrollLoosen skip its height change.
    isScorll = false;
  }

  @Override
  public void onClick(View v) {
    // Every row bound in initui is routed here by view id; any other id falls to default and does
    // nothing.
    switch (v.getId()) {
    // 签到
    case R.id.setting_mysigne:
      // getSign blocks a second submission until showSignedInfo or the handler's cases 5, 6 or 7
      // reset it; it also tells showSignedInfo to pop the success dialog.
      if (!getSign) {
        getSign = true;
        controller.sumbitSign();
      }
      break;
    // 我的帖子
    case R.id.setting_mypost:
      Intent i_mypost = new Intent(ctx, ShowTopicListActivity.class);
      // Type 0 asks ShowTopicListActivity for the user's posts and type 1 below asks for
      // favorites; both slide in from the right, and ctx is the hosting activity, so the cast
      // holds.
      i_mypost.putExtra("type", 0);
      startActivity(i_mypost);
      ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right,
          R.anim.slide_out_left);
      break;
    case R.id.setting_myfavorite:
      Intent i_myfavorite = new Intent(ctx, ShowTopicListActivity.class);
      i_myfavorite.putExtra("type", 1);
      startActivity(i_myfavorite);
      ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right,
          R.anim.slide_out_left);
      break;
    case R.id.setting_medal:
      CommonUtils.changeActivity(ctx, MedalActivity.class);
      break;
    // 个人中心
    case R.id.myaccount_photo:
      // The personal page opens only after a member has been loaded from the database or the
      // server.
      if (contactMember != null) {
        CommonUtils.changeActivity(ctx, PersonInfoActivity.class);
      }
      break;
    // 我的积分
    case R.id.setting_my_market:
      CommonUtils.changeActivity(ctx, CreditIndexActivity.class);
      break;
    // 我的信箱
    case R.id.setting_my_mail:
      CommonUtils.changeActivity(ctx, MailInfoActivity.class);
      break;
    // 系统设置
    case R.id.setting_system:
      CommonUtils.changeActivity(ctx, SettingSystemActivity.class);
      break;
    // 意见反馈
    case R.id.setting_suggest:
      CommonUtils.changeActivity(ctx, SettingSuggestActivity.class);
      break;
    case R.id.setting_about_gs:
      CommonUtils.changeActivity(ctx, SettingAboutGsActivity.class);
      break;
    case R.id.setting_my_group:
      // The group space screen receives select 1 through a bundle.
      Bundle bundle = new Bundle();
      bundle.putInt("select", 1);
      CommonUtils.changeActivity(ctx, MyGroupSpaceActivity.class, bundle);
      break;
    case R.id.setting_groupspace_qrcode:
      CommonUtils.changeActivity(ctx, SettingQrCodeActivity.class);
      break;
    case R.id.mysetting_exit:
      showAlertDialog();
      break;
    default:
      break;
    }
  }

  /**
   * 初始化popuwindow
   */
  private void showAlertDialog() {
    // The dialog is built only while photoWindow is null. Cancel and backdrop taps just dismiss
    // it, so it is reshown here, while logout and onDestroy drop it so that it gets rebuilt.
    if (photoWindow == null) {
      photoWindow = new AlertDialog.Builder(this.getActivity()).create();
      // show runs before setContentView so that the custom view replaces the layout that
      // AlertDialog installs when it is first shown.
      photoWindow.show();
      LayoutInflater inflater = LayoutInflater.from(ctx);
      View v = inflater.inflate(R.layout.commons_popwindow_exit, null);
      // The outer background is made partly transparent (alpha 100 of 255) and the inner content
      // background fully transparent, each only when that background exists.
      if (v.getBackground() != null) {
        v.getBackground().setAlpha(100);
      }
      View contentView = v.findViewById(R.id.popWindowContent);
      if (contentView != null && contentView.getBackground() != null) {
        contentView.getBackground().setAlpha(0);
      }

      TextView title = (TextView) v.findViewById(R.id.popwindow_title);
      title.setVisibility(View.GONE);
      TextView but1 = (TextView) v.findViewById(R.id.popwindow_but1);
      TextView but_cancel =
          (TextView) v.findViewById(R.id.popwindow_but_cancel);
      but1.setText(R.string.groupspace_common_exit);

      // Taps on the outer view dismiss the dialog, while the two buttons log out or cancel.
      v.setOnClickListener(new DismissClickListener(this));
      // 退出
      but1.setOnClickListener(new LogoutClickListener(this));
      but_cancel.setOnClickListener(new CancelClickListener(this));
      // The window fills the screen so that the semi-transparent outer view covers everything
      // behind the buttons.
      Window window = photoWindow.getWindow();
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      // 设置显示视图
      window.setContentView(v);
    }
    else {
      photoWindow.show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ctx and mpdbManager are set here because setData, called from onCreateView, needs both.
    mpdbManager =
        GroupSpaceApplication.getInstanse().getAppMjetDbManager(getActivity());
    ctx = this.getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
 Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.activity_mysetting, null);
    initui(v);
    setData();
    return v;
  }

  @Override
  public void onDestroyView() {
    // Pairs with the registration in setData; nulling the field keeps a later call from
    // unregistering twice.
    if (receiver != null) {
      LocalBroadcastManager.getInstance(MySettingFragment.this.ctx).unregisterReceiver(receiver);
      receiver = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only the static reference is cleared here; nothing is dismissed.
    destoryPhotoWindow();
  }

  /**
   * Class Summary -- 接受个人头像的更新
   *
    */
  private class PhotoUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any photo-updated broadcast triggers a fresh user-info request, whose 1011 reply redraws
      // the header.
      if (intent.getAction().equals("activity.updata.photo.succeed")) {
        controller.getUserInfo(null);
      }
    }
  }

}
