/*
 * End-to-end Robolectric tests drive the product page from app start. Each test reaches a product
 * by tapping the list row that shows its name, then acts on ProductDetailsActivity and the screens
 * it opens. It checks what those screens show and what the seller endpoints of StandIn.http report
 * about the cart and orders. Tests that change the seller's products or store settings restore
 * them in a finally block, posting back values read at the start or fixed defaults. Helpers search
 * the current window depth-first for visible text, climb to its RecyclerView row, and pace every
 * step through Host.
 */
package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.ProductImagesActivity;
import com.ixteza.library.QuestionActivity;
import com.ixteza.library.ScanActivity;
import com.ixteza.library.utils.TimeUtils;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.utils.StoreSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The product page's jobs, each from the app's start through the real screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {

    /**
     * One Host per test, since JUnit builds a new instance of the class for each test method;
     * every helper below goes through it to tap, wait and read the current screen.
     */
    private final Host host = new Host();

    @Test
    public void viewsAProductAndChoosesAnotherVariant() {
        ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
        // The related product and the promo text may appear at different times, so the test waits
        // up to 10 s for both before reading the page's fields.
        assertTrue(host.waitFor(() -> text("Linen Summer Shirt") != null && text("Promo code: SAVE10") != null, 10000));
        assertEquals("WhiteM", page.tvProductVariantName.getText().toString());
        assertEquals("₹ 999", page.tvProductSellPrice.getText().toString());
        assertEquals("Weekend Kit", page.tvNewBundle.getText().toString());
        assertTrue(host.visibleTexts().contains("Fabric : 100% cotton"));
        // The default variant has two images in the pager; choosing the BLUE card below should
        // leave one.
        assertEquals(2, page.mViewPager.getAdapter().getCount());

        // card climbs from the visible "BLUE" text to its list row, so the tap lands on the row's
        // own click handling.
        host.tap(card("BLUE"));
        assertEquals("BlueL", page.tvProductVariantName.getText().toString());
        assertEquals("₹ 1,099", page.tvProductSellPrice.getText().toString());
        assertEquals(1, page.mViewPager.getAdapter().getCount());

        page.llProductShare.performClick();
        // The started intent carries the share intent in its EXTRA_INTENT extra, as a chooser
        // does; its text must end with the product's path, pId 1001.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/product/1001/"));
    }

    @Test
    public void viewsTheImagesFullScreen() {
        ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
        // Tapping the first pager child is expected to open the full-screen viewer with the same
        // two images.
        host.tap(page.mViewPager.getChildAt(0));
        ProductImagesActivity images = host.waitForScreen(ProductImagesActivity.class);
        ViewPager pager = images.findViewById(R.id.pager_product_images);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // step lets the pager apply the page change before its current item is read.
        host.step();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(host.visibleTexts().contains("Classic Oxford Shirt"));
    }

    @Test
    public void readsTheDescriptionAndSpecification() throws Exception {
        // The reply to an empty post is kept as the seller's product list, a JSON array string, so
        // finally can post it back unchanged.
        String products = StandIn.http("POST", "/seller/products", "{}");
        // The plain string replace adds detailDescription only where the exact text "name":"Canvas
        // Tote", appears; the rest of the list goes back as it was.
        StandIn.http("POST", "/seller/products", "{\"products\":" + products.replace("\"name\":\"Canvas Tote\",", "\"name\":\"Canvas Tote\",\"detailDescription\":\"about-us\",") + "}");
        try {
            ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
            assertTrue(host.visibleTexts().contains("A cotton oxford shirt with a button-down collar."));
            host.tap(page.lrProductMoreDetails);
            host.waitForScreen(ProductDetailDescriptionActivity.class);
            // The condition is false, so this call only pauses for its 1000 ms timeout while the
            // description screen loads.
            host.waitFor(() -> false, 1000);
            System.out.println("DESC " + host.visibleTexts());
            assertTrue(host.visibleTexts().contains("Machine wash"));
            // The two backs leave the description screen and the shirt page, returning to the list
            // that holds the Canvas Tote row.
            back();
            back();
            // A product with only a detail page shows that page on its own screen.
            ProductDetailsActivity tote = openProduct("Canvas Tote");
            // The tote's web view should load the store domain from preferences with "/about-us",
            // the value posted above, appended.
            assertEquals(StoreSharedPreference.getString("pref_domain", "") + "/about-us", shadowOf(tote.webViewProductDescription).getLastLoadedUrl());
        } finally {
            // Restores the saved list even when an assertion above fails.
            StandIn.http("POST", "/seller/products", "{\"products\":" + products + "}");
        }
    }

    @Test
    public void addsToCartChangesTheQuantityAndBuysNow() {
        ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
        // The test opens the app's cart database itself and polls the quantity under the variant
        // key "1001-1".
        CartDataBase cart = new CartDataBase(page);
        host.tap(page.lrProductAddToCart);
        assertTrue(host.waitFor(() -> cart.getAvailableQty("1001-1") == 1, 10000));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_toolbar_total_item)).getText().toString());
        host.tap(page.lrProductAddToCart);
        assertTrue(host.waitFor(() -> cart.getAvailableQty("1001-1") == 2, 10000));
        // Buy now adds one more unit before the cart opens, so the two add-to-cart taps plus this
        // one give 3.
        host.tap(page.lrProductBuyNow);
        host.waitForScreen(CartActivity.class);
        assertEquals(3, cart.getAvailableQty("1001-1"));
        assertTrue(host.waitFor(() -> text("Classic Oxford Shirt") != null, 10000));
        System.out.println("CART " + host.visibleTexts());
    }

    @Test
    public void addsTheBundleToTheCart() {
        ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
        // The check accepts "Weekend Kit" as an exact visible text or inside any visible text.
        host.tap(page.cardBundle);
        host.waitForScreen(CartActivity.class);
        assertTrue(host.waitFor(() -> text("Weekend Kit") != null || host.visibleTexts().toString().contains("Weekend Kit"), 10000));
        System.out.println("BUNDLE " + host.visibleTexts());
    }

    @Test
    public void checksDeliveryToAPincode() {
        ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
        // "999999" is expected to be refused, with the message written to the delivery detail
        // text.
        page.etProductPincodeValidate.setText("999999");
        host.tap(page.lrCheckPincode);
        assertTrue(host.waitFor(() -> "Delivery is not available for this pincode".equals(page.tvProductDeliveryDetail.getText().toString()), 10000));
        page.etProductPincodeValidate.setText("400001");
        host.tap(page.lrCheckPincode);
        // For an accepted pincode the pincode detail view becomes shown, so the test waits on that
        // before reading both texts.
        assertTrue(host.waitFor(() -> page.tvProductPincodeDetail.isShown(), 10000));
        assertEquals("Delivery details for pincode 400001", page.tvProductPincodeDetail.getText().toString());
        System.out.println("PIN " + page.tvProductDeliveryDetail.getText());
        assertTrue(page.tvProductDeliveryDetail.getText().toString().contains("40"));
    }

    @Test
    public void ratesAProductAndReadsAllItsReviews() {
        // The rating form needs a signed-in customer, so the app is started and signed in before
        // the product opens.
        start();
        signIn();
        ProductDetailsActivity page = openProduct("Runner Sneakers");
        assertTrue(host.waitFor(() -> text("Court Sneakers") != null, 10000));
        assertTrue(page.llRateProduct.isShown());
        page.edSubject.setText("Light and quick");
        page.edFeedback.setText("Good for daily runs.");
        // imgRateLove picks the rating, and the subject and feedback typed above go with it when
        // submit is tapped.
        host.tap(page.imgRateLove);
        host.tap(page.lrRateSubmit);
        assertTrue(host.waitFor(() -> "Thank you for your review".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.tap(page.lrReviewsViewMore);
        host.waitForScreen(RatingAndReviewsActivity.class);
        // The reviews screen should list the new review's subject beside an existing one, "Very
        // light".
        assertTrue(host.waitFor(() -> text("Light and quick") != null, 10000));
        assertTrue(host.visibleTexts().contains("Very light"));
    }

    @Test
    public void personalisesTheProductBeforeBuying() throws Exception {
        // The seller posts a pen, with a checkbox and a colour question, as the linen shirt's related product.
        String products = StandIn.http("POST", "/seller/products", "{}");
        JSONArray list = new JSONArray(products);
        // toString then parse copies item 1, so the puts below build the pen without touching item
        // 1. The pen gets its own ids, a checkbox question q98, a colour question q99 with priced
        // options, and one variant at 500.
        JSONObject pen = new JSONObject(list.getJSONObject(1).toString()).put("_id", "p99").put("pId", "1099").put("name", "Fountain Pen").put("slug", "fountain-pen")
                .put("questions", new JSONArray("[{\"_id\":\"q98\",\"question\":\"Extras\",\"type\":\"checkbox\",\"value\":0,\"options\":[{\"option\":\"Spare nibs\",\"value\":40},"
                        + "{\"option\":\"Ink bottle\",\"value\":70},{\"option\":\"Leather case\",\"value\":150}]},{\"_id\":\"q99\",\"question\":\"Colour\",\"type\":\"color-radio\",\"value\":0,"
                        + "\"options\":[{\"option\":\"#D32F2F\",\"value\":20},{\"option\":\"#1976D2\",\"value\":35},{\"option\":\"#388E3C\",\"value\":60}]}]"))
                .put("variants", new JSONArray("[{\"id\":\"1099-1\",\"variation\":[],\"salePrice\":500,\"listPrice\":500,\"stock\":10,\"isDefault\":true,\"images\":[\"md-p2\"]}]"));
        // Item 1 now lists 1099, the pen's pId, as related, so the pen shows as a row on that
        // product's page.
        list.getJSONObject(1).put("relatedProducts", new JSONArray().put("1099"));
        StandIn.http("POST", "/seller/products", new JSONObject().put("products", list.put(pen)).toString());
        try {
            // The linen shirt is reached through the oxford shirt's page, where it shows as a
            // related row.
            openProduct("Classic Oxford Shirt");
            ProductDetailsActivity page = openProduct("Linen Summer Shirt");
            assertTrue(page.recycleViewQuestions.isShown());
            // The first EditText in the questions list takes the text answer, q1 in the cart, and
            // "No" answers q2.
            EditText initials = firstEditText(page.recycleViewQuestions);
            initials.setText("JDV");
            host.tap(find(page.recycleViewQuestions, "No", false));
            host.tap(page.lrProductAddToCart);
            assertTrue(host.waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.tv_toolbar_total_item)).getText().toString()), 10000));
            // Different answers make a second cart line rather than raising the first line's
            // quantity, as the two questionAnswers checks below confirm.
            initials.setText("RKM");
            host.tap(find(page.recycleViewQuestions, "Yes (+₹49)", false));
            host.tap(page.lrProductBuyNow);
            host.waitForScreen(CartActivity.class);
            assertTrue(host.waitFor(() -> text("Linen Summer Shirt") != null, 10000));
            String cart = sellerCart();
            assertTrue(cart, cart.contains("\"questionAnswers\":[{\"question\":\"q1\",\"answer\":\"JDV\"},{\"question\":\"q2\",\"answer\":\"No\"}]"));
            assertTrue(cart, cart.contains("\"questionAnswers\":[{\"question\":\"q1\",\"answer\":\"RKM\"},{\"question\":\"q2\",\"answer\":\"Yes\"}]"));
            // The "Yes" option adds 49 to the shirt: 1,598 + 49 = 1,647, and the cart's sum is
            // 1,647 + 1,598 = 3,245.
            assertTrue(cart, cart.contains("\"salePrice\":1647"));
            // The cart screen shows each line at its price with its answers, and their sum.
            assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("₹ 1,647", "₹ 1,598", "₹ 3,245")));

            // Two extras ticked and the first ticked off again, red and then blue: the pen goes in with the ink and blue alone.
            back();
            // After one back from the cart, the linen shirt's page is current, and the pen is one
            // of its related rows.
            ProductDetailsActivity penPage = openProduct("Fountain Pen");
            host.tap(find(penPage.recycleViewQuestions, "Spare nibs (+₹40)", false));
            host.tap(find(penPage.recycleViewQuestions, "Ink bottle (+₹70)", false));
            // Tapping the same checkbox a second time unticks it, leaving only the ink bottle.
            host.tap(find(penPage.recycleViewQuestions, "Spare nibs (+₹40)", false));
            View label = find(penPage.recycleViewQuestions, "Colour", false);
            ViewGroup row = (ViewGroup) label.getParent();
            // The colour choices are the view right after the question label in its parent, so
            // they are found by position, not by text.
            ViewGroup colours = (ViewGroup) row.getChildAt(row.indexOfChild(label) + 1);
            host.tap(colours.getChildAt(0));
            // The colours act as a single choice, so red then blue leaves blue, #1976D2.
            host.tap(colours.getChildAt(1));
            host.tap(penPage.lrProductAddToCart);
            // "3" counts the two shirt lines plus the pen.
            assertTrue(host.waitFor(() -> "3".equals(((TextView) penPage.findViewById(R.id.tv_toolbar_total_item)).getText().toString()), 10000));
            String withPen = sellerCart();
            assertTrue(withPen, withPen.contains("\"questionAnswers\":[{\"question\":\"q98\",\"answer\":\"Ink bottle\"},{\"question\":\"q99\",\"answer\":\"#1976D2\"}]"));
            // 500 for the variant, plus 70 for the ink and 35 for blue, gives 605.
            assertTrue(withPen, withPen.contains("\"salePrice\":605"));
        } finally {
            StandIn.http("POST", "/seller/products", "{\"products\":" + products + "}");
        }
    }

    @Test
    public void personalisesWithADateATimeAndAPhoto() throws Exception {
        // With this flag set, the test expects the questions on their own QuestionActivity screen,
        // reached through lrPersonalize.
        StandIn.http("POST", "/seller/store", "{\"showProductQuestionsAsModal\":true}");
        // The delivery date costs 150.
        String products = StandIn.http("POST", "/seller/products", "{}");
        JSONArray list = new JSONArray(products);
        // Item 2's first question, the delivery date, gets the price 150, so its label reads
        // "(+₹150)".
        list.getJSONObject(2).getJSONArray("questions").getJSONObject(0).put("value", 150);
        StandIn.http("POST", "/seller/products", new JSONObject().put("products", list).toString());
        try {
            RecyclerView related = openProduct("Classic Oxford Shirt").recycleViewRelatedProduct;
            // Scrolling the related list to its end lays out its later rows, Slim Chinos among
            // them, because find skips views that are not shown.
            related.scrollToPosition(related.getAdapter().getItemCount() - 1);
            host.waitFor(() -> false, 500);
            ProductDetailsActivity page = openProduct("Slim Chinos");
            host.tap(page.lrPersonalize);
            QuestionActivity questions = host.waitForScreen(QuestionActivity.class);
            assertTrue(host.waitFor(() -> text("Delivery date (+₹150)") != null, 5000));

            host.tap(row("Delivery date (+₹150)").findViewById(R.id.rl_date_time));
            Dialog calendar = ShadowDialog.getLatestDialog();
            CompactCalendarView days = calendar.findViewById(R.id.compactcalendar_view_dialog);
            // scrollLeft shows the previous month, where day 15 is already past, so the app
            // answers with its wrong-date toast.
            days.scrollLeft();
            tapDay(days, 15);
            assertEquals(questions.getString(R.string.message_calendar_wrong_date), ShadowToast.getTextOfLatestToast());
            // Two steps right from the previous month land on the month after the current one, so
            // day 10 there lies ahead.
            days.scrollRight();
            days.scrollRight();
            host.waitFor(() -> false, 500);
            // The first eight characters of the shown month's first day form the prefix that the
            // cart's q3 answer must start with, followed by two day digits.
            String month = TimeUtils.convertToTimeZone(days.getFirstDayOfCurrentMonth()).substring(0, 8);
            tapDay(days, 10);
            host.tap(calendar.findViewById(R.id.bt_dialog_ok));

            host.tap(row("Delivery time").findViewById(R.id.rl_date_time));
            Dialog time = ShadowDialog.getLatestDialog();
            // The time picker's OK button is looked up by its name, "mdtp_ok", in the app's
            // package instead of through a generated R field.
            host.tap(time.findViewById(questions.getResources().getIdentifier("mdtp_ok", "id", questions.getPackageName())));

            // Registers Gallery as the media provider, plus a byte buffer for its row 1, the row
            // Gallery.insert returns, so writing the photo into the gallery has a stream to go to.
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new ByteArrayOutputStream());
            host.tap(row("Logo to print").findViewById(R.id.lr_layout_file_upload));
            Activity scan = host.waitForScreen(ScanActivity.class);
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
            // A 40×40 red PNG written to the cache directory is returned below as the picked
            // photo.
            Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                logo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The phone's picker, then its crop screen, answer with the customer's photo.
            Intent pick = started(scan, Intent.ACTION_GET_CONTENT);
            shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // step lets the scan screen handle the pick result and start its crop request.
            host.step();
            Intent crop = started(scan, "com.android.camera.action.CROP");
            Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The crop is answered by copying the photo to the crop's EXTRA_OUTPUT path;
            // Files.copy throws if a file already exists there.
            Files.copy(photo.toPath(), new File(output.getPath()).toPath());
            shadowOf(scan).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(output));
            // Once the scan screen returns its result, the questions screen is current again.
            assertTrue(host.waitFor(() -> host.current() == questions, 5000));

            host.tap(questions.findViewById(R.id.lr_product_detail_buy_now));
            host.waitForScreen(CartActivity.class);
            String cart = sellerCart();
            // (?s) lets . cross line breaks. q3 must be the chosen date at midnight UTC, q4 a full
            // timestamp, and q5 an empty answer carrying the file's bytes and an MI_ name ending
            // in .png.
            assertTrue(cart, cart.matches("(?s).*\\{\"question\":\"q3\",\"answer\":\"" + month + "\\d\\dT00:00:00.000Z\"\\},\\{\"question\":\"q4\",\"answer\":\"\\d{4}-\\d\\d-\\d\\dT[^\"]+Z\"\\},\\{\"question\":\"q5\",\"answer\":\"\",\"file\":\\{\"isFolder\":false,\"buffer\":\\[[-0-9,]+\\],\"metadata\":\\{\"name\":\"MI_\\d+\\.png\",\"type\":\"image/png\".*"));
            assertTrue(cart, cart.contains("\"totalItems\":1,"));
            // The cart screen shows the line, and the total, at its price with the date's (1,799 + 150).
            assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("₹ 1,949"));

            // Cash on delivery: the store asks nothing at checkout, so the order carries no answers of its own.
            host.signInFromCart();
            // Paying cash on delivery ends on LoginCodeVerificationActivity, whose object_string
            // extra holds the order JSON read below.
            host.payFromCart("Cash on delivery");
            String order = host.waitForScreen(LoginCodeVerificationActivity.class).getIntent().getStringExtra("object_string");
            assertTrue(order, order.contains("\"questionAnswers\":[]"));
            back();
            back();

            // The same product again, on a new page, bought without answers: its line carries none.
            back();
            back();
            back();
            host.tap(openProduct("Slim Chinos").lrPersonalize);
            host.waitForScreen(QuestionActivity.class);
            // settle lets the question list finish loading, so buy now is tapped with every
            // question left unanswered.
            host.settle();
            host.tap(host.current().findViewById(R.id.lr_product_detail_buy_now));
            host.waitForScreen(CartActivity.class);
            String again = sellerCart();
            // totalItems 2: the answered line and this unanswered one stay separate lines.
            assertTrue(again, again.contains("\"questionAnswers\":[]") && again.contains("\"totalItems\":2,"));
        } finally {
            StandIn.http("POST", "/seller/products", "{\"products\":" + products + "}");
            // Resets the modal flag so later tests see the questions on the page again.
            StandIn.http("POST", "/seller/store", "{\"showProductQuestionsAsModal\":false}");
        }
    }

    /** The phone's gallery, where the picker keeps a copy of the picked photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every insert answers with row 1 of the given uri, matching the output stream registered
         * in the date test.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        @Override public int delete(Uri uri, String where, String[] args) { return 1; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Any query returns one row whose _ID is 1, whatever the columns, filter or order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            cursor.addRow(new Object[] {1});
            return cursor;
        }
    }

    /** The last screen the activity started for a result with the action. */
    private static Intent started(Activity activity, String action) {
        Intent found = null;
        // Each call removes the entry it returns, so the loop empties the queue; found ends as the
        // last intent with the action, or null if none had it.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            found = action.equals(next.intent.getAction()) ? next.intent : found;
        }
        return found;
    }

    /** The question's row in the list. */
    private View row(String question) {
        // A question's row is found the same way as a product's, by its exact text inside a
        // RecyclerView.
        return card(question);
    }

    /** Taps the day of the month the calendar shows, where the calendar draws it. */
    private void tapDay(CompactCalendarView days, int day) {
        Calendar first = Calendar.getInstance();
        first.setTime(days.getFirstDayOfCurrentMonth());
        // Calendar numbers Sunday 1 to Saturday 7, so (dayOfWeek + 5) % 7 gives a Monday-first
        // column. A month starting on Wednesday (4) gives 2, and day 10 then lands in cell 2 + 9 =
        // 11.
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1;
        // Cell 11 is column 11 % 7 = 4; x is that column's left edge plus half a column, width/14.
        // width/7 is integer division.
        float x = (cell % 7) * (days.getWidth() / 7) + days.getWidth() / 14f;
        // Cell 11 is in row 11 / 7 = 1; one extra row is added for the row drawn above the first
        // week, and half a row reaches the middle.
        float y = (cell / 7 + 1) * days.getHeightPerDay() + days.getHeightPerDay() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap to the calendar; step
        // lets the tap's work run.
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.step();
    }

    /**
     * Depth-first search that returns the first EditText in child order, shown or not, or null if
     * there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadsTheProductsFile() throws Exception {
        // The greedy .* makes the regex take the last "addons" array in the reply, and [^\]]* ends
        // it at its closing bracket; the array is saved for finally.
        String addons = StandIn.http("POST", "/seller/store", "{}").replaceAll(".*\"addons\":(\\[[^\\]]*\\]).*", "$1");
        try {
            // Replacing "]" adds PRODUCT_DOWNLOADS as the array's last element.
            StandIn.http("POST", "/seller/store", "{\"addons\":" + addons.replace("]", ",\"PRODUCT_DOWNLOADS\"]") + "}");
            ProductDetailsActivity page = openProduct("Canvas Tote");
            assertTrue(host.waitFor(() -> card("tote-care.txt") != null, 10000));
            host.tap(card("tote-care.txt").findViewById(R.id.lr_file_download));
            // Robolectric shows no permission dialog and only records the request, so the test
            // waits for that record.
            assertTrue(host.waitFor(() -> shadowOf(page).getLastRequestedPermission() != null, 5000));
            // The phone's permission dialog: the customer allows it.
            String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // The result goes straight to the page with its own request code, as the system would
            // send it after the customer allows.
            page.onRequestPermissionsResult(ProductDetailsBaseActivity.REQUEST_APP_STORAGE_PERMISSION, asked, new int[] {PackageManager.PERMISSION_GRANTED});
            assertTrue(host.waitFor(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The file is expected in a "Store" folder under external storage, holding the text
            // served for the tote.
            File saved = new File(new File(Environment.getExternalStorageDirectory(), "Store"), "tote-care.txt");
            assertEquals("Hand wash cold. Dry flat.", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        } finally {
            StandIn.http("POST", "/seller/store", "{\"addons\":" + addons + "}");
        }
    }

    @Test
    public void asksForAQuoteWhenTheStoreSellsNothing() throws Exception {
        String addons = StandIn.http("POST", "/seller/store", "{}").replaceAll(".*\"addons\":(\\[[^\\]]*\\]).*", "$1");
        try {
            // allowPurchase false together with the PRODUCT_QUOTES addon should make the page show
            // the quote bar.
            StandIn.http("POST", "/seller/store", "{\"allowPurchase\":false,\"addons\":" + addons.replace("]", ",\"PRODUCT_QUOTES\"]") + "}");
            ProductDetailsActivity page = openProduct("Classic Oxford Shirt");
            assertTrue(page.llGetQuoteBottomLayout.isShown());
            host.tap(page.lrGetQuote);
            GetQuoteActivity quote = host.waitForScreen(GetQuoteActivity.class);
            ((EditText) quote.findViewById(R.id.et_get_quote_name)).setText("Ravi Kumar");
            ((EditText) quote.findViewById(R.id.et_get_quote_email)).setText("ravi@example.com");
            ((EditText) quote.findViewById(R.id.et_get_quote_phone)).setText("9812345678");
            ((EditText) quote.findViewById(R.id.et_get_quote_subject)).setText("Forty shirts");
            ((EditText) quote.findViewById(R.id.et_get_quote_desc)).setText("   ");
            // The description is only spaces, so the request is expected to be refused with the
            // try-again toast and no progress layout shown.
            host.tap(R.id.lr_get_quote_submit);
            assertTrue(host.waitFor(() -> quote.getString(R.string.message_please_try_again).equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(!quote.findViewById(R.id.ll_progress_dialog_layout).isShown());
            ((EditText) quote.findViewById(R.id.et_get_quote_desc)).setText("Price for 40 white oxford shirts, size M?");
            host.tap(R.id.lr_get_quote_submit);
            // A valid request closes the quote screen and returns to the same product page.
            assertTrue(host.waitFor(() -> host.current() == page, 10000));
            assertEquals("Your quote request was sent", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores purchases and the saved addons.
            StandIn.http("POST", "/seller/store", "{\"allowPurchase\":true,\"addons\":" + addons + "}");
        }
    }

    /**
     * Starts the app if no screen is open yet, then taps the row showing the name on the current
     * screen. It waits for a new ProductDetailsActivity whose name field matches, then pauses one
     * more second. Every wait is asserted within 10 s.
     */
    private ProductDetailsActivity openProduct(String name) {
        if (host.current() == null) {
            start();
        }
        assertTrue(host.waitFor(() -> card(name) != null, 10000));
        host.settle();
        Object from = host.current();
        host.tap(card(name));
        // Waiting for the current screen to change first means a product page that was already
        // current cannot satisfy the next wait.
        assertTrue(host.waitFor(() -> host.current() != from, 10000));
        ProductDetailsActivity page = host.waitForScreen(ProductDetailsActivity.class);
        assertTrue(host.waitFor(() -> name.equals(page.tvProductName.getText().toString()), 10000));
        host.waitFor(() -> false, 1000);
        return page;
    }

    /** The shopper's cart as the seller sees it. */
    private static String sellerCart() throws Exception {
        // The cart id comes from the app's preferences, so this reads the cart the app created;
        // the GET sends no body.
        return StandIn.http("GET", "/seller/cart?id=" + StoreSharedPreference.getString("pref_cart_id", ""), null);
    }

    /** The back key on the current screen. */
    private void back() {
        // step lets the work of the back press run before the next action.
        host.current().onBackPressed();
        host.step();
    }

    /** Starts the app and waits, as a person does, until its main screen has loaded. */
    private void start() {
        host.launchToMain();
    }

    /** Signs in through the login screens with the stand-in's customer and her password. */
    private void signIn() {
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.signIn();
        host.waitForScreen(MainActivity.class);
    }

    private TextView text(String value) {
        // Searches the whole current window, inside lists or not, for a visible view with exactly
        // this text.
        return find(host.current().getWindow().getDecorView(), value, false);
    }

    /** The list row that shows the text. */
    private View card(String value) {
        // With inList true, only text inside a RecyclerView matches, so the climb stops at the
        // row, the RecyclerView's direct child; the result is null when nothing visible matches.
        View view = find(host.current().getWindow().getDecorView(), value, true);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static TextView find(View view, String value, boolean inList) {
        // A view that is not shown is skipped along with its whole subtree, so hidden text never
        // matches.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must equal the value; a longer text that merely contains it does not
        // match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(value) && (!inList || inList(view))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), value, inList);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean inList(View view) {
        // Walks up the parents until one is not a View, which happens at the view root.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }
}
