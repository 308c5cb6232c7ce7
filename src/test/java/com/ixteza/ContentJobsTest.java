/*
 * Drives the content screens end to end under Robolectric through Host. Before each test, the
 * store menu is posted to StandIn's website path as item objects with text and link, and after
 * each test it is emptied, so every test sees the same six entries and leaves the setting blank.
 * Screens are opened through Host.drawer by entry text, and entries flagged isLoginRequired go
 * through login first, which signIn handles. Pushes are fed by creating the app's
 * FirebaseMessagingService and calling onMessageReceived, then checked through Robolectric's
 * NotificationManager shadow and NotificationDataBase, while web content is checked through the
 * WebView shadow.
 */
package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.ixteza.library.HelpFAQActivity;
import com.ixteza.library.WebViewActivity;
import com.ixteza.library.database.ChatDataBase;
import com.ixteza.library.database.NotificationDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fcm.FirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The content jobs from the app's start: chat with the seller, push notifications and their list,
 * About Us, Contact Us with an inquiry, the FAQ and a store web page, reached through the store's
 * menu, which the seller sets through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * A new Host for each test, since JUnit makes a new instance per test method.
     */
    private final Host host = new Host();

    /** The seller sets the store's menu (the stand-in's website switch) before the app starts. */
    @Before
    public void storeMenu() throws Exception {
        // Each entry pairs a menu label with a link: an activity class name, optionally followed
        // by "?isLoginRequired:true", or a plain path such as "/shipping-policy".
        String[][] entries = {
                {"Chat", "activity:com.ixteza.ChatActivity?isLoginRequired:true"},
                {"Notifications", "activity:com.ixteza.NotificationListActivity?isLoginRequired:true"},
                {"About Us", "activity:com.ixteza.AboutUsActivity"},
                {"Contact Us", "activity:com.ixteza.ContactUsActivity"},
                {"FAQ", "activity:com.ixteza.library.HelpFAQActivity"},
                {"Shipping policy", "/shipping-policy"}};
        JSONArray app = new JSONArray();
        for (String[] entry : entries) {
            // Each entry becomes {"item":{"text":label,"link":link}}.
            app.put(new JSONObject().put("item", new JSONObject().put("text", entry[0]).put("link", entry[1])));
        }
        // The menu array is sent as a string value, so the body carries JSON text inside JSON
        // rather than a nested array.
        StandIn.http("POST", "/seller/website", new JSONObject().put("app", app.toString()).toString());
    }

    @After
    public void storeMenuBack() throws Exception {
        // An empty string clears the menu so that later tests start without it.
        StandIn.http("POST", "/seller/website", new JSONObject().put("app", "").toString());
    }

    @Test
    public void chatsWithTheSellerAndSeesThePushedAnswer() throws Exception {
        host.launchToMain();
        signIn("Chat");
        host.drawer("Chat");
        ChatActivity chat = host.waitForScreen(ChatActivity.class);
        // The first chat asks name and phone.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_start_dialog).getVisibility());
        ((EditText) chat.findViewById(R.id.et_chat_phone_number)).setText("9123456780");
        // Starting the chat must hide the name and phone dialog within 5 seconds.
        host.tap(R.id.lr_chat_start);
        assertTrue(host.waitFor(() -> chat.findViewById(R.id.ll_chat_start_dialog).getVisibility() == View.GONE, 5000));

        ((EditText) chat.findViewById(R.id.et_chat_text)).setText("Is the oxford shirt cotton?");
        host.tap(R.id.fab_chat_send);
        // A non-empty log line matching the customer and the message shows that the message
        // reached StandIn.
        assertTrue(StandIn.logLine("CHAT cust1", "Is the oxford shirt cotton?").length() > 0);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Is the oxford shirt cotton?"), 5000));
        // The local chat database holds the sent message as its first row.
        assertEquals("Is the oxford shirt cotton?", new ChatDataBase(chat).getData().get(0).getmChatMessage());

        // The seller's answer is posted through StandIn and must appear in the open chat within 5
        // seconds.
        StandIn.http("POST", "/seller/message", new JSONObject().put("customerId", "cust1").put("message", "Yes, 100% cotton.").toString());
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Yes, 100% cotton."), 5000));

        // Opened again, the chat shows the stored conversation without asking name and phone.
        chat.finish();
        // Reopens the chat from the drawer, so the stored conversation is loaded afresh.
        host.drawer("Chat");
        ChatActivity again = host.waitForScreen(ChatActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.ll_chat_start_dialog).getVisibility());
        assertTrue(host.waitFor(() -> host.visibleTexts().containsAll(List.of("Is the oxford shirt cotton?", "Yes, 100% cotton.")), 5000));
        // Each message once: the seller's answer, the whole conversation, replaced what was stored.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycle_view_chat)).getAdapter().getItemCount());
    }

    @Test
    public void receivesPushNotificationsOfEveryType() throws Exception {
        host.launchToMain();
        signIn("Notifications");
        // Each push lists its type, a short label and the payload fields without the outer braces.
        String[][] pushes = {
                {"message", "Hello", "\"title\":\"Welcome\",\"subtitle\":\"Glad you are here\""},
                {"link", "Blog", "\"title\":\"New post\",\"subtitle\":\"Read it\",\"link\":\"https://example.com/blog\""},
                {"category", "Cat", "\"title\":\"Shirts\",\"subtitle\":\"New shirts\",\"category\":{\"slug\":\"shirts\"}"},
                {"product", "Prod", "\"title\":\"Oxford back\",\"subtitle\":\"In stock again\",\"product\":{\"pId\":\"1001\"}"},
                {"collection", "Col", "\"title\":\"Summer Picks\",\"subtitle\":\"Fresh picks\",\"collection\":{\"_id\":\"col1\"}"},
                {"discount", "Disc", "\"title\":\"Ten percent\",\"subtitle\":\"Use the code\",\"discount\":{\"discountCode\":\"SAVE10\"}"}};
        for (String[] push : pushes) {
            // Wraps the fields in braces to form each JSON payload.
            firebaseDelivers(push[0], "{" + push[2] + "}");
        }
        // The shadow reports every notification the app has posted.
        List<Notification> shown = shadowOf((NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(6, shown.size());
        StringBuilder titles = new StringBuilder();
        for (Notification n : shown) {
            // Each title is followed by '|', so a check for "Shirts|" needs that title to end
            // there.
            titles.append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append('|');
        }
        for (String title : new String[]{"Welcome", "New post", "Shirts", "Oxford back", "Summer Picks", "Ten percent"}) {
            assertTrue(titles + " lacks " + title, titles.toString().contains(title + "|"));
        }
        // For a signed-in customer each push is stored, so all six pushes give six rows.
        assertEquals(6, new NotificationDataBase(host.current()).getData().size());
    }

    @Test
    public void pushToAGuestShowsButKeepsNoRow() {
        host.launchToMain();
        firebaseDelivers("message", "{\"title\":\"Welcome\",\"subtitle\":\"Glad you are here\"}");
        // For a guest the notification is still shown, but no row is stored.
        assertEquals(1, shadowOf((NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        assertEquals(0, new NotificationDataBase(host.current()).getData().size());
    }

    @Test
    public void readsTheNotificationsAndOpensTheProduct() throws Exception {
        host.launchToMain();
        signIn("Notifications");
        // A product push whose pId, 1001, must reach the product screen later.
        firebaseDelivers("product", "{\"title\":\"Oxford back\",\"subtitle\":\"In stock again\",\"product\":{\"pId\":\"1001\"}}");
        host.drawer("Notifications");
        NotificationListActivity list = host.waitForScreen(NotificationListActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Oxford back"), 5000));
        assertTrue(host.visibleTexts().contains("In stock again"));
        RecyclerView rows = list.findViewById(R.id.recycler_view_notification);
        // Lets layout finish so the list has an attached first child to tap.
        host.settle();
        host.tap(rows.getChildAt(0));
        ProductDetailsActivity product = host.waitForScreen(ProductDetailsActivity.class);
        // The product_data extra carries a ProductDTO with the pId from the push.
        assertEquals("1001", ((ProductDTO) product.getIntent().getSerializableExtra("product_data")).getpId());
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Classic Oxford Shirt"), 10000));
    }

    @Test
    public void readsAboutUs() {
        host.launchToMain();
        host.drawer("About Us");
        host.waitForScreen(AboutUsActivity.class);
        // loadedHtml answers "" until the page is loaded, so the wait keeps polling.
        assertTrue(host.waitFor(() -> loadedHtml().contains("We sell shirts, trousers, footwear and accessories."), 5000));
    }

    @Test
    public void readsContactUsAndSendsAnInquiry() {
        host.launchToMain();
        host.drawer("Contact Us");
        host.waitForScreen(ContactUsActivity.class);
        assertTrue(host.waitFor(() -> loadedHtml().contains("help@teststore.example"), 5000));
        host.tap(R.id.lr_send_inquiry);
        GetQuoteActivity quote = host.waitForScreen(GetQuoteActivity.class);
        ((EditText) quote.findViewById(R.id.et_get_quote_name)).setText("Ravi Menon");
        ((EditText) quote.findViewById(R.id.et_get_quote_email)).setText("ravi@example");
        ((EditText) quote.findViewById(R.id.et_get_quote_phone)).setText("9988776655");
        ((EditText) quote.findViewById(R.id.et_get_quote_subject)).setText("Bulk order");
        ((EditText) quote.findViewById(R.id.et_get_quote_desc)).setText("Forty oxford shirts for our office");
        host.tap(R.id.lr_get_quote_submit);
        TextInputLayout email = quote.findViewById(R.id.text_input_get_quote_email);
        // The first email address is rejected: the field shows an error and the form stays open.
        assertTrue(host.waitFor(() -> email.getError() != null, 3000));
        assertEquals(quote.getString(R.string.error_field_email_validation), email.getError().toString());
        assertFalse(quote.isFinishing());

        ((EditText) quote.findViewById(R.id.et_get_quote_email)).setText("ravi@example.com");
        host.tap(R.id.lr_get_quote_submit);
        // A valid submission closes the form and returns to Contact Us.
        host.waitForScreen(ContactUsActivity.class);
        assertTrue(StandIn.logLine("INQUIRY ravi@example.com", "Bulk order").length() > 0);
        // The success toast is checked after the StandIn log confirms that the inquiry arrived.
        assertEquals(quote.getString(R.string.message_get_quote_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsTheFaq() {
        host.launchToMain();
        host.drawer("FAQ");
        HelpFAQActivity faq = host.waitForScreen(HelpFAQActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Which payment methods can I use?"), 5000));
        // The answer stays hidden until its question is expanded.
        assertFalse(host.visibleTexts().contains("Cash on delivery, cards, net banking and Paytm."));
        ExpandableListView questions = faq.findViewById(R.id.expandable_view_faq);
        View question = Host.find(questions, "Which payment methods can I use?");
        int position = questions.getPositionForView(question);
        // The clicked question's flat position comes from getPositionForView, and clicking it
        // expands the group.
        questions.performItemClick(question, position, questions.getItemIdAtPosition(position));
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Cash on delivery, cards, net banking and Paytm."), 3000));
    }

    @Test
    public void opensAStoreWebPage() throws Exception {
        host.launchToMain();
        host.drawer("Shipping policy");
        WebViewActivity page = host.waitForScreen(WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view_about_us)).getLastLoadedUrl();
        // The page URL must be StandIn's HTTPS base, then the menu path, then a query string.
        assertTrue(url, url.startsWith(StandIn.httpsUrl() + "/shipping-policy?"));
        assertTrue(host.visibleTexts().contains("Shipping policy"));
        // The web view's part: the stand-in serves the page at that address.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Orders ship within two working days."));
        }
    }

    /** Signs in as asha@example.com through the login screens that a login-only menu entry opens. */
    private void signIn(String loginOnlyEntry) {
        host.drawer(loginOnlyEntry);
        host.signIn();
        host.waitForScreen(MainActivity.class);
    }

    /** The HTML that the current screen's web view was given. */
    private String loadedHtml() {
        WebView web = host.current().findViewById(R.id.web_view_about_us);
        // Null until loadDataWithBaseURL has been called; answering "" then lets callers keep
        // polling.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Firebase's part: a data message handed to the app's messaging service. */
    private void firebaseDelivers(String type, String payload) {
        // setupService creates the service and calls its onCreate.
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // A data message with "type" and "payload" keys, the form the service reads.
        service.onMessageReceived(new RemoteMessage.Builder("teststore@fcm.googleapis.com").addData("type", type).addData("payload", payload).build());
        // Runs the work the service posted, so notifications and stored rows exist before any
        // check.
        host.step();
    }
}
