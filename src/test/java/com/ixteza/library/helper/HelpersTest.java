/*
 * Covers small helpers on their own: mapping links to screen modules, the connectivity check, row
 * selection in SelectableAdapter and the countdown timer, each tested without the app's own
 * Application.
 */
package com.ixteza.library.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.adapter.SelectableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
// StoreFrontApplication joins the build with the classes it needs; until then a plain Application.
@Config(application = android.app.Application.class)
public class HelpersTest {

    /**
     * The store address that SliderRegex matches full links against.
     */
    private static final String STORE = "http://demo.store.test";

    /**
     * Joins module and id with a space; a link with no id gives "null", because the map returns
     * null for the missing key and string joining prints it as null.
     */
    private static String module(String link) {
        HashMap<String, String> data = SliderRegex.getModuleData(STORE, link);
        return data.get("slider_module") + " " + data.get("slider_module_id");
    }

    @Test
    public void slideLinksLeadToTheirScreens() {
        // Short "kind:id" links map straight to a single-item module and its id.
        assertEquals("slider_single_products p5", module("product:p5"));
        assertEquals("slider_single_category shirts", module("category:shirts"));
        assertEquals("slider_single_collections 102", module("collection:102"));
        assertEquals("slider_single_manufacturer acme", module("manufacturer:acme"));
        // Store addresses, whole or as paths, in the share buttons' words or the app links' words.
        assertEquals("slider_single_products 42", module(STORE + "/shop/product/42/"));
        assertEquals("slider_single_category shirts", module("/c/shirts"));
        assertEquals("slider_single_category shirts", module("/category/shirts"));
        // Only the segment after /collections/ is the id; the trailing "summer" is dropped.
        assertEquals("slider_single_collections 102", module(STORE + "/collections/102/summer"));
        assertEquals("slider_single_manufacturer acme", module("/m/acme"));
        // A listing path with no id maps to the plural module and a null id.
        assertEquals("slider_products null", module(STORE + "/products"));
        assertEquals("slider_categories null", module("/shop/categories/"));
        // Anything else has no module, and the callers open it as a web page.
        assertTrue(SliderRegex.getModuleData(STORE, "https://elsewhere.test/product/42").isEmpty());
        assertTrue(SliderRegex.getModuleData(STORE, "/products/search?q=shoe").isEmpty());
        assertTrue(SliderRegex.getModuleData(STORE, null).isEmpty());
    }

    @Test
    public void connectionDetectorFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionDetector detector = new ConnectionDetector(context);
        // Robolectric's default active network is connected.
        assertTrue(detector.isConnectingToInternet());

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(detector.isConnectingToInternet());

        // No active network at all also counts as offline, not as an error.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertFalse(detector.isConnectingToInternet());
    }

    @Test
    public void singleSelectionLeavesOnlyTheChosenRow() {
        SelectableAdapter<RecyclerView.ViewHolder> adapter = new SelectableAdapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Four rows, so positions 0 to 3 can be selected.
                return 4;
            }
        };
        adapter.toggleSelection(0);
        adapter.toggleSelection(3);
        // A second toggle of 3 clears it again, leaving only row 0 selected.
        adapter.toggleSelection(3);
        assertEquals(Arrays.asList(0), adapter.getSelectedItems());

        // A single selection clears every other row before it selects row 2.
        adapter.singleSelection(2);
        assertFalse(adapter.isSelected(0));
        assertEquals(Arrays.asList(2), adapter.getSelectedItems());
    }

    @Test
    public void countdownEndsWithTheListenerUnlessStopped() {
        TextView tvCountdown = new TextView(RuntimeEnvironment.getApplication());
        int[] finished = {0};
        // A 30-second countdown shown in the text view as mm:ss.
        CountdownTimer timer = new CountdownTimer(RuntimeEnvironment.getApplication(), 30, tvCountdown);
        timer.setOnCountdownFinish(() -> finished[0]++);

        timer.start();
        // The first value is written at once when the timer starts, before any time passes.
        assertEquals("00:30", tvCountdown.getText().toString());
        // Ten seconds of looper time take 30 down to 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:20", tvCountdown.getText().toString());
        timer.stop();
        // Stopped at 20, the timer doesn't finish even after 30 more seconds, so the listener
        // isn't called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, finished[0]);

        timer.start();
        // Thirty-one seconds cover the whole 30-second span, so the listener runs once and the
        // text ends at 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, finished[0]);
        assertEquals("00:00", tvCountdown.getText().toString());
    }
}
