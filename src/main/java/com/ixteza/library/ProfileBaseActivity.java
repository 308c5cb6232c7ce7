/*
 * Runs an abstract profile screen that a subclass fills with views, adapters and destination
 * activity classes through initializeView, which stores them and then calls bindViews. bindViews
 * themes the header, shows the cached name and email, wires the navigation buttons and requests
 * the profile over the socket helper. Replies come back through onSuccessListener on the UI
 * thread. For the profile event it saves the first address to the local guest database, fills the
 * address text, and fills the order and wishlist sections according to store settings and addons.
 * setContentView must run before initializeView, because it sets mActivity and initialises the
 * shared preferences and theme that the later steps read.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.dto.WishListDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.RoundedImageView;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstract so a concrete activity can supply the layout, views and adapters. The activity
 * registers itself as the socket SuccessListener, so every request sent by callSocketAsyncUtils is
 * answered in onSuccessListener.
 */
public abstract class ProfileBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Optional hook, called by setOrderData only when the order list is non-empty; if it is null,
     * the order RecyclerView is still shown but nothing else runs.
     */
    public ListAdapterSetListener listAdapterSetListener;
    /**
     * wishListAdapter is attached to recyclerViewWishList and notified in setWishListData once
     * productList has entries.
     */
    public RecyclerView.Adapter wishListAdapter, orderListAdapter;
    /**
     * Set in setContentView and null before it; the ripple handlers, logout and the wishlist
     * layout manager use it.
     */
    private Activity mActivity;
    /**
     * Values cached from shared preferences in bindViews, each defaulting to an empty string so
     * the initials logic never sees null.
     */
    private String firstName, lastName, emailId, userName, newPassword, mobileNumber;
    /**
     * Replaced by the customer's address list in setCustomerData; only the entry at index 0 is
     * ever displayed.
     */
    private List<CustomerDTO.CustomerAddress> customerAddressesList = new ArrayList<>();
    public ImageView imgProfilePic, imgProfileMembership;
    public RoundedImageView imgProfileNoPic;
    public LayoutRipple lrAddAddress, lrLogout, lrChangePassword, lrProfileEdit, lrProfileWallet,
            lrOrderViewAll, lrAddressViewAll, lrProfileMembership, lrWishListViewAll;
    /**
     * tvProfileOrder doubles as the empty-state message, shown in place of recyclerViewOrder when
     * there are no orders.
     */
    public TextView tvProfileAddress, tvProfileUserName, tvProfileUserEmailId,
            tvProfileOrder, tvProfileOrdersLabel, tvProfileAddressLabel,
            tvProfileWishListLabel, tvProfileEdit;
    /**
     * The order and wishlist sections are shown or hidden as a whole by onSuccessListener,
     * depending on the store's purchase flag and the WISHLIST addon.
     */
    public LinearLayout llProfileLayout, llProfileOrders, llProfileAddress, llProfileWishList;
    public RecyclerView recyclerViewOrder, recyclerViewWishList;
    /**
     * Holds the most recent parsed get-profile response.
     */
    private ProfileDTO profileData;
    private List<OrderDTO> reviewsList = new ArrayList<>();
    /**
     * setWishListData appends at most three products per call, after any entries already present.
     */
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * Replaced by the profile response's orders only when the store allows purchase; it can become
     * null, which setOrderData treats like an empty list.
     */
    public List<OrderDTO> ordersList = new ArrayList<>();
    /**
     * Destination screens passed to initializeView. MainActivityClass is the target for both
     * logout and back navigation.
     */
    private Class EditProfileBaseActivity, CustomerAddressAddEditBaseActivity,
            MyOrdersBaseActivity, WishListBaseActivity, CustomerAddressBaseListActivity,
            WalletCalss,MainActivityClass;

    /**
     * Initialises preferences and applies the saved theme (default "theme_slide_navigation_view")
     * before super.setContentView, so the theme is already in place when the layout is inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        mActivity = ProfileBaseActivity.this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Must be called after setContentView, with views from the inflated layout. Calling it again
     * would register the listeners a second time and send another profile request.
     */
    public void initializeView(RecyclerView.Adapter wishListAdapter, RecyclerView.Adapter orderListAdapter,
                               ImageView imgProfilePic, RoundedImageView imgProfileNoPic,
                               LayoutRipple lrAddAddress,
                               LayoutRipple lrLogout, LayoutRipple lrChangePassword, LayoutRipple lrProfileEdit,
                               LayoutRipple lrOrderViewAll, LayoutRipple lrAddressViewAll,
                               LayoutRipple lrWishListViewAll,
                               TextView tvProfileAddress, TextView tvProfileUserName,
                               TextView tvProfileUserEmailId, TextView tvProfileOrder,
                               TextView tvProfileOrdersLabel, TextView tvProfileAddressLabel,
                               TextView tvProfileWishListLabel,
                               TextView tvProfileEdit, LinearLayout llProfileLayout,
                               LinearLayout llProfileOrders, LinearLayout llProfileAddress,
                               LinearLayout llProfileWishList, RecyclerView recyclerViewOrder,
                               RecyclerView recyclerViewWishList, Class EditProfileActivity,
                               Class CustomerAddressAddEditActivity, Class MyOrdersActivity,
                               Class WishListActivity, Class CustomerAddressBaseListActivity,
                               Class WalletActivity, Class MainActivityClass) {

        this.wishListAdapter = wishListAdapter;
        this.orderListAdapter = orderListAdapter;
        this.imgProfilePic = imgProfilePic;
        this.imgProfileNoPic = imgProfileNoPic;
        this.lrAddAddress = lrAddAddress;
        this.lrLogout = lrLogout;
        this.lrChangePassword = lrChangePassword;
        this.lrProfileEdit = lrProfileEdit;
        this.lrOrderViewAll = lrOrderViewAll;
        this.lrAddressViewAll = lrAddressViewAll;
        this.lrWishListViewAll = lrWishListViewAll;
        this.tvProfileAddress = tvProfileAddress;
        this.tvProfileUserName = tvProfileUserName;
        this.tvProfileUserEmailId = tvProfileUserEmailId;
        this.tvProfileOrder = tvProfileOrder;
        this.tvProfileOrdersLabel = tvProfileOrdersLabel;
        this.tvProfileAddressLabel = tvProfileAddressLabel;
        this.tvProfileWishListLabel = tvProfileWishListLabel;
        this.tvProfileEdit = tvProfileEdit;
        this.llProfileLayout = llProfileLayout;
        this.llProfileOrders = llProfileOrders;
        this.llProfileAddress = llProfileAddress;
        this.llProfileWishList = llProfileWishList;
        this.recyclerViewOrder = recyclerViewOrder;
        this.recyclerViewWishList = recyclerViewWishList;
        this.EditProfileBaseActivity = EditProfileActivity;
        this.CustomerAddressAddEditBaseActivity = CustomerAddressAddEditActivity;
        this.MyOrdersBaseActivity = MyOrdersActivity;
        this.WishListBaseActivity = WishListActivity;
        this.CustomerAddressBaseListActivity = CustomerAddressBaseListActivity;
        this.WalletCalss = WalletActivity;
        this.MainActivityClass = MainActivityClass;
        // Runs last, so every field it reads has already been assigned.
        bindViews();
    }

    /**
     * Order matters: theme colours, then toolbar, then cached text, then addon rows, then the
     * profile request, then the click handlers. An exception at any step skips all later steps,
     * including listener setup.
     */
    private void bindViews() {
        try {
            // ThemeUtils.init must run before setThemeColor and the image tinting below, which
            // depend on it.
            ThemeUtils.init(getApplicationContext());
            setThemeColor();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, getString(R.string.title_activity_profile), false);

            // Reads the identity values stored in preferences; the profile request below refreshes
            // only the address, order and wishlist sections, not these labels.
            firstName = StoreSharedPreference.getString("first_name", "");
            lastName = StoreSharedPreference.getString("last_name", "");
            emailId = StoreSharedPreference.getString("emailid", "");
            userName = StoreSharedPreference.getString("fullname", "");

            tvProfileUserName.setText(userName);
            tvProfileUserEmailId.setText(emailId);

            // Builds the avatar text from the first initial followed by the last initial.
            // "Ann","Lee" gives "AL"; "A","Lee" gives "AL"; "","Lee" gives "L"; "","" gives "".
            try {
                // setting name char image
                Utils.setProfileImageTextDrawable(this, (firstName.length() > 1 ?
                                firstName.substring(0, 1) : firstName) + (lastName.length() > 1 ? lastName.substring(0, 1) : lastName),
                        imgProfilePic, false);
                // The text avatar is drawn, so the placeholder icon is hidden.
                imgProfileNoPic.setVisibility(View.GONE);
            } catch (Exception e) {
                // If drawing the initials fails, an empty text drawable is set and the placeholder
                // icon is shown, tinted with the secondary text colour.
                e.printStackTrace();
                Utils.setProfileImageTextDrawable(this, "", imgProfilePic, false);
                ThemeUtils.setImageColor(imgProfileNoPic, ThemeUtils.getSecondaryTextColor());
                imgProfileNoPic.setVisibility(View.VISIBLE);
            }

            // The wallet row appears only when the addon list contains "SUPERWALLET". It sits in
            // its own try, so a failure here, such as an unset addon list, leaves visibility
            // unchanged without stopping the rest of the setup.
            try {
                lrProfileWallet.setVisibility(SplashBaseActivity.addonStaticList.contains("SUPERWALLET") ?
                        View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Same rule as the wallet row, keyed on the "MEMBERSHIP" addon.
                lrProfileMembership.setVisibility(SplashBaseActivity.addonStaticList.contains("MEMBERSHIP") ?
                        View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The progress dialog stays up until the get-profile reply arrives; onSuccessListener
            // hides it whether the call succeeded or not.
            Utils.SetProgressDialog(ProfileBaseActivity.this, null, View.VISIBLE);
            // An empty extraString keeps the switch key in callSocketAsyncUtils equal to the bare
            // event name.
            callSocketAsyncUtils("customer:get-profile", "");

            // ADD ADDRESS Button
            lrAddAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), CustomerAddressAddEditBaseActivity);
                    // The extra tells the add/edit screen which mode it was opened for.
                    intent.putExtra("type", "AddAddress");
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);

                }
            });
            // LOG OUT Button
            lrLogout.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Logout only sends the request here; leaving the screen happens in
                    // onSuccessListener once the server confirms, while the transition animation
                    // runs immediately.
                    callSocketAsyncUtils("customer:logout", "");
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });

            // VIEW ALL Order Button
            lrOrderViewAll.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), MyOrdersBaseActivity);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
                }
            });

            // VIEW ALL WishList Button
            lrWishListViewAll.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), WishListBaseActivity);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
                }
            });

            // VIEW ALL Address Button
            lrAddressViewAll.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), CustomerAddressBaseListActivity);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
                }
            });

            // EDIT PROFILE Button
            lrProfileEdit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), EditProfileBaseActivity);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
                }
            });

            // WALLET Button
            lrProfileWallet.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), WalletCalss);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
                }
            });


            // MEMBERSHIP BUTTON
            lrProfileMembership.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Unlike the other buttons, this one opens a fixed MembershipActivity through
                    // Utils.changeActivity instead of a class passed to initializeView.
                    Utils.changeActivity(mActivity, MembershipActivity.class);
                }
            });
        } catch (Exception e) {
            // Any failure above aborts the rest of bindViews; the views already configured stay as
            // they are.
            e.printStackTrace();
        }
    }

    /**
     * Saved accent and text colours override the resource defaults colorAccent and colorWhite.
     * They are applied to the header background, name, email and edit button so these match the
     * theme.
     */
    private void setThemeColor() {
        try {
            int themeAccentColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int themeTextColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite));

            llProfileLayout.setBackgroundColor(themeAccentColor);
            tvProfileUserName.setTextColor(themeTextColor);
            tvProfileUserEmailId.setTextColor(themeTextColor);

            // EDIT PROFILE Button
            lrProfileEdit.setBackgroundColor(themeAccentColor);
            tvProfileEdit.setTextColor(themeTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the event payload and runs the socket request asynchronously. For stored id "42" and
     * event customer:get-profile, the payload is {"auth":{"userId":"42"},"customerId":"42"}. The
     * other listed events send only the auth object. Because the switch keys on event plus
     * extraString, any non-empty extra matches no case and sends only auth.
     */
    private void callSocketAsyncUtils(String apiEventName, String extraString) {
        try {
            // Re-initialised with the application context so the id lookup works even if this runs
            // before setContentView.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject eventParameterJsonObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", StoreSharedPreference.getString("id", ""));
            eventParameterJsonObject.put("auth", jsonObject);
            switch (apiEventName+extraString) {
                case "customer:get-profile":
                    eventParameterJsonObject.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
                case "address:get":
                    break;
                case "customer:logout":
                    break;
            }

            // The configuration is handed to the helper first, then a new task executes it; the
            // reply is delivered to this activity's onSuccessListener.
            SocketAsyncInterfaceUtils.init(ProfileBaseActivity.this, this, apiEventName, extraString,
                    false, false, "", eventParameterJsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list shows the RecyclerView, hides the empty label and fires
     * listAdapterSetListener. A null or empty list hides the RecyclerView and shows the no-data
     * message.
     */
    private void setOrderData() {
        try {
            if (ordersList != null && ordersList.size() > 0) {
                recyclerViewOrder.setVisibility(View.VISIBLE);
                tvProfileOrder.setVisibility(View.GONE);
                if (listAdapterSetListener != null) {
                    listAdapterSetListener.onOrderAdapterSetListener();
                }
            } else {
                recyclerViewOrder.setVisibility(View.GONE);
                tvProfileOrder.setVisibility(View.VISIBLE);

                tvProfileOrder.setText(getString(R.string.label_order_no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the first up to three wishlist items into ProductDTOs and appends them to
     * productList. With five items, three are added; with two, both are added. A null DTO or item
     * list throws in the first try, and the display step below still runs on whatever productList
     * already holds.
     */
    private void setWishListData(WishListDTO wishListDTO) {
        try {
            List<WishListDTO.ProductWishListItemDTO> wishListItemsList = wishListDTO.getmWishlistItems();
            int size = wishListItemsList.size();
            // show at most the first 3 wishlist items
            int responseDataListSize = size <= 3 ? wishListItemsList.size() : 3;
            for (int i = 0; i < responseDataListSize; i++) {
                WishListDTO.ProductWishListItemDTO productWishListItemDTO = wishListItemsList.get(i);
                LogToastUtils.ShowVeryLongStringLog("productWishListItemDTO==" + new Gson().toJson(productWishListItemDTO));

                // Built from the nested product's ids, the item's variant id, name, images, sale
                // and list prices and variant names; the name length is passed as one argument.
                ProductDTO productDTO = new ProductDTO(productWishListItemDTO.getmProduct().getmProduct_id(),
                        productWishListItemDTO.getmProduct().getmProductId(),
                        productWishListItemDTO.getmVariantId(),
                        productWishListItemDTO.getmProductName(),
                        productWishListItemDTO.getmProductImages(),
                        productWishListItemDTO.getmProductSalePrice(),
                        productWishListItemDTO.getmProductListPrice(),
                        productWishListItemDTO.getmProductName().length(), "", null,
                        "", productWishListItemDTO.getmProductVariantNames());

                LogToastUtils.ShowVeryLongStringLog("productDTO==" + productWishListItemDTO.getmProduct().getMpId());
                // The product's pId is set separately, taken from the nested product's getMpId
                // value.
                productDTO.setpId(productWishListItemDTO.getmProduct().getMpId());

                productList.add(productDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (productList != null && productList.size() > 0) {
                recyclerViewWishList.setVisibility(View.VISIBLE);
                // Nested scrolling is turned off and a horizontal layout manager is set, so the
                // list scrolls sideways inside the profile page.
                recyclerViewWishList.setNestedScrollingEnabled(false);
                // wishList List Data set
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewWishList);
                recyclerViewWishList.setAdapter(wishListAdapter);
                wishListAdapter.notifyDataSetChanged();
            } else {
                // With nothing to show, the whole wishlist section, including its label, is
                // hidden.
                recyclerViewWishList.setVisibility(View.GONE);
                tvProfileWishListLabel.setVisibility(View.GONE);
                llProfileWishList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by whoever sets listAdapterSetListener, so it can attach the order adapter when
     * orders exist.
     */
    public interface ListAdapterSetListener {
        void onOrderAdapterSetListener();
    }

    /**
     * A null customer leaves the address text as it was. Otherwise the first address is shown as
     * the address string, then a new line, then the mobile label and the coloured phone number.
     * With no addresses, the no-address label is shown.
     */
    private void setCustomerData(CustomerDTO customerDTO) {
        if (customerDTO != null) {
            try {
                customerAddressesList = customerDTO.getmListCustomerAddress();
                if (customerAddressesList != null && customerAddressesList.size() > 0) {
                    CustomerDTO.CustomerAddress customerAddress = customerAddressesList.get(0);


                    // The coloured phone span is built first and appended after the address line
                    // and label, so only the number carries the colour.
                    SpannableString builder = ThemeUtils.setTextColor(tvProfileAddress, customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                    tvProfileAddress.setText("" + customerAddress.getmCustomerAddressString());
                    tvProfileAddress.append("\n" + getString(R.string.label_mobile) + ": ");
                    tvProfileAddress.append(builder);
                } else {
                    tvProfileAddress.setText(getString(R.string.label_profile_no_address));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The socket helper may call this off the main thread, so all view work is posted with
     * runOnUiThread and dispatched on the event name.
     */
    @Override
    public void onSuccessListener(boolean isSuccess, final String jsonResult, final String apiEventName,
                                  String extraParams, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (apiEventName) {
                        case "customer:get-profile":
                            // Hidden before checking isSuccess, so a failed profile call does not
                            // leave the dialog showing.
                            Utils.SetProgressDialog(ProfileBaseActivity.this, null, View.GONE);
                            if (isSuccess) {
                                try {
                                    // A parse failure is caught below and leaves every section as
                                    // it was before the reply.
                                    profileData = new Gson().fromJson(jsonResult, ProfileDTO.class);
                                    if (profileData != null) {
                                        // To add customer and address details in Mobile tables
                                        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(ProfileBaseActivity.this);
                                        try {
                                            CustomerDTO customerDTO = profileData.getmProfileCustomer();
                                            if (customerDTO != null) {
                                                if (customerDTO.getmListCustomerAddress() != null && customerDTO.getmListCustomerAddress().size() > 0) {
                                                    String customerAddress = new Gson().toJson(customerDTO.getmListCustomerAddress().get(0));
                                                    GuestUserDTO guestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", "")
                                                            , customerDTO.getmCustomerFirstName() + " " + customerDTO.getmCustomerLastName()
                                                            , customerDTO.getmCustomerEmail()
                                                            , "", customerAddress, customerAddress
                                                            , StoreSharedPreference.getString("pref_cart_id", ""));

                                                    guestUserDataBase.addData(guestUserDTO);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // set Customer DTO Data
                                        setCustomerData(profileData.getmProfileCustomer());

                                        // Purchase counts as allowed only if the settings and
                                        // store objects both exist and the flag is true. If
                                        // storeDTO itself is null, this line throws, and the outer
                                        // catch skips both the order and wishlist sections.
                                        boolean isStoreAllowPurchase = (SplashBaseActivity.storeDTO.getmSettingsData() != null && SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null) ?
                                                SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase() : false;
                                        try {
                                            if (isStoreAllowPurchase) {
                                                tvProfileOrdersLabel.setVisibility(View.VISIBLE);
                                                llProfileOrders.setVisibility(View.VISIBLE);
                                                // Order List data set
                                                ordersList = profileData.getmProfileOrders();
                                                setOrderData();
                                            } else {
                                                tvProfileOrdersLabel.setVisibility(View.GONE);
                                                llProfileOrders.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // The wishlist section is shown only with the
                                            // "WISHLIST" addon; without it, both the label and the
                                            // container are hidden.
                                            if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                                                tvProfileWishListLabel.setVisibility(View.VISIBLE);
                                                llProfileWishList.setVisibility(View.VISIBLE);
                                                setWishListData(profileData.getmProfileWishLitObjectDTO());

                                                // WishListUtils receives the whole wishlist DTO, not
                                                // just the three items shown here.
                                                WishListUtils.SettWishListDataFromAPI(ProfileBaseActivity.this, profileData.getmProfileWishLitObjectDTO());
                                            } else {
                                                tvProfileWishListLabel.setVisibility(View.GONE);
                                                llProfileWishList.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "customer:logout":
                            if (isSuccess) {
                                // On success the shared logout action runs, with the main activity
                                // class as its target, and this screen finishes; on failure the
                                // user stays here.
                                LayoutViewUtils.performLogoutAction(ProfileBaseActivity.this,MainActivityClass);
                                finish();
                                Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
                            }
                            break;

                        case "customer:get":
                            if (isSuccess) {
                                CustomerDataPassDTO customerDataPassDTO = new Gson().fromJson(jsonResult, CustomerDataPassDTO.class);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the displayed name from preferences each time the screen returns to the
     * foreground, so a name stored while another screen was on top shows up. If the views are not
     * yet bound, the exception is caught.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            userName = StoreSharedPreference.getString("fullname", "");
            tvProfileUserName.setText(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the default back handling, the main activity is started with FLAG_ACTIVITY_CLEAR_TOP,
     * which removes activities above an existing instance of it in the task, and this screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            Intent intent = new Intent(getApplicationContext(), MainActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
            Utils.setActivityTransitionAnimation(ProfileBaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
