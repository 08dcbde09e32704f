/*
 * Highlights a goods item view while it is pressed and, when the finger lifts on a clickable view,
 * opens BBSTopicDetailActivity with the CreditGoods stored in the view's tag, passed under the
 * "goods" key.
 */
package com.huawei.support.huaweiconnect.credit.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;

class CreditGoodsTouchListener implements View.OnTouchListener {

    final CreditAdapter adapter;

    /*
     * 功能描述: 商品触摸事件
     */

    CreditGoodsTouchListener(CreditAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setSelected(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setSelected(false);
                break;

            case MotionEvent.ACTION_UP:
                v.setSelected(false);
                // A view made non-clickable still shows the press highlight but opens nothing on
                // release; a view whose tag holds no CreditGoods is ignored the same way.
                if (v.isClickable()) {
                    CreditGoods goods = (CreditGoods) v.getTag();

                    if (goods != null) {
                        ActivityNavigator.changeActivity(adapter.context,
                                BBSTopicDetailActivity.class, "goods", goods);

                    }
                }

                break;
        }

        // Returning true for every action consumes the whole gesture here, so the view's own touch
        // handling does not run.
        return true;
    }

}
