/*
 * Loads and renders a store's home screen by queueing socket events for the enabled modules and
 * add-ons, sending them one at a time and routing each reply into shared static lists. Nothing in
 * this class calls initializeView, so the subclass calls it once its views and componentListener
 * are assigned; it connects the socket, applies theme colors and starts setMainView or
 * setGroceryThemeMainView. callSocketAsyncUtils sends the next entry only after the previous one
 * is answered. onSuccessListener removes answered entries, caches raw JSON in
 * StoreSharedPreference and hands parsing to AsyncTasks whose onPostExecute calls the
 * ComponentListener renderers. Cached JSON and in-memory lists let a section render without a
 * request; the cache is dropped after an hour, on pull-to-refresh and on a currency-change
 * broadcast.
 */
package com.ixteza.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.StoreUnderMaintenanceActivity;
import com.ixteza.library.dto.AuthDTO;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CategoryGetAllRequestDTO;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.EventQueueDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ProductFilterDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.dto.TestimonialDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.RoundedImageView;
import com.ixteza.library.views.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener for pull-to-refresh and
 * SocketAsyncInterfaceUtils.SuccessListener so that EmitEvent can pass this fragment as the
 * receiver of every socket reply. The request builders use categoryListData, productListData and
 * fields, which are inherited from an implemented type rather than declared in this class.
 */
public abstract class HomeBaseFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener, SocketAsyncInterfaceUtils.SuccessListener {

    public NestedScrollView scrollViewHome;
    public View rootView;
    /**
     * Becomes true once the shared progress bar has been hidden for a load. The testimonial reply
     * and GetNewArrivalData set it directly, and CategoryComponent and CollectionComponent return
     * its new value. The testimonial handler hides the bar only while it is still false.
     */
    public boolean isProgressInvisible;
    /**
     * Guards against handling a section's reply twice: onSuccessListener parses a reply only while
     * the matching flag is false and then sets it, and clearData resets all six.
     * isSetTrendingProduct differs because it takes its value from ProductTrendingComponent's
     * return in GetTrendingData, not from the reply handler.
     */
    public boolean isSetNewArrival, isSetSaleProduct, isSetTrendingProduct, isSettestimonial, isSetCategory, isSetCollection;
    /**
     * Static, so the lists outlive this fragment instance. When a later load reaches a queue entry
     * whose list is non-empty, it renders that list with no request and no preference read.
     * clearData swaps in new empty lists instead of clearing the old ones, so anything still
     * holding an old list keeps its contents.
     */
    public static List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();
    /**
     * Reset to zero-length arrays by clearData; nothing else in this class writes them.
     */
    public static String[] homeSliderTitle, homeSliderSubTitle;
    public static List<CategoryDTO> homeCategoryList = new ArrayList<>();
    public static List<ProductDTO> homeSaleProductList = new ArrayList<>();
    public static List<ProductDTO> homeTrendingProductList = new ArrayList<>();
    public static List<ProductDTO> homeNewArrivalProductList = new ArrayList<>();
    public static List<ProductDTO> homeCollectionProductList = new ArrayList<>();
    public static List<CollectionDTO> homeCollectionList = new ArrayList<>();
    public static List<TestimonialDTO> testimonialDataList = new ArrayList<>();

    /**
     * Set by callSocketAsyncUtils to the entry it is currently on. RemoveQueueData finds its
     * entry by event name.
     */
    public EventQueueDTO eventQueueCalledData = new EventQueueDTO();
    /**
     * Pending socket events for the current load, in send order. The setup methods rebuild it from
     * scratch and RemoveQueueData deletes entries as they are answered or skipped.
     * callSocketAsyncUtils holds back every unsent entry while any sent entry still lacks a
     * response.
     */
    public List<EventQueueDTO> eventQueueList = new ArrayList<>();

    /**
     * Static switches copied from the store's collection settings by SliderAsyncTask. The
     * new-arrival, sale and trending queue cases skip their request and drop the entry while the
     * matching switch is false, so the switches only matter after a store DTO has been parsed.
     */
    public static boolean isOnSaleProductEnable, isTrendingProductEnable, isNewArrivalProductEnable;
    /**
     * Parsed store DTO written by SliderAsyncTask. The search:filters, discount and trending cases
     * read section titles from it, so they depend on it being assigned first. The store reply does
     * not advance the queue itself; SliderAsyncTask calls callSocketAsyncUtils only after
     * assigning this field.
     */
    public StoreDTO storeData;

    /**
     * View fields are assigned by the subclass before initializeView runs. bindViews and
     * setThemeColor use swipeRefreshLayout, imgNoDataFound, lrSingleArrivalView, lrSubscribe and
     * tvSubscribe directly. cardViewSubscribe, llNewArrival, cardViewNewArrivalView,
     * tvSingleArrivalView, llSearchLayout, imgToolbarSearch and the two toolbar ripples are
     * checked for null, so a layout may leave those checked ones out.
     */
    public TextInputEditText etSubscribe;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout llCollectionFirstLayout, llCollectionSecondLayout;
    public LinearLayout llNewArrival, llSubscribeLayout, llSearchLayout;
    public RelativeLayout llSaleOnProduct;
    public LinearLayout llSocialLinks, llSubCategoryLayout, llCategoryTitle, llTestimonial;
    public LayoutRipple lrSubscribe;
    public LayoutRipple lrSingleArrivalView, lrSecondCollectionViewMore, lrToolbarCategory, lrToolbarSearch;
    public TextView tvSaleProductTitle, tvTrendingProductTitle, tvNewArrivalTitle;
    public TextView tvSubscribe, tvSingleArrivalView, tvTestimonialUserName, tvTestimonialDescription;
    public ImageView imgSocialLinksFacebook, imgSocialLinksTwitter, imgToolbarSearch;
    public RoundedImageView imgTestimonialUser;
    public CardView cardViewSubscribe, cardViewNewArrivalView;
    public ImageView imgNoDataFound;
    // RecyclerView
    public RecyclerView recyleviewCategory, recyclerViewSubCategory, recycleviewThirdCollectionLayout;
    /**
     * Hidden only by the grocery setup when the COLLECTIONS module is absent. The standard setup
     * hides llCollectionFirstLayout and recycleviewThirdCollectionLayout instead.
     */
    public FrameLayout rlThirdCollection;
    /**
     * Container id handed to Utils.changeFragment when the collection and category ripples open a
     * list fragment.
     */
    public int fragmentMainId;
    /**
     * isStoreSaved is true when the slider was drawn from the cached store JSON; in that case the
     * deferred store:get:by-domain request hides the progress bar before it is sent.
     * isGroceryTheme picks one of the two setup methods and controls several theme tweaks.
     */
    public boolean isStoreSaved, isGroceryTheme;

    /**
     * List fragments opened by navigation: the product list receives the second collection from
     * the view-more ripple, and the category list opens from the toolbar category ripple.
     */
    public Fragment ProductBaseListFragment, CategoryBaseListFragment;
    /**
     * Passed to LayoutViewUtils.setHeaderData when the drawer header is filled after the store
     * loads.
     */
    public Class ProfileBaseActivity;

    /**
     * Rendering hooks that the subclass provides. Each boolean-returning method receives a flag's
     * current value and returns its new one, and the caller stores that back into
     * isProgressInvisible or isSetTrendingProduct.
     */
    public interface ComponentListener {
        void SliderComponent(String response, NestedScrollView scrollViewHome);

        void ProductNewArrivalComponent(NestedScrollView scrollViewHome, View rootView, List<ProductDTO> homeNewArrivalProductList);

        void ProductSaleComponent(View rootView, List<ProductDTO> homeSaleProductList);

        boolean ProductTrendingComponent(View rootView, boolean isProgressInvisible, boolean isSetTrendingProduct, NestedScrollView scrollViewHome, View rootView1, List<ProductDTO> homeTrendingProductList);

        boolean CategoryComponent(boolean isProgressInvisible, NestedScrollView scrollViewHome, View rootView, List<CategoryDTO> homeCategoryList);

        boolean CollectionComponent(boolean isProgressInvisible, NestedScrollView scrollViewHome, View rootView, List<CollectionDTO> homeCollectionList);
    }

    /**
     * Dereferenced without a null check from the 100 ms setup callback onward, so it must be
     * assigned before setMainView or setGroceryThemeMainView runs.
     */
    public ComponentListener componentListener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process death.
     */
    public HomeBaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout creation is delegated to the subclass's HomeCustomFragmentView.
        return HomeCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * No socket connection or event queue starts until initializeView is called, and nothing in
     * this class calls it. The subclass's implementation is the place to call it, after the view
     * fields and componentListener are assigned.
     */
    public abstract View HomeCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Stores the container id and navigation targets, then reads the theme before bindViews. This
     * order matters because setThemeColor and the choice of setup method both consult
     * isGroceryTheme.
     */
    public void initializeView(View rootView, int fragmentMainId, Fragment productBaseListFragment, Fragment categoryBaseListFragment, Class componentListener, Class profileBaseActivity) {
        this.rootView = rootView;
        this.fragmentMainId = fragmentMainId;
        ProductBaseListFragment = productBaseListFragment;
        CategoryBaseListFragment = categoryBaseListFragment;
        ProfileBaseActivity = profileBaseActivity;
        // A stored value of 1 selects the grocery layout; the default 0, or any other value,
        // selects the standard one.
        isGroceryTheme = (StoreSharedPreference.getInt("pref_app_theme", 0) == 1);
        bindViews();
    }

    /**
     * The toolbar search-back, wish-list and cart ripples are made unclickable during setup and
     * re-enabled as its last step. The socket is connected before any event is queued. The hourly
     * purge below runs before the setup method, so a stale section is not read back from
     * preferences.
     */
    private void bindViews() {
        try {
            SocketAsyncInterfaceUtils.connectSocket();
            setThemeColor();
            subscribeTopic();
            ProgressUtils.initProgressbar(getActivity(), rootView, scrollViewHome);
            MainBaseActivity.lrToolbarSearchBack.setClickable(false);
            MainBaseActivity.lrToolbarWishList.setClickable(false);
            MainBaseActivity.lrToolbarCart.setClickable(false);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

            // The receiver reloads the page when a currency change is broadcast; onDestroyView and
            // onDestroy unregister it.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(listener, new IntentFilter("currency_selection"));
            try {
                StoreSharedPreference.init(getActivity());
                // Cached home data is dropped once it is an hour old
                long difference = System.currentTimeMillis() - StoreSharedPreference.getLong("pref_time_stamp", 0);
                // For example, a stored stamp 3,700,000 ms old gives toHours 1 and triggers the
                // purge, while 3,500,000 ms gives 0 and keeps the cache. On first run the stamp
                // defaults to 0, so the difference is the whole epoch time and the purge happens.
                if (TimeUnit.MILLISECONDS.toHours(difference) >= 1) {
                    // The stamp restarts the hour window at the moment of the purge.
                    // pref_store_dto is not among the cleared keys, so the slider can still be
                    // drawn from cache after an hourly purge; clearData is what removes it.
                    StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());
                    StoreSharedPreference.putString("pref_new_ariival", "");
                    StoreSharedPreference.putString("pref_home_category", "");
                    StoreSharedPreference.putString("pref_home_collection", "");
                    StoreSharedPreference.putString("pref_sale_on", "");
                    StoreSharedPreference.putString("pref_trending", "");
                    StoreSharedPreference.putString("pref_testimonial", "");
                    StoreSharedPreference.putString("pref_category", "");
                    StoreSharedPreference.putString("pref_product", "");
                    StoreSharedPreference.putString("pref_collection", "");
                    StoreSharedPreference.putString("pref_manufacturer", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The initial load passes false, which allows the slider to be drawn from cached store
            // JSON.
            if (isGroceryTheme)
                setGroceryThemeMainView(false);
            else
                setMainView(false);

            // Tapping the no-data image retries with isRefreshLayout true. This skips the cached
            // store JSON and sends store:get:by-domain first.
            imgNoDataFound.setImageResource(R.drawable.ic_no_internet_wifi);
            ThemeUtils.setImageColor(imgNoDataFound, getResources().getColor(R.color.colorSmokeBlack));

            imgNoDataFound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isGroceryTheme)
                        setGroceryThemeMainView(true);
                    else
                        setMainView(true);
                }
            });

            lrSecondCollectionViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_type", "product_type_collection");
                    // Assumes at least two loaded collections, because index 1 is the second entry
                    // of homeCollectionList. That collection is passed to the product list as a
                    // Serializable extra.
                    bundle.putSerializable("collection_products", homeCollectionList.get(1));
                    Utils.changeFragment(fragmentMainId, ProductBaseListFragment, getActivity().getSupportFragmentManager(), bundle,HomeBaseFragment.class.getName());
                }
            });

            lrSubscribe.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple view) {
                    // An empty email does nothing. Otherwise a progress dialog is shown, and the
                    // newsLetterSubscription:add reply hides it.
                    if (!TextUtils.isEmpty(etSubscribe.getText().toString())) {
                        Utils.SetProgressDialog(getActivity(), null, View.VISIBLE);
                        callSubscribeEvent();
                    }
                }
            });

            // The toolbar category and search ripples exist only in some layouts, hence the null
            // checks.
            if (lrToolbarCategory != null) {
                lrToolbarCategory.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple view) {
                        Utils.changeFragment(fragmentMainId, CategoryBaseListFragment, getActivity().getSupportFragmentManager(), null,HomeBaseFragment.class.getName());
                    }
                });
            }

            if (lrToolbarSearch != null) {
                lrToolbarSearch.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple view) {
                        Utils.changeActivity(getActivity(), SearchActivity.class);
                    }
                });
            }
            // Re-enabled only here, after the listeners and the first load have been set up.
            MainBaseActivity.lrToolbarSearchBack.setClickable(true);
            MainBaseActivity.lrToolbarWishList.setClickable(true);
            MainBaseActivity.lrToolbarCart.setClickable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colors come from preferences, with resource colors as defaults. When the accent equals -1,
     * the int value of opaque white, colorPrimary is used instead on the new-arrival strip, the
     * arrival view-more ripple and the subscribe ripple. A stored accent such as 0xFF2196F3 is
     * used as is. The subscribe and arrival cards take the button color, and their labels take the
     * button text color.
     */
    private void setThemeColor() {
        int color_accent_int = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(getActivity(), R.color.colorAccent));
        int color_text_int = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(getActivity(), R.color.colorWhite));
        int color_button_int = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(getActivity(), R.color.colorAccent));
        int color_button_text_int = StoreSharedPreference.getInt("pref_button_text_color", ContextCompat.getColor(getActivity(), R.color.colorButtonText));

        boolean isColorChanged = (color_accent_int == -1);
        if (cardViewSubscribe != null)
            cardViewSubscribe.setCardBackgroundColor(color_button_int);
        if (llNewArrival != null)
            llNewArrival.setBackgroundColor(isColorChanged ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : color_accent_int);
        lrSingleArrivalView.setBackgroundColor(isColorChanged ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : color_accent_int);
        lrSubscribe.setBackgroundColor(isColorChanged ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : color_accent_int);
        // Only the grocery layout recolors the new-arrival title: white when the accent is -1,
        // otherwise the stored text color.
        if (isGroceryTheme)
            tvNewArrivalTitle.setTextColor(isColorChanged ? Color.WHITE : color_text_int);
        tvSubscribe.setTextColor(color_button_text_int);

        if (cardViewNewArrivalView != null)
            cardViewNewArrivalView.setCardBackgroundColor(color_button_int);
        if (tvSingleArrivalView != null)
            tvSingleArrivalView.setTextColor(color_button_text_int);

        if (llSearchLayout != null)
            llSearchLayout.setBackgroundColor(ThemeUtils.getActionBarColor(getActivity()));

        if (imgToolbarSearch != null)
            ThemeUtils.setImageColor(imgToolbarSearch, ContextCompat.getColor(getActivity(), R.color.colorSmokeBlack));
    }

    /**
     * Subscribes once to the FCM topic named by the stored store id. The pref_fcm_topic_subscribed
     * flag is written right after the call, so later launches skip it.
     */
    private void subscribeTopic() {
        try {
            if (!StoreSharedPreference.getBoolean("pref_fcm_topic_subscribed", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic(StoreSharedPreference.getString("pref_store_id", ""));
                StoreSharedPreference.putBoolean("pref_fcm_topic_subscribed", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grocery queue order is store, currency rates, collections, new arrivals, sale,
     * categories, trending, testimonials; optional entries are queued only when their module or
     * add-on is enabled. Sections whose module is absent are hidden here, before any reply
     * arrives. isRefreshLayout true forces the store to be fetched live instead of drawn from
     * cache.
     */
    private void setGroceryThemeMainView(boolean isRefreshLayout) {
        try {
            ProgressUtils.setProgressbar(true);
            eventQueueList.clear();
            // The store entry is queued first because its reply fills storeData and the enable
            // switches that later entries read.
            EventQueueDTO event = new EventQueueDTO("store:get:by-domain", "");
            eventQueueList.add(event);

            // Currency rates come second. SliderAsyncTask removes this entry when the store
            // currency is INR or the user has picked a currency.
            EventQueueDTO event2 = new EventQueueDTO("get:currency:rates", "");
            eventQueueList.add(event2);

            if (SplashBaseActivity.moduleStaticList.contains("COLLECTIONS")) {
                EventQueueDTO event3 = new EventQueueDTO("search:collections", "");
                eventQueueList.add(event3);
            } else {
                rlThirdCollection.setVisibility(View.GONE);
            }

            // New arrivals go through search:filters and need both the PRODUCTS module and the
            // NEW_ARRIVAL_PRODUCTS add-on. The queue case also checks the store's enable switch
            // and the theme add-on.
            if (SplashBaseActivity.moduleStaticList.contains("PRODUCTS") && SplashBaseActivity.addonStaticList.contains("NEW_ARRIVAL_PRODUCTS")) {
                EventQueueDTO event5 = new EventQueueDTO("search:filters", "");
                eventQueueList.add(event5);
            }

            if (SplashBaseActivity.addonStaticList.contains("ON_SALE_PRODUCTS")) {
                EventQueueDTO event6 = new EventQueueDTO("getAll:discount:products", "");
                eventQueueList.add(event6);
            } else {
                llSaleOnProduct.setVisibility(View.GONE);
            }

            // When categories are enabled, this layout leaves llCategoryTitle untouched; when the
            // module is absent, the title is hidden along with the lists.
            if (SplashBaseActivity.moduleStaticList.contains("CATEGORIES")) {
                EventQueueDTO event7 = new EventQueueDTO("category:store:getAll", "");
                eventQueueList.add(event7);
                recyleviewCategory.setVisibility(View.VISIBLE);
                recyclerViewSubCategory.setVisibility(View.VISIBLE);
                llSubCategoryLayout.setVisibility(View.VISIBLE);
            } else {
                recyleviewCategory.setVisibility(View.GONE);
                llCategoryTitle.setVisibility(View.GONE);
                recyclerViewSubCategory.setVisibility(View.GONE);
                llSubCategoryLayout.setVisibility(View.GONE);
            }

            if (SplashBaseActivity.addonStaticList.contains("TRENDING_PRODUCTS")) {
                EventQueueDTO event8 = new EventQueueDTO("get:trending:products", "");
                eventQueueList.add(event8);
            }

            // Social links are shown or hidden here by add-on. SliderAsyncTask later sets them
            // again from the store's per-network enable flags.
            if (SplashBaseActivity.addonStaticList.contains("SOCIAL_SETTINGS")) {
                llSocialLinks.setVisibility(View.VISIBLE);
                imgSocialLinksFacebook.setVisibility(View.VISIBLE);
                imgSocialLinksTwitter.setVisibility(View.VISIBLE);
            } else {
                llSocialLinks.setVisibility(View.GONE);
                imgSocialLinksFacebook.setVisibility(View.GONE);
                imgSocialLinksTwitter.setVisibility(View.GONE);
            }

            if (SplashBaseActivity.moduleStaticList.contains("TESTIMONIALS")) {
                EventQueueDTO event10 = new EventQueueDTO("testimonial:getAll", "");
                eventQueueList.add(event10);
            }

            // After 100 ms, a non-refresh load with cached store JSON draws the slider from it and
            // parses it again through SliderAsyncTask. It then moves the store entry to the end of
            // the queue so live store data is fetched last; for example [store, rates, filters]
            // becomes [rates, filters, store]. Otherwise the queue is sent from its first entry.
            // In the cache path, SliderAsyncTask advances the queue, not this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!StoreSharedPreference.getString("pref_store_dto", "").equals("") && !isRefreshLayout) {
                        componentListener.SliderComponent(StoreSharedPreference.getString("pref_store_dto", ""), scrollViewHome);
                        new SliderAsyncTask(false).execute(StoreSharedPreference.getString("pref_store_dto", ""));

                        // Index 0 is the store entry because it was added first after the clear.
                        // It is marked answered and called before removal, matching what
                        // RemoveQueueData does.
                        eventQueueList.get(0).setResponseGet(true);
                        eventQueueList.get(0).setEventCalled(true);
                        eventQueueList.remove(0);
                        // The fresh store entry is unsent, so callSocketAsyncUtils emits it once
                        // every entry ahead of it is answered.
                        isStoreSaved = true;
                        EventQueueDTO event = new EventQueueDTO("store:get:by-domain", "");
                        eventQueueList.add(event);
                    } else {
                        isStoreSaved = false;
                        callSocketAsyncUtils();
                    }
                }
            }, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same flow as setGroceryThemeMainView but queues categories before collections
     * and shows llCategoryTitle when categories are enabled. When collections are absent, it hides
     * llCollectionFirstLayout and the third collection list instead of rlThirdCollection.
     */
    private void setMainView(boolean isRefreshLayout) {
        try {
            ProgressUtils.setProgressbar(true);
            eventQueueList.clear();
            EventQueueDTO event = new EventQueueDTO("store:get:by-domain", "");
            eventQueueList.add(event);

            EventQueueDTO event2 = new EventQueueDTO("get:currency:rates", "");
            eventQueueList.add(event2);

            if (SplashBaseActivity.moduleStaticList.contains("PRODUCTS") && SplashBaseActivity.addonStaticList.contains("NEW_ARRIVAL_PRODUCTS")) {
                EventQueueDTO event5 = new EventQueueDTO("search:filters", "");
                eventQueueList.add(event5);
            }

            if (SplashBaseActivity.moduleStaticList.contains("CATEGORIES")) {
                EventQueueDTO event7 = new EventQueueDTO("category:store:getAll", "");
                eventQueueList.add(event7);
                recyleviewCategory.setVisibility(View.VISIBLE);
                llCategoryTitle.setVisibility(View.VISIBLE);
                recyclerViewSubCategory.setVisibility(View.VISIBLE);
                llSubCategoryLayout.setVisibility(View.VISIBLE);
            } else {
                recyleviewCategory.setVisibility(View.GONE);
                llCategoryTitle.setVisibility(View.GONE);
                recyclerViewSubCategory.setVisibility(View.GONE);
                llSubCategoryLayout.setVisibility(View.GONE);
            }

            if (SplashBaseActivity.moduleStaticList.contains("COLLECTIONS")) {
                EventQueueDTO event3 = new EventQueueDTO("search:collections", "");
                eventQueueList.add(event3);
            } else {
                llCollectionFirstLayout.setVisibility(View.GONE);
                recycleviewThirdCollectionLayout.setVisibility(View.GONE);
            }

            if (SplashBaseActivity.addonStaticList.contains("ON_SALE_PRODUCTS")) {
                EventQueueDTO event6 = new EventQueueDTO("getAll:discount:products", "");
                eventQueueList.add(event6);
            } else {
                llSaleOnProduct.setVisibility(View.GONE);
            }

            if (SplashBaseActivity.addonStaticList.contains("TRENDING_PRODUCTS")) {
                EventQueueDTO event8 = new EventQueueDTO("get:trending:products", "");
                eventQueueList.add(event8);
            }

            if (SplashBaseActivity.addonStaticList.contains("SOCIAL_SETTINGS")) {
                llSocialLinks.setVisibility(View.VISIBLE);
                imgSocialLinksFacebook.setVisibility(View.VISIBLE);
                imgSocialLinksTwitter.setVisibility(View.VISIBLE);
            } else {
                llSocialLinks.setVisibility(View.GONE);
                imgSocialLinksFacebook.setVisibility(View.GONE);
                imgSocialLinksTwitter.setVisibility(View.GONE);
            }

            if (SplashBaseActivity.moduleStaticList.contains("TESTIMONIALS")) {
                EventQueueDTO event10 = new EventQueueDTO("testimonial:getAll", "");
                eventQueueList.add(event10);
            }

            // Makes the same cache decision as the grocery setup: cached store JSON is used only
            // when isRefreshLayout is false, and the store entry is re-queued at the end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!StoreSharedPreference.getString("pref_store_dto", "").equals("") && !isRefreshLayout) {
                        componentListener.SliderComponent(StoreSharedPreference.getString("pref_store_dto", ""), scrollViewHome);
                        new SliderAsyncTask(false).execute(StoreSharedPreference.getString("pref_store_dto", ""));

                        eventQueueList.get(0).setResponseGet(true);
                        eventQueueList.get(0).setEventCalled(true);
                        eventQueueList.remove(0);
                        isStoreSaved = true;
                        EventQueueDTO event = new EventQueueDTO("store:get:by-domain", "");
                        eventQueueList.add(event);
                    } else {
                        isStoreSaved = false;
                        callSocketAsyncUtils();
                    }
                }
            }, 100);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Sends the next queued event that was not called yet, unless an earlier one still waits for its response
    private void callSocketAsyncUtils() {
        // Preferences are initialised first because several cases read cached JSON before deciding
        // whether to send a request.
        StoreSharedPreference.init(getActivity());
        try {
            boolean isOldEvent = false;
            // Walks the queue in order. Once any entry is called but unanswered, isOldEvent stays
            // true and later unsent entries are skipped. For example, with [rates(called, no
            // reply), filters] nothing is sent; after the rates reply removes its entry, the queue
            // is [filters] and filters is sent.
            for (EventQueueDTO event : eventQueueList) {
                if (event.isEventCalled() && !event.isResponseGet()) {
                    isOldEvent = true;
                }
                // This points at the event being handled when the loop stops here.
                eventQueueCalledData = event;

                // The entry is marked called before its request is built, so a call arriving
                // before the reply sees it as waiting and does not send it twice.
                if (!isOldEvent && !event.isEventCalled()) {
                    event.setEventCalled(true);
                    JSONObject jObject = new JSONObject();
                    // jObject starts with an auth block serialised from a new AuthDTO. The
                    // testimonial, new-arrival, sale and trending requests send jObject. The store
                    // and rates cases send an empty object, and categories and collections send a
                    // body built from their own DTO.
                    AuthDTO authData = new AuthDTO();

                    Gson gsonAuth = new Gson();
                    String jsonAuth = gsonAuth.toJson(authData);
                    JSONObject jAuth = new JSONObject(jsonAuth);
                    jObject.put("auth", jAuth);
                    switch (event.getEventName()) {
                        case "store:get:by-domain":
                            // When the slider came from cache the page is already usable, so the
                            // bar is hidden before the deferred live store request.
                            if (isStoreSaved)
                                ProgressUtils.setProgressbar(false);
                            EmitEvent("store:get:by-domain", "", new JSONObject());
                            break;

                        case "get:currency:rates":
                            try {
                                EmitEvent("get:currency:rates", "", new JSONObject());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case "testimonial:getAll":
                            // Tries three sources in order: the in-memory list, the cached JSON,
                            // then a request for the single newest testimonial sorted by createdAt
                            // descending. The first two render at once, drop the entry and
                            // recurse, so the next entry is handled in the same pass.
                            if (SplashBaseActivity.moduleStaticList.contains("TESTIMONIALS")) {
                                String pref_testimonial = StoreSharedPreference.getString("pref_testimonial", "");
                                if (testimonialDataList != null && testimonialDataList.size() > 0) {
                                    setTestimonialData(testimonialDataList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else if (!pref_testimonial.equals("")) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<Collection<TestimonialDTO>>() {
                                    }.getType();
                                    testimonialDataList = gson.fromJson(pref_testimonial, listType);
                                    setTestimonialData(testimonialDataList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else {
                                    jObject.put("query", "");
                                    jObject.put("sortColumn", "createdAt");
                                    jObject.put("sortOrder", "desc");
                                    jObject.put("limit", 1);
                                    EmitEvent("testimonial:getAll", "", jObject);
                                }
                            }
                            break;

                        case "newsLetterSubscription:add":
                            // Builds its own body containing only the email, without the auth
                            // block in jObject. callSubscribeEvent sends the same event name with
                            // auth.
                            JSONObject jNewsLetterSubscription = new JSONObject();
                            jNewsLetterSubscription.put("customerEmail", etSubscribe.getText().toString());
                            EmitEvent("newsLetterSubscription:add", "", jNewsLetterSubscription);
                            break;

                        // Categories need both the CATEGORIES module and the THEME_CATEGORY
                        // add-on. Without them the entry is dropped and the queue moves on without
                        // a request.
                        case "category:store:getAll":
                            String pref_category_store = StoreSharedPreference.getString("pref_home_category", "");
                            if (SplashBaseActivity.moduleStaticList.contains("CATEGORIES") && SplashBaseActivity.addonStaticList.contains("THEME_CATEGORY")) {
                                if (homeCategoryList != null && homeCategoryList.size() > 0) {
                                    isProgressInvisible = componentListener.CategoryComponent(isProgressInvisible, scrollViewHome, rootView, homeCategoryList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else if (!pref_category_store.equals("")) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<Collection<CategoryDTO>>() {
                                    }.getType();
                                    homeCategoryList = gson.fromJson(pref_category_store, listType);
                                    isProgressInvisible = componentListener.CategoryComponent(isProgressInvisible, scrollViewHome, rootView, homeCategoryList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else {
                                    CategoryGetAllRequestDTO categoryAll1 = new CategoryGetAllRequestDTO("categories", "*", 0, 1, 6, "desc", "parent", true, categoryListData);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(categoryAll1);
                                    JSONObject obj = new JSONObject(json);
                                    // The event name is split here into category:store and
                                    // :getAll, while the other emits pass the full name with an
                                    // empty api string. Replies are handled under
                                    // category:store:getAll.
                                    EmitEvent("category:store", ":getAll", obj);
                                }
                            } else {
                                RemoveQueueData(event.getEventName());
                                callSocketAsyncUtils();
                            }
                            break;

                        case "search:collections":
                            String pref_home_collection_store = StoreSharedPreference.getString("pref_home_collection", "");
                            // Collections need the COLLECTIONS module and the THEME_COLLECTION
                            // add-on. Cached JSON is parsed by GetCollectionData, but the entry is
                            // dropped and the queue advanced immediately, so rendering happens
                            // whenever that task finishes.
                            if (SplashBaseActivity.moduleStaticList.contains("COLLECTIONS") && SplashBaseActivity.addonStaticList.contains("THEME_COLLECTION")) {
                                if (homeCollectionList != null && homeCollectionList.size() > 0) {
                                    isProgressInvisible = componentListener.CollectionComponent(isProgressInvisible, scrollViewHome, rootView, homeCollectionList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else if (!pref_home_collection_store.equals("")) {
                                    new GetCollectionData().execute(pref_home_collection_store);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else {
                                    CategoryGetAllRequestDTO collectionSearchDTO = new CategoryGetAllRequestDTO("collections", "", 0, 1, 10, "desc", "parent", true, collectionListData);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(collectionSearchDTO);
                                    JSONObject obj = new JSONObject(json);
                                    EmitEvent("search:collections", "", obj);
                                }
                            } else {
                                RemoveQueueData(event.getEventName());
                                callSocketAsyncUtils();
                            }
                            break;

                        case "search:filters":
                            String pref_new_arrival_store = StoreSharedPreference.getString("pref_new_ariival", "");
                            // New arrivals need the store's enable switch and both add-ons. The
                            // title is set from storeData before a data source is chosen, and the
                            // strip is shown even when no products are found.
                            if (isNewArrivalProductEnable && SplashBaseActivity.addonStaticList.contains("NEW_ARRIVAL_PRODUCTS") && SplashBaseActivity.addonStaticList.contains("THEME_NEW_ARRIVAL_PRODUCTS")) {
                                tvNewArrivalTitle.setText(storeData.getmSettingsData().getmCollectionSettingData().getmNewArrivals().getmName());
                                if (llNewArrival != null)
                                    llNewArrival.setVisibility(View.VISIBLE);
                                int count = homeNewArrivalProductList == null ? 0 : homeNewArrivalProductList.size();
                                if (count > 0) {
                                    componentListener.ProductNewArrivalComponent(scrollViewHome, rootView, homeNewArrivalProductList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else if (!pref_new_arrival_store.equals("")) {
                                    Gson gson = new Gson();
                                    // The cached new-arrival JSON is the whole reply, so it is
                                    // parsed as a ProductDTO and the list is taken from its
                                    // productResponse, the same way GetNewArrivalData reads a live
                                    // reply.
                                    ProductDTO productListDTO = gson.fromJson(StoreSharedPreference.getString("pref_new_ariival", ""), ProductDTO.class);
                                    homeNewArrivalProductList = productListDTO.getProductResponse().getmListProducts();
                                    componentListener.ProductNewArrivalComponent(scrollViewHome, rootView, homeNewArrivalProductList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else {
                                    // The request body is the Gson-serialised filter DTO plus a
                                    // createdAt-descending sort, the forStore, withoutFilters and
                                    // withExtras flags, and a serialised query. All of it is
                                    // placed under filters, beside the auth block.
                                    JSONObject jSort = new JSONObject();
                                    jSort.put("createdAt", "desc");

                                    ProductFilterDTO.QueryDTO queryNewArrival = new ProductFilterDTO.QueryDTO("***");
                                    ProductFilterDTO filterschildNewArrival = new ProductFilterDTO("products", 1, fields, 0, 11, productListData);
                                    Gson gsonNewArrival = new Gson();
                                    String jsonNewArrival = gsonNewArrival.toJson(filterschildNewArrival);
                                    JSONObject jFiltersChildNewArrival = new JSONObject(jsonNewArrival);
                                    jFiltersChildNewArrival.put("sort", jSort);
                                    jFiltersChildNewArrival.put("forStore", true);
                                    jFiltersChildNewArrival.put("withoutFilters", true);
                                    jFiltersChildNewArrival.put("withExtras", false);

                                    Gson gsonNewArrivalQuery = new Gson();
                                    String jsonNewArrivalQuery = gsonNewArrivalQuery.toJson(queryNewArrival);
                                    JSONObject jQueryNewArrival = new JSONObject(jsonNewArrivalQuery);
                                    jFiltersChildNewArrival.put("query", jQueryNewArrival);
                                    jObject.put("filters", jFiltersChildNewArrival);
                                    EmitEvent("search:filters", "", jObject);
                                }
                            } else {
                                RemoveQueueData(event.getEventName());
                                callSocketAsyncUtils();
                            }
                            break;

                        case "getAll:discount:products":
                            String pref_sale_on_store = StoreSharedPreference.getString("pref_sale_on", "");
                            // Sale products follow the same three-source pattern, gated by the
                            // store switch and the ON_SALE_PRODUCTS and THEME_ON_SALE_PRODUCTS
                            // add-ons. Unlike new arrivals, the cached sale JSON is parsed
                            // straight into a product list.
                            if (isOnSaleProductEnable && SplashBaseActivity.addonStaticList.contains("ON_SALE_PRODUCTS") && SplashBaseActivity.addonStaticList.contains("THEME_ON_SALE_PRODUCTS")) {
                                tvSaleProductTitle.setText(storeData.getmSettingsData().getmCollectionSettingData().getmOnSaleProducts().getmName() + "");
                                if (homeSaleProductList != null && homeSaleProductList.size() > 0) {
                                    componentListener.ProductSaleComponent(rootView, homeSaleProductList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else if (!pref_sale_on_store.equals("")) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<Collection<ProductDTO>>() {
                                    }.getType();
                                    homeSaleProductList = gson.fromJson(pref_sale_on_store, listType);
                                    componentListener.ProductSaleComponent(rootView, homeSaleProductList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else {
                                    JSONObject jSort1 = new JSONObject();
                                    jSort1.put("createdAt", "desc");

                                    ProductFilterDTO.QueryDTO query = new ProductFilterDTO.QueryDTO("***");
                                    ProductFilterDTO filterschild = new ProductFilterDTO("products", 1, fields, 0, 10, productListData);
                                    Gson gson1 = new Gson();
                                    String json1 = gson1.toJson(filterschild);
                                    JSONObject jFiltersChild1 = new JSONObject(json1);
                                    jFiltersChild1.put("sort", jSort1);
                                    jFiltersChild1.put("forStore", true);
                                    jFiltersChild1.put("withoutFilters", true);
                                    jFiltersChild1.put("withExtras", false);

                                    Gson gsonQuery = new Gson();
                                    String jsonQuery = gsonQuery.toJson(query);
                                    JSONObject jQuery2 = new JSONObject(jsonQuery);
                                    jFiltersChild1.put("query", jQuery2);
                                    jObject.put("filters", jFiltersChild1);
                                    EmitEvent("getAll:discount:products", "", jObject);
                                }
                            } else {
                                RemoveQueueData("getAll:discount:products");
                                callSocketAsyncUtils();
                            }
                            break;

                        case "get:trending:products":
                            String pref_trending_store = StoreSharedPreference.getString("pref_trending", "");
                            if (isTrendingProductEnable && SplashBaseActivity.addonStaticList.contains("TRENDING_PRODUCTS") && SplashBaseActivity.addonStaticList.contains("THEME_TRENDING_PRODUCTS")) {
                                if (tvTrendingProductTitle != null)
                                    tvTrendingProductTitle.setText(storeData.getmSettingsData().getmCollectionSettingData().getmTrendingProducts().getmName() + "");
                                // The trending title is stored in pref_trending_product_title
                                // whichever data source is used. tvTrendingProductTitle may be
                                // absent from the layout, hence its null check.
                                StoreSharedPreference.putString("pref_trending_product_title", storeData.getmSettingsData().getmCollectionSettingData().getmTrendingProducts().getmName() + "");
                                if (homeTrendingProductList != null && homeTrendingProductList.size() > 0) {
                                    isSetTrendingProduct = componentListener.ProductTrendingComponent(rootView, isProgressInvisible, isSetTrendingProduct, scrollViewHome, rootView, homeTrendingProductList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else if (!pref_trending_store.equals("")) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<Collection<ProductDTO>>() {
                                    }.getType();
                                    homeTrendingProductList = gson.fromJson(pref_trending_store, listType);
                                    isSetTrendingProduct = componentListener.ProductTrendingComponent(rootView, isProgressInvisible, isSetTrendingProduct, scrollViewHome, rootView, homeTrendingProductList);
                                    RemoveQueueData(event.getEventName());
                                    callSocketAsyncUtils();
                                } else {
                                    JSONObject jSort2 = new JSONObject();
                                    jSort2.put("createdAt", "desc");

                                    ProductFilterDTO.QueryDTO query1 = new ProductFilterDTO.QueryDTO("***");
                                    ProductFilterDTO filters1 = new ProductFilterDTO("products", 1, fields, 0, 10, productListData);
                                    Gson gson1 = new Gson();
                                    String json1 = gson1.toJson(filters1);
                                    JSONObject jFilters1 = new JSONObject(json1);
                                    jFilters1.put("sort", jSort2);
                                    jFilters1.put("forStore", true);
                                    jFilters1.put("withoutFilters", true);
                                    jFilters1.put("withExtras", false);

                                    Gson gsonQuery1 = new Gson();
                                    String jsonQuery1 = gsonQuery1.toJson(query1);
                                    JSONObject jQuery3 = new JSONObject(jsonQuery1);
                                    jFilters1.put("query", jQuery3);
                                    jObject.put("filters", jFilters1);
                                    EmitEvent("get:trending:products", "", jObject);
                                }
                            } else {
                                RemoveQueueData("get:trending:products");
                                callSocketAsyncUtils();
                            }
                            break;
                    }
                    // Ends the scan after the first unsent entry. The cached branches remove
                    // entries and recurse during this pass, so the loop is left before its
                    // iterator advances over a list that was changed underneath it.
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sent directly rather than through eventQueueList, so the queue's one-at-a-time rule does not
     * apply to it. The body carries the auth block and the entered email.
     */
    private void callSubscribeEvent() {
        try {
            JSONObject jObject = new JSONObject();
            AuthDTO authData = new AuthDTO();

            Gson gsonAuth = new Gson();
            String jsonAuth = gsonAuth.toJson(authData);
            JSONObject jAuth = new JSONObject(jsonAuth);
            jObject.put("auth", jAuth);
            jObject.put("customerEmail", etSubscribe.getText().toString());
            EmitEvent("newsLetterSubscription:add", "", jObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void EmitEvent(String event_name, String api, JSONObject jObject) {
        try {
            // Registers this fragment as the success listener for the event and runs the socket
            // task. A failure here is only logged, and the queue entry stays marked as called
            // without a response.
            SocketAsyncInterfaceUtils.init(getActivity(), this, event_name, api, false, true, "", jObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void RedirectToBrowser(String url) {
        // Opens the social page link with whichever app handles ACTION_VIEW for that URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onSuccessListener(final boolean isSuccess, final String data, final String event_name, String event_api, boolean isLazyLoading, boolean isInternetError) {
        try {
            // Replies are moved to the main thread because most branches touch views or start
            // AsyncTasks. If the fragment is detached, getActivity() returns null, the exception
            // is caught and the reply is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (event_name) {
                        case "store:get:by-domain":
                            // The store reply does not advance the queue. SliderAsyncTask does so
                            // after parsing, which ensures storeData is set before the sections
                            // that read it are sent.
                            RemoveQueueData(event_name);
                            if (isSuccess) {
                                componentListener.SliderComponent(data, scrollViewHome);
                                new SliderAsyncTask(false).execute(data);
                            }
                            break;

                        case "get:currency:rates":
                            try {
                                // The locale saved by SliderAsyncTask is read before the entry is
                                // dropped, then passed with the reply to
                                // LayoutViewUtils.getCurrencyRate.
                                String locale_set = StoreSharedPreference.getString("pref_currency_locale", "");
                                RemoveQueueData(event_name);
                                LayoutViewUtils.getCurrencyRate(locale_set, data);
                                callSocketAsyncUtils();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case "search:filters":
                            RemoveQueueData(event_name);
                            // On success, GetNewArrivalData advances the queue after parsing, so
                            // later sections wait for new arrivals. On failure the queue advances
                            // here.
                            if (isSuccess) {
                                if (!isSetNewArrival) {
                                    StoreSharedPreference.putString("pref_new_ariival", data);
                                    isSetNewArrival = true;
                                    new GetNewArrivalData().execute(data);
                                }
                            } else {
                                callSocketAsyncUtils();
                            }
                            break;

                        case "category:store:getAll":
                            RemoveQueueData(event_name);
                            callSocketAsyncUtils();
                            // Categories, collections, sale and testimonials advance the queue
                            // before parsing, so the next request goes out while the parse runs. A
                            // failed reply only drops the entry.
                            if (isSuccess) {
                                if (!isSetCategory) {
                                    isSetCategory = true;
                                    StoreSharedPreference.putString("pref_home_category", data);
                                    new GetCategoryData().execute(data);
                                }
                            }
                            break;

                        case "search:collections":
                            RemoveQueueData(event_name);
                            callSocketAsyncUtils();

                            if (isSuccess) {
                                if (!isSetCollection) {
                                    isSetCollection = true;
                                    StoreSharedPreference.putString("pref_home_collection", data);
                                    new GetCollectionData().execute(data);
                                }
                            }
                            break;

                        case "getAll:discount:products":
                            RemoveQueueData(event_name);
                            callSocketAsyncUtils();

                            if (isSuccess) {
                                if (!isSetSaleProduct) {
                                    StoreSharedPreference.putString("pref_sale_on", data);
                                    isSetSaleProduct = true;
                                    new GetDiscountData().execute(data);
                                }
                            }
                            break;

                        case "get:trending:products":
                            RemoveQueueData(event_name);
                            if (isSuccess) {
                                // isSetTrendingProduct is not set here; GetTrendingData stores
                                // ProductTrendingComponent's return value into it. The queue
                                // advances after the task is started, on success or failure.
                                if (!isSetTrendingProduct) {
                                    StoreSharedPreference.putString("pref_trending", data);
                                    new GetTrendingData().execute(data);
                                }
                            }
                            callSocketAsyncUtils();
                            break;

                        // This handler sends the next queued event once its entry is removed.
                        case "testimonial:getAll":
                            RemoveQueueData(event_name);
                            callSocketAsyncUtils();

                            if (isSuccess) {
                                if (!isSettestimonial) {
                                    StoreSharedPreference.putString("pref_testimonial", data);
                                    isSettestimonial = true;
                                    // The list is cleared before parsing, so a malformed reply
                                    // leaves it empty and setTestimonialData hides the section. A
                                    // reply that parses to null is handled the same way.
                                    testimonialDataList.clear();
                                    Gson gson;
                                    try {
                                        gson = new Gson();
                                        Type listType = new TypeToken<Collection<TestimonialDTO>>() {
                                        }.getType();
                                        testimonialDataList = gson.fromJson(data, listType);
                                    } catch (IllegalStateException | JsonSyntaxException exception) {
                                        exception.printStackTrace();
                                    }
                                    setTestimonialData(testimonialDataList);
                                    // Hides the progress bar only if no earlier section has
                                    // already done so.
                                    if (!isProgressInvisible) {
                                        ProgressUtils.setProgressbar(false);
                                        isProgressInvisible = true;
                                    }
                                }
                            }
                            break;

                        case "newsLetterSubscription:add":
                            // The dialog opened by the subscribe ripple closes on success or
                            // failure. Only success clears the field, records pref_subscribed and
                            // hides the form.
                            Utils.SetProgressDialog(getActivity(), null, View.GONE);
                            if (isSuccess) {
                                etSubscribe.setText("");
                                StoreSharedPreference.putBoolean("pref_subscribed", true);
                                llSubscribeLayout.setVisibility(View.GONE);
                                LogToastUtils.ShowToast("You are subscribed successfully!!", Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the matching entry answered before removing it, so any other reference to that object,
     * such as eventQueueCalledData, also reads as answered. An unknown name does nothing. The
     * setup methods add each name at most once, so one match per call is expected.
     */
    private void RemoveQueueData(String event_name) {
        try {
            for (int i = 0; i < eventQueueList.size(); i++) {
                if (eventQueueList.get(i).getEventName().equals(event_name)) {
                    eventQueueList.get(i).setResponseGet(true);
                    eventQueueList.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the first testimonial, and only when it has an author; otherwise the whole block
     * is hidden. The author image is loaded from a Cloudinary URL built from its media id, store
     * and URL. A null image, or any exception while loading, falls back to ThemeUtils.ErrorImage.
     */
    private void setTestimonialData(List<TestimonialDTO> testimonialDataList) {
        try {
            if (testimonialDataList != null && testimonialDataList.size() > 0 && testimonialDataList.get(0).getTestimonialAuthorDTO() != null) {
                llTestimonial.setVisibility(View.VISIBLE);
                tvTestimonialUserName.setText(testimonialDataList.get(0).getTestimonialAuthorDTO().getName());
                tvTestimonialDescription.setText(testimonialDataList.get(0).getText());
                try {
                    if (testimonialDataList.get(0).getTestimonialAuthorDTO().getImage() != null) {
                        String url = CloudinaryImageSetUtils.generateCloudinaryUrl(testimonialDataList.get(0).getTestimonialAuthorDTO().getImage().getmMediaFileID(),
                                testimonialDataList.get(0).getTestimonialAuthorDTO().getImage().getmMediaStore(),
                                testimonialDataList.get(0).getTestimonialAuthorDTO().getImage().getmMediaUrl(), 0, 50);
                        CloudinaryImageSetUtils.LoadImage(getActivity(), url, imgTestimonialUser);
                    } else {
                        ThemeUtils.ErrorImage(imgTestimonialUser);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ThemeUtils.ErrorImage(imgTestimonialUser);
                }
            } else {
                llTestimonial.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Drops the memory and preference caches, reloads with isRefreshLayout true so the store
        // is fetched live, and clears the drawer items. After one second it stops the spinner if
        // it is still running and rebuilds the drawer.
        try {
            clearData();
            if (isGroceryTheme)
                setGroceryThemeMainView(true);
            else
                setMainView(true);
            MainBaseActivity.navigationItem.clear();
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    scrollViewHome.setClickable(true);
                    MainBaseActivity.setNavigationDrawerView();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces each static list and resets every duplicate-reply flag, so the next load fetches
     * each section again. It also empties pref_store_dto, which the hourly purge keeps. It leaves
     * pref_category, pref_product, pref_collection and pref_manufacturer, which only the hourly
     * purge clears. The time stamp is reset so the next hourly purge counts from now.
     */
    private void clearData() {
        try {
            homeSaleProductList = new ArrayList<>();
            homeTrendingProductList = new ArrayList<>();
            homeNewArrivalProductList = new ArrayList<>();
            homeSlidersList = new ArrayList<>();
            homeCategoryList = new ArrayList<>();
            homeCollectionProductList = new ArrayList<>();
            homeCollectionList = new ArrayList<>();
            testimonialDataList = new ArrayList<>();
            homeCollectionList.clear();
            homeSliderTitle = new String[0];
            homeSliderSubTitle = new String[0];
            isSetNewArrival = false;
            isSetSaleProduct = false;
            isSetTrendingProduct = false;
            isSettestimonial = false;
            isSetCategory = false;
            isSetCollection = false;

            StoreSharedPreference.init(getActivity());
            StoreSharedPreference.putString("pref_store_dto", "");
            StoreSharedPreference.putString("pref_home_category", "");
            StoreSharedPreference.putString("pref_new_ariival", "");
            StoreSharedPreference.putString("pref_home_collection", "");
            StoreSharedPreference.putString("pref_sale_on", "");
            StoreSharedPreference.putString("pref_trending", "");
            StoreSharedPreference.putString("pref_testimonial", "");
            StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());
            // The socket listeners for the section events are removed last, after the caches they
            // would fill have been emptied.
            disconnectSocketEvents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Covers seven event names; get:currency:rates and newsLetterSubscription:add are not in the
     * list.
     */
    private void disconnectSocketEvents() {
        SocketAsyncInterfaceUtils.disconnectSocket(false, "store:get:by-domain");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "search:filters");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "category:store:getAll");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "search:collections");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "getAll:discount:products");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "get:trending:products");
        SocketAsyncInterfaceUtils.disconnectSocket(false, "testimonial:getAll");
    }

    /**
     * Parses the sale reply. The shared list is cleared and rebuilt off the main thread by
     * LayoutViewUtils.getProductVariantData, then rendered in onPostExecute on the main thread.
     */
    private class GetDiscountData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if (homeSaleProductList != null)
                    homeSaleProductList.clear();
                homeSaleProductList = LayoutViewUtils.getProductVariantData(params[0], homeSaleProductList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            componentListener.ProductSaleComponent(rootView, homeSaleProductList);
        }
    }

    /**
     * Parses the new-arrival reply. It adds into the existing list instead of replacing it. Its
     * onPostExecute is where the queue advances after a successful search:filters reply.
     */
    private class GetNewArrivalData extends AsyncTask<String, Integer, String> {
        private ProductDTO.productResponse productResponse;

        @Override
        protected String doInBackground(String... params) {
            try {
                if (homeNewArrivalProductList != null)
                    homeNewArrivalProductList.clear();
                Gson gson = new Gson();
                ProductDTO productDTO = gson.fromJson(params[0], ProductDTO.class);
                productResponse = productDTO.getProductResponse();
                // An empty or null product list leaves homeNewArrivalProductList empty after the
                // clear.
                if (productResponse.getmListProducts() != null && productResponse.getmListProducts().size() > 0)
                    homeNewArrivalProductList.addAll(productResponse.getmListProducts());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The next queued event is sent before rendering. The progress flag is then forced
            // true and the bar hidden, whether or not an earlier section already did so.
            callSocketAsyncUtils();
            isProgressInvisible = true;
            ProgressUtils.setProgressbar(false);
            componentListener.ProductNewArrivalComponent(scrollViewHome, rootView, homeNewArrivalProductList);
        }
    }

    private class GetTrendingData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                if (homeTrendingProductList != null)
                    homeTrendingProductList.clear();
                Gson gson = new Gson();
                Type listType = new TypeToken<Collection<ProductDTO>>() {
                }.getType();
                // A parse failure sets the list to null, so ProductTrendingComponent has to accept
                // a null list.
                homeTrendingProductList = gson.fromJson(params[0], listType);
            } catch (Exception e) {
                e.printStackTrace();
                homeTrendingProductList = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The returned flag blocks a second trending reply from being parsed until clearData
            // resets it.
            isSetTrendingProduct = componentListener.ProductTrendingComponent(rootView, isProgressInvisible, isSetTrendingProduct, scrollViewHome, rootView, homeTrendingProductList);
        }
    }

    private class GetCategoryData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<Collection<CategoryDTO>>() {
                }.getType();
                // Replaces the list on success. On failure the previous list is kept, because
                // nothing clears it first.
                homeCategoryList = gson.fromJson(params[0], listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            isProgressInvisible = componentListener.CategoryComponent(isProgressInvisible, scrollViewHome, rootView, homeCategoryList);
        }
    }

    private class GetCollectionData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Cleared before parsing, so a malformed reply leaves CollectionComponent with an
                // empty collection list.
                if (homeCollectionList != null)
                    homeCollectionList.clear();
                Gson gson;
                try {
                    gson = new Gson();
                    Type listType = new TypeToken<Collection<CollectionDTO>>() {
                    }.getType();
                    homeCollectionList = gson.fromJson(params[0], listType);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            isProgressInvisible = componentListener.CollectionComponent(isProgressInvisible, scrollViewHome, rootView, homeCollectionList);
        }
    }

    /**
     * Parses the store reply. doInBackground only posts the work to the main thread and returns,
     * so all parsing and preference writes below run on the UI thread. That runnable is posted
     * before onPostExecute is queued.
     */
    private class SliderAsyncTask extends AsyncTask<String, Integer, String> {
        private boolean isRefreshLayout, facebookEnable, twitterEnable;
        StoreDTO.SettingsDTO.SocialShareDTO.FacebookDTO facebookData;
        StoreDTO.SettingsDTO.SocialShareDTO.TwitterDTO twitterData;

        public SliderAsyncTask(boolean isRefreshLayout) {
            this.isRefreshLayout = isRefreshLayout;
        }

        @Override
        protected String doInBackground(final String... params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        storeData = new Gson().fromJson(params[0], StoreDTO.class);
                        SplashBaseActivity.storeDTO = storeData;
                        // The raw JSON is saved for the cache path in the setup methods, and the
                        // parsed object is also published as SplashBaseActivity.storeDTO.
                        StoreSharedPreference.putString("pref_store_dto", params[0] + "");
                        LayoutViewUtils.setStoreData(getActivity(), params[0], false);
                        // Under maintenance, the cached store JSON is wiped, the maintenance
                        // activity is started and this one is finished. The queue is not advanced
                        // on this path.
                        if (StoreSharedPreference.getBoolean("pref_app_under_maintance", false)) {
                            StoreSharedPreference.putString("pref_store_dto", "");
                            Utils.changeActivity(getActivity(), StoreUnderMaintenanceActivity.class);
                            getActivity().finish();
                        } else {
                            // Missing social settings only leave the links hidden. Missing
                            // collection settings throw into the outer catch, which still sends
                            // the next event so the queue keeps moving.
                            try {
                                facebookData = storeData.getmSettingsData().getmSocialShareData().getFacebookDTO();
                                twitterData = storeData.getmSettingsData().getmSocialShareData().getTwitterDTO();
                                facebookEnable = facebookData.isFacebookLinkEnabled();
                                twitterEnable = twitterData.isTwitterLinkEnabled();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (storeData.getmSettingsData() != null) {
                                // These switches are read by the new-arrival, sale and trending
                                // queue cases. Those cases are sent only after this runnable calls
                                // callSocketAsyncUtils.
                                isNewArrivalProductEnable = storeData.getmSettingsData().getmCollectionSettingData().getmNewArrivals().ismIsEnable();
                                isOnSaleProductEnable = storeData.getmSettingsData().getmCollectionSettingData().getmOnSaleProducts().ismIsEnable();
                                isTrendingProductEnable = storeData.getmSettingsData().getmCollectionSettingData().getmTrendingProducts().ismIsEnable();
                            }

                            try {
                                String locale;
                                // Unless the user has picked a currency, the store's currency
                                // becomes the saved locale and symbol. For INR, the symbol comes
                                // from a string resource and the rates request is dropped. For any
                                // other code, such as USD, the queue advances and
                                // get:currency:rates, now first in line, is sent. When the user
                                // has picked a currency, the rates request is dropped.
                                if (!StoreSharedPreference.getBoolean("pref_currency_change", false)) {
                                    if (storeData.getmSettingsData() != null) {
                                        locale = storeData.getmSettingsData().getmCurrency();
                                        StoreSharedPreference.putString("pref_currency_symbol", Utils.getCurrencySymbol(locale));
                                        StoreSharedPreference.putString("pref_currency_locale", locale + "");

                                        if (locale.equals("INR")) {
                                            StoreSharedPreference.putString("pref_currency_symbol", getString(R.string.Rs));
                                            RemoveQueueData("get:currency:rates");
                                            callSocketAsyncUtils();
                                        } else {
                                            callSocketAsyncUtils();
                                        }
                                    }
                                } else {
                                    RemoveQueueData("get:currency:rates");
                                    callSocketAsyncUtils();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callSocketAsyncUtils();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callSocketAsyncUtils();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after the store is parsed. It sets up the toolbar, with the first visibility
            // argument depending on the theme, fills the drawer header and refreshes the drawer
            // colors. It then shows the social row if either network is enabled, and each icon by
            // its own flag.
            try {
                ToolbarViewUtils.SetToolBar(getActivity(), null, isGroceryTheme ? View.GONE : View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, "", false);
                LayoutViewUtils.setHeaderData(getActivity(), MainBaseActivity.llHeaderProfile, MainBaseActivity.tvProfileName, MainBaseActivity.imgStoreIcon, ProfileBaseActivity);
                MainBaseActivity.navigationDrawerAdapter.notifyDataSetChanged();
                ThemeUtils.changeDrawerMenuColor(getActivity());
                llSocialLinks.setVisibility((facebookEnable || twitterEnable) ? View.VISIBLE : View.GONE);
                imgSocialLinksFacebook.setVisibility(facebookEnable ? View.VISIBLE : View.GONE);
                imgSocialLinksTwitter.setVisibility(twitterEnable ? View.VISIBLE : View.GONE);

                imgSocialLinksFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is read at click time from the DTO captured during parsing.
                        RedirectToBrowser(facebookData.getFacebookPageLink());
                    }
                });

                imgSocialLinksTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RedirectToBrowser(twitterData.getTwitterPageLink());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the toolbar cart count each time the fragment resumes.
            ToolbarViewUtils.SetToolBarCartCount(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an isCurrencyChanged extra of true triggers a reload. It clears caches like
            // pull-to-refresh does, but leaves the drawer and spinner alone.
            boolean isCurrencyChange = intent.getBooleanExtra("isCurrencyChanged", false);
            if (isCurrencyChange) {
                clearData();
                if (isGroceryTheme)
                    setGroceryThemeMainView(true);
                else
                    setMainView(true);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView and onDestroy both remove the socket listeners and the receiver, so
        // whichever runs first detaches them.
        disconnectSocketEvents();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectSocketEvents();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(listener);
    }
}
