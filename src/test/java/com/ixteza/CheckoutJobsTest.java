/*
 * Drives the checkout flows end to end under Robolectric through a shared Host, which launches the
 * app, taps views, waits for screens and reads the texts on screen. Most tests begin with
 * signedInCartWith, which goes from the main screen to a product, adds it, opens the cart and
 * signs in there; choosePayment continues from that cart through Host.payFromCart. Store settings
 * are changed, and what the app sent is read back, through StandIn's HTTP calls and log lines.
 * StandIn's state lasts across tests, so some checks compare against values read on entry rather
 * than fixed figures.
 */
package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart, discount, checkout and payment jobs, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void viewAndEditTheCart() {
        CartActivity cart = signedInCartWith("Classic Oxford Shirt");
        // The stand-in keeps Asha's cart through the run, so the row may hold more than one.
        int quantity = Integer.parseInt(text(row("Classic Oxford Shirt"), R.id.tv_cart_qty));
        // A row's sale price is the unit price times the quantity, formatted with the default
        // locale's grouping; two shirts at 999 give 1998, shown as "1,998" where commas group
        // digits.
        assertTrue(text(row("Classic Oxford Shirt"), R.id.tv_product_cart_sale_price).endsWith(String.format("%,d", 999 * quantity)));
        // Captured before any edit so that the later decrease can be checked to restore the total
        // exactly.
        String total = text(cart, R.id.tv_cart_grand_total);

        host.tap(row("Classic Oxford Shirt").findViewById(R.id.lr_product_cart_increase_qty));
        // The quantity changes asynchronously, so the test polls for up to 10 seconds, and looks
        // the row up again on each poll because the list may bind the product to a different child
        // view.
        assertTrue(host.waitFor(() -> String.valueOf(quantity + 1).equals(text(row("Classic Oxford Shirt"), R.id.tv_cart_qty)), 10000));
        // The grand total ends with the new line price when this product is the cart's only line.
        assertTrue(text(cart, R.id.tv_cart_grand_total).endsWith(String.format("%,d", 999 * (quantity + 1))));

        host.tap(row("Classic Oxford Shirt").findViewById(R.id.lr_product_cart_decrease_qty));
        assertTrue(host.waitFor(() -> String.valueOf(quantity).equals(text(row("Classic Oxford Shirt"), R.id.tv_cart_qty)), 10000));
        // After one increase and one decrease, the whole total string must match the captured one,
        // currency text included.
        assertEquals(total, text(cart, R.id.tv_cart_grand_total));

        host.tap(row("Classic Oxford Shirt").findViewById(R.id.lr_product_cart_delete));
        // row answers null once no attached child shows the product name, which is how the
        // deletion is detected.
        assertTrue(host.waitFor(() -> row("Classic Oxford Shirt") == null, 10000));
        // isShown needs the view and every ancestor to be visible, so a hidden parent would fail
        // this.
        assertTrue(cart.findViewById(R.id.ll_cart_no_data_found).isShown());
    }

    @Test
    public void payCashOnDeliveryWithTheOneTimeCode() {
        // For cash on delivery, choosePayment leaves the app on the code verification screen.
        choosePayment("Cash on delivery");
        host.waitForScreen(LoginCodeVerificationActivity.class);
        // The log line is read as space-separated words and its third word is taken as the code,
        // so the line must keep the form "CODE <phone> <code>".
        String code = StandIn.logLine("CODE 9876543210").split(" ")[2];
        // The code goes straight in with setText; the success screen must follow with no further
        // tap.
        type(R.id.otp_view, code);
        host.waitForScreen(PaymentSuccessActivity.class);
        // Track order is waited for first because the success texts may load late; Order placed is
        // then checked only once.
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Track order"), 10000));
        assertTrue(host.visibleTexts().contains("Order placed"));

        // The placed order, through Track order.
        host.tap(R.id.lr_payment_success_track_order);
        host.waitForScreen(SingleOrderActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("CONFIRMED"), 10000));
        assertTrue(host.visibleTexts().contains("Asha Rao"));
        // Its items too: the shipment lookup names the order that was loaded.
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Classic Oxford Shirt"), 10000));
    }

    @Test
    public void applyAndRemoveADiscountCode() {
        CartActivity cart = signedInCartWith("Classic Oxford Shirt");
        host.tap(row("Classic Oxford Shirt").findViewById(R.id.lr_product_cart_increase_qty));
        // The wait expects a quantity of exactly 2 after one increase.
        assertTrue(host.waitFor(() -> "2".equals(text(row("Classic Oxford Shirt"), R.id.tv_cart_qty)), 10000));
        // Taken at quantity 2 and before any discount, so that removing the code can be compared
        // against it.
        String before = text(cart, R.id.tv_cart_grand_total);
        // tapText answers false when the text is absent, so the assertion also proves the button
        // is on screen.
        assertTrue(tapText("Apply discount"));
        host.waitForScreen(DiscountListActivity.class);
        // The discount list loads asynchronously; waiting for a code row makes sure the screen has
        // its data before the field is filled.
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Promo code: SAVE10"), 10000));
        type(R.id.et_cart_couponCode, "BOGUS1");
        host.tap(R.id.lr_cart_option_couponApply);
        // An unknown code must raise a toast, and ShadowToast reports the text of the latest one.
        assertTrue(host.waitFor(() -> "Invalid discount code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        type(R.id.et_cart_couponCode, "SAVE10");
        host.tap(R.id.lr_cart_option_couponApply);
        // A valid code closes the discount list and returns to the cart.
        host.waitForScreen(CartActivity.class);
        assertTrue(host.waitFor(() -> host.current().findViewById(R.id.rl_cart_discount).isShown(), 10000));
        // Two shirts at 999 are 1,998 before the code, and the expected 1,798 is 200 less; on
        // failure the message lists the texts on screen.
        assertTrue(host.visibleTexts().toString(), text(host.current(), R.id.tv_cart_grand_total).contains("1,798"));

        // Once a code is applied the button may carry either label; the second tap is tried only
        // if the first text is not shown.
        assertTrue(tapText("Apply discount") || tapText("Change"));
        host.waitForScreen(DiscountListActivity.class);
        host.tap(R.id.tv_remove_discount_code);
        // A condition that never holds makes this a fixed wait of about 2 seconds, so the removal
        // can finish; the result is ignored.
        host.waitFor(() -> false, 2000);
        // The list is closed directly so that the cart screen comes back.
        host.current().finish();
        host.waitForScreen(CartActivity.class);
        assertTrue(host.waitFor(() -> !host.current().findViewById(R.id.rl_cart_discount).isShown(), 10000));
        assertEquals(before, text(host.current(), R.id.tv_cart_grand_total));
    }

    @Test
    public void answerTheCheckoutQuestions() throws Exception {
        signedInCartWith("Classic Oxford Shirt");
        // Turns checkout questions on at the store; the finally block turns them off again, so
        // tests that run later, sharing StandIn's state, do not meet the question screen.
        StandIn.http("POST", "/seller/store", "{\"askCheckoutQuestions\":true}");
        try {
            // The seller now asks checkout questions: the cart learns them when it is opened again.
            host.current().finish();
            host.waitForScreen(ProductDetailsActivity.class);
            host.tap(R.id.lr_toolbar_cart);
            host.waitForScreen(CartActivity.class);
            // questionList is a static field, and the wait ends as soon as any question has
            // arrived.
            assertTrue(host.waitFor(() -> !com.ixteza.library.fragment.CartBaseFragment.questionList.isEmpty(), 10000));
            host.tap(R.id.lr_cart_place_order);
            host.waitForScreen(com.ixteza.library.QuestionActivity.class);
            assertTrue(host.waitFor(() -> host.current().findViewById(R.id.edit_text_layout) != null, 10000));
            type(R.id.edit_text_layout, "Ring the bell twice");
            // Typing into the field must update the first question's answer in QuestionActivity's
            // static list at once.
            assertEquals("Ring the bell twice", com.ixteza.library.QuestionActivity.questionList.get(0).getAnswer());
            // The question screen continues with the product page's checkout button id, and it
            // must lead on to the payment options.
            host.tap(R.id.lr_product_detail_checkout_add_to_cart);
            host.waitForScreen(PaymentOptionActivity.class);
        } finally {
            StandIn.http("POST", "/seller/store", "{\"askCheckoutQuestions\":false}");
        }
    }

    @Test
    public void payByCardThroughRazorpay() throws Exception {
        choosePayment("Credit / debit card");
        com.ixteza.library.RazorPayActivity razorpay = host.waitForScreen(com.ixteza.library.RazorPayActivity.class);
        // Simulates the gateway reporting a failure; the screen must show a toast and stay open.
        razorpay.onPaymentError(0, "Payment cancelled by user", null);
        // Runs the pending main-thread work so that the toast is posted before it is read.
        host.step();
        assertEquals("Payment could not be completed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Reference equality proves that the same RazorPayActivity instance is still the current
        // screen.
        assertTrue(host.current() == razorpay);

        // The gateway order id comes from the intent's payment_details JSON, at
        // formObject.orderId.
        String gatewayOrder = new org.json.JSONObject(razorpay.getIntent().getStringExtra("payment_details")).getJSONObject("formObject").getString("orderId");
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec("standin_razorpay_secret".getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        // The signature is HMAC-SHA256 over "orderId|paymentId" with the key above, written as two
        // lowercase hex digits per byte, so a byte 0x0a becomes "0a".
        for (byte b : mac.doFinal((gatewayOrder + "|pay_T100").getBytes("UTF-8"))) {
            signature.append(String.format("%02x", b));
        }
        // An anonymous PaymentData answers the payment id, the gateway order id and the computed
        // signature, as the success callback expects.
        razorpay.onPaymentSuccess("pay_T100", new com.razorpay.PaymentData() {
            @Override public String getPaymentId() { return "pay_T100"; }
            @Override public String getOrderId() { return gatewayOrder; }
            @Override public String getSignature() { return signature.toString(); }
        });
        host.waitForScreen(PaymentSuccessActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Order placed"), 10000));
    }

    @Test
    public void payWithPaytm() {
        choosePayment("Paytm");
        // Paytm's screen answers at once and hands on to the success screen.
        host.waitForScreen(PaymentSuccessActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Track order"), 10000));
        // Track order opens the placed order, whose status shows how the payment was recorded.
        host.tap(R.id.lr_payment_success_track_order);
        host.waitForScreen(SingleOrderActivity.class);
        // Paytm's answer reached the stand-in unpaid: the order stays unconfirmed.
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("UNCONFIRMED"), 10000));
    }

    @Test
    public void chooseTheDeliveryAddress() {
        signedInCartWith("Classic Oxford Shirt");
        // The suffix is the current milliseconds modulo 100000, from 0 to 99999, so an address
        // saved by an earlier run is unlikely to satisfy the final check.
        String street = "7 Lake View " + System.currentTimeMillis() % 100000;
        // The billing address link opens the customer's address list, where a new one can be
        // added.
        host.tap(R.id.lr_checkout_select_another_billing_address);
        host.waitForScreen(CustomerAddressListActivity.class);
        host.tap(R.id.fab_customer_address_add_new);
        host.waitForScreen(CustomerAddressAddEditActivity.class);
        type(R.id.et_customer_address_first_name, "Asha");
        type(R.id.et_customer_address_last_name, "Rao");
        type(R.id.et_customer_address_email, "asha@example.com");
        type(R.id.et_customer_address_line1, street);
        type(R.id.et_customer_address_line2, "Andheri");
        type(R.id.et_customer_address_city, "Mumbai");
        type(R.id.et_customer_address_state, "Maharashtra");
        type(R.id.et_customer_address_country, "India");
        type(R.id.et_customer_address_zipcode, "400001");
        type(R.id.et_customer_address_phone, "9876543210");
        // Saving must return all the way to the cart with the new address chosen.
        host.tap(R.id.lr_toolbar_custom_save);
        // The added address is the one chosen: the cart shows it.
        host.waitForScreen(CartActivity.class);
        assertTrue(host.waitFor(() -> text(host.current(), R.id.tv_checkout_billing_address).contains(street), 10000));
    }

    @Test
    public void applyAReceivedGiftCardAtCheckout() {
        CartActivity cart = signedInCartWith("Classic Oxford Shirt");
        // The total before the gift card, against which the deduction is checked.
        String total = text(cart, R.id.tv_cart_grand_total);
        // The gift wrap option opens the list of received gift cards.
        host.tap(R.id.lr_cart_option_gift_wrap);
        host.waitForScreen(com.ixteza.library.GiftCardReceivedActivity.class);
        // tapText runs inside waitFor, so the tap is retried until the card number has loaded and
        // been tapped.
        assertTrue(host.waitFor(() -> tapText("1234-5678-9012-3456"), 10000));
        host.waitForScreen(com.ixteza.library.GiftCardApplyActivity.class);
        type(R.id.et_cart_gift_card_pin, "246810");
        host.tap(R.id.lr_cart_gift_card);
        // The amount section appears only after the PIN has been checked.
        assertTrue(host.waitFor(() -> host.current().findViewById(R.id.ll_cart_gift_card_amount).isShown(), 10000));
        type(R.id.et_cart_gift_card_balance, "500");
        host.tap(R.id.lr_cart_gift_card_apply);
        host.waitForScreen(CartActivity.class);
        // The option label must match exactly, with the card number and the applied amount.
        assertTrue(host.waitFor(() -> text(cart, R.id.tv_cart_option_gift_wrap).equals("Gift card 1234-5678-9012-3456 - ₹ 500"), 5000));
        // amount keeps digits and dots only; the 0.01 tolerance absorbs float rounding.
        assertEquals(amount(total) - 500, amount(text(cart, R.id.tv_cart_grand_total)), 0.01);
    }

    /** From a cart with a product, Place order, the payment method and Pay now. */
    private void choosePayment(String method) {
        signedInCartWith("Classic Oxford Shirt");
        host.payFromCart(method);
    }

    /** Signs in, adds the product from the main screen and opens the cart from its page. */
    private CartActivity signedInCartWith(String product) {
        host.launchToMain();
        addToCart(product);
        host.tap(R.id.lr_toolbar_cart);
        host.waitForScreen(CartActivity.class);
        return host.signInFromCart();
    }

    /**
     * Only the list's attached children are searched, so a row scrolled out of view counts as
     * absent.
     */
    private View row(String product) {
        RecyclerView list = host.current().findViewById(R.id.rv_cart_products);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.find(list.getChildAt(i), product) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Strips everything but digits and dots before parsing, so "₹ 1,998.00" becomes "1998.00" and
     * then 1998.0.
     */
    private static float amount(String shown) {
        return Float.parseFloat(shown.replaceAll("[^0-9.]", ""));
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the product from the main screen and adds it to the cart. */
    private void addToCart(String name) {
        // The longest wait, 15 seconds, covers the main screen loading its products before the
        // name can be tapped.
        assertTrue(host.waitFor(() -> tapText(name), 15000));
        host.waitForScreen(ProductDetailsActivity.class);
        // The result is ignored; the add button is tapped even if the wait runs out.
        host.waitFor(() -> host.current().findViewById(R.id.lr_product_detail_add_to_cart).isShown(), 10000);
        host.tap(R.id.lr_product_detail_add_to_cart);
        // The cart count badge appearing on the toolbar is taken as proof that the product was
        // added.
        assertTrue(host.waitFor(() -> host.current().findViewById(R.id.fl_toolbar_cart_item_count).isShown(), 10000));
    }

    /**
     * Sets the text directly, with no key events, on the current screen's field.
     */
    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /** Taps the text if the screen shows it; answers whether it did. */
    private boolean tapText(String text) {
        // Searching from the decor view covers the whole window, toolbar and dialogs included.
        if (Host.find(host.current().getWindow().getDecorView(), text) == null) {
            return false;
        }
        host.tapText(text);
        return true;
    }
}
