/*
 * Configures the app's custom toolbar in two layouts, a regular one and a pinned one, by finding
 * its views in an activity or a given root view. It sets colours, visibility and the title, and
 * wires the back area to open search or close the screen. The view references are kept in static
 * fields, so each setup call overwrites them and they point at whichever toolbar was configured
 * last. Cart badges are filled either from the cart database, which also caches the count in
 * shared preferences, or from that cached count. Smaller helpers pin the toolbar inside a
 * CollapsingToolbarLayout and tint the status bar.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixteza.library.R;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.helper.ConnectionDetector;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

/**
 * Static helpers only; implements Constants so the shared constant names can be used without
 * qualification.
 */
public class ToolbarViewUtils implements Constants {
    /**
     * Each field is reassigned by SetToolBar or SetToolBarPin, and SetToolMode reassigns toolbar,
     * so nothing here is tied to one screen.
     */
    private static ImageView imgSearch;
    private static ImageView imgToolbarBack;
    private static ImageView imgToolbarLogo;
    private static ImageView imgToolbarWishList;
    private static ImageView imgToolbarCart;
    private static TextView tvToolbarName;
    private static TextView tvToolbarCartItemCount;
    private static FrameLayout flToolbarItemCount;
    private static LayoutRipple lrToolbarCart;
    private static LayoutRipple lrToolbarBack;
    private static ImageView imgToolbarItemCountBackground;
    private static Toolbar toolbar;
    private static String toolbarActionText = "";
    private static boolean isActionText;

    /**
     * Binds the regular toolbar views, then applies theme colour, visibility, title, the back-area
     * action, the cart badge, icon tints and logo size, in that order. Visibility arguments are
     * View constants such as View.VISIBLE or View.GONE. isDelete must not be null, because it is
     * unboxed.
     */
    public static void SetToolBar(final Activity mActivity,
                                  View view,
                                  final int searchVisibility,
                                  int backVisibility,
                                  int logoVisibility,
                                  int wishListVisibility,
                                  int cartVisibility,
                                  String productName,
                                  Boolean isDelete
    ) {
        try {

            // A null view means the toolbar is part of the activity's own layout; otherwise the
            // views are looked up under the given root, for example an inflated fragment layout.
            if (view == null) {
                imgSearch = (ImageView) mActivity.findViewById(R.id.img_toolbar_search);
                imgToolbarBack = (ImageView) mActivity.findViewById(R.id.img_toolbar_back);
                imgToolbarLogo = (ImageView) mActivity.findViewById(R.id.img_toolbar_logo);
                imgToolbarWishList = (ImageView) mActivity.findViewById(R.id.img_toolbar_wish_list);
                imgToolbarCart = (ImageView) mActivity.findViewById(R.id.img_toolbar_cart);
                imgToolbarItemCountBackground = (ImageView) mActivity.findViewById(R.id.img_toolbar_cart_item_count_background);
                tvToolbarName = (TextView) mActivity.findViewById(R.id.tv_toolbar_name);
                tvToolbarCartItemCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_total_item);
                lrToolbarCart = (LayoutRipple) mActivity.findViewById(R.id.lr_toolbar_cart);
                lrToolbarBack = (LayoutRipple) mActivity.findViewById(R.id.lr_toolbar_search_back);
                toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
                flToolbarItemCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_cart_item_count);
            } else {
                imgSearch = (ImageView) view.findViewById(R.id.img_toolbar_search);
                imgToolbarBack = (ImageView) view.findViewById(R.id.img_toolbar_back);
                imgToolbarLogo = (ImageView) view.findViewById(R.id.img_toolbar_logo);
                imgToolbarWishList = (ImageView) view.findViewById(R.id.img_toolbar_wish_list);
                imgToolbarCart = (ImageView) view.findViewById(R.id.img_toolbar_cart);
                tvToolbarName = (TextView) view.findViewById(R.id.tv_toolbar_name);
                lrToolbarBack = (LayoutRipple) view.findViewById(R.id.lr_toolbar_search_back);
                toolbar = (Toolbar) view.findViewById(R.id.toolbar);
                lrToolbarCart = (LayoutRipple) view.findViewById(R.id.lr_toolbar_cart);
                flToolbarItemCount = (FrameLayout) view.findViewById(R.id.fl_toolbar_cart_item_count);
            }

            //for theme
            try {
                // Kept in its own try so a theme failure still lets the rest of the setup run.
                ThemeUtils.init(mActivity);
                toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(mActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The search icon's visibility is changed only when the store's addon list contains
            // "SEARCH"; otherwise it keeps whatever the layout gave it.
            if (SplashBaseActivity.addonStaticList.contains("SEARCH")) {
                imgSearch.setVisibility(searchVisibility);
            }
            imgToolbarBack.setVisibility(backVisibility);
            imgToolbarLogo.setVisibility(logoVisibility);
            // The title and the logo are never both shown: with logoVisibility GONE the title
            // becomes VISIBLE, and with VISIBLE the title becomes GONE.
            tvToolbarName.setVisibility((imgToolbarLogo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            try {

                boolean isActivePurchase;

                // Purchasing counts as allowed only when settings and store are both present and
                // the store allows purchase; any null falls through to false.
                if (SplashBaseActivity.storeDTO.getmSettingsData() != null &&
                        SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null &&
                        SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()) {
                    isActivePurchase = true;
                } else {
                    isActivePurchase = false;
                }

                imgToolbarWishList.setVisibility(wishListVisibility);

                // Example: cartVisibility VISIBLE with purchase disallowed gives GONE, so the cart
                // can only appear when the store permits buying.
                lrToolbarCart.setVisibility((!isActivePurchase ? View.GONE : cartVisibility));
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvToolbarName.setText(productName);
            // Delete mode swaps the back arrow for a cross icon and tints it with the divider
            // colour.
            if (isDelete) {
                imgToolbarBack.setImageResource(R.drawable.ic_cross);
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(imgToolbarBack, ThemeUtils.getDividerColor());

            }
            // The action is chosen from the requested searchVisibility argument, not the icon's
            // actual visibility. VISIBLE opens SearchActivity, and anything else finishes the
            // current activity. Either way, the transition animation is applied afterwards.
            lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (searchVisibility == View.VISIBLE) {

                        Utils.changeActivity(mActivity, SearchActivity.class);

                    } else {
                        mActivity.finish();

                    }
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
//Check Cart Item

            if (lrToolbarCart.getVisibility() == View.VISIBLE) {
                // Only refreshed when the cart is shown. That method looks its views up by
                // activity ids, not under the passed root view.
                SetToolBarCartCount(mActivity);

            } else {
                flToolbarItemCount.setVisibility(View.GONE);
            }

            try {

                ThemeUtils.init(mActivity);

                // A single colour is derived by ThemeUtils.colorGet from the action bar colour. It
                // is applied to the icons and the title so they all match against the bar
                // background.
                int colorGet = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));

                ThemeUtils.setImageColor(imgSearch, colorGet);
                ThemeUtils.setImageColor(imgToolbarBack, colorGet);
                ThemeUtils.setImageColor(imgToolbarCart, colorGet);
                tvToolbarName.setTextColor(colorGet);

                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
                    // The wish list icon turns material red as soon as the wish list table holds
                    // at least one entry; with zero entries it gets the same colour as the other
                    // icons.
                    if (wishListDataBase.checkTotalCount() > 0) {
                        ThemeUtils.setImageColor(imgToolbarWishList, mActivity.getResources().getColor(R.color.colorMaterialRed));
                    } else {
                        ThemeUtils.setImageColor(imgToolbarWishList, colorGet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (logoVisibility == View.VISIBLE) {
                    //internet connection detector class
                    ConnectionDetector cd = new ConnectionDetector(mActivity);
                    cd.isConnectingToInternet();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The logo is sized from the 60dp and 40dp dimension resources; the cast truncates the
            // float pixel values. It is centred, with a right margin of 60 raw pixels, since
            // setMargins takes pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60),
                    (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_40));

            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, 60, 0);
            imgToolbarLogo.setLayoutParams(params);


        } catch (Exception e) {
            // Any exception not caught by an inner try ends the setup at that point, leaving the
            // toolbar partly configured.
            e.printStackTrace();
        }
    }

    /**
     * Reads the cart row count and shows it in the regular toolbar badge. A positive count is also
     * cached under "pref_cart_count", which SetToolBarPin reads instead of querying the database.
     */
    public static void SetToolBarCartCount(Activity mActivity) {
        try {
            // Stays 0 if the database read fails, so a failure simply hides the badge.
            int cartCount = 0;
            TextView tvCartCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_total_item);
            FrameLayout flCartCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_cart_item_count);
            ImageView imgCartCount = (ImageView) mActivity.findViewById(R.id.img_toolbar_cart_item_count_background);
            try {
                CartDataBase cartDataBase = new CartDataBase(mActivity);
                cartCount = cartDataBase.checkTotalCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cartCount > 0) {
                flCartCount.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the int into text, for example 3
                // becomes "3".
                tvCartCount.setText("" + cartCount);
                StoreSharedPreference.init(mActivity);
                // The cache is written only for positive counts, so when the cart empties the
                // stored value keeps the last positive count.
                StoreSharedPreference.putInt("pref_cart_count", cartCount);

                ThemeUtils.init(mActivity);
                // The badge background is drawn as a red circle behind the number.
                ThemeUtils.setImageColor(mActivity, imgCartCount, R.drawable.ic_circle, mActivity.getResources().getColor(R.color.colorMaterialRed));
            } else {
                flCartCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same job as SetToolBar for the pinned toolbar ids. The differences are that the
     * search visibility is not gated on the addon list, the cart badge comes from the cached
     * "pref_cart_count", the wish list icon always gets the plain icon colour, and an animated
     * logo can be loaded.
     */
    public static void SetToolBarPin(final Activity mActivity,
                                     View view,
                                     final int searchVisibility,
                                     int backVisibility,
                                     int logoVisibility,
                                     int wishListVisibility,
                                     int cartVisibility,
                                     String productName,
                                     Boolean isDelete
    ) {
        try {
            if (view == null) {
                imgSearch = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_search);
                imgToolbarBack = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_back);
                imgToolbarLogo = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_logo);
                imgToolbarWishList = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_wish_list);
                imgToolbarCart = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_cart);
                imgToolbarItemCountBackground = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_cart_item_count_background);
                tvToolbarName = (TextView) mActivity.findViewById(R.id.tv_toolbar_pin_name);
                tvToolbarCartItemCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_pin_total_item);
                lrToolbarCart = (LayoutRipple) mActivity.findViewById(R.id.lr_toolbar_pin_cart);
                lrToolbarBack = (LayoutRipple) mActivity.findViewById(R.id.lr_toolbar_pin_search_back);
                toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar_pin);
                flToolbarItemCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_cart_item_count);
            } else {
                imgSearch = (ImageView) view.findViewById(R.id.img_toolbar_pin_search);
                imgToolbarBack = (ImageView) view.findViewById(R.id.img_toolbar_pin_back);
                imgToolbarLogo = (ImageView) view.findViewById(R.id.img_toolbar_pin_logo);
                imgToolbarWishList = (ImageView) view.findViewById(R.id.img_toolbar_pin_wish_list);
                imgToolbarCart = (ImageView) view.findViewById(R.id.img_toolbar_pin_cart);
                tvToolbarName = (TextView) view.findViewById(R.id.tv_toolbar_pin_name);
                lrToolbarBack = (LayoutRipple) view.findViewById(R.id.lr_toolbar_pin_search_back);
                toolbar = (Toolbar) view.findViewById(R.id.toolbar_pin);
                lrToolbarCart = (LayoutRipple) view.findViewById(R.id.lr_toolbar_pin_cart);
                flToolbarItemCount = (FrameLayout) view.findViewById(R.id.fl_toolbar_cart_item_count);

            }

            //for theme
            try {
                ThemeUtils.init(mActivity);
                toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(mActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgToolbarBack.setVisibility(backVisibility);
            imgToolbarLogo.setVisibility(logoVisibility);
            tvToolbarName.setVisibility((imgToolbarLogo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            imgToolbarWishList.setVisibility(wishListVisibility);
            // The cart is hidden when the store is null or disallows purchase; otherwise it takes
            // cartVisibility.
            lrToolbarCart.setVisibility((SplashBaseActivity.storeDTO.getmSettingsData().getmStore() == null || !SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase() ? View.GONE : cartVisibility));

            tvToolbarName.setText(productName);

            if (isDelete) {
                imgToolbarBack.setImageResource(R.drawable.ic_cross);
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(imgToolbarBack, ThemeUtils.getDividerColor());

            }
            lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (searchVisibility == View.VISIBLE) {

                        Utils.changeActivity(mActivity, SearchActivity.class);

                    } else {
                        mActivity.finish();

                    }
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
//Check Cart Item

            if (lrToolbarCart.getVisibility() == View.VISIBLE&& StoreSharedPreference.getInt("pref_cart_count", 0)>0) {
                flToolbarItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText(""+ StoreSharedPreference.getInt("pref_cart_count", 0));

                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(mActivity, imgToolbarItemCountBackground, R.drawable.ic_circle, mActivity.getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarItemCount.setVisibility(View.GONE);
            }

            try {

                ThemeUtils.init(mActivity);

                int colorGet = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));

                ThemeUtils.setImageColor(imgSearch, colorGet);
                ThemeUtils.setImageColor(imgToolbarBack, colorGet);
                ThemeUtils.setImageColor(imgToolbarWishList, colorGet);
                ThemeUtils.setImageColor(imgToolbarCart, colorGet);
                tvToolbarName.setTextColor(colorGet);

            } catch (Exception e) {
                e.printStackTrace();
            }
            //Set animated logo if connected
            try {
                // The logo is loaded from the network only when it is visible and a connection is
                // reported.
                if (logoVisibility == View.VISIBLE) {

                    //internet connection detector class
                    ConnectionDetector cd = new ConnectionDetector(mActivity);
                    if (cd.isConnectingToInternet()) {
                        // Glide replaces the logo with the stored logo URL only when
                        // Utils.getMimeType reports the string "gif/image" for it, which lets an
                        // animated image play.
                        if (Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")).equals("gif/image")) {
                            Glide.with(mActivity)
                                    .load(StoreSharedPreference.getString("pref_image_logo", ""))
                                    .into(imgToolbarLogo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the same logo sizing and right margin as SetToolBar.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60),
                    (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_40));

            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, 60, 0);
            imgToolbarLogo.setLayoutParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Switches the toolbar to pin collapse mode, so it stays fixed while a surrounding
     * CollapsingToolbarLayout collapses. There is no try here, so a missing toolbar raises an
     * exception to the caller.
     */
    public static void SetToolMode(Activity mActivity,View view){
        if (view == null) {
            toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        }
        else {
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        }
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams collapsingToolbarLayoutLayoutParams;
        // Existing collapsing params are reused, so their other settings are kept. Any other
        // params are converted through the copy constructor, which keeps the base width and
        // height.
        if (layoutParams instanceof CollapsingToolbarLayout.LayoutParams) {
            collapsingToolbarLayoutLayoutParams = (CollapsingToolbarLayout.LayoutParams) layoutParams;
        } else {
            collapsingToolbarLayoutLayoutParams = new CollapsingToolbarLayout.LayoutParams(layoutParams);
        }
        collapsingToolbarLayoutLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        toolbar.setLayoutParams(collapsingToolbarLayoutLayoutParams);
        // Requests a new layout pass so the changed params take effect.
        toolbar.requestLayout();
    }

    /**
     * The pinned counterpart of SetToolBarCartCount, using the pin badge ids and caching a
     * positive count under the same "pref_cart_count" key.
     */
    public static void SetToolBarPinCartCount(Activity mActivity) {
        try {
            int cartCount = 0;
            TextView tvCartCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_pin_total_item);
            FrameLayout flCartCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_pin_cart_item_count);
            ImageView imgCartCount = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_cart_item_count_background);
            try {
                CartDataBase cartDataBase = new CartDataBase(mActivity);
                cartCount = cartDataBase.checkTotalCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Layouts without a pinned badge return no frame here, and the update is then skipped
            // quietly.
            if (flCartCount != null) {
                try {
                    if (cartCount > 0) {
                        flCartCount.setVisibility(View.VISIBLE);
                        tvCartCount.setText("" + cartCount);
                        StoreSharedPreference.init(mActivity);
                        StoreSharedPreference.putInt("pref_cart_count", cartCount);

                        ThemeUtils.init(mActivity);
                        ThemeUtils.setImageColor(mActivity, imgCartCount, R.drawable.ic_circle, mActivity.getResources().getColor(R.color.colorMaterialRed));
                    } else {
                        flCartCount.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }public static void setStatusBarColor(Activity mActivity) {
        // Status bar colouring needs API 21 or later; older devices keep their default bar. The
        // colour is a darker shade of the stored "pref_color_accent_string" value, which defaults
        // to 0.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = mActivity.getWindow();
            // Without this flag, setStatusBarColor has no visible effect, because the window would
            // not draw the system bar background itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeUtils.getDarkerColor(StoreSharedPreference.getInt("pref_color_accent_string", 0)));
        }
    }
}
