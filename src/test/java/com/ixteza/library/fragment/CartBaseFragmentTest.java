/*
 * Tests the cart screen's totals and its place-order step under Robolectric, with a cart database
 * filled in setUp. Before each test the static preference store is reset and a customer id is
 * written, and openCart builds CartActivity and runs the main looper so that the totals are
 * written to preferences. The tests then read those preferences and the started intents.
 */
package com.ixteza.library.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixteza.CartActivity;
import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.PaymentOptionActivity;
import com.ixteza.R;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartBaseFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test gets a new application, so the preference store is given the new one before it
        // is used.
        app = RuntimeEnvironment.getApplication();
        StoreSharedPreference.init(app);
        // The preference store is static, so it outlives each test's application.
        StoreSharedPreference.ClearPreference();
        // The same id as the guest user added in the place-order test, which links the stored
        // addresses to this customer.
        StoreSharedPreference.putString("id", "customer-1");
        CartDataBase cart = new CartDataBase(app);
        // 2 x 100 (list 120) and 1 x 50: sub-total 250, saved 40.
        cart.addData(new ProductDTO("variant-1", "item-1", "Shirt", "", "", 100, 120, 2, "{}"));
        cart.addData(new ProductDTO("variant-2", "item-2", "Cap", "", "", 50, 50, 1, "{}"));
    }

    private CartActivity openCart() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work those steps posted.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theTotalsTakeTheDiscountAndShippingAndAreWrittenForPayment() {
        // Discount 30 and shipping 40 on a sub-total of 250 give 250 - 30 + 40 = 260 to pay.
        StoreSharedPreference.putFloat("pref_cart_discount", 30);
        StoreSharedPreference.putFloat("pref_shipping_charge", 40);
        CartActivity activity = openCart();

        assertEquals(250, StoreSharedPreference.getFloat("pref_cart_sub_total", -1), 0.001);
        assertEquals(260, StoreSharedPreference.getFloat("pref_cart_total_payable", -1), 0.001);
        // Two is the number of cart lines, not the three units they hold.
        assertEquals(2, StoreSharedPreference.getInt("pref_cart_total_item_count", -1));
        assertEquals(true, StoreSharedPreference.getBoolean("pref_both_address_same", false));
        TextView grandTotal = activity.findViewById(R.id.tv_cart_grand_total);
        assertEquals(true, grandTotal.getText().toString().endsWith("260"));

        // A discount with free delivery drops the shipping charge.
        StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", true);
        // A new cart screen recomputes the totals, now without shipping: 250 - 30 = 220.
        openCart();
        assertEquals(220, StoreSharedPreference.getFloat("pref_cart_total_payable", -1), 0.001);
    }

    @Test
    public void placeOrderAsksACustomerForAnAddressBeforePayment() {
        StoreSharedPreference.putBoolean("LoginStatus", true);
        CartActivity activity = openCart();
        activity.findViewById(R.id.lr_cart_place_order).performClick();
        // The second of idling lets delayed work after the click run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // This customer has no saved address yet, so the address form opens.
        assertEquals(CustomerAddressAddEditActivity.class.getName(), next.getComponent().getClassName());

        // With a billing and a shipping address stored for customer-1, the same click goes on to
        // payment.
        new GuestUserDataBase(app).addData(new GuestUserDTO("customer-1", "Ann Lee", "ann@example.com", "",
                "{\"firstName\":\"Ann\"}", "{\"firstName\":\"Ann\"}", ""));
        activity = openCart();
        activity.findViewById(R.id.lr_cart_place_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionActivity.class.getName(), next.getComponent().getClassName());
    }
}
