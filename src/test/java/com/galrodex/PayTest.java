/*
 * Checks the purchase flow against the loopback server and Billing, whose answer is unpaid unless
 * a test sets it paid. A logged-in pay first asks the server for an order, numbered XY10001,
 * XY10002 and on, then asks Billing, reports a paid purchase back and drops or keeps the stored
 * receipt.
 */
package com.galrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dormefen.sdk.abroadlib.util.SharePrefUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Billing;
import standin.SdkServer;

public class PayTest extends PlatformTestBase {

    private static void pay(String goodId) {
        // Quantity 2 and price 499, with the game's own order id game-7 in the extra JSON that the
        // purchase report reads back.
        platform().pay("", goodId, "gem", 2, 499f, "{\"orderID\":\"game-7\"}");
    }

    @Test
    public void unpaidPurchaseCancelsAndAllowsPayingAgain() throws Exception {
        login();
        pay("gem1");
        // Paying gem2 while gem1 is still open makes no second order; only the cancel toast
        // follows.
        pay("gem2");
        assertEquals("cancle", toast());
        assertEquals("gem1", server.order("XY10001").getString("product_id"));
        assertNull(server.order("XY10002"));
        ShadowToast.reset();
        // Once the cancel is shown, paying again creates order XY10002 for gem2.
        pay("gem2");
        assertEquals("cancle", toast());
        assertEquals("gem2", server.order("XY10002").getString("product_id"));
    }

    @Test
    public void paidPurchaseIsReportedAndItsReceiptDropped() throws Exception {
        login();
        Billing.setPaid(true);
        pay("gem1");
        assertEquals("success", toast());
        // The callback stores the store's order id, which Billing always starts with GPA., as the
        // order's payment.
        assertTrue(server.order("XY10001").getString("paid").startsWith("GPA."));
        // A purchase the server accepted leaves no receipt in the preferences.
        assertNull(SharePrefUtil.get(activity, "order_info_receipt"));
    }

    @Test
    public void refusedCallbackKeepsTheReceiptAndShowsTheCode() throws Exception {
        login();
        Billing.setPaid(true);
        pay("gem1");
        // Polls up to 250 times 20 ms until the server has the order, so that restarting the
        // server happens after the order exists.
        for (int i = 0; i < 250 && server.order("XY10001") == null; i++) {
            Thread.sleep(20);
        }
        // A server that has lost the order refuses its payment.
        server.stop();
        server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY");
        // The new server has no orders and no tokens, so the callback is refused with code 4,
        // shown in the failure text.
        assertEquals("fail:Payment failed (4)", toast());
        // The refused purchase keeps its receipt in the preferences for a later report.
        assertTrue(SharePrefUtil.get(activity, "order_info_receipt").contains("\"productId\":\"gem1\""));
    }

    @Test
    public void payScreenShowsTheServersPayTypes() throws Exception {
        login();
        // Type 33 asks the server for pay types and lists them in a dialog; the server lists only
        // google.
        platform().DealMessage(33, "");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("google", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("success", toast());
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        platform().DealMessage(33, "");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Cancelling the pay-type dialog shows the cancel text.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals("cancle", toast());
        ShadowToast.reset();
        server.stop();
        platform().DealMessage(33, "");
        assertEquals("No network connection, please check it", toast());
        // A new server replaces the stopped one, which the after step then stops.
        server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY");
    }

    @Test
    public void purchaseReportSendsTheChargeInDollars() throws Exception {
        // No login here, so the pay only records what the purchase report then sends.
        pay("gem1");
        platform().DealMessage(18, "");
        List<String> sent = ShadowLog.getLogsForTag("XianyuSDK").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("event af_purchase ")).collect(Collectors.toList());
        // Two purchase events are logged, and the second carries the charge.
        assertEquals(2, sent.size());
        // The price 499 is sent as 4.99 dollars, with quantity 2 and the game's order id.
        for (String charge : new String[]{"af_revenue=4.99", "af_price=4.99", "af_currency=USD", "af_order_id=game-7", "af_quantity=2"}) {
            assertTrue(sent.get(1).contains(charge));
        }
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"fb_mobile_purchase\""));
        assertTrue(logged("FacebookSDK.AppEvents", "\"_valueToSum\":4.98"));
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_currency\":\"USD\""));
    }
}
