/*
 * Drives catalogue browsing end to end under Robolectric: categories, collections, brands, all
 * products, on-sale products, filter, sort and search, each started from the home screen. Paging
 * tests enlarge a catalogue list through StandIn.http, run their checks, and restore the saved
 * original in finally. Lists are read through their adapters. row scrolls a position into view and
 * steps the looper so its holder is bound. texts flattens a row's TextViews into "a|b|" strings.
 * tapRow scans the rows for a text and taps the first match. productNames collects tv_product_name
 * texts from shown views only.
 */
package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.SearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browse the catalogue: categories, collections, brands, all products, filter, sort and search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void browseCategories() {
        start();
        host.drawer("Categories");
        // Waits until the category adapter holds at least three rows. rows then gives each row's
        // texts joined with bars, one text per row here.
        host.waitFor(() -> count(R.id.recycler_view_category) >= 3, 20000);
        RecyclerView list = host.current().findViewById(R.id.recycler_view_category);
        assertEquals(Arrays.asList("Clothing|", "Footwear|", "Accessories|"), rows(list));

        tapRow(list, "Footwear");
        host.waitForScreen(CategoryDetailActivity.class);
        // The category detail loads its products after it opens, so the test waits for three.
        assertTrue(host.waitFor(() -> productNames().size() == 3, 10000));
        assertEquals(Arrays.asList("Runner Sneakers", "Trail Sandals", "Court Sneakers"), productNames());
        // The header shows the category name, the count as "3 Items" and the subcategories.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Footwear", "3 Items", "Sneakers", "Sandals")));

        // Grid puts two products a row; the toggle lists them one a row.
        ViewGroup products = host.current().findViewById(R.id.recycler_view_category_detail_product);
        assertEquals(2, products.getChildCount());
        host.tap(R.id.lr_product_grid_list);
        assertTrue(host.waitFor(() -> products.getChildCount() == 3, 5000));
        assertEquals(Arrays.asList("Runner Sneakers", "Trail Sandals", "Court Sneakers"), productNames());

        // The share link: the store's domain (the stand-in's own address, as its domain is empty) and the slug.
        host.current().findViewById(R.id.lr_category_detail_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The started activity is a chooser whose EXTRA_INTENT holds the share intent carrying the
        // text.
        Intent chooser = shadowOf(host.current().getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Footwear\n" + StandIn.httpsUrl() + "/c/footwear", share.getStringExtra(Intent.EXTRA_TEXT));

        // Picking a subcategory shows its description and narrows the products to one.
        tapRow(host.current().findViewById(R.id.recycler_view_category_detail_subcategory), "Sandals");
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Open footwear."), 10000));
        assertTrue(host.waitFor(() -> productNames().equals(Arrays.asList("Trail Sandals")), 10000));
    }

    @Test
    public void browseCollections() {
        start();
        host.drawer("Collections");
        host.waitFor(() -> count(R.id.recycler_view_collection) >= 3, 20000);
        assertEquals(3, count(R.id.recycler_view_collection));
        // The rows show the collections' images only; the first is the store's first collection.
        host.tap(row(host.current().findViewById(R.id.recycler_view_collection), 0));
        host.waitForScreen(CollectionDetailActivity.class);
        assertTrue(host.waitFor(() -> productNames().size() == 3, 10000));
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Summer Picks", "Light things for warm days.")));
        assertEquals(Arrays.asList("Linen Summer Shirt", "Trail Sandals", "Canvas Tote"), productNames());

        // The home slide's button "See deals" links to the collection 102, Footwear Deals.
        host.current().finish();
        // The step lets the finish go through before the drawer is opened.
        host.step();
        host.drawer("Home");
        host.waitFor(() -> withText(host.current().getWindow().getDecorView(), "See deals") != null, 10000);
        View button = withText(host.current().getWindow().getDecorView(), "See deals");
        // The matched text sits inside the slide's LayoutRipple. Climbing to it taps the
        // container, whose performClick starts the ripple, rather than the text.
        while (!(button instanceof com.ixteza.library.views.LayoutRipple)) {
            button = (View) button.getParent();
        }
        host.tap(button);
        host.waitForScreen(CollectionDetailActivity.class);
        assertTrue(host.waitFor(() -> productNames().equals(Arrays.asList("Runner Sneakers", "Trail Sandals", "Court Sneakers")), 10000));
    }

    @Test
    public void collectionListLoadsItsNextPageAsItScrolls() throws Exception {
        // Posting "{}" returns the current collections array. It is kept so finally can restore
        // it.
        String collections = StandIn.http("POST", "/seller/collections", "{}");
        JSONArray more = new JSONArray(collections);
        // Adds 22 collections to the store's 3, making 25, with ids colx1 to colx22 and
        // collectionIds 201 to 222.
        for (int i = 1; i <= 22; i++) {
            more.put(new JSONObject().put("_id", "colx" + i).put("collectionId", String.valueOf(200 + i)).put("name", "Zenith " + i)
                    .put("description", "").put("priority", 0).put("images", new JSONArray().put("md-col1")).put("products", new JSONArray()));
        }
        StandIn.http("POST", "/seller/collections", new JSONObject().put("collections", more).toString());
        try {
            start();
            host.drawer("Collections");
            // The first page holds 20 of the 25.
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_collection) == 20, 20000));
            ((RecyclerView) host.current().findViewById(R.id.recycler_view_collection)).smoothScrollToPosition(19);
            // The next page starts after the first 20: the last five, and none of the first again.
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_collection) == 25, 10000));
        } finally {
            // Restoring the original list keeps the added collections out of later tests.
            StandIn.http("POST", "/seller/collections", "{\"collections\":" + collections + "}");
        }
    }

    /**
     * Matches the whole text exactly, unlike the contains checks elsewhere, searching depth first.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void browseBrandsAndSortTheirProducts() {
        start();
        host.drawer("Brands");
        host.waitFor(() -> count(R.id.recycler_view_manufacturer) >= 3, 20000);
        RecyclerView list = host.current().findViewById(R.id.recycler_view_manufacturer);
        // Each row gives the name, then the domain.
        assertEquals(Arrays.asList("Northwind|northwind.example|", "Peak Gear|peakgear.example|", "Riverstone|riverstone.example|"), rows(list));

        tapRow(list, "Riverstone");
        host.waitForScreen(ManufacturerDetailActivity.class);
        if (!host.waitFor(() -> productNames().size() == 3, 10000)) {
            throw new AssertionError("the brand's page shows " + host.visibleTexts());
        }
        assertEquals(Arrays.asList("Runner Sneakers", "Trail Sandals", "Court Sneakers"), productNames());

        host.tap(R.id.lr_sort);
        // The sort options appear in a list that is shown after the sort tap.
        host.waitFor(() -> host.current().findViewById(R.id.recycle_view_short).isShown(), 5000);
        tapRow(host.current().findViewById(R.id.recycle_view_short), "Price: low to high");
        // Low-to-high price reorders the same three products.
        assertTrue(host.waitFor(() -> productNames().equals(Arrays.asList("Trail Sandals", "Court Sneakers", "Runner Sneakers")), 10000));

        host.tap(R.id.lr_toolbar_wish_list);
        host.waitForScreen(WishListActivity.class);
    }

    @Test
    public void brandProductsLoadTheirNextPageAsTheyScroll() throws Exception {
        String products = StandIn.http("POST", "/seller/products", "{}");
        // Forty copies of the product at index 4 join the three the brand already has, making the
        // 43 the checks below expect.
        postCopies(products, 4, 40);
        try {
            start();
            host.drawer("Brands");
            host.waitFor(() -> count(R.id.recycler_view_manufacturer) >= 3, 20000);
            host.settle();
            tapRow(host.current().findViewById(R.id.recycler_view_manufacturer), "Riverstone");
            host.waitForScreen(ManufacturerDetailActivity.class);
            // The brand page loads 30 products first.
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_product) == 30, 20000));
            RecyclerView list = host.current().findViewById(R.id.recycler_view_product);
            list.smoothScrollToPosition(29);
            // The next page starts after the first 30: the other 13 of the brand's 43, none twice.
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_product) == 43, 10000));
            // 43 distinct names show the second page brought no row of the first again.
            assertEquals(43, distinctProductNames(list, 43));
        } finally {
            StandIn.http("POST", "/seller/products", "{\"products\":" + products + "}");
        }
    }

    @Test
    public void brandListLoadsItsNextPageAsItScrolls() throws Exception {
        String brands = StandIn.http("POST", "/seller/brands", "{}");
        JSONArray more = new JSONArray(brands);
        // %02d pads the number, so 7 gives "Zenith 07". With the 3 existing brands that makes 25
        // in all.
        for (int i = 1; i <= 22; i++) {
            more.put(new JSONObject().put("_id", "mx" + i).put("name", String.format("Zenith %02d", i)).put("slug", "zenith-" + i));
        }
        StandIn.http("POST", "/seller/brands", new JSONObject().put("manufacturers", more).toString());
        try {
            start();
            host.drawer("Brands");
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_manufacturer) == 20, 20000));
            RecyclerView list = host.current().findViewById(R.id.recycler_view_manufacturer);
            list.smoothScrollToPosition(19);
            // The next page starts after the first 20: the last five brands, none twice.
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_manufacturer) == 25, 10000));
            List<String> names = new ArrayList<>();
            for (String row : rows(list)) {
                // Keeps the text before the first bar, which is the brand name.
                names.add(row.substring(0, row.indexOf('|')));
            }
            // 25 distinct names, with Zenith 22 last, show that both pages appear once and in
            // order.
            assertEquals(25, new java.util.HashSet<>(names).size());
            assertEquals("Zenith 22", names.get(24));
        } finally {
            StandIn.http("POST", "/seller/brands", "{\"manufacturers\":" + brands + "}");
        }
    }

    @Test
    public void browseAllProductsAndFilterThem() {
        start();
        host.drawer("Products");
        host.waitFor(() -> count(R.id.recycler_view_product) >= 10, 20000);
        // The unmodified catalogue holds exactly 10 products.
        assertEquals(10, count(R.id.recycler_view_product));

        host.tap(R.id.lr_filter);
        host.waitForScreen(FilterActivity.class);
        RecyclerView names = host.current().findViewById(R.id.recycler_view_filter_names);
        tapRow(names, "Color");
        RecyclerView values = host.current().findViewById(R.id.recycler_view_filter_values);
        // Value rows carry their product count in parentheses. White has 2, and applying the
        // filter shows those two.
        tapRow(values, "White (2)");
        host.tap(R.id.lr_filter_apply);
        host.waitForScreen(MainActivity.class);
        assertTrue(host.waitFor(() -> productNames().equals(Arrays.asList("Court Sneakers", "Classic Oxford Shirt")), 10000));
    }

    @Test
    public void productListLoadsItsSecondPage() throws Exception {
        String products = StandIn.http("POST", "/seller/products", "{}");
        // 15 copies of the first product bring the catalogue to 25. At 20 per page, the second
        // request returns the other 5.
        postCopies(products, 0, 15);
        try {
            start();
            host.drawer("Products");
            // The first 20, then the next page from start 20: the other five, none twice.
            assertTrue(host.waitFor(() -> count(R.id.recycler_view_product) == 25, 20000));
            assertEquals(25, distinctProductNames(host.current().findViewById(R.id.recycler_view_product), 25));
        } finally {
            StandIn.http("POST", "/seller/products", "{\"products\":" + products + "}");
        }
    }

    @Test
    public void browseOnSaleProducts() {
        start();
        // The view-all row is looked up again on each poll, since it may not exist yet.
        host.waitFor(() -> host.current().findViewById(R.id.lr_home_view_all_sale_product) != null
                && host.current().findViewById(R.id.lr_home_view_all_sale_product).isShown(), 20000);
        host.tap(R.id.lr_home_view_all_sale_product);
        // Four products are on sale.
        host.waitFor(() -> productNames().size() == 4, 10000);
        assertEquals(Arrays.asList("Canvas Tote", "Runner Sneakers", "Trail Sandals", "Classic Oxford Shirt"), productNames());
    }

    @Test
    public void searchProducts() {
        start();
        host.tap(R.id.lr_toolbar_search_back);
        host.waitForScreen(SearchActivity.class);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Trending searches", "shirt", "sneakers", "watch")));
        EditText text = host.current().findViewById(R.id.et_searching_text);
        // The search action with empty text leaves the search screen open.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.step();
        assertTrue("an empty search is refused", host.current() instanceof SearchActivity);

        text.setText("qwerty");
        // Typing updates the suggestions, and a term with no match shows "No results found".
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("No results found"), 10000));
        text.setText("sneak");
        assertTrue(host.waitFor(() -> host.visibleTexts().containsAll(Arrays.asList("Runner Sneakers", "Court Sneakers")), 10000));
        // The search action with text returns to main, listing the matches.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitForScreen(MainActivity.class);
        assertTrue(host.waitFor(() -> productNames().equals(Arrays.asList("Runner Sneakers", "Court Sneakers")), 10000));

        host.tap(R.id.lr_toolbar_search_back);
        host.waitForScreen(SearchActivity.class);
        // The previous search now shows under recent searches.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Recently searched", "sneak")));
        text = host.current().findViewById(R.id.et_searching_text);
        text.setText("watch");
        RecyclerView suggestions = host.current().findViewById(R.id.recycler_view_search_suggestion);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Field Watch"), 10000));
        // Tapping a suggestion opens that product's details.
        tapRow(suggestions, "Field Watch");
        host.waitForScreen(ProductDetailsActivity.class);
        assertTrue(host.waitFor(() -> host.visibleTexts().contains("Field Watch"), 10000));
    }

    /** The seller's catalogue with count copies of the product at template (new ids, names Zenith Item 1..count). */
    private static void postCopies(String products, int template, int count) throws Exception {
        JSONArray more = new JSONArray(products);
        for (int i = 1; i <= count; i++) {
            // The round trip through toString copies the template deeply, so changing the copy's
            // variants leaves the original untouched.
            JSONObject copy = new JSONObject(more.getJSONObject(template).toString());
            // New ids keep each copy distinct. Copy 3 gets _id px3, pId 93 and slug zenith-item-3,
            // and its variant 1 gets the id 93-1.
            copy.put("_id", "px" + i).put("pId", "9" + i).put("name", "Zenith Item " + i).put("slug", "zenith-item-" + i);
            JSONArray variants = copy.getJSONArray("variants");
            for (int j = 0; j < variants.length(); j++) {
                variants.getJSONObject(j).put("id", "9" + i + "-" + j);
            }
            // Copies are appended after the originals.
            more.put(copy);
        }
        StandIn.http("POST", "/seller/products", new JSONObject().put("products", more).toString());
    }

    /** How many different product names the list's first rows carry. */
    private int distinctProductNames(RecyclerView list, int rows) {
        java.util.Set<String> names = new java.util.HashSet<>();
        // row scrolls each position into view before its name is read. Fewer names than rows means
        // a repeat.
        for (int i = 0; i < rows; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return names.size();
    }

    /** The product names that the current screen shows, top to bottom. */
    private List<String> productNames() {
        List<String> names = new ArrayList<>();
        collectNames(host.current().getWindow().getDecorView(), names);
        return names;
    }

    private static void collectNames(View v, List<String> names) {
        // A hidden view is skipped along with its whole subtree, so only visible names count, in
        // view-tree order.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == R.id.tv_product_name) {
            names.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectNames(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }

    /** Starts the app and waits, as a person does, until the home page has loaded its last part. */
    private void start() {
        host.launchToMain();
        // Waits up to 20 s for a text that the home page shows only once its last section has
        // loaded.
        host.waitFor(() -> host.visibleTexts().contains("Meera K"), 20000);
    }

    /** The number of rows that a list of the current screen holds. */
    private int count(int listId) {
        RecyclerView list = host.current().findViewById(listId);
        // Returns 0 while the list or its adapter is missing, so waits can poll before the screen
        // has loaded.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts of every row of a list, scrolling through it. */
    private List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private View row(RecyclerView list, int position) {
        // Scrolling and then stepping lays out the position so its holder can be found. Returns
        // null if it is still not bound.
        list.scrollToPosition(position);
        host.step();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void tapRow(RecyclerView list, String text) {
        // Scans rows in order and taps the first whose texts contain the text, then pauses 700 ms
        // for the ripple and its listener. If no row matches, it fails listing every row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                host.tap(row);
                host.waitFor(() -> false, 700);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Empty TextViews add nothing. A row with texts "A" and "b.example" yields "A|b.example|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
