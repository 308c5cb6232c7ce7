/*
 * Drives a product detail screen that a subclass completes by assigning the view fields and then
 * calling initializeClass and bindViews. bindViews wires the click handlers and asks the socket
 * layer for the product by pId. Each reply comes back to onSuccessListener under the same action
 * string; it fills in variants, bundle and questions, then chains the next request (offers,
 * related products, ratings, pincode). Cart taps run AddCartData, then AddItemToCart, then
 * callSocketAsyncUtils, and the reply updates the local CartDataBase. Static fields such as
 * productData, productDefaultVariant, productCartDTO, availableQty and Qty carry state between
 * these steps and the static helpers.
 */
package com.ixteza.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.library.adapter.FileListAdapter;
import com.ixteza.library.adapter.QuestionsListAdapter;
import com.ixteza.library.adapter.SelectableAdapter;
import com.ixteza.library.adapter.ViewPagerImagesAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.QuestionDTO;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.CustomWebView;
import com.ixteza.library.receiver.BackReceiver;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.FileManagerUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;
import com.ixteza.library.views.TextViewJustify;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Through SuccessListener, socket replies arrive in onSuccessListener. Through
 * FileViewHolder.ClickListener, taps on downloadable files arrive in onItemClicked. Through the
 * questions ViewListener, date/time and file answers for product questions arrive in
 * DateTimeListener and FileListener. Subclasses must assign the view fields before bindViews runs,
 * because bindViews and the reply handlers dereference most of them.
 */
public abstract class ProductDetailsBaseActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener,
        FileListAdapter.FileViewHolder.ClickListener,
        QuestionsListAdapter.QuestionsListHolder.ViewListener {
    /**
     * The screen classes opened by the cart, chat, description, review and quote buttons.
     * initializeClass sets them, and they are read only when the matching button is tapped, so
     * initializeClass must run before any tap.
     */
    public static Class CartClass;
    public static Class ChatClass;
    /**
     * The most recent instance, set in setContentView. The static helpers (updatePreOrder) and
     * several handlers use it as their Context, so it refers to whichever product screen set the
     * content view last.
     */
    public static Activity mActivity;
    public static Class ProductDetailDescriptionClass;
    public static Class RatingAndReviewsClass;
    public static Class GetQuoteClass;
    /**
     * Notified with the default variant after variant data is drawn and after every successful
     * cart change. The variant drawing path checks it for null, but the cart reply handlers call
     * it directly, so a subclass that uses the cart must set it.
     */
    public static GroceryViewSetListener groceryViewSetListener;
    /**
     * Quantity last passed to AddItemToCart. The update:item:quantity request body and the local
     * DB update in its reply both read this value, so it must not change between the request and
     * the reply.
     */
    public static int Qty = 1;
    /**
     * The product passed in the intent extra "product_data". Its pId keys the search request and
     * its _id keys ratings and wishlist lookups. Being static, it survives until another detail
     * screen replaces it.
     */
    public static ProductDTO productData;
    /**
     * Request code that ties requestPermissions in onItemClicked to the branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_APP_STORAGE_PERMISSION = 300;
    /**
     * Images of the current default variant, as handed to the pager adapter. setProductVariantData
     * reassigns it whenever the default variant has at least one image.
     */
    public static List<MediaFileDTO> variantImages = new ArrayList<>();
    /**
     * The local cart row built by AddCartData. It is written to CartDataBase only when an add:item
     * reply succeeds, and setCartLinePrice overwrites its prices with the server's priced line
     * first.
     */
    public static ProductDTO productCartDTO;
    /**
     * Quantity of the default variant already in the local cart, read at each AddCartData call. A
     * value of 0 means the variant is not in the cart (a DB failure is also treated as 0).
     * AddCartData then moves it one step up or down before sending.
     */
    public static int availableQty;
    /**
     * Read from the store settings in bindViews. When true, the purchase bar, the pincode check
     * and the toolbar cart are shown; otherwise the quote bar replaces the purchase bar (with the
     * PRODUCT_QUOTES addon).
     */
    public static boolean isAllowPurchase;
    public static StoreDTO storeDTO;
    /**
     * Last media picked or captured for a question answer, written by the two listeners below.
     */
    private static MediaManagerDTO.MediaManagerPassDTO mediaManagerPassDTO;
    /**
     * The variant flagged default in productVariantList. Every cart action, price, image and
     * description on the screen comes from it, so setSelectedVariantData changes the flags and
     * then redraws to move it.
     */
    public static ProductDTO.ProductVariants productDefaultVariant;
    /**
     * productVariation holds the "group|value" strings of the variant processed last.
     * selectedCombination holds the strings chosen by the user, one per variant level, and
     * setSelectedVariantData compares it with each variant.
     */
    public String[] productVariation, selectedCombination;
    /**
     * First holds the parsed search reply. setProductVariantData then reassigns it to each variant
     * in turn, so after that call it is the last variant in the list, and later requests read its
     * id and related product ids from there.
     */
    public ProductDTO.ProductVariants productVariantData;
    public Toolbar toolbar;
    public TextView tvToolbarName, tvProductName, tvProductRating, tvProductTotalReview,
            tvProductSellPrice, tvProductListPrice, tvProductDiscount,
            tvProductVariantName, tvPersonalize, tvProductBundleDiscount,
            tvProductBundleActualPrice, tvProductBundleFinalPrice, tvProductBundleAddCart,
            tvProductCategory, tvProductManufacturer, tvProductType, tvPreOrder,
            tvProductPincodeDetail, tvProductPincodeCheck, tvProductSku, tvProductOffer,
            tvProductFirstVariantName, tvProductSecondVariantName, tvProductThirdVariantName,
            tvGetQuote, tvProductDeliveryDetail, tvNoDataFound, tvBuyNow, tvAddToCart,tvNewBundle, tvRateSubmit;
    public TextViewJustify tvProductDescription;
    public EditText etProductPincodeValidate, edSubject, edFeedback;
    public ImageView imgRateLove, imgRateConfused, imgRateHappy, imgRateAngry, imgRateSad;
    public CirclePageIndicator mIndicator;
    public ImageView imgSingleProduct, imgWishlist, imgMoreDetail, imgMoewReviews, imgToolbarCart, imgToolbarWishList, imgToolbarBack;
    public LinearLayout llCategory, llSortDescription, llRateProduct, llPincodeValidate, llThirdVariant, llSecondVariant, llFirstVariant,
            llProductBottomLayout, llProductLayout, llScan, llDialogPopUpMenu, llProductRatingReview,
            llWishlist, llProductReviews, llProductRelatedProduct, llProductShare, llProductChat,
            llDetailOffer, llBlur, llGetQuoteBottomLayout, llPersonalize, llProductShortDescription,
            llProductDownload, llManufacturer, llDetailActionView, llDescriptionWebview, llType, llSku , llBundle ;
    public Spinner spinnerFirstVariant, spinnerSecondVariant, spinnerViewThirdVariant;
    public List<ProductDTO.ProductVariantDataDTO> variantFirstNameArray = new ArrayList<>();
    public List<ProductDTO.ProductVariantDataDTO> variantSecondNameArray = new ArrayList<>();
    public List<ProductDTO.ProductVariantDataDTO> variantThirdNameArray = new ArrayList<>();
    public RecyclerView recyclerViewProductOffer;
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * Makes sure the add:item reply is applied once per cart action: AddCartData and the
     * cart-opening paths reset it to false, and the first successful reply sets it to true.
     */
    public boolean isDataSet;
    /**
     * Set when the bundle card is tapped while no cart exists yet, so that the shoppingCart:add
     * reply continues with shoppingCart:add:bundle instead of add:item.
     */
    boolean isBundle;
    /**
     * isReConnect allows exactly one repeat of the product search after a failure while handling
     * its reply. qtyIncreased is sent as "increment" with a quantity update.
     */
    public boolean isReConnect, isToolbarTransparent, qtyIncreased;
    /**
     * Shipping charge for the checked pincode. It goes into each cart item built by AddItemToCart
     * and is reloaded from the stored preference in setPincodeView.
     */
    public float shippingCharge = 0;
    /**
     * All variants of the product from the search reply. setSelectedVariantData rewrites their
     * default flags, and setProductVariantData redraws from them.
     */
    public List<ProductDTO.ProductVariants> productVariantList = new ArrayList<>();
    /**
     * JSON of the cart line built by AddItemToCart, or of the wishlist item in setWishListData.
     * The shoppingCart:add reply sends it as the item, and the personalize button hands it to
     * QuestionActivity.
     */
    public String objectString;
    /**
     * True for Buy now and the bundle purchase, which open the cart after a successful reply.
     * False for Add to cart, which only refreshes the toolbar count.
     */
    public boolean isRedirectToCart = false;
    public ViewPager mViewPager;
    public boolean isWishList = false;
    /**
     * Rating sent by rating:submit. The five face icons set it to 0, 25, 50, 75 or 100.
     */
    public int  review ;
    /**
     * variantId is copied from productData when the wishlist is toggled, and used both in the
     * remove request and in the local removal after the reply. variantImageUrl is the thumbnail
     * stored in the local cart row.
     */
    public String variantId, variantImageUrl = "";
    public CardView cardViewDialogPopUpMenu, cardBundle ;
    public AppBarLayout appbarProductDetails;
    public ExpandableTextView expandableTextViewProductDescription;
    public LayoutRipple lrProductMoreDetails, lrToolbarCart, lrProductBuyNow, lrProductAddToCart,
            lrCamera, lrPersonalize, lrMedia, lrCheckPincode, lrReviewsViewMore, lrGetQuote, lrRateSubmit;
    public CustomWebView webViewProductDescription;
    public RecyclerView recycleViewFeatures, recycleViewRelatedProduct, recycleViewReviews, recycleViewFirstVariant, recycleViewThirdVariant, recycleViewPopUpMenu, recycleViewSecondVariant, recyclerViewSelectedFiles, recycleViewQuestions , recyclerViewBundleProduct;
    /**
     * Items of the product's bundle and its id, taken from the search reply. The bundle reply
     * replaces bundleId with the id the server returns.
     */
    public List<ProductDTO> bundleList = new ArrayList<>();
    public String bundleId = "" ;
    /**
     * Supplied by the subclass to build the offer, review, feature, related product and bundle
     * lists. Most calls check it for null, but the bundle path calls it directly.
     */
    public AdapterSetListener adapterSetListener;
    /**
     * True when the product has questions and the PRODUCT_QUESTIONS module is on. Together with
     * isProductQuestionsAsModal it decides between the personalize button and the inline question
     * list.
     */
    boolean isPersonalize;
    public ProductDTO itemData ;
    public ProductDTO.ProductVariants.ProductBundleDTO.ProductItemDTO productItemDTO ;
    public ProductDTO.ProductVariants.ProductBundleDTO productBundle ;
    public ProductDTO.ProductVariants.ProductBundleDTO productBundleDTO ;
    /**
     * Parsed from objectString at the start of bindViews.
     */
    private ProductDTO.CartItemsDTO itemDTO;
    private QuestionsListAdapter.QuestionsListHolder.ViewListener viewListener;
    /**
     * Display setting read in bindViews. When true, questions open in QuestionActivity through the
     * personalize button instead of inline.
     */
    private boolean isProductQuestionsAsModal;
    /**
     * The answer row's label for a file question, remembered by FileListener so the picker and
     * camera listeners can show the chosen file name in it.
     */
    private TextView tvFileUpload;
    /**
     * Called back by the media picker. It keeps the picked media for the answer and writes the
     * file name into the label saved by FileListener, so FileListener must have run first.
     */
    ScanActivity.PickSuccessListener pickSuccessListener = (MediaManagerPassDTO, mImageName) -> {
        mediaManagerPassDTO = MediaManagerPassDTO;
        LogToastUtils.ShowLog("PickImageFragment.mImageName=" + mImageName);
        tvFileUpload.setText(String.valueOf(mImageName));
    };
    /**
     * Same as the picker listener, but for the camera screen opened from lrCamera.
     */
    CameraCaptureActivity.CameraCaptureSuccessListener cameraCaptureSuccessListener = (MediaManagerPassDTO, mImageName) -> {
        mediaManagerPassDTO = MediaManagerPassDTO;
        tvFileUpload.setText(String.valueOf(mImageName));
    };
    public boolean bundle;
    /**
     * Date being built for a date/time question. The calendar sets the day, the time picker adds
     * hour and minute to it, and SetStartDate stores the result as the answer.
     */
    private Date startDate = null;
    /**
     * Position in QuestionsListAdapter.questionList whose answer SetStartDate writes.
     * tvDateTimeSelected is the label that shows it.
     */
    private int selectedTimeDialogPosition;
    private TextView tvDateTimeSelected;
    public MediaFileDTO fileData;
    /**
     * Questions of the product from the search reply. A non-empty list forces every cart line to
     * quantity 1 and makes AddItemToCart send add:item instead of a quantity update.
     */
    private List<QuestionDTO> questionList = new ArrayList<>();
    /**
     * Answers read from the inline question views when Buy now or Add to cart is tapped, attached
     * to the cart line.
     */
    private List<QuestionDTO.QuestionAnswersDTO> questionAnswersList = new ArrayList<>();
    /**
     * The inline questions adapter. It is created once, so later calls to setQuestionLayout (for
     * example from onResume) reuse the same list.
     */
    private QuestionsListAdapter mAdapter = null;
    /**
     * Set from the "pref_app_theme" preference (1 means true). It chooses the grocery layout for
     * variant chips.
     */
    public boolean isGroceryTheme;

    /**
     * Sets mActivity and applies the stored theme before super.setContentView, so the inflated
     * views pick up that theme. Any subclass that inflates its layout through this method gets the
     * same setup.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Stores the target screens of the cart, chat, description, review and quote buttons, and
     * reads the grocery theme flag used by VariantListAdapter. Call it before bindViews so the
     * adapters and click handlers see these values.
     */
    public void initializeClass(Class cartClass, Class chatClass, Class ProductDetailClass, Class RatingAndReviewClass, Class GetQuoteClass) {
        CartClass = cartClass;
        ChatClass = chatClass;
        ProductDetailDescriptionClass = ProductDetailClass;
        RatingAndReviewsClass = RatingAndReviewClass;
        ProductDetailsBaseActivity.GetQuoteClass = GetQuoteClass;
        isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;
    }

    /**
     * Wires the whole screen and starts loading. The view fields must already be assigned, and any
     * exception stops the wiring where it happens and is only logged, so later listeners would
     * stay unset.
     */
    public void bindViews() {
        try
        {
            // The socket connects before any request below is sent through it.
            SocketAsyncInterfaceUtils.connectSocket();
            // The lists are cleared so that a second bindViews call does not add variants, level
            // values or answers to those of an earlier load.
            productList.clear();
            productVariantList.clear();
            variantFirstNameArray.clear();
            variantSecondNameArray.clear();
            variantThirdNameArray.clear();
            questionAnswersList.clear();
            viewListener = this ;
            ProgressUtils.initProgressbar(this, llProductLayout);
            setThemeColor();
            // Must run before the search request below, which reads productData.getpId().
            getIntentData();
            itemDTO = new Gson().fromJson(objectString, ProductDTO.CartItemsDTO.class);

            BackReceiver.mActivity = mActivity;
            Utils.registerLoginBackReceiver(mActivity);

            // The store settings are reloaded from the saved JSON when the splash screen did not
            // set them in this process. If that fails, isAllowPurchase keeps its previous static
            // value.
            try {
                if (SplashBaseActivity.storeDTO == null) {
                    SplashBaseActivity.storeDTO = new Gson().fromJson(StoreSharedPreference.getString("pref_store_dto", ""), StoreDTO.class);
                }
                isAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toolbar cart icon is shown only when purchasing is allowed.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE,
                    View.GONE, isAllowPurchase ? View.VISIBLE : View.GONE, "", false);

            ThemeUtils.init(getApplicationContext());
            // imgMoreDetail is tinted only when the subclass assigned it.
            if (imgMoreDetail != null)
                ThemeUtils.setImageColor(imgMoreDetail, ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor(imgMoewReviews, ThemeUtils.getDividerColor());

            imgToolbarBack.setOnClickListener(view -> {
                onBackPressed();
                Utils.setActivityBackAnimation(this);
            });

            // The flag is cleared before the cart opens, so a later add:item reply on return is
            // applied.
            lrToolbarCart.setOnRippleCompleteListener(rippleView -> {
                isDataSet=false;
                startActivity(new Intent(getApplicationContext(), CartClass));
                Utils.setActivityTransitionAnimation(this);
            });

            // The purchase bar stays hidden and the progress bar shows until the search reply
            // arrives; that reply decides the bar's visibility from isAllowPurchase.
            llProductBottomLayout.setVisibility(View.GONE);
            ProgressUtils.setProgressbar(true);
            // The first request of the chain. Its reply, handled under "search:product:by:id",
            // fills the screen and triggers the offer, related product, rating and pincode
            // requests.
            callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);
            // With the WISHLIST addon, the heart shows whether the local wishlist DB has this
            // product's _id. Without it, the heart and the action row are hidden.
            if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                llWishlist.setVisibility(View.VISIBLE);
                try {
                    isWishList = new WishListDataBase(getApplicationContext()).getAvailability(productData.get_id());
                    if(isWishList) {
                        imgWishlist.setImageResource(R.drawable.ic_menu_wishlist_fill);
                    } else {
                        imgWishlist.setImageResource(R.drawable.ic_wishlist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                llWishlist.setVisibility(View.GONE);
                llDetailActionView.setVisibility(View.GONE);
            }

            // Shares the product name with a link built from the stored domain, an optional
            // "/shop" for static stores, then "/product/<pId>/". For pId 42 with a static store,
            // the link is the domain followed by /shop/product/42/.
            llProductShare.setOnClickListener(view -> {
                String shopKey = StoreSharedPreference.getBoolean("pref_static_store", false) ? "/shop" : "";
                String shopUrl = StoreSharedPreference.getString("pref_domain", "") + shopKey + "/product/" + productData.getpId() + "/";
                String shareBody = productData.getmProductName() + "\n" + shopUrl;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, productData.getmProductName());
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, getResources().getString(R.string.message_single_product_share_using)));
                Utils.setActivityTransitionAnimation(this);
            });

            llProductChat.setOnClickListener(view -> {
                startActivity(new Intent(this, ChatClass));
                Utils.setActivityTransitionAnimation(this);
            });

            // The button toggles on its label. Under the "check" label, a typed pincode sends the
            // logistic request, and an empty field shows a red error. Under the other label it
            // only clears the delivery text and returns to the input state.
            lrCheckPincode.setOnRippleCompleteListener(rippleView -> {
                Utils.hideSoftKeyboard(this);
                if (tvProductPincodeCheck.getText().toString().equals(getString(R.string.label_single_product_pincode_check))) {
                    if (!TextUtils.isEmpty(etProductPincodeValidate.getText().toString())) {
                        Utils.SetProgressDialog(this, null, View.VISIBLE);
                        callSocketAsyncUtils("", "", "logistic:get:by-pincode", "", true);
                    } else {
                        etProductPincodeValidate.setText("");
                        tvProductDeliveryDetail.setText(getString(R.string.error_single_product_add_pincode));
                        tvProductDeliveryDetail.setTextColor(getResources().getColor(R.color.colorMaterialRed));
                    }
                } else {
                    tvProductDeliveryDetail.setText("");
                    setPincodeView(false);
                }
            });

            if (lrProductMoreDetails != null){
                lrProductMoreDetails.setOnRippleCompleteListener(rippleView -> {
                    Intent intent = new Intent(this, ProductDetailDescriptionClass);
                    // The description screen gets the default variant, not productData, so it
                    // shows what is currently selected.
                    intent.putExtra("product_data", productDefaultVariant);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(this);
                });
            }

            // The answers are read fresh from the inline question views on every tap. With
            // isRedirectToCart set, the successful cart reply opens the cart.
            lrProductBuyNow.setOnRippleCompleteListener(rippleView -> {
                questionAnswersList = LayoutViewUtils.getQuestionAnswerData(new ArrayList<>(),null);
                isRedirectToCart = true;
                AddCartData(true, true);
            });

            lrProductAddToCart.setOnRippleCompleteListener(rippleView -> {
                // Same as Buy now, except that redirectToCart then only refreshes the toolbar
                // count.
                questionAnswersList = LayoutViewUtils.getQuestionAnswerData(new ArrayList<>(),null);
                isRedirectToCart = false;
                AddCartData(true, true);
            });

            lrReviewsViewMore.setOnRippleCompleteListener(rippleView -> {
                Intent intent = new Intent(getApplicationContext(), RatingAndReviewsClass);
                intent.putExtra("product_id", productData.get_id());
                startActivity(intent);
                Utils.setActivityTransitionAnimation(this);
            });

            llWishlist.setOnClickListener(view -> setWishListData());

            lrGetQuote.setOnRippleCompleteListener(rippleView -> {
                Intent intent = new Intent(getApplicationContext(), GetQuoteClass);
                // The quote form gets the current default variant's trimmed name.
                intent.putExtra("product_name", productDefaultVariant.getmProductVariantName().trim());
                intent.putExtra("title", getString(R.string.label_send_inquiry));
                startActivity(intent);
                Utils.setActivityTransitionAnimation(this);
            });

            // The no-data view doubles as a reload button that repeats the product search.
            tvNoDataFound.setOnClickListener(view -> callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false));

            lrPersonalize.setOnRippleCompleteListener(rippleView -> {
                // With showLoader false nothing is sent: QuestionActivity receives the objectString
                // built during that call and adds the answered line itself.
                AddCartData(false, true);
                Intent intent = new Intent(mActivity, QuestionActivity.class);
                intent.putExtra("objectString", objectString);
                intent.putExtra("buy_now_label", tvBuyNow.getText().toString());
                intent.putExtra("type", "product_questions");
                Utils.changeActivity(mActivity, intent);
            });

            // Opens the camera capture screen, whose listener fills the file answer, and hides the
            // scan overlay.
            lrCamera.setOnRippleCompleteListener(rippleView -> {
                Intent intent = new Intent(mActivity, CameraCaptureActivity.newInstance(cameraCaptureSuccessListener));
                Utils.changeActivity(mActivity, intent);
                openScanLayout(false, View.VISIBLE);
            });

            // Opens the media picker with request code 99; the picked media arrives through
            // pickSuccessListener, not through onActivityResult here.
            lrMedia.setOnRippleCompleteListener(rippleView -> {
                Intent intent = new Intent(this, ScanActivity.newInstance(pickSuccessListener));
                startActivityForResult(intent,99);
                openScanLayout(false, View.VISIBLE);
            });

            // Tapping the dimmed overlay dismisses it.
            llScan.setOnClickListener(view -> openScanLayout(false, View.VISIBLE));

            // A spinner pick marks only the chosen entry as default within its level, then
            // recomputes the matching variant. For level 1 with three values and position 2, the
            // entries become false, false, true.
            spinnerFirstVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LogToastUtils.ShowLog("spinnerFirstVariant position==" + position);
                    for (int i = 0; i < variantFirstNameArray.size(); i++) {
                        variantFirstNameArray.get(i).setmVariantIsDefault(i == position);
                    }
                    setSelectedVariantData(position, 1, variantFirstNameArray);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spinnerSecondVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LogToastUtils.ShowLog("spinnerSecondVariant position==" + position);
                    for (int i = 0; i < variantSecondNameArray.size(); i++) {
                        variantSecondNameArray.get(i).setmVariantIsDefault(i == position);
                    }
                    setSelectedVariantData(position, 2, variantSecondNameArray);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spinnerViewThirdVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LogToastUtils.ShowLog("spinnerViewThirdVariant position==" + position);
                    for (int i = 0; i < variantThirdNameArray.size(); i++) {
                        variantThirdNameArray.get(i).setmVariantIsDefault(i == position);
                    }
                    setSelectedVariantData(position, 3, variantThirdNameArray);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // LayoutViewUtils sets up the Buy now, Add to cart and quote button views.
            LayoutViewUtils.SetAddToCartButtonViews(mActivity, tvBuyNow, tvAddToCart, tvGetQuote);
            // When the instant-buy button is hidden by display settings, Add to cart takes the
            // full width at 50dp height. This also records whether questions appear as a modal.
            try {
                StoreDTO.SettingsDTO.DisplaySettingDTO displaySettingDTO = SplashBaseActivity.displaySettingDTO;
                if (displaySettingDTO != null) {
                    boolean isShowBuyNow = displaySettingDTO.showInstantBuyButton;
                    isProductQuestionsAsModal = displaySettingDTO.showProductQuestionsAsModal;
                    lrProductBuyNow.setVisibility(isShowBuyNow ? View.VISIBLE : View.GONE);
                    llProductBottomLayout.setVisibility(View.VISIBLE);
                    if (!isShowBuyNow) {
                        lrProductAddToCart.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dmn_dp_50);
                        lrProductAddToCart.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lrProductAddToCart.requestLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Names longer than 20 characters are cut to 19 characters plus "..."; a 25-character
            // name becomes 22 characters, and a 20-character name is kept whole.
            try {
                String productName = "";
                if (productData != null) {
                    productName = productData.getmProductName().length() > 20 ? productData.getmProductName().substring(0, 19) + "..." : productData.getmProductName();
                }
                if (tvToolbarName != null) {
                    tvToolbarName.setText(productName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           // Each face sets the rating value and enlarges only its own icon. Angry, sad, confused,
           // happy and love give 0, 25, 50, 75 and 100.
           imgRateAngry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review = 0 ;
                    setRatingClick(false, false, true, false, false);
                }
            });
            imgRateSad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review = 25 ;
                    setRatingClick(false, false, false, false, true);
                }
            });
            imgRateConfused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review = 50 ;
                    setRatingClick(false, true, false, false, false);
                }
            });
            imgRateHappy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review = 75 ;
                    setRatingClick(false, false, false, true, false);
                }
            });
            imgRateLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review = 100 ;
                    setRatingClick(true, false, false, false, false);
                }
            });
            // Sends the subject, feedback and current rating value. The progress dialog closes in
            // the reply handler on success.
            lrRateSubmit.setOnRippleCompleteListener(rippleView -> {
                Utils.SetProgressDialog(this, null, View.VISIBLE);
                callSocketAsyncUtils("", "", "rating:submit", "", true);
            });

            // The rating form is shown only to logged-in users.
            if (StoreSharedPreference.getBoolean("LoginStatus",false)) {
                llRateProduct.setVisibility(View.VISIBLE);
            } else {
                llRateProduct.setVisibility(View.GONE);
            }
            // Adds the bundle to the cart. Without a stored cart id, a cart is created first and
            // isBundle makes its reply continue with add:bundle; otherwise the bundle is added at
            // once. The dialog shown here is closed in the add:bundle reply.
            cardBundle.setOnClickListener(view -> {
                Utils.SetProgressDialog(this, null, View.VISIBLE);
                if (StoreSharedPreference.getString("pref_cart_id","").equals("")) {
                    isBundle = true ;
                    callSocketAsyncUtils("", "", "shoppingCart:add", "", true);
                } else {
                    callSocketAsyncUtils("", "", "shoppingCart:add:bundle", "", false);
                }

            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Colors the action buttons from the stored accent and text colors. The page indicator uses
     * the text color when the stored button color is -1 (Color.WHITE as an int), so its dots stay
     * visible.
     */
    public void setThemeColor() {
        try {
            int buttonColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int buttonTextColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));
            lrGetQuote.setBackgroundColor(buttonColor);
            lrPersonalize.setBackgroundColor(buttonColor);
            mIndicator.setFillColor(buttonColor == -1 ? buttonTextColor : buttonColor);
            lrProductBuyNow.setBackgroundColor(buttonColor);
            lrRateSubmit.setBackgroundColor(buttonColor);
            tvGetQuote.setTextColor(buttonTextColor);
            tvPersonalize.setTextColor(buttonTextColor);
            cardBundle.setCardBackgroundColor(buttonColor);
            tvProductBundleAddCart.setTextColor(buttonTextColor);
            tvRateSubmit.setTextColor(buttonTextColor);
            LayoutViewUtils.SetAddToCartButtonThemeColor(mActivity, lrProductBuyNow, tvBuyNow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the product from the "product_data" extra and saves its own JSON in the response
     * string field. Missing extras throw inside requireNonNull and are caught, so productData then
     * keeps its previous static value.
     */
    public void getIntentData() {
        try {
            productData = (ProductDTO) Objects.requireNonNull(getIntent().getExtras()).get("product_data");
            productData.setmProductResponseString("" + new Gson().toJson(productData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isOpen true shows the scan overlay on a blur background; false hides it.
     */
    public void openScanLayout(boolean isOpen, int visibility) {
        try {
            if (isOpen) {
                llScan.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBlur));
                llScan.setVisibility(View.VISIBLE);
            } else
                llScan.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets all five faces to their normal icons, then scales the chosen one to 1.7 and the rest
     * to 1.0, so one face at most is enlarged.
     */
    private void setRatingClick(boolean isLove, boolean isConfused, boolean isAngry, boolean isHappy, boolean isSad) {
        imgRateLove.setImageResource(R.drawable.ic_love);
        imgRateConfused.setImageResource(R.drawable.ic_confused);
        imgRateAngry.setImageResource(R.drawable.ic_angry);
        imgRateHappy.setImageResource(R.drawable.ic_happy);
        imgRateSad.setImageResource(R.drawable.ic_sad);

        double zoomValue = isLove ? .7 : 0;
        imgRateLove.setScaleX((float) (1 + zoomValue));
        imgRateLove.setScaleY((float) (1 + zoomValue));

        zoomValue = isConfused ? .7 : 0;
        imgRateConfused.setScaleX((float) (1 + zoomValue));
        imgRateConfused.setScaleY((float) (1 + zoomValue));

        zoomValue = isAngry ? .7 : 0;
        imgRateAngry.setScaleX((float) (1 + zoomValue));
        imgRateAngry.setScaleY((float) (1 + zoomValue));

        zoomValue = isHappy ? .7 : 0;
        imgRateHappy.setScaleX((float) (1 + zoomValue));
        imgRateHappy.setScaleY((float) (1 + zoomValue));

        zoomValue = !isSad ? 0 : .7;
        imgRateSad.setScaleX((float) (1 + zoomValue));
        imgRateSad.setScaleY((float) (1 + zoomValue));
    }

    /**
     * Moves the default variant's cart quantity one step. With 0 in the local cart, a row with
     * quantity 1 is created. Increasing 2 sends 3 (or 1 when questions exist). Decreasing 1 or
     * less sends a remove request; decreasing 3 sends 2. isDataSet is cleared so the next reply is
     * applied.
     */
    public void AddCartData(boolean showLoader, boolean isIncrease) {
        isDataSet = false;
        try {
            final CartDataBase dataBase = new CartDataBase(getApplicationContext());
            try {
                // A DB failure is treated as "not in cart", so the tap adds a fresh line of
                // quantity 1.
                availableQty = dataBase.getAvailableQty(productDefaultVariant.getmVariantId());
            } catch (Exception e) {
                e.printStackTrace();
                availableQty = 0;
            }
            // Null from the variation helper becomes "", so the cart row always receives a string.
            String variantData = LayoutViewUtils.SetVariantDataFromVariation(productDefaultVariant.getmProductVariation());
            variantData = variantData == null ? "" : variantData;
            // The whole default variant is serialized and kept in the cart row; updatePreOrder
            // later reads it back as ProductVariants.
            String productPrice = new Gson().toJson(productDefaultVariant);
            try {
                // The thumbnail is built from the first image only, at size 200. Any failure
                // leaves an empty URL rather than aborting the add.
                if (productDefaultVariant.getmProductImages() != null && productDefaultVariant.getmProductImages().size() > 0) {
                    variantImageUrl = CloudinaryImageSetUtils.generateCloudinaryUrl(productDefaultVariant.getmProductImages().get(0).getmMediaFileID(), productDefaultVariant.getmProductImages().get(0).getmMediaStore(), productDefaultVariant.getmProductImages().get(0).getmMediaUrl(), 0, 200);
                } else {
                    variantImageUrl = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                variantImageUrl = "";
            }
            if (availableQty == 0) {
                // A new line always starts at quantity 1, whatever the product's question list
                // holds.
                productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(), "1234", productDefaultVariant.getmProductVariantName(), variantData, variantImageUrl, productDefaultVariant.getmProductSalePrice(), productDefaultVariant.getmProductListPrice(), 1, productPrice);
                AddItemToCart(1, showLoader, true);
            } else {
                if (isIncrease) {
                    availableQty = availableQty + 1;
                    // With questions, each tap sends a line of quantity 1 while availableQty still
                    // counts up, and AddItemToCart then sends it as a new item instead of a
                    // quantity update.
                    productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(), "", productDefaultVariant.getmProductVariantName(), variantData, variantImageUrl, productDefaultVariant.getmProductSalePrice(), productDefaultVariant.getmProductListPrice(), questionList.size()>0 ? 1 :availableQty, productPrice);
                    qtyIncreased = true;
                    AddItemToCart(questionList.size()>0 ? 1 :availableQty, showLoader, true);
                } else {
                    // Decreasing from 1 removes the line on the server; the local row is deleted
                    // only in the remove reply.
                    if (availableQty <= 1)
                        callSocketAsyncUtils("", "", "shoppingCart:remove:item", "", false);
                    else {
                        availableQty = availableQty - 1;
                        productCartDTO = new ProductDTO(productDefaultVariant.getmVariantId(), "", productDefaultVariant.getmProductVariantName(), variantData, variantImageUrl, productDefaultVariant.getmProductSalePrice(), productDefaultVariant.getmProductListPrice(), questionList.size()>0 ? 1 : availableQty, productPrice);
                        qtyIncreased = false;
                        AddItemToCart(questionList.size()>0 ? 1 :availableQty, showLoader, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Builds the cart line JSON in objectString from the default variant, then sends it when
     * showProgress is true. Without a cart id, a cart is created and its reply sends objectString.
     * A quantity of 1, or any questions, sends add:item; any other quantity sends a quantity
     * update for the stored item id.
     */
    public void AddItemToCart(int qty, boolean showProgress, boolean isQtyIncrease) {
        try {
            Qty = qty;
            StoreSharedPreference.init(getApplicationContext());
            // Flags that the cart data changed, so other screens reading this preference can
            // refresh it.
            StoreSharedPreference.putBoolean("update_cart_data", true);
            // Only media ids go into the cart line; the image URLs stay in the local row.
            String[] productImages = new String[productDefaultVariant.getmProductImages().size()];
            for (int i = 0; i < productDefaultVariant.getmProductImages().size(); i++) {
                productImages[i] = productDefaultVariant.getmProductImages().get(i).getmMediaID();
            }
            String[] productVariation = productDefaultVariant.getmProductVariation();
            // Variants without variation strings use the constructor that carries no variant names
            // or values.
            if (productVariation == null) {
                ProductDTO.CartItemsDTO.CartItemDTO cartItem = new ProductDTO.CartItemsDTO.CartItemDTO(productDefaultVariant.get_id(),
                        productDefaultVariant.getmVariantId(),
                        productDefaultVariant.getmProductVariantName(),
                        productDefaultVariant.getmProductSalePrice(),
                        productDefaultVariant.getmProductListPrice(),
                        productImages,
                        productDefaultVariant.getmProductSKU(),
                        productDefaultVariant.getmProductVariantsDimensions(),
                        shippingCharge,
                        productDefaultVariant.getSlug(),
                        productDefaultVariant.isPreOrder(productDefaultVariant.getmProductQTY()));
                // With questions, the quantity is 1 and the answers read at tap time travel with
                // the line.
                if (questionList.size()>0){
                    ProductDTO.CartItemsDTO cartItems = new ProductDTO.CartItemsDTO(1, cartItem);
                    cartItems.setQuestionAnswers(questionAnswersList);
                    objectString = new Gson().toJson(cartItems);
                }else {
                    ProductDTO.CartItemsDTO cartItems = new ProductDTO.CartItemsDTO(qty, cartItem);
                    objectString = new Gson().toJson(cartItems);
                }
            } else {
                // Each "group|value" string is split into its group part and its value part;
                // "Size|M" puts "Size" in productVariation1 and "M" in productTypeName.
                // Pattern.quote is needed because split takes a regex and a bare | would split
                // between every character.
                String[] productVariation1 = new String[productVariation.length];
                String[] productTypeName = new String[productVariation.length];
                for (int i = 0; i < productVariation.length; i++) {
                    String[] productVariationArray = productVariation[i].split(Pattern.quote("|"));
                    productVariation1[i] = productVariationArray[0];
                    productTypeName[i] = productVariationArray[1];
                }
                ProductDTO.CartItemsDTO.CartItemDTO cartItem = new ProductDTO.CartItemsDTO.CartItemDTO(productDefaultVariant.get_id(),
                        productDefaultVariant.getmVariantId(),
                        productDefaultVariant.getmProductVariantName(),
                        productDefaultVariant.getmProductSalePrice(),
                        productDefaultVariant.getmProductListPrice(),
                        productImages,
                        productDefaultVariant.getmProductSKU(),
                        productDefaultVariant.getmProductVariantsDimensions(),
                        shippingCharge,
                        productDefaultVariant.getSlug(),
                        productTypeName,
                        productVariation1,
                        productDefaultVariant.isPreOrder(productDefaultVariant.getmProductQTY()));
                if (questionList.size()>0){
                    ProductDTO.CartItemsDTO cartItems = new ProductDTO.CartItemsDTO(1, cartItem);
                    cartItems.setQuestionAnswers(questionAnswersList);
                    objectString = new Gson().toJson(cartItems);
                }else {
                    ProductDTO.CartItemsDTO cartItems = new ProductDTO.CartItemsDTO(qty, cartItem);
                    objectString = new Gson().toJson(cartItems);
                }
            }
            // With showProgress false, nothing is sent and only objectString is refreshed.
            if (showProgress) {
                Utils.SetProgressDialog(this, null, View.VISIBLE);
                if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                    callSocketAsyncUtils("", "", "shoppingCart:add", "", true);
                } else {
                    if (qty == 1 || questionList.size()>0) {
                        callSocketAsyncUtils("", objectString, "shoppingCart:add:item", "", true);
                    } else {
                        // The server item id was saved in the local row by an earlier add:item
                        // reply. If it cannot be read, the update is sent with an empty id.
                        String itemId = "";
                        try {
                            itemId = new CartDataBase(getApplicationContext()).getItemId(productDefaultVariant.getmVariantId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callSocketAsyncUtils(itemId, objectString, "shoppingCart:update:item:quantity", "", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cart after a Buy now or bundle purchase; otherwise it only refreshes the toolbar
     * count. isDataSet is cleared first, as on every path that opens the cart.
     */
    public void redirectToCart() {
        try {
            if (isRedirectToCart) {
                isDataSet=false;
                startActivity(new Intent(this, CartClass));
                Utils.setActivityTransitionAnimation(this);
            } else {
                ToolbarViewUtils.SetToolBarCartCount(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body for an action and hands it to the socket AsyncTask; the reply comes
     * to onSuccessListener with the action as its type. The default body is
     * {"auth":{"userId":...}}. The actions logistic, add:item, add and wishlist:add replace it
     * entirely. The first argument carries a pId, a product id or a cart item id, depending on the
     * action.
     */
    public void callSocketAsyncUtils(String relatedProductId, String productCart, String action, String tag, final boolean isProgress) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject auth = null;
            JSONObject jsonObj = new JSONObject();
            auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObj.put("auth", auth);

            switch (action) {
                case "logistic:get:by-pincode":
                    jsonObj = new JSONObject();
                    JSONObject logistic = new JSONObject();

                    String pinCode = StoreSharedPreference.getString("pref_pin_code", "");
                    // A typed pincode wins; with the field empty, the last saved pincode is sent.
                    logistic.put("pincode", !etProductPincodeValidate.getText().toString().equals("") ? etProductPincodeValidate.getText().toString() : pinCode);
                    jsonObj.put("logistic", logistic);
                    jsonObj.put("shoppingCartId", StoreSharedPreference.getString("pref_cart_id", ""));
                    break;
                case "search:product:by:id":
                    // Looks up the product by its pId field in the store's products core, asking
                    // only for the fields listed in productDetailData. The pId is also saved as
                    // "product_id".
                    JSONArray requiredFields = new JSONArray(Arrays.asList(productDetailData));
                    JSONObject sort = new JSONObject();
                    sort.put("id", "desc");
                    JSONObject filters = new JSONObject();
                    filters.put("core", "products");
                    filters.put("query", relatedProductId);
                    filters.put("start", 0);
                    filters.put("field","pId");
                    filters.put("sort", sort);
                    filters.put("requiredFields", requiredFields);
                    filters.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    jsonObj.put("filters", filters);
                    StoreSharedPreference.putString("product_id", "" + relatedProductId);
                    break;

                // Fetches up to 10 related products by the ids in productVariantData, with the
                // fields listed in productListData.
                case "solr:products:by:ids":
                    requiredFields = new JSONArray(Arrays.asList(productListData));
                    sort = new JSONObject();
                    sort.put("id", "desc");
                    filters = new JSONObject();
                    filters.put("core", "products");
                    filters.put("query", "");
                    filters.put("start", 0);
                    filters.put("sort", sort);
                    filters.put("cursorMark", "*");
                    filters.put("limit", 10);
                    filters.put("requiredFields", requiredFields);
                    filters.put("forStore", true);
                    filters.put("withoutFilters", false);
                    filters.put("withExtras", false);
                    filters.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    jsonObj.put("filters", filters);

                    JSONArray jsonArray = new JSONArray();
                    // The ids are copied one by one, so an empty related list sends an empty
                    // productIds array.
                    for (int i = 0; i < productVariantData.getmRelatedProduct().length; i++)
                        jsonArray.put(i, productVariantData.getmRelatedProduct()[i]);
                    jsonObj.put("productIds", jsonArray);
                    break;

                case "shoppingCart:add:item":
                    // The item request carries only the cart id and the line JSON, without the
                    // auth block.
                    jsonObj = new JSONObject();
                    JSONObject items = new JSONObject(productCart);
                    jsonObj.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObj.put("items", items);
                    break;

                case "shoppingCart:add":
                    items = new JSONObject();
                    // A new cart is owned by the user id under "guest" or "customer", depending on
                    // login status, and starts with no items.
                    items.put(!StoreSharedPreference.getBoolean("LoginStatus", false) ? "guest" : "customer", StoreSharedPreference.getString("id", ""));
                    items.put("items", new JSONArray());
                    jsonObj = new JSONObject();
                    jsonObj.put("shoppingCart", items);
                    break;

                case "shoppingCart:update:item:quantity":
                    // Quantity and direction come from the Qty and qtyIncreased fields set by
                    // AddCartData and AddItemToCart, not from the arguments.
                    jsonObj.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObj.put("quantity", Qty);
                    jsonObj.put("increment", qtyIncreased);
                    jsonObj.put("productId", relatedProductId);
                    break;

                case "shoppingCart:remove:item":
                    CartDataBase db = new CartDataBase(mActivity);
                    // The server item id stored locally for the default variant identifies the
                    // line to remove.
                    final String productId = db.getItemId(productDefaultVariant.getmVariantId());
                    jsonObj.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObj.put("productId", productId);
                    break;

                case "rating:get:by:productId":
                    jsonObj.put("productId", productData.get_id());
                    break;

                case "wishlist:add:item":
                    try {
                        // The body is rebuilt with auth, and the wishlist id and item are nested
                        // under "wishlist".
                        jsonObj =  new JSONObject();
                        jsonObj.put("auth", auth);
                        JSONObject job = new JSONObject();
                        job.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                        job.put("item", new JSONObject(productCart));
                        jsonObj.put("wishlist", job);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "wishlist:remove:item":
                    JSONObject job = new JSONObject();
                    job.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    // The item id is the variant id copied from productData by setWishListData.
                    job.put("itemId", variantId);
                    jsonObj.put("wishlist", job);
                    break;

                case "get:offers:by:product":
                    jsonObj.put("product", relatedProductId);
                    break;


                case "shoppingCart:add:bundle":
                    // A bundle is always added with quantity 1.
                    jsonObj.put("_id",StoreSharedPreference.getString("pref_cart_id","") );
                    JSONObject bundle = new JSONObject();
                    bundle.put("quantity",1);
                    bundle.put("bundle",productBundleDTO.getBundleid());
                    jsonObj.put("bundles",bundle);

                    LogToastUtils.ShowLog("prefid==" + jsonObj.toString());
                    break;

                case "rating:submit" :
                    // The review body takes the two text fields, the product _id and the chosen
                    // rating value.
                    JSONObject  reviews = new JSONObject();
                    reviews.put("title",edSubject.getText().toString());
                    reviews.put("description",edFeedback.getText().toString());
                    reviews.put("product",productData.get_id());
                    reviews.put("rating",review);
                    jsonObj.put("review",reviews);
                    LogToastUtils.ShowLog("Title=="+reviews);
                    break ;
            }
            // Requests are fired without waiting; the replies may run on another thread, and
            // onSuccessListener moves them onto the UI thread.
            SocketAsyncInterfaceUtils.init(this, this, action, tag, false, isProgress, "", jsonObj, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both bottom bars and shows the reload layout, whose button repeats the search.
     */
    public void setNoDataFoundView() {
        llProductBottomLayout.setVisibility(View.GONE);
        llGetQuoteBottomLayout.setVisibility(View.GONE);
        Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_fetch), getString(R.string.message_please_try_again), getString(R.string.label_reload), llProductLayout, View.VISIBLE);
    }

    /**
     * Lists downloadable files when there are any; taps on a file arrive in onItemClicked. Null or
     * empty input hides the section.
     */
    public void setFileData(List<MediaFileDTO> mediaFiles) {
        try {
            if (mediaFiles != null && mediaFiles.size() > 0) {
                llProductDownload.setVisibility(View.VISIBLE);
                recyclerViewSelectedFiles.setVisibility(View.VISIBLE);
                FileListAdapter adapter = new FileListAdapter(this, mediaFiles, this);
                LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewSelectedFiles);
                recyclerViewSelectedFiles.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                recyclerViewSelectedFiles.setVisibility(View.GONE);
                llProductDownload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Valid shows the delivery result for the saved pincode; otherwise it returns to input mode.
     * The charge is reloaded from the preference the pincode reply wrote, so a stored 75.0
     * replaces whatever was parsed.
     */
    public void setPincodeView(boolean isValid) {
        try {
            if (isValid) {
                etProductPincodeValidate.setText("");
                try {
                    // If reading the stored charge as a float fails, it is read again as an int.
                    shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", shippingCharge);
                } catch (Exception e) {
                    e.printStackTrace();
                    shippingCharge = StoreSharedPreference.getInt("pref_shipping_charge", 0);
                }
                etProductPincodeValidate.setVisibility(View.GONE);
                tvProductPincodeDetail.setVisibility(View.VISIBLE);
                tvProductPincodeCheck.setText(getString(R.string.label_single_product_pincode_change));
                String productPincodeDetail = getString(R.string.message_single_product_delivery_details) + " " + StoreSharedPreference.getString("pref_pin_code", "");
                tvProductPincodeDetail.setText(productPincodeDetail);

                String deliveryBySeller = "";
                if (productVariantData != null && productVariantData.getmProductDeliveryBySeller() != null) {
                    deliveryBySeller = productVariantData.getmProductDeliveryBySeller() ? getString(R.string.message_single_product_pincode_by_seller) + "\n" : "";
                }

                String shippingCharge1 = "";
                // The text is the seller line (when delivery is by seller), the availability
                // message, and "free" for a charge of 0 or else the currency symbol followed by
                // the charge, such as the symbol then 75.0.
                shippingCharge1 = deliveryBySeller + getString(R.string.message_single_product_delivery_available) + " " + (shippingCharge == 0 ? getString(R.string.label_free) : StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + shippingCharge);
                tvProductDeliveryDetail.setText(shippingCharge1);
            } else {
                etProductPincodeValidate.setVisibility(View.VISIBLE);
                tvProductPincodeDetail.setVisibility(View.GONE);
                tvProductPincodeDetail.setText("");
                tvProductPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the screen from the variant list. The variant flagged default fills the header,
     * images, prices and pre-order state, and every variant adds its values to the per-level
     * lists. If none is flagged, the last one becomes default. With refreshView true, the spinners
     * only move their selection instead of being rebuilt.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setProductVariantData(List<ProductDTO.ProductVariants> mProductVariation, boolean refreshView) {
        try {
            // Null or empty input returns before any field changes, so the previous default
            // variant stays in place.
            if (mProductVariation == null || mProductVariation.size() <= 0) {
                return;
            }
            for (ProductDTO.ProductVariants variants : mProductVariation) {
                // Both fields end up holding the last variant in the list, and the level lists
                // below read productVariation for the current variant.
                productVariantData = variants;
                productVariation = variants.getmProductVariation();
                if (variants.ismProductDefaultVariant()) {
                    productDefaultVariant = variants;
                    // A pre-order variant relabels Buy now as pre-order, hides Add to cart and
                    // widens Buy now to the full width at 50dp.
                    if (variants.isPreOrder(productDefaultVariant.getmProductQTY())) {
                        if (tvPreOrder != null)
                            tvPreOrder.setVisibility(View.VISIBLE);
                        tvBuyNow.setText(getString(R.string.label_pre_order));
                        lrProductAddToCart.setVisibility(View.GONE);
                        lrProductBuyNow.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dmn_dp_50);
                        lrProductBuyNow.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lrProductBuyNow.requestLayout();
                    } else {
                        tvBuyNow.setText(getString(R.string.label_single_product_buy_now));
                        if (tvPreOrder != null)
                            tvPreOrder.setVisibility(View.GONE);
                    }

                    // Hides the no-data layout in case an earlier failed load showed it.
                    Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_fetch), getString(R.string.message_please_try_again), getString(R.string.label_reload), llProductLayout, View.GONE);

                    tvProductName.setText(variants.getmProductVariantName().trim());
                    // Values are joined without a separator: "Color|Red" and "Size|M" give "RedM".
                    StringBuilder productVariantString = new StringBuilder();
                    if (productVariation != null) {
                        for (String s : productVariation) {
                            productVariantString.append(((s.split(Pattern.quote("|")))[1]));
                        }
                    }
                    tvProductVariantName.setText(productVariantString.toString().trim());
                    variants.setmProductVariantNameString(productVariantString.toString());

                    try {
                        List<MediaFileDTO> mediaFileDTOList = variants.getmProductVariantImages();
                        // Variant images, when present, replace the images the pager and cart use.
                        if (mediaFileDTOList != null) {
                            variants.setmProductImages(mediaFileDTOList);
                        }
                        // at most 10 images are shown in the pager
                        int productImageCount = variants.getmProductImages().size() > 10 ? 10 : variants.getmProductImages().size();
                        LogToastUtils.ShowLog("productImageCount=" + productImageCount);
                        // With no images, the single image view shows the theme's error image
                        // instead of the pager.
                        if(productImageCount>0)
                        {
                            imgSingleProduct.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.VISIBLE);
                            variantImages = variants.getmProductImages();
                            String  productName="";
                            if(productData !=null)
                            {
                                productName = productData.getmProductName();
                            }
                            ViewPagerImagesAdapter adapter = new ViewPagerImagesAdapter(this,productName, variantImages, ":get", "pager_product_images",350);
                            mViewPager.setAdapter(adapter);
                            mIndicator.setViewPager(mViewPager);
                        } else {
                            imgSingleProduct.setVisibility(View.VISIBLE);
                            mViewPager.setVisibility(View.GONE);
                            ThemeUtils.ErrorImage(imgSingleProduct);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (groceryViewSetListener != null)
                        groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);

                    // Prices appear only when the display settings show prices and the store
                    // allows purchasing. The shown prices are also copied into productData.
                    if (SplashBaseActivity.displaySettingDTO.showProductPrice && SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()) {
                        tvProductSellPrice.setVisibility(View.VISIBLE);
                        tvProductListPrice.setVisibility(View.VISIBLE);
                        tvProductDiscount.setVisibility(View.VISIBLE);
                        float productSalePrice = variants.getmProductSalePrice();
                        float productListPrice = variants.getmProductListPrice();
                        LayoutViewUtils.setPriceDetails(this, productSalePrice, productListPrice, tvProductSellPrice, tvProductListPrice, tvProductDiscount);
                        productData.setmProductSalePrice(productSalePrice);
                        productData.setmProductListPrice(productListPrice);
                    } else {
                        tvProductSellPrice.setVisibility(View.GONE);
                        tvProductListPrice.setVisibility(View.GONE);
                        tvProductDiscount.setVisibility(View.GONE);
                    }

                }
                try {
                    if (productVariation != null) {
                        // Levels are filled by the count of variation strings, 1 to 3; any other
                        // count adds nothing. The more-details row is hidden here and may be shown
                        // again after the loop.
                        switch (productVariation.length) {
                            case 1:
                                setVariantion(0, variants, tvProductFirstVariantName, variantFirstNameArray);
                                if (lrProductMoreDetails != null)
                                    lrProductMoreDetails.setVisibility(View.GONE);
                                break;
                            case 2:
                                setVariantion(0, variants, tvProductFirstVariantName, variantFirstNameArray);
                                setVariantion(1, variants, tvProductSecondVariantName, variantSecondNameArray);
                                if (lrProductMoreDetails != null)
                                    lrProductMoreDetails.setVisibility(View.GONE);
                                break;
                            case 3:
                                setVariantion(0, variants, tvProductFirstVariantName, variantFirstNameArray);
                                setVariantion(1, variants, tvProductSecondVariantName, variantSecondNameArray);
                                setVariantion(2, variants, tvProductThirdVariantName, variantThirdNameArray);
                                if (lrProductMoreDetails != null)
                                    lrProductMoreDetails.setVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // A product with no flagged variant falls back to the last one processed, so the
                // cart has a target.
                if (productDefaultVariant == null && productVariantData != null) {
                    productDefaultVariant = productVariantData;
                }
                if (productDefaultVariant != null) {
                    // The expandable view is preferred when the subclass assigned it; otherwise
                    // the plain justified view is used.
                    if (expandableTextViewProductDescription != null) {
                        if (!productDefaultVariant.getmProductShortDescription().equals("")) {
                            expandableTextViewProductDescription.setVisibility(View.VISIBLE);
                            expandableTextViewProductDescription.setText(productDefaultVariant.getmProductShortDescription());
                        } else {
                            expandableTextViewProductDescription.setVisibility(View.GONE);
                        }
                    } else if (tvProductDescription != null) {
                        if (!productDefaultVariant.getmProductShortDescription().equals("")) {
                            llSortDescription.setVisibility(View.VISIBLE);
                            tvProductDescription.setText(productDefaultVariant.getmProductShortDescription());
                        } else {
                            llSortDescription.setVisibility(View.GONE);
                        }
                    }
                    ThemeUtils.init(this);
                    // These rows are filled only when the showProductSKU display setting is false;
                    // each one stays hidden when its value is empty.
                    if (!SplashBaseActivity.displaySettingDTO.showProductSKU) {
                        if (!productDefaultVariant.getmProductSKU().equals("")) {
                            llSku.setVisibility(View.VISIBLE);
                            tvProductSku.setText( String.format(" : %s", productDefaultVariant.getmProductSKU()));
                        }

                        if (productDefaultVariant.getmProductCategoryArray() != null && productDefaultVariant.getmProductCategoryArray().length > 0) {
                            llCategory.setVisibility(View.VISIBLE);
                            // Arrays.toString gives "[Shoes, Sale]", and removing the brackets
                            // leaves "Shoes, Sale".
                            String category = Arrays.toString(productDefaultVariant.getmProductCategoryArray()).replace("[", "").replace("]", "");
                            tvProductCategory.setText(String.format(" : %s", category));
                        }

                        if (!productDefaultVariant.getmProductManufacturerName().equals("")) {
                            llManufacturer.setVisibility(View.VISIBLE);
                            tvProductManufacturer.setText(String.format(" : %s", productDefaultVariant.getmProductManufacturerName()));
                        }

                        if (!productDefaultVariant.getmProductTypeName().equals("")) {
                            llType.setVisibility(View.VISIBLE);
                            tvProductType.setText(String.format(" : %s", productDefaultVariant.getmProductTypeName()));
                        }
                    }
                    // Features arrive as a JSON string. Entries with a null or empty name or a
                    // null value are set to null and then all removed at once, so three features
                    // with one blank name leave two.
                    List<ProductDTO.ProductFeature> productFeatures = new Gson().fromJson(productDefaultVariant.getmProductVariantFeature(), new TypeToken<Collection<ProductDTO.ProductFeature>>() {
                    }.getType());
                    try {
                        if (productFeatures != null && productFeatures.size() > 0) {
                            final int size = productFeatures.size();
                            for (int i = 0; i < size; i++) {
                                ProductDTO.ProductFeature mProductFeatures = productFeatures.get(i);
                                if (mProductFeatures.getmProductFeatureName() == null || mProductFeatures.getmProductFeatureName().equals("") || mProductFeatures.getmProductFeatureValue() == null) {
                                    productFeatures.set(i, null);
                                }
                            }
                            productFeatures.removeAll(Collections.singleton(null));
                            if (productFeatures.size() > 0) {
                                recycleViewFeatures.setVisibility(View.VISIBLE);
                                if (adapterSetListener != null) {
                                    adapterSetListener.onProductFeaturesAdapterSet(productFeatures);
                                }
                            }
                        } else {
                            recycleViewFeatures.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean moreAttributesAvailable = false;
                    try {
                        // Attribute groups are parsed only with the PRODUCT_ATTRIBUTES addon and a
                        // non-empty groups string.
                        if (SplashBaseActivity.addonStaticList.contains("PRODUCT_ATTRIBUTES") && !productDefaultVariant.getmListProductGroups().equals("")) {
                            List<ProductDTO.ProductGroup> mProductGroups = new Gson().fromJson(productDefaultVariant.getmListProductGroups(), new TypeToken<Collection<ProductDTO.ProductGroup>>() {
                            }.getType());
                            try {
                                Iterator<ProductDTO.ProductGroup> groupIterator = mProductGroups.iterator();
                                while (groupIterator.hasNext()) {
                                    // Groups with empty or missing names are dropped, so a list of
                                    // only such names counts as having no more attributes.
                                    if (TextUtils.isEmpty(groupIterator.next().getmProductGroupName())) {
                                        groupIterator.remove();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mProductGroups.size() > 0) {
                                // The attributes count as available when the first remaining group
                                // has a name.
                                moreAttributesAvailable = !TextUtils.isEmpty(mProductGroups.get(0).getmProductGroupName());
                            }
                            if (groceryViewSetListener != null)
                                groceryViewSetListener.onProductAttributeSet(mProductGroups);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the filtered feature list, so a list of only blank features counts as
                    // none.
                    boolean isFeatureAvailable = productFeatures != null && productFeatures.size() > 0;
                    boolean isDetailDescriptionAvailable = !productDefaultVariant.getmProductDetailDescription().equals("");
                    boolean isShortDescriptionAvailable = !productDefaultVariant.getmProductShortDescription().equals("");

                    LogToastUtils.ShowLog("isFeatureAvailable==" + isFeatureAvailable);
                    LogToastUtils.ShowLog("isDetailDescriptionAvailable==" + isDetailDescriptionAvailable);
                    LogToastUtils.ShowLog("isShortDescriptionAvailable==" + isShortDescriptionAvailable);
                    // The detail description loads inline only when there are no features or
                    // attributes to show. In the other cases, the more-details button links to it
                    // instead.
                    boolean isShowDescriptionWebView = isDetailDescriptionAvailable && !isFeatureAvailable && !moreAttributesAvailable;
                    if (isShowDescriptionWebView) {
                        try {
                            llDescriptionWebview.setVisibility(View.VISIBLE);
                            webViewProductDescription.setVisibility(View.VISIBLE);
                            webViewProductDescription.getSettings().setLoadWithOverviewMode(true);
                            webViewProductDescription.getSettings().setUseWideViewPort(true);
                            webViewProductDescription.getSettings().setJavaScriptEnabled(true);
                            webViewProductDescription.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                }
                            });
                            // The description value is a path joined to the stored domain with a
                            // slash.
                            String productDescriptionUrl = StoreSharedPreference.getString("pref_domain", "") + "/" + productDefaultVariant.getmProductDetailDescription();
                            LogToastUtils.ShowLog("webViewProductDescription==" + productDescriptionUrl);
                            webViewProductDescription.loadUrl(productDescriptionUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The description section shows when any of the four kinds of content exists.
                    llProductShortDescription.setVisibility((isDetailDescriptionAvailable || isShortDescriptionAvailable || isFeatureAvailable || moreAttributesAvailable) ? View.VISIBLE : View.GONE);
                    if (lrProductMoreDetails != null)
                        lrProductMoreDetails.setVisibility(((isDetailDescriptionAvailable && !isShowDescriptionWebView) || moreAttributesAvailable) ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // An error in the variant pass returns before the pickers are built, so the per-level
            // lists stay unshown.
            e.printStackTrace();
            return;
        }
        // The store setting picks spinners or horizontal chips for the variant levels; if it
        // cannot be read, chips are used.
        boolean showVariantAsDropDown = false;
        try {
            showVariantAsDropDown = SplashBaseActivity.storeDTO.getmSettingsData().getmDisplay().showVariantAsDropDown;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (productVariation != null) {
                switch (productVariation.length) {
                    case 1:
                        if (showVariantAsDropDown) {
                            setSpinnerVariantAdapter(refreshView, tvProductFirstVariantName, spinnerFirstVariant, llFirstVariant, variantFirstNameArray, 1);
                        } else {
                            setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant, variantFirstNameArray, 1);
                        }
                        break;
                    case 2:
                        if (showVariantAsDropDown) {
                            setSpinnerVariantAdapter(refreshView, tvProductFirstVariantName, spinnerFirstVariant, llFirstVariant, variantFirstNameArray, 1);
                            setSpinnerVariantAdapter(refreshView, tvProductSecondVariantName, spinnerSecondVariant, llSecondVariant, variantSecondNameArray, 2);
                        } else {
                            setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant, variantFirstNameArray, 1);
                            setVariantAdapter(tvProductSecondVariantName, recycleViewSecondVariant, variantSecondNameArray, 2);
                        }
                        break;
                    case 3:
                        if (showVariantAsDropDown) {
                            setSpinnerVariantAdapter(refreshView, tvProductFirstVariantName, spinnerFirstVariant, llFirstVariant, variantFirstNameArray, 1);
                            setSpinnerVariantAdapter(refreshView, tvProductSecondVariantName, spinnerSecondVariant, llSecondVariant, variantSecondNameArray, 2);
                            setSpinnerVariantAdapter(refreshView, tvProductThirdVariantName, spinnerViewThirdVariant, llThirdVariant, variantThirdNameArray, 3);
                        } else {
                            setVariantAdapter(tvProductFirstVariantName, recycleViewFirstVariant, variantFirstNameArray, 1);
                            setVariantAdapter(tvProductSecondVariantName, recycleViewSecondVariant, variantSecondNameArray, 2);
                            setVariantAdapter(tvProductThirdVariantName, recycleViewThirdVariant, variantThirdNameArray, 3);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one level's value of a variant to that level's list and labels the level. A label
     * longer than two characters is capitalized, "COLOR" giving "Color", while "sz" becomes "SZ".
     * A value already listed is not added again, so it keeps the default flag of the first variant
     * that had it.
     */
    public List<ProductDTO.ProductVariantDataDTO> setVariantion(int position, ProductDTO.ProductVariants variants, TextView textView, List<ProductDTO.ProductVariantDataDTO> variantDataList) {
        try {
            // Reads productVariation, the field set for the current variant in
            // setProductVariantData, not the variants argument.
            final String variationName = productVariation[position].split(Pattern.quote("|"))[0];
            final String variationValue = productVariation[position].split(Pattern.quote("|"))[1];
            String variationName1 = (variationName.length() > 2) ? variationName.substring(0, 1).toUpperCase() + variationName.substring(1).toLowerCase() : variationName.toUpperCase();

            textView.setText(variationName1);
            if (variantDataList.size() > 0) {
                boolean isVariantAdded = false;
                for (int j = 0; j < variantDataList.size(); j++) {
                    if (variantDataList.get(j).getmVariantName().equals(variationValue)) {
                        isVariantAdded = true;
                        break;
                    }
                }

                if (!isVariantAdded) {
                    final boolean isVariantIsDefault = variants.ismProductDefaultVariant();
                    variantDataList.add(new ProductDTO.ProductVariantDataDTO(variationName, variationValue, isVariantIsDefault));
                }
            } else {
                final boolean isVariantIsDefault = variants.ismProductDefaultVariant();
                variantDataList.add(new ProductDTO.ProductVariantDataDTO(variationName, variationValue, isVariantIsDefault));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return variantDataList;
    }

    /**
     * Shows one level as horizontal chips. The position (1 to 3) tells the adapter which level its
     * taps belong to.
     */
    public void setVariantAdapter(TextView tvProductFirstVariantName, RecyclerView recycleViewFirstVariant, List<ProductDTO.ProductVariantDataDTO> variantFirstNameArray, int position) {
        try {
            tvProductFirstVariantName.setVisibility(View.VISIBLE);
            recycleViewFirstVariant.setVisibility(View.VISIBLE);
            LinearLayoutManager firstVariantListManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            VariantListAdapter adapter = new VariantListAdapter(this, variantFirstNameArray, position);
            firstVariantListManager.setOrientation(RecyclerView.HORIZONTAL);
            recycleViewFirstVariant.setLayoutManager(firstVariantListManager);
            recycleViewFirstVariant.setHasFixedSize(true);
            recycleViewFirstVariant.setAdapter(adapter);
            recycleViewFirstVariant.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first draw makes the level visible and sets its adapter. A refresh only moves the
     * selection to the entry now flagged default; if none is flagged, the selection is left as it
     * is.
     */
    public void setSpinnerVariantAdapter(boolean refreshView, TextView tvProductFirstVariantName, Spinner spinnerFirstVariant, LinearLayout llFirstVariant, List<ProductDTO.ProductVariantDataDTO> variantFirstNameArray, int position) {
        try {
            if (!refreshView) {
                tvProductFirstVariantName.setVisibility(View.VISIBLE);
                spinnerFirstVariant.setVisibility(View.VISIBLE);
                llFirstVariant.setVisibility(View.VISIBLE);
                spinnerFirstVariant.setAdapter(new VariantSpinnerListAdapter(this, R.layout.item_view_drop_down, variantFirstNameArray, position, spinnerFirstVariant));
            } else {
                for (int i = 0; i < variantFirstNameArray.size(); i++) {
                    if (variantFirstNameArray.get(i).ismVariantIsDefault()) {
                        spinnerFirstVariant.setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chips for one variant level. The chip flagged default is colored with the button color; a
     * tap moves the flag to the tapped chip and recomputes the variant.
     */
    public class VariantListAdapter extends SelectableAdapter<VariantListAdapter.VariantViewHolder> {

        public Activity mActivity;
        List<ProductDTO.ProductVariantDataDTO> variantArray = new ArrayList<>();
        int variantParentId;

        VariantListAdapter(Activity mActivity, List<ProductDTO.ProductVariantDataDTO> variantArray, int parentId) {
            this.variantArray = variantArray;
            this.mActivity = mActivity;
            this.variantParentId = parentId;
        }

        @Override
        @NonNull
        public VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The grocery theme uses its own chip layout.
            int layoutId = isGroceryTheme ? R.layout.item_variant_list_grocery_theme : R.layout.item_variant_list;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new VariantListAdapter.VariantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VariantViewHolder holder, @SuppressLint("RecyclerView") int i) {
            ProductDTO.ProductVariantDataDTO model = variantArray.get(i);
            final String productName = model.getmVariantName();
            final boolean isVariantIsDefault = model.ismVariantIsDefault();
            holder.tvVariantName.setText(productName.toUpperCase());
            if (isVariantIsDefault) {
                ThemeUtils.init(mActivity);
                int buttonColor = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));
                final int buttonTextColor = StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite));
                // A stored button color of -1 (white) gets white text on a smoke-black card, so
                // the selected chip stays readable; any other color keeps the stored text color.
                final int buttonTextColor1 =buttonColor==-1? -1 : buttonTextColor;
                buttonColor = buttonColor == -1 ? mActivity.getResources().getColor(R.color.colorSmokeBlack) : buttonColor;
                holder.cardVariantList.setCardBackgroundColor(buttonColor);
                holder.tvVariantName.setTextColor(buttonTextColor1);
            } else {
                ThemeUtils.init(mActivity);
                holder.tvVariantName.setTextColor(ThemeUtils.getPrimaryTextColor());
                holder.cardVariantList.setCardBackgroundColor(getResources().getColor(R.color.colorGrayShadd2));
            }
            holder.itemView.setOnClickListener(view -> {
                for (int j = 0; j < variantArray.size(); j++) {
                    // Entry j is flagged default exactly when j equals the tapped index i, so one
                    // chip in the level ends selected.
                    variantArray.get(i == j ? i : j).setmVariantIsDefault(j == i);
                }
                ProductDetailsBaseActivity.this.setSelectedVariantData(i, variantParentId, variantArray);
            });
        }

        @Override
        public int getItemCount() {
            return variantArray.size();
        }

        class VariantViewHolder extends RecyclerView.ViewHolder {
            TextView tvVariantName;
            CardView cardVariantList;

            VariantViewHolder(View itemView) {
                super(itemView);
                tvVariantName = itemView.findViewById(R.id.tv_variant_name);
                cardVariantList = itemView.findViewById(R.id.card_variant_list);
            }
        }
    }

    /**
     * Finds the variant for a changed level. The combination takes the changed level's tapped
     * value and, for the other levels, their current default entries. Null slots are dropped, so
     * two levels give two strings. A variant matches when its strings equal the combination in
     * order; with no match, the fallback below applies. The screen is then redrawn.
     */
    public void setSelectedVariantData(int position, int variantPosition, List<ProductDTO.ProductVariantDataDTO> variantDataList) {
        try {
            selectedCombination = new String[3];
            switch (variantPosition) {
                case 1:
                    // The level's group name is taken from its last entry, and the value from the
                    // tapped position.
                    selectedCombination[0] = variantFirstNameArray.get(variantFirstNameArray.size() - 1).getmVariantGroup() + "|" + variantFirstNameArray.get(position).getmVariantName();
                    getVariantCombinationData(variantSecondNameArray, 1);
                    getVariantCombinationData(variantThirdNameArray, 2);
                    break;

                case 2:
                    getVariantCombinationData(variantFirstNameArray, 0);
                    selectedCombination[1] = variantSecondNameArray.get(variantSecondNameArray.size() - 1).getmVariantGroup() + "|" + variantSecondNameArray.get(position).getmVariantName();
                    getVariantCombinationData(variantThirdNameArray, 2);
                    break;

                case 3:
                    getVariantCombinationData(variantFirstNameArray, 0);
                    getVariantCombinationData(variantSecondNameArray, 1);
                    selectedCombination[2] = variantThirdNameArray.get(variantThirdNameArray.size() - 1).getmVariantGroup() + "|" + variantThirdNameArray.get(position).getmVariantName();
                    break;
            }
            try {

                List<String> list = new ArrayList<String>(Arrays.asList(selectedCombination));
                list.removeAll(Collections.singleton(null));

                selectedCombination = list.toArray(new String[list.size()]);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Each variant is flagged default exactly when its strings equal the combination in
            // the same order. Choosing "Size|L" with "Color|Red" selected flags only the variant
            // whose strings are ["Color|Red","Size|L"].
            for (int j = 0; j < productVariantList.size(); j++) {
                String[] productVariation = productVariantList.get(j).getmProductVariation();


                ArrayList<String> selectedCombinationList = new ArrayList<String>(Arrays.asList(selectedCombination));

                ArrayList<String> productVariationList = new ArrayList<String>(Arrays.asList(productVariation));
                boolean isMatchFound = productVariationList.equals(selectedCombinationList);
                productVariantList.get(j).setmProductDefaultVariant(isMatchFound);
                this.productVariation = productVariantList.get(j).getmProductVariation();
            }
            boolean isMatched =false ;
            for (int j = 0; j < productVariantList.size(); j++) {

                String[] productVariation = productVariantList.get(j).getmProductVariation();


                ArrayList<String> selectedCombinationList = new ArrayList<String>(Arrays.asList(selectedCombination));

                ArrayList<String> productVariationList = new ArrayList<String>(Arrays.asList(productVariation));
                 isMatched = productVariationList.equals(selectedCombinationList);
                if (isMatched)
                    break;
            }
            // no variant has the exact combination: fall back to a variant containing the changed value
            if (!isMatched) {
                // Compares each variant's strings with the entry at index variantPosition - 1 of
                // the current selectedCombination, which is replaced by each matching variant's
                // strings. Matching variants are flagged default, and the last match's strings
                // become the fallback combination.
                String[] fallbackVariationCombo = new String[3];
                for (int j = 0; j < productVariantList.size(); j++) {

                    String[] productVariation = productVariantList.get(j).getmProductVariation();
                    List<String> fallbackVariationList = new ArrayList<String>(Arrays.asList(selectedCombination));
                    int index = variantPosition - 1;
                    for (String s : productVariation) {
                        if (s.equals(fallbackVariationList.get(index))) {
                            productVariantList.get(j).setmProductDefaultVariant(true);
                            selectedCombination = productVariation;
                            this.productVariation = productVariantList.get(j).getmProductVariation();
                            fallbackVariationCombo = productVariation;
                            break;
                        } else {
                            productVariantList.get(j).setmProductDefaultVariant(false);
                        }
                    }
                }
                try {

                    List<String> list = new ArrayList<String>(Arrays.asList(fallbackVariationCombo));
                    list.removeAll(Collections.singleton(null));

                    fallbackVariationCombo = list.toArray(new String[list.size()]);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Each level's entries are re-flagged from the fallback, so the pickers show the
                // combination actually chosen.
                if (fallbackVariationCombo.length > 0) {
                    for (int firstIndex = 0; firstIndex < variantFirstNameArray.size(); firstIndex++) {
                        final ProductDTO.ProductVariantDataDTO fallBackProductVariantDataDTO = variantFirstNameArray.get(firstIndex);
                        final String variantCombinationString = fallBackProductVariantDataDTO.getmVariantGroup() + "|" + fallBackProductVariantDataDTO.getmVariantName();
                        final boolean isGetFallbackCombination = variantCombinationString.equals(fallbackVariationCombo[0]);
                        variantFirstNameArray.get(firstIndex).setmVariantIsDefault(isGetFallbackCombination);
                    }
                }

                if (fallbackVariationCombo.length > 1) {
                    for (int secondIndex = 0; secondIndex < variantSecondNameArray.size(); secondIndex++) {
                        final ProductDTO.ProductVariantDataDTO fallBackProductVariantDataDTO = variantSecondNameArray.get(secondIndex);
                        final String variantCombinationString = fallBackProductVariantDataDTO.getmVariantGroup() + "|" + fallBackProductVariantDataDTO.getmVariantName();
                        final boolean isGetFallbackCombination = variantCombinationString.equals(fallbackVariationCombo[1]);
                        variantSecondNameArray.get(secondIndex).setmVariantIsDefault(isGetFallbackCombination);
                    }
                }

                if (fallbackVariationCombo.length > 2) {
                    for (int thirdIndex = 0; thirdIndex < variantThirdNameArray.size(); thirdIndex++) {
                        final ProductDTO.ProductVariantDataDTO fallBackProductVariantDataDTO = variantThirdNameArray.get(thirdIndex);
                        final String variantCombinationString = fallBackProductVariantDataDTO.getmVariantGroup() + "|" + fallBackProductVariantDataDTO.getmVariantName();
                        final boolean isGetFallbackCombination = variantCombinationString.equals(fallbackVariationCombo[2]);
                        variantThirdNameArray.get(thirdIndex).setmVariantIsDefault(isGetFallbackCombination);
                    }
                }
            }

            // Redraws with refreshView true, so spinners only move their selection rather than
            // being rebuilt.
            setProductVariantData(productVariantList, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the level's default entry as "group|value" into the slot. With no default entry the
     * slot stays null and is dropped later; with several, the last one wins.
     */
    public void getVariantCombinationData(List<ProductDTO.ProductVariantDataDTO> arrayList, int index) {
        try {
            for (ProductDTO.ProductVariantDataDTO data : arrayList) {
                if (data.ismVariantIsDefault()) {
                    selectedCombination[index] = data.getmVariantGroup() + "|" + data.getmVariantName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the wishlist from isWishList. Adding is always stored locally and also sent when
     * logged in. Removing is sent when logged in, with the local removal done in the reply;
     * otherwise it is removed locally. The heart icon flips right away.
     */
    public void setWishListData() {
        try {
            variantId = productData.getmProductVariantId();
            if (!isWishList) {
                WishListUtils.AddWishListData(this, productData);
                try {
                    if (StoreSharedPreference.getBoolean("LoginStatus",false)) {
                        objectString = WishListUtils.SetWishListItemData(productData);
                        callSocketAsyncUtils("", objectString, "wishlist:add:item", "", true);
                         }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imgWishlist.setImageResource(R.drawable.ic_menu_wishlist_fill);
            } else {
                if (StoreSharedPreference.getBoolean("LoginStatus",false)) {
                    callSocketAsyncUtils("", "", "wishlist:remove:item", "", true);
                } else {
                    WishListUtils.RemoveWishListData(this, variantId);
                  }
                imgWishlist.setImageResource(R.drawable.ic_wishlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles every reply by its action type on the UI thread. The search reply starts a chain:
     * offers, related products, ratings, then the pincode check, each reply sending the next
     * request. Cart replies keep the local CartDataBase in line with the server.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccessListener(boolean isSuccess, String response, String type, String tag, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(() -> {
                switch (type) {
                    case "search:product:by:id":
                        try {
                            // Purchase bar and pincode check follow isAllowPurchase. The quote
                            // bar, with the PRODUCT_QUOTES addon, shows in the opposite case.
                            llProductBottomLayout.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);
                            llPincodeValidate.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);
                            if (SplashBaseActivity.addonStaticList.contains("PRODUCT_QUOTES")) {
                                llGetQuoteBottomLayout.setVisibility(isAllowPurchase ? View.GONE : View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ProgressUtils.setProgressbar(false);
                            if (isSuccess) {
                                productVariantData = new ProductDTO.ProductVariants();
                                // The reply parses into one ProductVariants whose variant list and
                                // questions fill the screen. The questions are also shared with
                                // QuestionActivity through its static field.
                                productVariantData = new Gson().fromJson((response), ProductDTO.ProductVariants.class);
                                productVariantList.clear();
                                productVariantList.addAll(productVariantData.getmProductVariantResponse());
                                questionList = productVariantData.getQuestionList();
                                LogToastUtils.ShowLog("QuetionList=="+questionList.size());
                                QuestionActivity.questionList = questionList;
                                LogToastUtils.ShowLog("QuetionList==="+questionList.size());
                                setQuestionLayout();
                                productBundleDTO = productVariantData.getProductBundleDTO();
                                // Bundle totals: sale prices 100 and 50 with discounts 10 and 5 at
                                // rate 1.0 give price 150, final 135 and discount 15. Each item's
                                // sale price becomes 90 and 45, with 100 and 50 as list prices.
                                bundleId = productBundleDTO.getBundleid();
                                if (bundleId != null) {
                                   llBundle.setVisibility(View.VISIBLE);
                                    bundleList = productBundleDTO.getmProductBundle();
                                    float itemPrice = 0.0f;
                                    float itemDiscount = 0.0f;
                                    float totlePrice = 0.0f;
                                    float price = 0.0f;
                                    float discountPrice = 0.0f;

                                    for (int productId = 0; productId < bundleList.size(); productId++) {
                                        itemData = bundleList.get(productId);
                                        itemData.getDiscountInPercent();
                                        itemData.getDiscountValue();
                                        productItemDTO = itemData.getProductItemDTO();
                                        itemPrice += productItemDTO.getSalePrice();
                                        itemDiscount += itemData.getDiscountValue();
                                        itemData.getDiscountInPercent();
                                        tvProductBundleAddCart.setText(String.format("  Add %d Items to Cart", bundleList.size()));
                                        // The running totals are multiplied by the stored currency
                                        // rate; a missing rate counts as 1.0.
                                        float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                                        totlePrice = (itemPrice - itemDiscount) * currencyRate;
                                        price = itemPrice * currencyRate;
                                        discountPrice = price - totlePrice;
                                        float defaultPrice = productItemDTO.getSalePrice() - itemData.getDiscountValue();
                                        float listPrice = productItemDTO.getSalePrice();
                                        bundleList.get(productId).setmProductSalePrice(defaultPrice);
                                        bundleList.get(productId).setmProductListPrice(listPrice);
                                        LogToastUtils.ShowLog("Defaultprice==" + defaultPrice);
                                        LogToastUtils.ShowLog("listprice==" + listPrice);
                                    }

                                    // "##.##" prints at most two decimals and drops trailing
                                    // zeros, so 135.0 shows as 135 and 135.456 as 135.46.
                                    tvProductBundleActualPrice.setText(String.format("%s %s", StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)), new DecimalFormat("##.##").format(price) ));
                                    tvProductBundleDiscount.setText(String.format("%s %s", StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)), new DecimalFormat("##.##").format(discountPrice)));
                                    tvProductBundleFinalPrice.setText(String.format("%s %s", StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)), new DecimalFormat("##.##").format(totlePrice)));
                                    LogToastUtils.ShowLog("TotalPrice==" + totlePrice);
                                    LogToastUtils.ShowLog("DiscountValue==" + discountPrice);
                                    LogToastUtils.ShowLog("price==" + price);
                                    LogToastUtils.ShowLog("getBundleid==" + productBundleDTO.getBundleid());

                                    tvNewBundle.setText(productVariantData.getProductBundleDTO().getBundlename()) ;
                                    adapterSetListener.onBundleProductListAdapterSet();
                                    CartDataBase dataBase = new CartDataBase(mActivity);
                                    final List<ProductDTO> cartList = dataBase.getData();
                                    // The card is hidden when a cart row's id equals the bundle id
                                    // and shown otherwise; each row rewrites it, so the last row
                                    // read decides.
                                    for (int i = 0; i < cartList.size(); i++) {
                                        String id = cartList.get(i).get_id();
                                        LogToastUtils.ShowLog("productId==" + id);
                                        LogToastUtils.ShowLog("bundleId==" + bundleId);
                                        cardBundle.setVisibility(id.equals(bundleId)? View.GONE : View.VISIBLE);
                                    }
                                } else {
                                    llBundle.setVisibility(View.GONE);
                                }
                                if (productVariantList != null && productVariantList.size() > 0) {
                                    // refreshView false builds the variant pickers for the first
                                    // time.
                                    setProductVariantData(productVariantList, false);

                                    if (SplashBaseActivity.addonStaticList.contains("PRODUCT_DOWNLOADS")) {
                                        // Downloads are taken from the first variant's file list.
                                        setFileData(new Gson().fromJson(productVariantList.get(0).getmProductFiles(), new TypeToken<List<MediaFileDTO>>() {
                                        }.getType()));
                                    }
                                    try {
                                        // The chain starts with offers when DISCOUNTS is on, else
                                        // with related products, else with ratings when shown. The
                                        // later handlers continue from whichever step this picks.
                                        if (SplashBaseActivity.addonStaticList.contains("DISCOUNTS")) {
                                            callSocketAsyncUtils(productVariantData.get_id(), "", "get:offers:by:product", "", true);
                                        } else if (SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") && productVariantData.getmRelatedProduct().length > 0) {
                                                callSocketAsyncUtils("",  "", "solr:products:by:ids", "", false);
                                        } else if (SplashBaseActivity.displaySettingDTO.showProductRating) {
                                            callSocketAsyncUtils(productVariantData.get_id(), "", "rating:get:by:productId", "", true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    setNoDataFoundView();
                                }
                            } else {
                                setNoDataFoundView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while handling the reply repeats the search once; a second
                            // failure shows the no-data view.
                            if (!isReConnect) {
                                isReConnect = true;
                                callSocketAsyncUtils(productData.getpId(), "", "search:product:by:id", "", false);
                            } else {
                                setNoDataFoundView();
                            }
                        }
                        break;

                     case "get:offers:by:product":
                        try {
                            // The next request in the chain is sent before the offers are handled,
                            // so a bad offer reply does not stop the chain.
                            if (SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") && productVariantData.getmRelatedProduct().length > 0) {
                                    callSocketAsyncUtils("",  "", "solr:products:by:ids", "", false);
                            } else {
                                callSocketAsyncUtils(productVariantData.get_id(), "", "rating:get:by:productId", "", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (isSuccess) {
                                List<DiscountDTO> discountDTOList = new ArrayList<>();
                                discountDTOList = new Gson().fromJson((response), new TypeToken<List<DiscountDTO>>() {
                                }.getType());
                                // Offers show only when the reply lists at least one.
                                if (discountDTOList.size() > 0) {
                                    llDetailOffer.setVisibility(View.VISIBLE);
                                    if (adapterSetListener != null) {
                                        adapterSetListener.onOfferListAdapterSet(discountDTOList);
                                    }
                                } else {
                                    llDetailOffer.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "rating:get:by:productId":
                        try {
                            // Related products come next when there are any; otherwise the saved
                            // pincode is checked, or the pincode input is shown.
                            if (SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") && productVariantData.getmRelatedProduct().length > 0) {
                                    callSocketAsyncUtils("",  "", "solr:products:by:ids", "", false);
                            } else if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                                etProductPincodeValidate.setText(StoreSharedPreference.getString("pref_pin_code", ""));
                                callSocketAsyncUtils("", "", "logistic:get:by-pincode", "", true);
                            } else {
                                setPincodeView(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (isSuccess) {
                                List<RatingAndReviewsDTO> mRatingAndReviewsList = new Gson().fromJson(response, new TypeToken<List<RatingAndReviewsDTO>>() {
                                }.getType());
                                if(mRatingAndReviewsList!=null && mRatingAndReviewsList.size()>0)
                                {
                                    llProductReviews.setVisibility(View.VISIBLE);
                                    // Shows the number of reviews, such as "3 " followed by the
                                    // review label, and the rating of the first review only.
                                    String totalReview = mRatingAndReviewsList.size()+" "+getString(R.string.label_review);
                                    tvProductTotalReview.setText(totalReview);
                                    tvProductRating.setText(mRatingAndReviewsList.get(0).getRating());
                                    if (adapterSetListener != null) {
                                        adapterSetListener.onRatingAndReviewsListAdapterSet(mRatingAndReviewsList);
                                    }
                                }
                                else
                                {
                                    llProductReviews.setVisibility(View.GONE);
                                }
                                llProductRatingReview.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            llProductReviews.setVisibility(View.GONE);
                            llProductRatingReview.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        break;

                    case "solr:products:by:ids":
                        try {
                            // Related products end the chain with the saved pincode check, or with
                            // the input state when no pincode is saved.
                            if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                                etProductPincodeValidate.setText(StoreSharedPreference.getString("pref_pin_code", ""));
                                callSocketAsyncUtils("", "", "logistic:get:by-pincode", "", true);
                            } else {
                                setPincodeView(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (isSuccess) {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray response1 = jsonObject.getJSONArray("response");
                                // Related products are read from the "response" array of the
                                // reply; an empty array hides the section, and the adapter is
                                // still notified.
                                productList = new Gson().fromJson((response1.toString()), new TypeToken<List<ProductDTO>>() {
                                }.getType());
                                if(productList !=null && productList.size() >0)
                                    llProductRelatedProduct.setVisibility(View.VISIBLE);
                                else
                                    llProductRelatedProduct.setVisibility(View.GONE);
                                if (adapterSetListener != null) {
                                    adapterSetListener.onProductListAdapterSet();
                                }
                            } else {
                                llProductRelatedProduct.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            llProductRelatedProduct.setVisibility(View.GONE);
                        }
                        break;

                    case "logistic:get:by-pincode":
                        try {
                            if (isSuccess) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean isAvailable = jsonObject.getBoolean("isAvailable");
                                    tvProductDeliveryDetail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayShade1));
                                    // An available pincode is saved. With shipping by customer,
                                    // the per-item cost is added and the total is stored times the
                                    // currency rate: charge 40, item cost 10 and rate 1.5 store
                                    // 75. Otherwise 0 is stored, and setPincodeView reads the
                                    // stored value back.
                                    if (isAvailable) {
                                        StoreSharedPreference.init(getApplicationContext());
                                        StoreSharedPreference.putString("pref_pin_code", jsonObject.getString("pincode"));
                                        if (!jsonObject.isNull("shippingCharge")) {
                                            shippingCharge = Float.parseFloat("" + jsonObject.getDouble("shippingCharge"));
                                            if (productVariantData.getmProductHasShippingByCustomer()) {
                                                float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                                                Utils.SetProgressDialog(this, null, View.GONE);
                                                if (productVariantData.getmProductShippingCostPerItem() > 0) {
                                                    shippingCharge = shippingCharge + (float) productVariantData.getmProductShippingCostPerItem();
                                                }
                                                StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge * currencyRate);
                                                setPincodeView(true);
                                            } else {
                                                Utils.SetProgressDialog(this, null, View.GONE);
                                                StoreSharedPreference.putFloat("pref_shipping_charge", 0);
                                                setPincodeView(true);
                                            }
                                        } else {
                                            shippingCharge = 0;
                                            Utils.SetProgressDialog(this, null, View.GONE);
                                            StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge);
                                            setPincodeView(true);
                                        }
                                    } else {
                                        // An unavailable pincode clears the saved one, so later
                                        // loads do not check it again.
                                        Utils.SetProgressDialog(this, null, View.GONE);
                                        tvProductDeliveryDetail.setText(getString(R.string.message_single_product_delivery_not_available));
                                        StoreSharedPreference.putString("pref_pin_code", "");
                                        setPincodeView(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "shoppingCart:add:item":
                        try {
                            Utils.SetProgressDialog(this, null, View.GONE);
                            CartDataBase dataBase = new CartDataBase(getApplicationContext());
                            // Only the first successful reply after a cart action is applied;
                            // later ones are ignored until isDataSet is reset.
                            if(!isDataSet ) {
                                if (isSuccess) {
                                    isDataSet =true;
                                    ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson((response), ProductDTO.CartItemDTO.class);
                                    setCartLinePrice(cartItemDTO);

                                    // An existing variant without questions updates its row; a new
                                    // variant, or any line with questions, adds a new row.
                                    if (availableQty != 0 && questionList.size()<=0) {
                                        dataBase.updateData(productCartDTO);
                                    } else {
                                        dataBase.addData(productCartDTO);
                                    }
                                    // The server's item id for the default variant is stored
                                    // locally; quantity updates and removal use it later.
                                    int cartItemSize = cartItemDTO != null && cartItemDTO.getCartDTO() != null ? cartItemDTO.getCartDTO().size() : 0;
                                    for (int i = 0; i < cartItemSize; i++) {
                                        if (cartItemDTO.getCartDTO().get(i).getCartItemObject().getVariantId().equals(productDefaultVariant.getmVariantId())) {
                                            dataBase.updateItemId(productDefaultVariant.getmVariantId(), cartItemDTO.getCartDTO().get(i).get_id());
                                        }
                                    }
                                    ProductDetailsBaseActivity.updatePreOrder(cartItemDTO);
                                    groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);
                                    if (isAllowPurchase)
                                        ToolbarViewUtils.SetToolBarCartCount(mActivity);
                                    redirectToCart();
                                } else {
                                    LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                        }
                        break;

                    case "shoppingCart:add:bundle":
                        Utils.SetProgressDialog(this, null, View.GONE);
                        try {
                            if (isSuccess) {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray bundle = jsonObject.getJSONArray("bundles");
                                // The cart row uses the bundle's sale price from the reply as both
                                // its sale and its list price.
                                float bundlePrice =(float) bundle.getJSONObject(0).getDouble("salePrice");
                                productBundle = new Gson().fromJson((bundle.getJSONObject(0).toString()),ProductDTO.ProductVariants.ProductBundleDTO.class);
                                bundleId = productBundle.getBundleid() ;
                                LogToastUtils.ShowLog("getBundleid==="+ bundleId);
                                float itemPrice = 0.0f;
                                float itemDiscount = 0.0f;
                                float totlePrice = 0.0f;

                                for (int productId = 0; productId < bundleList.size(); productId++) {
                                    itemData = bundleList.get(productId);
                                    itemData.getDiscountInPercent();
                                    itemData.getDiscountValue();
                                    productItemDTO = itemData.getProductItemDTO();
                                    itemPrice += productItemDTO.getSalePrice();
                                    itemDiscount += itemData.getDiscountValue();
                                    itemData.getDiscountInPercent();
                                    totlePrice = itemPrice - itemDiscount;
                                    float defaultPrice = productItemDTO.getSalePrice() - itemData.getDiscountValue();
                                    float listPrice = productItemDTO.getSalePrice();
                                    bundleList.get(productId).setmProductSalePrice(defaultPrice);
                                    bundleList.get(productId).setmProductListPrice(listPrice);

                                }
                                CartDataBase dataBase = new CartDataBase(getApplicationContext()) ;
                                ProductDTO productDTO = new ProductDTO() ;
                                productDTO.setBundle(true);
                                StringBuilder productBundleList = new StringBuilder();

                                for(int i= 0 ;i<bundleList.size();i++){
                                    ProductDTO listdata =  bundleList.get(i);
                                    productBundleList.append(String.format("%s . %s", i+1, listdata.getmProductName()));
                                    // Inside the loop i never equals the size, so a line break
                                    // follows every name, the last one included: "1 . A\n 2 . B\n
                                    // ".
                                    if(i!=bundleList.size())
                                        productBundleList.append(String.valueOf(("\n ")));
                                }
                                ProductDTO productItemDTO = new ProductDTO(productBundleDTO.getBundleid(),bundleId, productBundleDTO.getBundlename()+"\n\n"+ productBundleList.toString(), "", "",bundlePrice, bundlePrice, 1,new Gson().toJson(productDTO));
                                 LogToastUtils.ShowLog("saleepricee==" + totlePrice);
                                LogToastUtils.ShowLog("originalprice==" + itemPrice);
                                LogToastUtils.ShowLog("productBundleid===" + productBundleDTO.getBundleid());
                                int bundleQty = dataBase.getAvailableQty(productBundleDTO.getBundleid());
                                // The bundle row is added only when the local cart does not
                                // already hold it; the cart then opens in either case.
                                if(bundleQty <= 0)
                                    dataBase.addData(productItemDTO);
                                if (isAllowPurchase) {
                                    ToolbarViewUtils.SetToolBarCartCount(mActivity);
                                }
                                isRedirectToCart = true ;
                                redirectToCart();
                            } else {
                                LogToastUtils.ShowToast(getString(R.string.message_gift_card_not_buy), Toast.LENGTH_SHORT);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                        }

                        break;

                    case "shoppingCart:add":
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Saves the new cart id (and any pincode), then sends the request that
                            // was waiting for the cart: the bundle, or the line in objectString.
                            StoreSharedPreference.putString("pref_cart_id", jsonObject.getString("_id"));
                            if (jsonObject.has("pincode")) {
                                StoreSharedPreference.putString("pref_pin_code", jsonObject.getString("pincode"));
                            }
                            if (isBundle){
                                callSocketAsyncUtils("", "", "shoppingCart:add:bundle", "", true);
                                LogToastUtils.ShowLog("isbundle="+isBundle);
                            } else {
                            callSocketAsyncUtils("", objectString, "shoppingCart:add:item", "", true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.SetProgressDialog(this, null, View.GONE);
                            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
                        }
                        break;

                    case "shoppingCart:update:item:quantity":
                        try {
                            Utils.SetProgressDialog(this, null, View.GONE);
                            if (isSuccess) {
                                // After the server accepts, the pre-order flags and the local
                                // quantity take the value from Qty sent earlier.
                                ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson((response), ProductDTO.CartItemDTO.class);
                                ProductDetailsBaseActivity.updatePreOrder(cartItemDTO);
                                try {
                                    CartDataBase dataBase = new CartDataBase(getApplicationContext());
                                    dataBase.updateQty(productDefaultVariant.getmVariantId(), Qty);
                                    groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);
                                    redirectToCart();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                }
                            } else {
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                    case "shoppingCart:remove:item":
                        if (isSuccess) {
                            try {
                                CartDataBase cartDataBase = new CartDataBase(mActivity);
                                // The local row is found by the default variant's stored item id.
                                cartDataBase.deleteData(cartDataBase.getItemId(productDefaultVariant.getmVariantId()));
                                groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);
                                if (isAllowPurchase) {
                                    ToolbarViewUtils.SetToolBarCartCount(mActivity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                            }
                        } else {
                            LogToastUtils.ShowToast(mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                        }
                        break;

                    case "wishlist:remove:item":
                        try {
                            if (isSuccess) {
                                WishListUtils.RemoveWishListData(this, variantId);
                            } else {
                                // A failed reply is routed to the catch below, which restores the
                                // filled heart and reports that the item could not be removed.
                                throw new NullPointerException();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            imgWishlist.setImageResource(R.drawable.ic_menu_wishlist_fill);
                            LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                        }
                        break;

                    case "shoppingCart:delete:bundle":
                        if (isSuccess){
                            try {
                                CartDataBase cartDataBase = new CartDataBase(mActivity);
                                // Deletes the local row keyed by the bundle id from the last
                                // bundle reply.
                                cartDataBase.deleteData(productBundle.getBundleid());
                                groceryViewSetListener.onQtyAddClickEvent(productDefaultVariant);
                                if (isAllowPurchase){
                                    ToolbarViewUtils.SetToolBarCartCount(mActivity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                            }
                        } else {
                            LogToastUtils.ShowToast(mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                        }
                        break;

                    case "rating:submit" :
                        // On success the dialog closes and a confirmation toast shows.
                        if (isSuccess) {
                            Utils.SetProgressDialog(this, null, View.GONE);
                            LogToastUtils.ShowToast(mActivity.getString(R.string.review_submit), Toast.LENGTH_SHORT);
                            edSubject.clearComposingText();
                            edFeedback.clearComposingText();
                        }
                        break;

                }
            });
        } catch(
                Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses how questions appear. Modal mode with questions hides the purchase bar and shows the
     * personalize button. Otherwise questions appear inline in a list that is created once. &&
     * binds before ||, so the purchase bar shows in that case when purchasing is allowed, and the
     * quote bar when it is not.
     */
    private void setQuestionLayout() {
        try {
            isPersonalize = questionList.size() > 0 && SplashBaseActivity.moduleStaticList.contains("PRODUCT_QUESTIONS");
            llProductBottomLayout.setVisibility(isProductQuestionsAsModal && isPersonalize || !isAllowPurchase  ? View.GONE : View.VISIBLE);
            llGetQuoteBottomLayout.setVisibility(isProductQuestionsAsModal && isPersonalize || isAllowPurchase ? View.GONE : View.VISIBLE);
            llPersonalize.setVisibility(isProductQuestionsAsModal && isPersonalize ? View.VISIBLE : View.GONE);
            if(isPersonalize && !isProductQuestionsAsModal && mAdapter == null) {
                mAdapter = new QuestionsListAdapter(mActivity, questionList, this.viewListener);
                LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewQuestions);
                recycleViewQuestions.setVisibility(View.VISIBLE);
                recycleViewQuestions.setAdapter(mAdapter);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gives the row about to be stored the prices of the reply's last line of this variant, which
     * the server has priced with the line's paid answers (500 with a +70 option gives 570).
     */
    public static void setCartLinePrice(ProductDTO.CartItemDTO cartItemDTO) {
        try {
            for (ProductDTO.CartItemDTO.cartItem item : cartItemDTO.getCartDTO()) {
                if (item.getCartItemObject().getVariantId().equals(productDefaultVariant.getmVariantId())) {
                    productCartDTO.setmProductSalePrice(item.getCartItemObject().getSalePrice());
                    productCartDTO.setmProductListPrice(item.getCartItemObject().getListPrice());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each line in a cart reply, reads the locally stored variant JSON by item id, sets its
     * pre-order flag from the reply, and writes it back. The first failure is caught and ends the
     * loop.
     */
    public static void updatePreOrder(ProductDTO.CartItemDTO cartItemDTO) {
        try {
            List<ProductDTO.CartItemDTO.cartItem> list = cartItemDTO.getCartDTO();
            for (int i =0 ;i<list.size() ; i++){
                ProductDTO.CartItemDTO.cartItem item = list.get(i);
                boolean isPreOrder = item.getCartItemObject().isPreOrder();
                String id = item.get_id();
                CartDataBase cartDataBase = new CartDataBase( mActivity);
                ProductDTO.ProductVariants variants = new Gson().fromJson(cartDataBase.getStringByItemId(id) , ProductDTO.ProductVariants.class);
                variants.setPreOrder(isPreOrder);
                cartDataBase.updatePreOrder(id, new Gson().toJson(variants));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The file is kept in fileData for the permission result. From Android M, the storage
     * permission is requested unless the stored grant flag is set; otherwise the download starts
     * at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onItemClicked(MediaFileDTO mediaFileDTO) {
        fileData = mediaFileDTO ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StoreSharedPreference.getBoolean("pref_permission_grant_status", false)) {
            requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_APP_STORAGE_PERMISSION);
        }
        else {
            new ProductDetailsBaseActivity.DownloadFileTask(mediaFileDTO.getmMediaUrl(), "" + mediaFileDTO.getmMediaMetaData().getmMediaMetaDataName()).execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_APP_STORAGE_PERMISSION: {
                // The outcome is stored in the grant flag that onItemClicked checks; a grant
                // starts the download of the kept file.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
                    Toast.makeText(getApplicationContext(), "Start downloading file!!", Toast.LENGTH_SHORT).show();
                    new ProductDetailsBaseActivity.DownloadFileTask(fileData.getmMediaUrl(), "" + fileData.getmMediaMetaData().getmMediaMetaDataName()).execute();
                } else {
                    StoreSharedPreference.putBoolean("pref_permission_grant_status", false);
                    Toast.makeText(getApplicationContext(), "Can not download file without your Permissions!!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void DateTimeListener(int selectedTimeDialogPosition, List<QuestionDTO.Options> options, TextView tvDateTimeSelected, int format) {
        try {

            this.selectedTimeDialogPosition = selectedTimeDialogPosition;
            this.tvDateTimeSelected = tvDateTimeSelected;
            // format 2 asks for a time only, 0 for a date only, anything else for date and time
            if (format != 2) {
                setCalendar(format == 0);
            } else {
                // A time-only answer starts from the current moment; the picker then replaces its
                // hour and minute.
                startDate = new Date();
                setTimePicker(StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent)));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the calendar dialog; OK stores the picked date. Days before yesterday's date, as
     * round-tripped through dateFormat, are refused, and the OK button is made unclickable for
     * them. With nothing picked, SetStartDate stores the current time. When isOnlyDate is true,
     * the time picker follows.
     */
    private void setCalendar(final boolean isOnlyDate) {
        try
        {
            llBlur.setVisibility(View.VISIBLE);
            String[] month = new String[1];
            startDate = null;
            final Dialog dialogCalendar = new Dialog(mActivity);
            dialogCalendar.setOnCancelListener(d -> llBlur.setVisibility(View.GONE));
            dialogCalendar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCalendar.setContentView(R.layout.dailog_calendar);
            CompactCalendarView compactCalendarView = dialogCalendar.findViewById(R.id.compactcalendar_view_dialog);

            final android.widget.TextView tvDialogDate = dialogCalendar.findViewById(R.id.tv_dialog_date);
            final android.widget.TextView tvDialogMonth = dialogCalendar.findViewById(R.id.tv_dialog_month);
            final android.widget.TextView tvDialogYear = dialogCalendar.findViewById(R.id.tv_dialog_year);
            final android.widget.TextView tvDialogMonthYear = dialogCalendar.findViewById(R.id.tv_dialog_month_year);

            Button btDialogCancel = dialogCalendar.findViewById(R.id.bt_dialog_cancel);
            final Button btDialogOK = dialogCalendar.findViewById(R.id.bt_dialog_ok);
            LinearLayout llCalendarBg = dialogCalendar.findViewById(R.id.ll_calendar_bg);
            dialogCalendar.show();
            compactCalendarView.invalidate();
            compactCalendarView.setCalendarBackgroundColor(Color.WHITE);
            final int accentColor = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor(R.color.colorAccent));
            // A white accent would hide the selection, so the accent is applied only when it is
            // not white.
            if (accentColor != Color.WHITE) {
                compactCalendarView.setCurrentSelectedDayBackgroundColor(accentColor);
                llCalendarBg.setBackgroundColor(accentColor);
            }

            Date yesterDayDate = null;
            try {
                // The dates are formatted and parsed back through dateFormat, so later comparisons
                // use that format's precision.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                String yesterday = dateFormat.format(calendar.getTime());
                yesterDayDate = dateFormat.parse(yesterday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date todayDate = null;
            try {
                Calendar calendar = Calendar.getInstance();
                String today = dateFormat.format(calendar.getTime());
                todayDate = dateFormat.parse(today);
                compactCalendarView.setCurrentDate(todayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvDialogMonthYear.setText(dateFormatForMonthYear.format(todayDate));
            tvDialogDate.setText(dateFormatForDate.format(todayDate));
            tvDialogMonth.setText(dateFormatForMonth.format(todayDate));
            tvDialogYear.setText(dateFormatForYear.format(todayDate));
            month[0] = dateFormatForMonthDigit.format(todayDate);

            btDialogCancel.setOnClickListener(view -> {
                dialogCalendar.dismiss();
                llBlur.setVisibility(View.GONE);
            });

            // OK stores the picked day (or now, if none was picked) before the time picker reads
            // startDate.
            btDialogOK.setOnClickListener(view -> {
                dialogCalendar.dismiss();
                llBlur.setVisibility(View.GONE);
                SetStartDate(startDate);
                if(isOnlyDate)
                {
                    setTimePicker(accentColor);
                }
            });

            final Date finalYesterDayDate = yesterDayDate;
            compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override
                public void onDayClick(Date dateClicked) {
                    if(finalYesterDayDate.before(dateClicked)) {

                        month[0] = dateFormatForMonthDigit.format(dateClicked);
                        tvDialogDate.setText(dateFormatForDate.format(dateClicked));
                        tvDialogMonth.setText(dateFormatForMonth.format(dateClicked));
                        tvDialogYear.setText(dateFormatForYear.format(dateClicked));
                        startDate = dateClicked;
                        btDialogOK.setClickable(true);
                    } else {
                        btDialogOK.setClickable(false);
                        LogToastUtils.ShowToast(getString(R.string.message_calendar_wrong_date), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onMonthScroll(Date firstDayOfNewMonth) {
                    tvDialogMonthYear.setText(dateFormatForMonthYear.format(firstDayOfNewMonth));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for a time on the day in startDate and stores the combined date. Both callers set
     * startDate before calling. The initial hour comes from Calendar.HOUR, the 12-hour field, with
     * the 24-hour mode off.
     */
    private void setTimePicker(int accentColor) {
        try {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            TimePickerDialog tpdTime = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
                try {
                    // The tag matches the one the dialog is shown with below, so only this
                    // picker's result is applied.
                    if (view.getTag().equals("Timepickerdialog1")) {
                        final Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(startDate);
                        calendar1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar1.set(Calendar.MINUTE, minute);
                        Date selectDate = calendar1.getTime();
                        SetStartDate(selectDate);
                        startDate = selectDate;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), false);
            tpdTime.show(this.getFragmentManager(), "Timepickerdialog1");
            tpdTime.setAccentColor(accentColor == -1 ? ContextCompat.getColor(mActivity, R.color.colorPrimary) : accentColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null means now. The date is shown with dateMainFormat and saved, converted by TimeUtils, as
     * the answer of the question at the saved position in the adapter's static list.
     */
    private void SetStartDate(Date selectedDate) {
        try {
            if(selectedDate == null ) {
                selectedDate = new Date();
            }
            startDate = selectedDate;
            tvDateTimeSelected.setText(String.format("%s", dateMainFormat.format(selectedDate)));
            QuestionsListAdapter.questionList.get(selectedTimeDialogPosition).setAnswer(TimeUtils.convertToTimeZone(selectedDate));
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Remembers the answer label, then opens the picker whose listener fills that label.
     */
    @Override
    public void FileListener(int positon , TextView tvFileUpload) {
        try {
            this.tvFileUpload = tvFileUpload ;
            Intent intent = new Intent(this, ScanActivity.newInstance(pickSuccessListener));
            startActivityForResult(intent,99);
            openScanLayout(false, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The download itself happens in FileManagerUtils.DownloadFile. Afterwards the URL is opened
     * again, and ten progress steps are published to the notification. On success, the
     * notification opens the file saved under external storage, in a folder named after the app.
     */
    class DownloadFileTask extends AsyncTask<String, Integer, String> {

        public boolean isFileDownload;
        public NotificationManager mNotifyManager;
        public NotificationCompat.Builder mBuilder;
        public int id = 1;
        public String urlString;
        public String fileName;

        public DownloadFileTask(String urlString, String fileName) {
            this.urlString = urlString;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(ProductDetailsBaseActivity.this);
            mBuilder.setContentTitle("File Download")
                    .setContentText("Download in progress")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);

            // Each update posts the notification from a new thread; the five-second sleep only
            // holds that thread.
            new Thread(() -> {
                mBuilder.setProgress(100, values[0], false);
                mNotifyManager.notify(id, mBuilder.build());
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }

        @Override
        protected String doInBackground(String... file) {

            try {
                isFileDownload = FileManagerUtils.DownloadFile(ProductDetailsBaseActivity.this, urlString, fileName);
                URL rootUrl = new URL(urlString);
                URLConnection connection = rootUrl.openConnection();
                connection.connect();
                connection.getContentLength();
                // Publishes 0, 10, ... 90 after DownloadFile has returned.
                for (int i = 0; i < 100; i += 10) {
                    publishProgress(i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFileDownload) {
                Uri uri = Uri.fromFile(new File(new File(Environment.getExternalStorageDirectory().toString() + "/" + ProductDetailsBaseActivity.this.getString(R.string.app_name)), this.fileName));
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "*/*");
                PendingIntent pendingIntent = PendingIntent.getActivity(ProductDetailsBaseActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setContentText(ProductDetailsBaseActivity.this.getString(R.string.message_single_product_file_download)).setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
                LogToastUtils.ShowToast(ProductDetailsBaseActivity.this.getString(R.string.message_single_product_file_download), Toast.LENGTH_SHORT);
            } else {
                LogToastUtils.ShowToast(ProductDetailsBaseActivity.this.getString(R.string.error_single_product_file_download), Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Spinner adapter for one variant level. Both the closed and the drop-down views inflate a new
     * row showing the value in upper case; the closed view has its padding removed. A failing row
     * returns null.
     */
    public class VariantSpinnerListAdapter extends ArrayAdapter<ProductDTO.ProductVariantDataDTO> {

        public Activity mActivity;
        List<ProductDTO.ProductVariantDataDTO> variantArray = new ArrayList<>();
        int variantParentId;

        Spinner spinner;

        public VariantSpinnerListAdapter(Activity mActivity, int resource, List<ProductDTO.ProductVariantDataDTO> variantArray, int variantParentId, Spinner spinner) {
            super(mActivity, resource, variantArray);
            this.variantArray = variantArray;
            this.mActivity = mActivity;
            this.variantParentId = variantParentId;
            this.spinner = spinner;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getCustomView(position, convertView, parent);
            view.setPadding(0, 0, 0, 0);
            return view;
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.item_view_drop_down, parent, false);
                android.widget.TextView tvSpinnerTitle = view.findViewById(R.id.tv_spinner_title);
                tvSpinnerTitle.setText(variantArray.get(position).getmVariantName().toUpperCase());
                return view;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * When the store requires login to view products and the user is logged out, this redirects to
     * login. Otherwise it refreshes the cart count and the question layout, for example after
     * coming back from QuestionActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isLoginRequired = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts && !StoreSharedPreference.getBoolean("LoginStatus",false);
        if (isLoginRequired) {
            Utils.RedirectToLogin(mActivity, 0);
        } else {
            ToolbarViewUtils.SetToolBarCartCount(this);
            setQuestionLayout();
        }
    }


    /**
     * Unregisters the login receiver registered in bindViews before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.unregisterLoginBackReceiver(mActivity);
        finish();
    }

    /**
     * onProductAttributeSet receives the named attribute groups. onQtyAddClickEvent receives the
     * default variant after each redraw and each successful cart change.
     */
    public interface GroceryViewSetListener {
        void onProductAttributeSet(List<ProductDTO.ProductGroup> attributeArray);

        void onQtyAddClickEvent(ProductDTO.ProductVariants mProductVariantDTO);
    }

    /**
     * Subclass hooks that fill the lists; the list data is passed as an argument, or is read from
     * productList and bundleList.
     */
    public interface AdapterSetListener {
        void onProductListAdapterSet();

        void onOfferListAdapterSet(List<DiscountDTO> discountDTOList);

        void onRatingAndReviewsListAdapterSet(List<RatingAndReviewsDTO> ratingAndReviewsDTOList);

        void onProductFeaturesAdapterSet(List<ProductDTO.ProductFeature> productFeatures);
        void onBundleProductListAdapterSet();
    }
}
