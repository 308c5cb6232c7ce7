/*
 * Drives the app's order, wallet, membership and gift card flows from launch through the real
 * screens under Robolectric, with a fresh Host per test. Each test signs in through the drawer
 * (launchToMain, drawer, Host.signIn), then moves by tapping shown text and waits on what the
 * screens show, read through Host.visibleTexts. Payment tests stop at RazorPayActivity and call
 * its success listener with a payment signed by HMAC-SHA256. The gift card test changes the
 * backend's website menu and puts it back in a finally block, so later tests see the usual drawer.
 * The local find and tapText match text by substring and climb to clickable views, unlike Host's
 * own.
 */
package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.GiftCardBuyActivity;
import com.ixteza.library.MembershipActivity;
import com.ixteza.library.RazorPayActivity;
import com.ixteza.library.database.CartDataBase;
import com.razorpay.PaymentData;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The jobs of orders, wallet, membership and gift cards, through the real screens from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderWalletJobsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host: its
     * constructor clears the app's static state and connects a new socket before the test body
     * runs.
     */
    private final Host host = new Host();

    @Test
    public void listsMyOrdersAndTracksOne() {
        openOrder();
        List<String> texts = host.visibleTexts();
        // visibleTexts reads only shown text views, so these checks need the order's rows on
        // screen, which openOrder waited for.
        assertTrue(texts.toString(), texts.contains("CONFIRMED") && texts.contains("Trail Sandals") && texts.contains("Canvas Tote"));
        assertTrue(texts.toString(), texts.contains("\u20b9 2697.0") && texts.contains("Asha Rao"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("12 MG Road")) && texts.contains("08 Jun") && texts.contains("CASH-ON-DELIVERY"));

        // A product picture in the order's row opens the same order.
        host.current().finish();
        androidx.recyclerview.widget.RecyclerView orders = host.waitForScreen(MyOrdersActivity.class).findViewById(R.id.recycler_view_my_order);
        // The substring match finds a text inside the order's row; findContainingItemView climbs
        // from it to the row's item view, where the picture is looked up.
        View picture = orders.findContainingItemView(find(orders, "ORD-1000")).findViewById(R.id.img_image_layout);
        // The image itself may not take clicks, so the loop climbs to the nearest clickable
        // ancestor before tapping.
        while (!picture.isClickable()) {
            picture = (View) picture.getParent();
        }
        host.tap(picture);
        host.waitForScreen(SingleOrderActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Canvas Tote"), 10000));
    }

    @Test
    public void cancelsAnOrderItemWithAReasonAndANote() {
        openOrder();
        tapText("Cancel order");
        CancelOrderActivity cancel = host.waitForScreen(CancelOrderActivity.class);
        Spinner reasons = cancel.findViewById(R.id.spinner_cancel_order_reason);
        // The spinner's adapter is filled from the backend's reply; four entries mean the reasons
        // have arrived, and index 1 picks the second one.
        assertTrue(host.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4, 10000));
        reasons.setSelection(1);
        host.tap(R.id.lr_cancel_order_confirm);
        // A condition that never holds makes waitFor step the app for the whole second; its false
        // result is ignored.
        host.waitFor(() -> false, 1000);
        // Without a note the confirm tap is refused: the screen stays and the note's
        // TextInputLayout shows the required-field error.
        assertTrue(host.current() instanceof CancelOrderActivity);
        assertEquals(cancel.getString(R.string.error_field_required), ((TextInputLayout) cancel.findViewById(R.id.text_input_cancel_order_note)).getError().toString());
        ((EditText) cancel.findViewById(R.id.et_cancel_order_note)).setText("Bought it elsewhere");
        host.tap(R.id.lr_cancel_order_confirm);
        host.waitForScreen(MyOrdersActivity.class);
        tapText("ORD-1000");
        host.waitForScreen(SingleOrderActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Canvas Tote"), 10000));
        // The cancelled item shows the chosen reason with the typed note in parentheses, and the
        // cancel action is gone.
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Cancelled: Found a better price (Bought it elsewhere)"), 10000));
        assertFalse(host.visibleTexts().contains("Cancel order"));
    }

    @Test
    public void returnsADeliveredItemFromThePickupAddress() {
        openOrder();
        tapText("Return");
        OrderReturnActivity returning = host.waitForScreen(OrderReturnActivity.class);
        Spinner reasons = returning.findViewById(R.id.spinner_return_order_reason);
        assertTrue(host.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4, 10000));
        // settle lets the return screen's pending requests finish before the address list is
        // opened over it.
        host.settle();
        host.tap(R.id.lr_return_order_pick_address);
        host.waitForScreen(CustomerAddressListActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().stream().anyMatch(t -> t.contains("12 MG Road")), 10000));
        tapText("12 MG Road");
        // The toolbar's save on the address list returns the tapped address to the return screen,
        // which then shows its contact name.
        host.tap(R.id.lr_toolbar_custom_save);
        host.waitForScreen(OrderReturnActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Asha Rao"), 5000));
        reasons.setSelection(1);
        ((EditText) returning.findViewById(R.id.et_return_order_note)).setText("Too small");
        host.tap(R.id.lr_return_order_confirm);
        host.waitForScreen(MyOrdersActivity.class);
        // ShadowToast keeps the toasts shown in this test; the latest one must be the return
        // success message.
        assertEquals(returning.getString(R.string.message_order_return_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsMoneyToTheWalletThroughRazorpay() throws Exception {
        openProfile();
        host.tap(R.id.lr_profile_wallet);
        WalletTransactionHistoryActivity wallet = host.waitForScreen(WalletTransactionHistoryActivity.class);
        // "+₹" matches the first credit row of the history by substring, which later opens its
        // transaction detail.
        assertTrue(host.waitFor(() -> find(host.current().getWindow().getDecorView(), "+\u20b9") != null, 10000));
        TextView balance = wallet.findViewById(R.id.tv_wallet_money);
        assertTrue(host.waitFor(() -> balance.getText().length() > 0, 10000));
        // amount keeps only digits and dots, so a text such as "₹ 1250.50" gives 1250.5.
        double before = amount(balance.getText().toString());
        tapText("+\u20b9");
        host.waitForScreen(TransactionDetailActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().stream().anyMatch(t -> t.startsWith("Txn ID: TXN-")), 10000));
        // Back finishes the detail screen; waitForScreen's steps close it and resume the wallet,
        // which loads its data again.
        host.current().onBackPressed();
        wallet = host.waitForScreen(WalletTransactionHistoryActivity.class);
        // The screen loads the wallet again on its return; the history shows once it is done.
        View history = wallet.findViewById(R.id.recycler_view_wallet_history);
        assertTrue(host.waitFor(history::isShown, 10000));
        ((EditText) wallet.findViewById(R.id.et_wallet_money)).setText("250");
        host.tap(R.id.lr_wallet_add_money);
        // Add money starts RazorPayActivity; Host.step doesn't open com.razorpay screens, so
        // payWithRazorpay answers the checkout.
        payWithRazorpay();
        host.waitForScreen(WalletTransactionHistoryActivity.class);
        // The balance is parsed again on each step; with 1000 before, the condition holds once it
        // reads 1250.
        assertTrue(host.waitFor(() -> amount(((TextView) host.current().findViewById(R.id.tv_wallet_money)).getText().toString()) == before + 250, 10000));
    }

    @Test
    public void buysAMembershipThroughRazorpay() throws Exception {
        openProfile();
        host.tap(R.id.lr_profile_membership);
        MembershipActivity membership = host.waitForScreen(MembershipActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Silver"), 10000));
        assertTrue(host.visibleTexts().contains("\u20b9499.0"));
        host.tap(R.id.lr_membership_plan);
        payWithRazorpay();
        host.waitForScreen(MembershipActivity.class);
        // Once the paid plan is applied the plan label turns into an expiry text.
        assertTrue(host.waitFor(() -> ((TextView) host.current().findViewById(R.id.tv_membership_plan)).getText().toString().startsWith("Expired at"), 10000));
    }

    @Test
    public void showsGiftCardsAndBuysAnEGiftCard() throws Exception {
        // The seller's menu links the gift cards screen (the stand-in's website switch).
        JSONObject link = new JSONObject().put("text", "Gift Cards").put("link", "activity:com.ixteza.library.GiftCardActivity?isLoginRequired:true");
        // The backend's app menu becomes a JSON array string with one item linking
        // GiftCardActivity and marking it as needing login.
        StandIn.http("POST", "/seller/website", new JSONObject().put("app", new JSONArray().put(new JSONObject().put("item", link)).toString()).toString());
        try {
            // The gift card entry needs login, so tapping it leads through the login screens
            // before the drawer is used again.
            signIn("Gift Cards");
            host.drawer("Gift Cards");
            host.waitForScreen(com.ixteza.library.GiftCardActivity.class);
            assertTrue(host.waitFor(() -> host.visibleTexts().contains("1234-5678-9012-3456"), 10000));
            assertTrue(host.visibleTexts().containsAll(List.of("Received", "Sent", "\u20b9500.0 / \u20b9500.0", "2222-3333-4444-5555", "Ravi Menon")));
            host.tap(R.id.lr_buy_gift_card_background);
            GiftCardBuyActivity buy = host.waitForScreen(GiftCardBuyActivity.class);
            ((EditText) buy.findViewById(R.id.et_gift_card_receiver_name)).setText("Nina Das");
            ((EditText) buy.findViewById(R.id.et_gift_card_receiver_email)).setText("nina@example.com");
            ((EditText) buy.findViewById(R.id.et_gift_card_message)).setText("Happy new home");
            // An amount typed with too many zeros is refused on the screen.
            ((EditText) buy.findViewById(R.id.et_gift_card_amount)).setText("75000000000");
            // An amount of 75000000000 is refused with a toast and the buy screen stays on top,
            // checked by identity.
            host.tap(R.id.fab_gift_card_buy);
            assertEquals("Could not buy the gift card", ShadowToast.getTextOfLatestToast());
            assertSame(buy, host.current());
            ((EditText) buy.findViewById(R.id.et_gift_card_amount)).setText("750");
            host.tap(R.id.fab_gift_card_buy);
            // The cart database is read on each step until it holds one of the e-gift card's id,
            // added by the successful buy.
            CartDataBase cart = new CartDataBase(buy);
            assertTrue(host.waitFor(() -> cart.getAvailableQty(buy.getString(R.string.label_e_gift_card_id)) == 1, 10000));
        } finally {
            // An empty app menu restores the drawer's default entries even if an assertion above
            // failed.
            StandIn.http("POST", "/seller/website", new JSONObject().put("app", "").toString());
        }
    }

    /** Razorpay's checkout answers the payment: its result, signed as Razorpay signs it, goes to the screen's listener. */
    private void payWithRazorpay() throws Exception {
        RazorPayActivity razorpay = host.waitForScreen(RazorPayActivity.class);
        // The order id comes from the JSON extra that the screen was started with, under
        // formObject.orderId.
        String orderId = new JSONObject(razorpay.getIntent().getStringExtra("payment_details")).getJSONObject("formObject").getString("orderId");
        // nanoTime makes each payment id differ between calls.
        String paymentId = "pay_" + System.nanoTime();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("standin_razorpay_secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        // The MAC is taken over "orderId|paymentId" and written as two lowercase hex digits per
        // byte, 64 characters for its 32 bytes.
        for (byte b : mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))) {
            signature.append(String.format("%02x", b));
        }
        // The listener is called directly on the screen, as the checkout would on success.
        razorpay.onPaymentSuccess(paymentId, new PaymentData() {
            @Override
            public String getPaymentId() {
                return paymentId;
            }

            @Override
            public String getOrderId() {
                return orderId;
            }

            @Override
            public String getSignature() {
                return signature.toString();
            }
        });
        // step runs the main-thread work the success posted and opens or closes the screens it
        // started or finished.
        host.step();
    }

    private static double amount(String text) {
        String digits = text.replaceAll("[^0-9.]", "");
        // A text with no digits gives -1, which a real balance never equals.
        return digits.isEmpty() ? -1 : Double.parseDouble(digits);
    }

    /** Signs in, opens Orders from the drawer and the past order ORD-1000 with its shipments. */
    private void openOrder() {
        signIn();
        host.drawer(MainActivity.OrdersLabel);
        androidx.recyclerview.widget.RecyclerView orders = host.waitForScreen(MyOrdersActivity.class).findViewById(R.id.recycler_view_my_order);
        // The orders placed by the checkout jobs come first; the past order is the oldest.
        assertTrue(host.waitFor(() -> {
            if (orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0) {
                orders.scrollToPosition(orders.getAdapter().getItemCount() - 1);
                host.step();
            }
            return host.visibleTexts().contains("ORD-1000");
        }, 15000));
        tapText("ORD-1000");
        host.waitForScreen(SingleOrderActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Canvas Tote"), 10000));
    }

    private void openProfile() {
        signIn();
        host.drawer(MainActivity.MyAccountLabel);
        host.waitForScreen(ProfileActivity.class);
        // A condition that never holds just lets the profile screen run for half a second.
        host.waitFor(() -> false, 500);
    }

    /** Signs asha@example.com in through the login screens, from the drawer's account entry. */
    private void signIn() {
        signIn(null);
    }

    /** Starts the app and signs in through the login screens that the drawer's entry opens. */
    private void signIn(String entry) {
        host.launchToMain();
        // A null entry means the drawer's account entry, which opens the login screen when signed
        // out.
        host.drawer(entry == null ? MainActivity.MyAccountLabel : entry);
        host.signIn();
        host.waitForScreen(MainActivity.class);
    }

    /** Taps the view that shows the text, or its nearest ancestor that takes taps. */
    private void tapText(String text) {
        View view = find(host.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' in " + host.visibleTexts());
        }
        // Climbs until a view reports itself clickable; at the window's root there is no View
        // parent, so the loop stops there.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        host.tap(view);
    }

    private static View find(View view, String text) {
        // Visibility is checked per view on the way down, so a child under a parent that isn't
        // VISIBLE is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
