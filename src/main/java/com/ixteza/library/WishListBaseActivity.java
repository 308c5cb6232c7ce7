package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.WishListDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Base activity for wishlist screen
 */
public abstract class WishListBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * These fields carry state from a request to its response. Only one wishlist or cart action
     * should be in flight at a time, or a later call overwrites what an earlier response reads.
     */
    public List<ProductDTO> productList = new ArrayList<>();
    public ProductDTO productData;
    /**
     * position is the index in productList of the product being acted on. availableQty is the
     * quantity already in the local cart for it.
     */
    public int position, availableQty;
    /**
     * Set by the subclass. It is called once the list is non-empty so the adapter can be attached.
     */
    public AdapterSetListener adapterSetListener;
    public TextView tvWishlistSave;
    public LinearLayout llBottomLayout;
    public LayoutRipple lrWishlistSave;
    public ProductDTO productCartDTO;
    public boolean qtyIncreased;
    public int Qty;
    public RecyclerView recyclerView;
    private Activity mActivity;
    /**
     * The activity class started after a successful add to cart.
     */
    private Class CartBaseActivity;
    private String objectString = "";
    String productID = "";

    @Override
    public void setContentView(int layoutResID) {
        //set activity
        mActivity = this;

        //initialize shared preference data
        StoreSharedPreference.init(mActivity);

        //change theme from the shared preference data
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        // The theme has to be applied before the layout is inflated. Moving this call after
        // super.setContentView would leave the already inflated views in the old theme.
        super.setContentView(layoutResID);
    }

    /**
     * Initialize all view
     *
     * @param mAdapter         the mAdapter
     * @param recyclerView     the recyclerView
     * @param lrWishlistSave   the LayoutRippleLogin view
     * @param tvWishlistSave   the text view
     * @param llBottomLayout   the bottom view
     * @param CartBaseActivity the CartBaseActivity for redirection
     */
    public void initializeView(RecyclerView.Adapter mAdapter, RecyclerView recyclerView, LayoutRipple lrWishlistSave, TextView tvWishlistSave, LinearLayout llBottomLayout, final Class CartBaseActivity) {
        // All views must be non-null. bindViews uses them right away and swallows any failure,
        // leaving the screen half set up.
        this.recyclerView = recyclerView;
        this.lrWishlistSave = lrWishlistSave;
        this.tvWishlistSave = tvWishlistSave;
        this.llBottomLayout = llBottomLayout;
        this.CartBaseActivity = CartBaseActivity;
        // Must run after the fields above are assigned.
        bindViews();
    }

    /**
     * bind all views
     */
    protected void bindViews() {
        try {
            //connect socket
            SocketAsyncInterfaceUtils.connectSocket();

            //clear array list
            productList.clear();

            //set selected color in the view
            setThemeColor();

            //set title
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_wishlist), false);

            //initialize progress bar
            ProgressUtils.initProgressbar(mActivity, recyclerView);

            // Logged-in users load the wishlist from the server and get no save button. Guests
            // read the local database and see a button that leads to login.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                llBottomLayout.setVisibility(View.GONE);
                //call the get wishlist API
                callSocketAsyncUtils("wishlist:get", false, "");
            } else {
                // get product data from db
                getDataBaseData();

                // set visibility for wishlist save button
                llBottomLayout.setVisibility(View.VISIBLE);

                //set adapter
                setData();
            }

            //for wishlist button click
            lrWishlistSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent intent = new Intent(getApplicationContext(), MainBaseActivity.LoginClass);
                    // Passed so LoginBaseActivity knows it was opened from the wishlist save
                    // button.
                    intent.putExtra("login_from_type", 2);
                    startActivity(intent);
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            //set theme colors for the views
            lrWishlistSave.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvWishlistSave.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDataBaseData wishlist data from database
     */
    private void getDataBaseData() {
        try {
            // If reading fails, productList stays as the empty list cleared in bindViews, so
            // setData shows no data.
            productList = new WishListDataBase(getApplicationContext()).getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call socketAsyncUtils instance
     *
     * @param eventName        the Event Name
     * @param isShowProgressBar the isShowProgressBar Bar
     */
    public void callSocketAsyncUtils(String eventName, boolean isShowProgressBar, String jsonBody) {
        try {
            // initialize SharePreference Data
            StoreSharedPreference.init(getApplicationContext());

            // check access token need to added or not
            String accessToken = "";
            boolean isAccessToken = false;

            // initialize json object for get and post data
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectChild = new JSONObject();
            //send customer id
            jsonObjectChild.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObject.put("auth", jsonObjectChild);
            switch (eventName) {
                case "wishlist:get":
                    //send wishlist id
                    jsonObject.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
                case "wishlist:remove:item":
                    // Reassigning the local variable does not detach the auth object already
                    // placed in jsonObject.
                    jsonObjectChild = new JSONObject();
                    jsonObjectChild.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    jsonObjectChild.put("itemId", productData.getmProductVariantId());
                    //add json object 1 to body
                    jsonObject.put("wishlist", jsonObjectChild);
                    break;
                // This event and shoppingCart:add replace jsonObject entirely, so their requests
                // carry no auth block with the userId.
                case "shoppingCart:add:item":
                    // jsonBody must be a JSON object string. If it does not parse, the outer catch
                    // swallows the error and no request is sent.
                    jsonObjectChild = new JSONObject(jsonBody);
                    jsonObject = new JSONObject();
                    //add json object 1 to body
                    jsonObject.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObject.put("items", jsonObjectChild);
                    break;
                case "shoppingCart:add":
                    //create the shopping cart object for guest or customer
                    jsonObjectChild = new JSONObject();
                    // The key depends on login status, but the value is the stored id in both
                    // cases.
                    jsonObjectChild.put(StoreSharedPreference.getBoolean("LoginStatus", false) == false ? "guest" : "customer", StoreSharedPreference.getString("id", ""));
                    jsonObjectChild.put("items", new JSONArray());

                    jsonObject = new JSONObject();
                    //add json object 1 to body
                    jsonObject.put("shoppingCart", jsonObjectChild);
                    break;
                // Only this event builds its payload from fields rather than jsonBody.
                // AddItemToCart must set Qty, and fill productID from the local cart, before this
                // call runs. qtyIncreased is sent as the increment flag.
                case "shoppingCart:update:item:quantity":
                    jsonObject.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObject.put("quantity", Qty);
                    jsonObject.put("increment", qtyIncreased);
                    jsonObject.put("productId", productID);
                    break;
            }
            //store the other arrayList or json from the remote API
            JSONArray otherParameterObject = null;
            //set data for socket async utils interface
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, accessToken, isAccessToken, isShowProgressBar, "", jsonObject, otherParameterObject);

            //execute the utils class for perform network operation
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, mActivity, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, mActivity, getString(R.string.label_menu_wishlist));
            // The request runs asynchronously. The result comes back through onSuccessListener
            // under the same event name.
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Recycler view Adapter
     */
    private void setData() {
        try {
            // A null or empty list shows the no-data layout and hides the save button. Any
            // exception from the adapter callback lands in the same state.
            if (productList != null && productList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setNestedScrollingEnabled(false);
                // adapterSetListener must be set before a non-empty list arrives. Otherwise the
                // call throws and the catch shows the no-data layout.
                adapterSetListener.onAdapterSetListener();
            } else {
                //set no data message
                Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, getString(R.string.label_wishlist_no_data), "", "", recyclerView, 0);
                // set visibility for wishlist save button
                llBottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //set no data message
            Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, getString(R.string.label_wishlist_no_data), "", "", recyclerView, 0);
            // set visibility for wishlist save button
            llBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Add Add data in cart
     *
     * @param productDTO the productDTO
     */
    public void AddCartData(final ProductDTO productDTO) {
        try {
            //create new CartDataBase
            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());

            //try to get available qty in cart
            try {
                availableQty = cartDataBase.getAvailableQty(productDTO.getmProductVariantId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //get all detail of product
            Gson gson = new Gson();
            String strObj = gson.toJson(productDTO);
            //checked the cart data are already available or not
            if (availableQty == 0) {
                productCartDTO = new ProductDTO(productDTO.getmProductVariantId(), "", productDTO.getmProductName(), productDTO.getmProductVariant(), productDTO.getmProductImageUrl(), productDTO.getmProductSalePrice(), productDTO.getmProductListPrice(), 1, strObj);

                AddItemToCart(1, productDTO);
            } else {
                productCartDTO = new ProductDTO(productDTO.getmProductVariantId(), "", productDTO.getmProductName(), productDTO.getmProductVariant(), productDTO.getmProductImageUrl(), productDTO.getmProductSalePrice(), productDTO.getmProductListPrice(), availableQty + 1, strObj);
                // Sent as the increment flag of the update-quantity request.
                qtyIncreased = true;
                AddItemToCart(availableQty + 1, productDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //show error message
            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), 0);
        }
    }

    /**
     * Add item into cart
     *
     * @param qty the product Quantity
     */
    private void AddItemToCart(int qty, ProductDTO productDTO) {
        try {
            // Stored so the update-quantity payload can read it after this method returns.
            Qty = qty;
            //initialize shared preference data
            StoreSharedPreference.init(getApplicationContext());
            //set cart data update
            StoreSharedPreference.putBoolean("update_cart_data", true);
            //collect media ids of the cover images
            String[] mediaId = new String[productDTO.getmListProductCoverImages().size()];
            for (int j = 0; j < productDTO.getmListProductCoverImages().size(); j++) {
                mediaId[j] = productDTO.getmListProductCoverImages().get(j).getmMediaID();
            }

            //get the shipping charge or delivery charge
            float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);


            //check the user is login or not
            //status for login
            String[] productVariantNames = null, productVariantGroups = null;
            //if user is login
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                productVariantNames = productDTO.getmProductVariantNames();
                productVariantGroups = productDTO.getmProductVariantGroups();
            } else {
                //convert the data in object
                ProductDTO response = new Gson().fromJson(productDTO.getmProductResponseString(), ProductDTO.class);

                //initialize the array
                productVariantNames = new String[response.getmProductVariation().length];
                productVariantGroups = new String[response.getmProductVariation().length];

                //traverse product variation
                for (int j = 0; j < response.getmProductVariation().length; j++) {
                    //split the data in group and name
                    String[] values = response.getmProductVariation()[j].split(Pattern.quote("|"));
                    productVariantGroups[j] = values[0];
                    productVariantNames[j] = values[1];
                }
            }

            ProductDTO.CartItemsDTO.CartItemDTO cartItem = new ProductDTO.CartItemsDTO.CartItemDTO(productDTO.get_id(), productDTO.getmProductVariantId(), productDTO.getmProductName(), productDTO.getmProductSalePrice(), productDTO.getmProductListPrice(), mediaId, productDTO.getmProductSKU(), null, shippingCharge, productDTO.getmProductSlug(), productVariantNames, productVariantGroups, productDTO.isPreOrder());
            ProductDTO.CartItemsDTO cartItems = new ProductDTO.CartItemsDTO(qty, cartItem);
            //add json object as a JsonObjectString
            objectString = new Gson().toJson(cartItems);
            //show progress dialog
            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);

            //check cart id is available or not in shared preferencce
            if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                callSocketAsyncUtils("shoppingCart:add", true, "");
            } else {
                // A quantity of 1 means a new cart line. A higher quantity updates the existing
                // line, which is found by the server item id stored in the local cart.
                if (qty == 1) {
                    // add item to cart
                    callSocketAsyncUtils("shoppingCart:add:item", true, objectString);
                } else {

                    try {
                        CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                        productID = cartDataBase.getItemId(productDTO.getmProductVariantId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //update item quantity API
                    callSocketAsyncUtils("shoppingCart:update:item:quantity", true, objectString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //show error message
            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), 0);
        }
    }

    /**
     * Remove Data from database or local storage
     *
     * @param productDTO the productDTO
     */
    private void removeData(ProductDTO productDTO) {
        try {
            // Kept for the wishlist:remove:item response, which removes the entry at position from
            // productList. position must point at this product.
            productData = productDTO;

            //check the user is login or not
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                //set bottom holder visibility
                llBottomLayout.setVisibility(View.GONE);
                //show progress dialog
                Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                //delete the data from API
                callSocketAsyncUtils("wishlist:remove:item", true, "");
            } else {
                //set bottom holder visibility
                llBottomLayout.setVisibility(View.VISIBLE);

                try {
                    //delete data from database
                    new WishListDataBase(getApplicationContext()).deleteData(productDTO.getmProductVariantId());
                    //remove the data from list
                    productList.remove(position);
                    //set data in recycler view
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                    //show message
                    LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redirect to cart screen
     */
    private void redirectToCart() {
        try {
            startActivity(new Intent(mActivity, CartBaseActivity));
            Utils.setActivityTransitionAnimation(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            //initialize shared preference data
            StoreSharedPreference.init(getApplicationContext());
            // This flag is consumed once. It is cleared first, so the button visibility is
            // re-evaluated only on the first resume after a login.
            if (StoreSharedPreference.getBoolean("login_success_data", false)) {
                StoreSharedPreference.putBoolean("login_success_data", false);
                //check the user is already login or not
                if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    //set bottom holder visibility
                    llBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    //set bottom holder visibility
                    llBottomLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isResponseStatus, final String responseString, final String responseEventName, final String eventAction, final boolean isLazyLoading, final boolean isInternetError) {
        try {
            //run UI thread to perform UI operation
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //perform UI operation here
                    switch (responseEventName) {
                        case "wishlist:get":
                            try {
                                //set progressbar
                                ProgressUtils.setProgressbar(false);

                                //convert data to object
                                Gson gson = new Gson();
                                WishListDTO wishListDTO = gson.fromJson(responseString, WishListDTO.class);

                                //set data in the product
                                if (wishListDTO != null) {
                                    productList = WishListUtils.SettWishListDataFromAPI(mActivity, wishListDTO);
                                }
                                //set data in the product adapter
                                setData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "wishlist:remove:item":
                            if (isResponseStatus) {
                                try {
                                    //remove the progress bar and show the add to cart label
                                    Utils.SetProgressDialog(mActivity, null, View.GONE);

                                    //delete data from database
                                    try {
                                        // The local wishlist table only holds guest data, so a
                                        // logged-in removal changes only the in-memory list.
                                        if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                            new WishListDataBase(getApplicationContext()).deleteData(productData.getmProductVariantId());
                                        }
                                        //remove the data from list
                                        productList.remove(position);
                                        //set data in recycler view
                                        setData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        //show message
                                        LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //show message
                                    LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                                }
                            } else {
                                //hide progress dialog
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                //show message
                                LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                            }
                            break;
                        // The new cart id is stored before the item add is chained. That way the
                        // add:item payload and later requests find pref_cart_id.
                        case "shoppingCart:add":
                            //set the cart id getting form API
                            try {
                                //convert the response string in to JSONObject
                                JSONObject jsonObject = new JSONObject(responseString);
                                //store the cart id
                                StoreSharedPreference.putString("pref_cart_id", jsonObject.getString("_id"));
                                // add item to cart
                                callSocketAsyncUtils("shoppingCart:add:item", true, objectString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                //hide progress dialog
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                //show error message when item not added in cart
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_cart), 0);
                            }
                            break;
                        case "shoppingCart:add:item":
                            //hide progress dialog
                            Utils.SetProgressDialog(mActivity, null, View.GONE);
                            //create new cart database or local storage
                            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                            // The progress dialog is hidden before the status check, so it goes
                            // away on both success and failure.
                            if (isResponseStatus) {

                                //get the cart id and item id from the response..
                                ProductDTO.CartItemDTO productDTO = new Gson().fromJson(responseString, ProductDTO.CartItemDTO.class);

                                // Mirrors the branch in AddCartData: a new variant is inserted and
                                // an existing one is updated, using the productCartDTO built
                                // there.
                                if (availableQty == 0) {
                                    //add the data in database
                                    cartDataBase.addData(productCartDTO);
                                } else {
                                    //update the data in the database
                                    cartDataBase.updateData(productCartDTO);
                                }

                                // Returned cart lines are matched by variant id so the server item
                                // id can be saved locally. A later quantity update needs that id.
                                // productData must already hold the product being moved, because
                                // it is read here.
                                for (int i = 0; i < productDTO.getCartDTO().size(); i++) {
                                    if (productDTO.getCartDTO().get(i).getCartItemObject().getVariantId().equals(productData.getmProductVariantId())) {
                                        cartDataBase.updateItemId(productData.getmProductVariantId(), productDTO.getCartDTO().get(i).get_id());
                                    }
                                }

                                //remove item from wishlist
                                removeData(productData);

                                //redirect to cart screen
                                redirectToCart();
                            } else {
                                //show error message when item not added in cart
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), 0);
                            }
                            break;
                        case "shoppingCart:update:item:quantity":
                            //hide progress dialog
                            Utils.SetProgressDialog(mActivity, null, View.GONE);
                            if (isResponseStatus) {
                                //update the data in the database
                                new CartDataBase(getApplicationContext()).updateData(productCartDTO);
                                //remove item from wishlist
                                removeData(productData);

                                //redirect to cart screen
                                redirectToCart();
                            } else {
                                //show error message when item not added in cart
                                LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), 0);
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
     * Implemented by the subclass to attach its adapter once data exists.
     */
    public interface AdapterSetListener {
        void onAdapterSetListener();
    }
}
