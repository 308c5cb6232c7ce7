/*
 * Drives the app's account screens end to end under Robolectric, one job per test, through a Host
 * that launches the app, opens drawer entries, taps views and waits for screens or conditions.
 * Each test types into fields by id, taps views, and then checks toasts, visible texts,
 * StoreSharedPreference values and the local GuestUserDataBase, WishListDataBase and CartDataBase.
 * One-time codes are read back with StandIn.logLine and cut out by codeOf. Helpers find views by
 * walking the window's view tree depth first, and tap pauses after each tap so a ripple's delayed
 * completion can run before the next step.
 */
package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * The account jobs from the app's start against the stand-in backend: sign in with a one-time code
 * or a password, sign up, leave the login screens, the profile, the password, addresses and the
 * wishlist. Customers: asha@example.com (password Secret@123), ravi@example.com / 9123456780
 * (signs in with a code).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Built anew before each test by start.
     */
    private Host host;

    @Before
    public void start() {
        host = new Host();
    }

    @Test
    public void signsInWithAOneTimeCodeAfterAWrongCodeAndAResend() {
        host.launchToMain();
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, "ravi@example.com");
        tap(R.id.lr_continue);
        LoginCodeVerificationActivity verify = host.waitForScreen(LoginCodeVerificationActivity.class);
        assertShows("ravi@example.com");
        // The code issued for the first request. It is kept so the resend can be detected by the
        // logged line changing.
        String first = StandIn.logLine("CODE", "ravi@example.com");

        View resend = verify.findViewById(R.id.lr_resend);
        // The resend row starts hidden. Advancing the main looper's clock by 31 seconds runs the
        // delayed posts that fall within that time, after which the row is shown.
        assertFalse(resend.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        host.step();
        assertTrue(resend.isShown());
        tap(resend);
        // Waits up to 10 s for a different code line for the same address, which shows the resend
        // issued a fresh code.
        assertTrue(host.waitFor(() -> !StandIn.logLine("CODE", "ravi@example.com").equals(first), 10000));
        String code = codeOf(StandIn.logLine("CODE", "ravi@example.com"));

        // A wrong code that still has six digits. Adding one and wrapping at 1000000 keeps it
        // different from the real code: 999999 becomes 000000. Six digits make OtpView call its
        // OTPValidate at once.
        type(R.id.otp_view, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("Incorrect verification code"), 10000));
        // A wrong code leaves the verification screen open.
        assertTrue(host.current() instanceof LoginCodeVerificationActivity);

        // Setting the right six digits fires validation again without any button, so the next
        // screen is main.
        type(R.id.otp_view, code);
        host.waitForScreen(MainActivity.class);
        // A code sign-in stores the login flag, the customer id and the email in preferences. It
        // saves the customer's billing address in GuestUserDataBase under that id, and the
        // wishlist then holds the account's saved item.
        assertTrue(StoreSharedPreference.getBoolean("LoginStatus", false));
        assertEquals("cust2", StoreSharedPreference.getString("id", ""));
        assertEquals("ravi@example.com", StoreSharedPreference.getString("emailid", ""));
        assertTrue(new GuestUserDataBase(host.current()).getData("cust2").getmUserBillingAddress().contains("5 Marine Drive"));
        assertEquals("Linen Summer Shirt", new WishListDataBase(host.current()).getData().get(0).getmProductName());
    }

    @Test
    public void signsInWithAPasswordAndReturnsToTheScreenItCameFrom() {
        host.launchToMain();
        // Notifications needs a signed-in customer, so the drawer entry first opens the login
        // screen.
        host.drawer("Notifications");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, "asha@example.com");
        tap(R.id.lr_continue);
        host.waitForScreen(LoginPasswordActivity.class);
        // The password screen reuses the id et_login_email_number for its password field.
        type(R.id.et_login_email_number, "wrong-password");
        tap(R.id.lr_continue);
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("Incorrect email, mobile or password"), 10000));
        // A rejected password leaves the login flag false.
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));

        type(R.id.et_login_email_number, "Secret@123");
        tap(R.id.lr_continue);
        // After the right password the app goes on to the screen that asked for the login, not to
        // main.
        host.waitForScreen(NotificationListActivity.class);
        assertTrue(StoreSharedPreference.getBoolean("LoginStatus", false));
        assertEquals("cust1", StoreSharedPreference.getString("id", ""));
    }

    @Test
    public void signsUpANewAccountAfterTheFieldChecks() {
        // Email and mobile come from System.nanoTime, so each run signs up a new address. The
        // mobile is 9 followed by nine digits: nanoTime 1234567890123 leaves 567890123 and gives
        // 9567890123.
        String email = "new" + System.nanoTime() + "@example.com";
        String mobile = "9" + String.format("%09d", System.nanoTime() % 1000000000L);
        host.launchToMain();
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, email);
        tap(R.id.lr_continue);
        // An email with no account sends the continue step to sign-up, with the email filled in.
        SignUpActivity signUp = host.waitForScreen(SignUpActivity.class);
        assertEquals(email, ((EditText) signUp.findViewById(R.id.et_signup_email_id)).getText().toString());

        // Tapping sign-up with empty fields sets an error on the first-name input.
        tap(R.id.lr_signup);
        assertNotNull(((TextInputLayout) signUp.findViewById(R.id.text_input_signup_first_name)).getError());

        type(R.id.et_signup_first_name, "Meera");
        type(R.id.et_signup_last_name, "Nair");
        // The phone is checked when its field loses focus. The test therefore focuses the phone,
        // sets it, then moves focus to the password field.
        EditText phone = signUp.findViewById(R.id.et_signup_phone);
        phone.requestFocus();
        phone.setText("9876543210");
        signUp.findViewById(R.id.et_signup_password).requestFocus();
        TextInputLayout phoneInput = signUp.findViewById(R.id.text_input_signup_phone);
        // A number already registered yields an error saying it is taken. The fresh number then
        // clears the error.
        assertTrue(host.waitFor(() -> phoneInput.getError() != null && phoneInput.getError().toString().contains("already taken"), 10000));
        phone.requestFocus();
        phone.setText(mobile);
        signUp.findViewById(R.id.et_signup_password).requestFocus();
        assertTrue(host.waitFor(() -> !phoneInput.isErrorEnabled(), 10000));

        type(R.id.et_signup_password, "Garden@42");
        // A mistyped code: the register fails and the form is cleared, the email kept. Checking the
        // phone typed again sends no register of its own.
        type(R.id.et_signup_otp, "000000");
        tap(R.id.lr_signup);
        assertTrue(host.waitFor(() -> "Incorrect verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(email, ((EditText) signUp.findViewById(R.id.et_signup_email_id)).getText().toString());
        // The failed register cleared the form, so the names and phone are typed again.
        type(R.id.et_signup_first_name, "Meera");
        type(R.id.et_signup_last_name, "Nair");
        phone.requestFocus();
        phone.setText(mobile);
        signUp.findViewById(R.id.et_signup_password).requestFocus();
        // A condition that never holds makes this a 1.5 s pause for the phone check to run. The
        // first name must still be there afterwards, which shows that check does not clear the
        // form.
        host.waitFor(() -> false, 1500);
        assertEquals("Meera", ((EditText) signUp.findViewById(R.id.et_signup_first_name)).getText().toString());
        // The right code is the last one logged for the new email.
        type(R.id.et_signup_otp, codeOf(StandIn.logLine("CODE", email)));
        tap(R.id.lr_signup);
        host.waitForScreen(MainActivity.class);
        assertTrue(StoreSharedPreference.getBoolean("LoginStatus", false));
        assertEquals(email, StoreSharedPreference.getString("emailid", ""));
        // The stored full name is the first and last name joined by a space.
        assertEquals("Meera Nair", StoreSharedPreference.getString("fullname", ""));
    }

    @Test
    public void leavesTheLoginScreenWithoutSigningIn() {
        host.launchToMain();
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        // The login toolbar's back button returns to main and leaves the login flag false.
        tap(R.id.lr_toolbar_search_back);
        host.waitForScreen(MainActivity.class);
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));
    }

    @Test
    public void showsAndEditsTheProfileThenLogsOut() {
        host.launchToMain();
        // Signs in by mobile number as the same customer as the code sign-in test, so the profile
        // shows that customer's address, email and wishlist item.
        signInWithCode("9123456780");
        host.drawer("My Account");
        ProfileActivity profile = host.waitForScreen(ProfileActivity.class);
        assertShows("5 Marine Drive");
        assertShows("ravi@example.com");
        assertShows("Linen Summer Shirt");

        tap(R.id.lr_profile_edit);
        host.waitForScreen(EditProfileActivity.class);
        type(R.id.et_edit_profile_first_name, "Ravindra");
        // Saving the edited first name returns to the profile, and the full name there shows the
        // change.
        tap(R.id.lr_edit_profile_save);
        host.waitForScreen(ProfileActivity.class);
        assertShows("Ravindra Iyer");

        // Leaves the profile by the back action, then reopens it from the drawer. While signed in,
        // the drawer leads to the profile, not to the login screen.
        profile.onBackPressed();
        host.waitForScreen(MainActivity.class);
        host.drawer("My Account");
        host.waitForScreen(ProfileActivity.class);
        // Logout clears the login flag and the stored id, and empties the local wishlist.
        tap(R.id.lr_profile_logout);
        host.waitForScreen(MainActivity.class);
        assertFalse(StoreSharedPreference.getBoolean("LoginStatus", false));
        assertNotEquals("cust2", StoreSharedPreference.getString("id", ""));
        assertEquals(0, new WishListDataBase(host.current()).getData().size());
    }

    @Test
    public void changesThePasswordAndSignsInWithTheNewOne() {
        // A unique email makes this test sign up its own account, so the password change touches
        // no shared customer.
        String email = "pw" + System.nanoTime() + "@example.com";
        host.launchToMain();
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, email);
        tap(R.id.lr_continue);
        host.waitForScreen(SignUpActivity.class);
        type(R.id.et_signup_first_name, "Kiran");
        type(R.id.et_signup_last_name, "Das");
        EditText phone = host.current().findViewById(R.id.et_signup_phone);
        phone.requestFocus();
        phone.setText("8" + String.format("%09d", System.nanoTime() % 1000000000L));
        host.current().findViewById(R.id.et_signup_password).requestFocus();
        // Pause for the phone check before the password and code are typed.
        host.waitFor(() -> false, 1500);
        type(R.id.et_signup_password, "First@123");
        type(R.id.et_signup_otp, codeOf(StandIn.logLine("CODE", email)));
        tap(R.id.lr_signup);
        host.waitForScreen(MainActivity.class);

        host.drawer("My Account");
        host.waitForScreen(ProfileActivity.class);
        tap(R.id.lr_profile_change_password);
        ChangePasswordActivity change = host.waitForScreen(ChangePasswordActivity.class);
        type(R.id.et_change_password_old, "First@123");
        type(R.id.et_change_password_new, "Second@123");
        // A confirmation that differs from the new password is caught on the screen. The error is
        // read at once with no wait, so the check runs before any request.
        type(R.id.et_change_password_confirm, "Second@999");
        tap(R.id.lr_change_password);
        assertEquals("Passwords do not match", ((TextInputLayout) change.findViewById(R.id.text_input_change_password_new)).getError().toString());

        // The confirmation now matches but the current password is wrong. That is rejected with a
        // toast, and the screen stays.
        type(R.id.et_change_password_old, "Wrong@123");
        type(R.id.et_change_password_confirm, "Second@123");
        tap(R.id.lr_change_password);
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("Current password is incorrect"), 10000));
        assertTrue(host.current() instanceof ChangePasswordActivity);

        type(R.id.et_change_password_old, "First@123");
        // With all three fields right, the change succeeds and returns to the profile.
        tap(R.id.lr_change_password);
        host.waitForScreen(ProfileActivity.class);
        tap(R.id.lr_profile_logout);
        host.waitForScreen(MainActivity.class);

        // Logging out and signing in with the new password shows the change took effect.
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, email);
        tap(R.id.lr_continue);
        host.waitForScreen(LoginPasswordActivity.class);
        type(R.id.et_login_email_number, "Second@123");
        tap(R.id.lr_continue);
        host.waitForScreen(MainActivity.class);
        assertEquals(email, StoreSharedPreference.getString("emailid", ""));
    }

    @Test
    public void addsEditsAndDeletesAnAddress() {
        host.launchToMain();
        signInWithCode("ravi@example.com");
        host.drawer("My Account");
        host.waitForScreen(ProfileActivity.class);
        tap(R.id.lr_profile_view_all_address);
        host.waitForScreen(CustomerAddressListActivity.class);
        // The existing billing address is listed first.
        assertShows("5 Marine Drive");

        // Adds a second address through the add button, filling every field of the form.
        tap(R.id.fab_customer_address_add_new);
        host.waitForScreen(CustomerAddressAddEditActivity.class);
        type(R.id.et_customer_address_first_name, "Ravi");
        type(R.id.et_customer_address_last_name, "Iyer");
        type(R.id.et_customer_address_email, "ravi@example.com");
        type(R.id.et_customer_address_phone, "9123456780");
        type(R.id.et_customer_address_line1, "7 Lake View");
        type(R.id.et_customer_address_city, "Bengaluru");
        type(R.id.et_customer_address_state, "Karnataka");
        type(R.id.et_customer_address_country, "India");
        type(R.id.et_customer_address_zipcode, "560001");
        tap(R.id.lr_toolbar_custom_save);
        host.waitForScreen(ProfileActivity.class);
        // Saving returns to the profile, and the customer's GuestUserDataBase row still exists.
        assertTrue(new GuestUserDataBase(host.current()).getData("cust2") != null);

        tap(R.id.lr_profile_view_all_address);
        host.waitForScreen(CustomerAddressListActivity.class);
        // The list may load after the screen appears, so the test waits for the new address row.
        assertTrue(host.waitFor(() -> find(host.current(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("7 Lake View")) != null, 10000));
        // Opens the new address by tapping its row, then changes the city.
        tap(row("7 Lake View"));
        host.waitForScreen(CustomerAddressAddEditActivity.class);
        type(R.id.et_customer_address_city, "Mysuru");
        tap(R.id.lr_toolbar_custom_save);
        host.waitForScreen(CustomerAddressListActivity.class);
        // Closes and reopens the list so it loads again and shows the edited city.
        host.current().finish();
        host.waitForScreen(ProfileActivity.class);
        tap(R.id.lr_profile_view_all_address);
        host.waitForScreen(CustomerAddressListActivity.class);
        assertShows("Mysuru");

        // The delete icon inside the row removes only that address. The test checks the toast and
        // the row's disappearance, and that the first address stays.
        tap(row("7 Lake View").findViewById(R.id.img_add_edit_customer_address_delete));
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("Deleted"), 10000));
        assertTrue(host.waitFor(() -> host.visibleTexts().stream().noneMatch(t -> t.contains("7 Lake View")), 10000));
        assertTrue(host.visibleTexts().stream().anyMatch(t -> t.contains("5 Marine Drive")));
    }

    @Test
    public void keepsAWishlistAndMovesAnItemToTheCart() {
        MainActivity main = host.launchToMain();
        // Only hearts that are shown count, so hidden cards are skipped. The home page can take up
        // to 15 s to show one.
        Predicate<View> hearts = v -> v.getId() == R.id.lr_product_wishlist && v.isShown();
        assertTrue(host.waitFor(() -> find(main, hearts) != null, 15000));
        View heart = find(main, hearts);
        WishListDataBase wishList = new WishListDataBase(main);
        tap(heart);
        // Each tap on the same heart toggles its product: one entry, then none, then one again.
        assertEquals(1, wishList.getData().size());
        tap(heart);
        assertEquals(0, wishList.getData().size());
        tap(heart);
        String name = wishList.getData().get(0).getmProductName();
        // Picks a shown heart whose card does not carry the first product's name, so a different
        // product is added. card climbs to the list item so that item's texts can be searched.
        View other = find(main, v -> hearts.test(v) && find(card(v), t -> t instanceof TextView && ((TextView) t).getText().toString().contains(name)) == null);
        tap(other);
        // The wishlist is read in insertion order here, so the second entry is the product just
        // added.
        String otherName = wishList.getData().get(1).getmProductName();

        host.drawer("Wishlist");
        host.waitForScreen(WishListActivity.class);
        assertShows(name);
        // Removing a row on the wishlist screen also removes it from WishListDataBase, leaving one
        // entry.
        tap(row(otherName).findViewById(R.id.lr_product_cart_wishlist_remove));
        assertTrue(host.waitFor(() -> host.visibleTexts().stream().noneMatch(t -> t.contains(otherName)), 10000));
        assertEquals(1, wishList.getData().size());

        // Saving the wishlist asks a signed-out user to log in. Backing out of the login returns
        // to the wishlist.
        tap(R.id.lr_wishlist_save);
        host.waitForScreen(LoginActivity.class);
        tap(R.id.lr_toolbar_search_back);
        host.waitForScreen(WishListActivity.class);
        // Adding the remaining item to the cart opens the cart and takes the item out of the
        // wishlist.
        tap(row(name).findViewById(R.id.lr_product_cart_add_to_cart));
        host.waitForScreen(CartActivity.class);
        assertEquals(name, new CartDataBase(main).getData().get(0).getmProductName());
        assertEquals(0, wishList.getData().size());
        // Closing the cart and then the wishlist walks back to main.
        host.current().finish();
        host.waitForScreen(WishListActivity.class);
        host.current().finish();
        host.waitForScreen(MainActivity.class);

        // After a password sign-in, the wishlist screen shows the products saved on that account.
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, "asha@example.com");
        tap(R.id.lr_continue);
        host.waitForScreen(LoginPasswordActivity.class);
        type(R.id.et_login_email_number, "Secret@123");
        tap(R.id.lr_continue);
        host.waitForScreen(MainActivity.class);
        host.drawer("Wishlist");
        host.waitForScreen(WishListActivity.class);
        assertShows("Field Watch");
        assertShows("Runner Sneakers");
    }

    /**
     * Waits up to 10 s for any shown text to contain part. On a miss it fails with the current
     * screen and all its visible texts.
     */
    private void assertShows(String part) {
        if (!host.waitFor(() -> host.visibleTexts().stream().anyMatch(t -> t.contains(part)), 10000)) {
            throw new AssertionError("no " + part + " on " + host.current() + " in " + host.visibleTexts());
        }
    }

    /** Signs in from the drawer's account entry with the code that the stand-in logs. */
    private void signInWithCode(String value) {
        host.drawer("My Account");
        host.waitForScreen(LoginActivity.class);
        type(R.id.et_login_email_number, value);
        tap(R.id.lr_continue);
        // Only a customer who signs in with a code reaches the verification screen here.
        host.waitForScreen(LoginCodeVerificationActivity.class);
        // The six digits fire OtpView's validation, so no tap is needed.
        type(R.id.otp_view, codeOf(StandIn.logLine("CODE", value)));
        host.waitForScreen(MainActivity.class);
    }

    /**
     * Returns the text after the last space, so "x y 123456" gives "123456". With no space,
     * lastIndexOf gives -1 and the whole line is returned.
     */
    private static String codeOf(String logLine) {
        return logLine.substring(logLine.lastIndexOf(' ') + 1);
    }

    /** The list item that holds the given view. */
    private static View card(View view) {
        // The view must lie inside a RecyclerView, since the loop climbs parents until the parent
        // is one.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row that shows the given text. */
    private View row(String text) {
        // The first TextView containing the text, in depth-first order, marks the row. If two rows
        // contain the text, the earlier one is picked.
        View view = find(host.current(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps and lets the tap's ripple finish, after which the view's listener runs. */
    private void tap(View view) {
        // LayoutRipple calls its OnRippleCompleteListener 250 ms after the click, so the 500 ms
        // pause covers that delay twice over.
        host.tap(view);
        host.waitFor(() -> false, 500);
    }

    private void tap(int id) {
        tap(host.current().findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
        host.step();
    }

    private static View find(Activity activity, Predicate<View> test) {
        // Searching from the decor view covers the toolbar as well as the content.
        return find(activity.getWindow().getDecorView(), test);
    }

    private static View find(View view, Predicate<View> test) {
        // Pre-order depth-first search: a matching group is returned before its children, and null
        // means no view in the tree matched.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
