/*
 * Key listener on the share popup's outer layout. It dismisses the window on a menu or back key
 * press and returns true for every key event, so none reach other handlers.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.view.KeyEvent;
import android.view.View;

class ShareKeyListener implements View.OnKeyListener {
  final SharePopup owner;
  ShareKeyListener(SharePopup sharepopup) {
    owner = sharepopup;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Acting only on ACTION_DOWN dismisses once per press; the matching ACTION_UP is still
    // consumed.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch(keyCode){
      case KeyEvent.KEYCODE_MENU:
        owner.popupWindow.dismiss();
        break;
      case KeyEvent.KEYCODE_BACK:
        owner.popupWindow.dismiss();
        break;
      }
    } return true;
  }
}
