/*
 * Exercises the goods page's exchange and bid popup against the server's store. openGoods signs
 * in, opens the market and taps a product in the first grid row. It waits for the detail web page,
 * then fires a page action by handing its URL to the WebView client. popup() takes the latest
 * popup and waits until the name field is filled in. The tests cover phone validation, stock and
 * coin changes after an exchange, the bid price stepping rules, and a product's trade history.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsExchangePopupTest extends AppTestSupport {
    /** Taps a product of the first grid row (0 left, 2 right), then the goods page's given action. */
    private static CreditIndexActivity openGoods(int item, String action) throws Exception {
        openMe("alice").findViewById(R.id.setting_my_market).performClick();
        final CreditIndexActivity credit = (CreditIndexActivity) next();
        assertTrue(waitFor(() -> credit.adapter.getCount() == 2));
        // The adapter's row at position 0 is a group holding the products of the first grid row,
        // and item picks one of its children.
        View goods = ((ViewGroup) credit.adapter.getView(0, null, credit.creditListView)).getChildAt(item);
        // A down and then an up touch event is sent instead of performClick, so a listener that
        // reacts to touch events sees a full tap.
        goods.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        goods.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        final Activity detail = next();
        pageLoaded(detail);
        // The page counts as ready once its loading view is hidden, and the action is sent only
        // after that.
        assertTrue(waitFor(() -> detail.findViewById(R.id.loading).getVisibility() == View.GONE));
        WebView web = (WebView) detail.findViewById(R.id.bbs_web_container);
        // The action name followed by ":{}" goes through shouldOverrideUrlLoading, the path by
        // which page links reach native code; "openBuy" opens the popup and "openMoreBuyHis" opens
        // the trade history.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, action + ":{}");
        return credit;
    }

    View popup() throws Exception {
        final View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The name field reads "Alice Li" only after the user's details have arrived, so waiting
        // for it ensures the form is filled before the test edits it.
        assertTrue(waitFor(() -> "Alice Li".equals(((EditText) p.findViewById(R.id.et_name)).getText().toString())));
        return p;
    }

    @Test
    public void exchangeTakesCoinsAndStock() throws Exception {
        CreditIndexActivity credit = openGoods(0, "openBuy");
        View p = popup();
        ((EditText) p.findViewById(R.id.et_phone)).setText("12345");
        // A five-digit phone number breaks the phone rule, so OK shows the phone-rule error toast.
        p.findViewById(R.id.bt_ok).performClick();
        assertEquals(credit.getString(R.string.login_register_phone_rule_error), ShadowToast.getTextOfLatestToast());

        ((EditText) p.findViewById(R.id.et_phone)).setText("13900000002");
        p.findViewById(R.id.bt_ok).performClick();
        // After the valid exchange, the stock of product 301 is expected to drop to 4, and the new
        // phone number is saved on user 2001.
        final Map<String, Object> shirt = server.store.find("goods", "productId", "301");
        assertTrue(waitFor(() -> "4".equals(String.valueOf(shirt.get("stock")))));
        assertEquals("13900000002", server.store.user("2001").get("phoneNum"));
        final TextView coins = (TextView) ((LinearLayout) credit.findViewById(R.id.lv_horizontalListView))
                .getChildAt(0).findViewById(R.id.tv_value);
        // The first coin value falls from 120 to 70, so the shirt costs 50 coins.
        assertTrue(waitFor(() -> "70".equals(coins.getText().toString())));
    }

    @Test
    public void bidWithoutStepIsRefusedThenStepsByDelta() throws Exception {
        openGoods(2, "openBuy");
        View p = popup();
        // Bidding at the starting price without raising it is refused: a second popup with a
        // need-score view appears, titled "Bid failed", and no order for product 302 is stored.
        p.findViewById(R.id.bt_ok).performClick();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_need_score) != null));
        View error = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Bid failed", ((TextView) error.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, server.store.filter("orders", "productId", "302").size());

        // The price starts at the base of 20 and each increase adds 5, so one tap gives 25; the
        // server then takes 25 as the product price and records one order from user 2001.
        EditText price = (EditText) p.findViewById(R.id.et_price);
        assertEquals("20", price.getText().toString());
        p.findViewById(R.id.iv_increase).performClick();
        assertEquals("25", price.getText().toString());
        p.findViewById(R.id.bt_ok).performClick();
        final Map<String, Object> mug = server.store.find("goods", "productId", "302");
        assertTrue(waitFor(() -> "25".equals(String.valueOf(mug.get("productPrice")))));
        assertEquals(1, server.store.filter("orders", "uid", "2001", "productId", "302").size());
    }

    @Test
    public void reduceStopsAtBasePrice() throws Exception {
        openGoods(2, "openBuy");
        View p = popup();
        EditText price = (EditText) p.findViewById(R.id.et_price);
        assertEquals("20", price.getText().toString());
        // Reduce at the base price leaves the field at 20, so the price never falls below where it
        // started.
        p.findViewById(R.id.iv_reduce).performClick();
        assertEquals("20", price.getText().toString());
    }

    @Test
    public void tradesOfOneProduct() throws Exception {
        // The history action opens OperateRecordActivity, whose single row for the shirt shows
        // Bob's exchange.
        openGoods(0, "openMoreBuyHis");
        final OperateRecordActivity records = (OperateRecordActivity) next();
        assertTrue(waitFor(() -> records.adapter.getCount() == 1));
        View row = records.adapter.getView(0, null, null);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("exchanged", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }
}
