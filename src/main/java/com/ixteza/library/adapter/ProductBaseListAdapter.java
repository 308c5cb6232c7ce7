/*
 * Binds ProductDTO rows to card view holders that a subclass creates, and uses the socket helper
 * for wish-list changes and related-product lookups. onBindViewHolder fills the name, prices,
 * variant and image, and sets the heart from the local WishListDataBase. It also wires the
 * related-products ripple and the card click. Taps call callSocketAsyncUtils with an event name.
 * The adapter is its own SuccessListener, so replies return to onSuccessListener, which either
 * fills productRelatedList and notifies the listener or drops a wish-list row locally once the
 * server confirms. wishListProduct carries the product being removed from the request to its
 * reply.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.constatnts.RequiredDataPassConstants;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product cards of every product list. A card opens the product, its heart adds or removes it
 * from the wish list, and its related-products icon loads the related products, which the
 * subclass shows through RelatedProductBaseAdapterSetListener.
 */
public abstract class ProductBaseListAdapter extends RecyclerView.Adapter<ProductBaseListAdapter.ProductBaseViewHolder>
        implements SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * These are the rows shown. getItemCount and onBindViewHolder read this list by position, so
     * the subclass fills it and notifies the adapter.
     */
    public List<ProductDTO> productDataList = new ArrayList<>();
    /**
     * Rows of the local cart, read by the subclass constructor that lists products with their
     * cart state.
     */
    public List<ProductDTO> productCartList = new ArrayList<>();
    /**
     * Cleared and refilled in place on each related-products reply, so an adapter holding this
     * same list object sees the new rows.
     */
    public List<ProductDTO> productRelatedList = new ArrayList<>();
    /**
     * The subclass sets this before binding. It is used for preferences, resources, intents and
     * for running replies on the UI thread.
     */
    public Activity mActivity;
    /**
     * displayType 1 shows grid cards, 0 list rows; componentId is the store's card component.
     */
    public int adapterType, displayType = 1, componentId;
    /**
     * The list screen's view, which holds the related-product list. Without it no related
     * products are offered.
     */
    public View rootView;
    public LinearLayout llProductBottomLayout;
    /**
     * When this is null, a card click opens SplashBaseActivity.ProductDetailsClass instead.
     */
    public Class ProductDetailsClass;
    public RecyclerView.Adapter mAdapterRelatedProductList;
    public RelatedProductBaseAdapterSetListener relatedProductBaseAdapterSetListener;
    /**
     * Holds the product of the most recent removal request, so onSuccessListener knows which
     * variant to drop locally. Only one product is kept at a time.
     */
    private ProductDTO wishListProduct;

    @NonNull
    @Override
    public ProductBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    /**
     * Subclasses inflate their card layout and return a holder with its view fields assigned.
     * onBindViewHolder uses those fields without null checks, except tvProductVariant.
     */
    public abstract ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull ProductBaseViewHolder holder, int position) {
        try {
            // Both helpers are initialised on every bind, so binding does not rely on the screen
            // having done it first.
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);
            final ProductDTO product = productDataList.get(position);

            holder.tvName.setText(product.getmProductName());
            // Sale price, list price and discount are formatted into the three price views by the
            // shared layout helper.
            LayoutViewUtils.setPriceDetails(mActivity, product.getmProductSalePrice(), product.getmProductListPrice(),
                    holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);
            // The variant label is optional in a card layout. When the variation yields no text,
            // the label is INVISIBLE rather than GONE, so it keeps its space.
            if (holder.tvProductVariant != null) {
                String variant = LayoutViewUtils.SetVariantDataFromVariation(product.getmProductVariation());
                holder.tvProductVariant.setVisibility(variant != null ? View.VISIBLE : View.INVISIBLE);
                holder.tvProductVariant.setText(variant);
            }

            // A product without images shows the no-image placeholder instead.
            boolean hasImage = product.getmListProductImages() != null && product.getmListProductImages().size() > 0;
            holder.llNoImageLayout.setVisibility(hasImage ? View.GONE : View.VISIBLE);
            holder.imgProductMain.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            if (hasImage) {
                // Images are requested at 200 by 200 only when the product has at least one image.
                CloudinaryImageSetUtils.SetImageLayout(mActivity, false, false, holder.imgProductMain, product.getmListProductImages(), 200, 200);
            }

            setWishList(holder, product);

            // Related products need the addon, related ids, and a list screen to show them in.
            boolean isRelated = rootView != null && SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS")
                    && product.getmRelatedProduct().length > 0;
            // All three conditions must hold for the icon to show. Otherwise it is INVISIBLE, not
            // GONE, so cards keep the same layout.
            holder.lrRelatedProduct.setVisibility(isRelated ? View.VISIBLE : View.INVISIBLE);
            holder.imgRelatedProduct.setVisibility(isRelated ? View.VISIBLE : View.INVISIBLE);
            ThemeUtils.setImageColor(holder.imgRelatedProduct, mActivity.getResources().getColor(R.color.colorGrayShade1));
            // The listener captures this position's product, and a recycled holder gets a new
            // listener on each bind.
            holder.lrRelatedProduct.setOnRippleCompleteListener(rippleView -> callSocketAsyncUtils("solr:products:by:ids", product));

            holder.itemView.setOnClickListener(v -> {
                // The card-specific details class wins over the app-wide one. The whole product is
                // passed under "product_data", followed by the transition animation.
                Intent intent = new Intent(mActivity, ProductDetailsClass != null ? ProductDetailsClass : SplashBaseActivity.ProductDetailsClass);
                intent.putExtra("product_data", product);
                mActivity.startActivity(intent);
                Utils.setActivityTransitionAnimation(mActivity);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The heart is red for a product in the local wish list. Adding saves it locally and, when
     * logged in, on the server; removing goes to the server when logged in and is local otherwise.
     */
    private void setWishList(ProductBaseViewHolder holder, ProductDTO product) {
        try {
            if (!SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                holder.lrWishList.setVisibility(View.GONE);
                return;
            }
            holder.lrWishList.setVisibility(View.VISIBLE);
            // The wished state is recomputed from the local database's product ids on each bind,
            // overriding whatever the DTO held.
            product.setmProductWishList(new WishListDataBase(mActivity).getProductIds().contains(product.get_id()));
            setWishListColor(holder.imgWishlist, product.ismProductWishList());
            // The DTO flag is flipped and the heart recoloured at once, without waiting for any
            // server reply.
            holder.lrWishList.setOnRippleCompleteListener(rippleView -> {
                boolean isLogin = StoreSharedPreference.getBoolean("LoginStatus", false);
                if (!product.ismProductWishList()) {
                    product.setmProductWishList(true);
                    WishListUtils.AddWishListData(mActivity, product);
                    if (isLogin) {
                        callSocketAsyncUtils("wishlist:add:item", product);
                    }
                } else {
                    product.setmProductWishList(false);
                    // For a logged-in user, the local row is removed only in onSuccessListener
                    // once the server confirms. A failed request leaves the local row in place.
                    if (isLogin) {
                        callSocketAsyncUtils("wishlist:remove:item", product);
                    } else {
                        WishListUtils.RemoveWishListData(mActivity, product.getmProductVariantId());
                    }
                }
                setWishListColor(holder.imgWishlist, product.ismProductWishList());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWishListColor(ImageView imgWishlist, boolean isWishList) {
        // Red marks a wished product. Otherwise the theme's divider colour is used.
        ThemeUtils.setImageColor(imgWishlist, isWishList ? mActivity.getResources().getColor(R.color.colorMaterialRed) : ThemeUtils.getDividerColor());
    }

    private void callSocketAsyncUtils(String eventName, ProductDTO product) {
        try {
            // Every request carries auth.userId. The wishlist object holding the stored wishlist
            // id is built each time but attached only for the two wish-list events.
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject request = new JSONObject();
            request.put("auth", auth);
            JSONObject wishlist = new JSONObject();
            wishlist.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
            switch (eventName) {
                case "solr:products:by:ids":
                    JSONObject filters = new JSONObject();
                    filters.put("core", "products");
                    filters.put("start", 0);
                    // Asks the store's products core for the first 10 of the related ids,
                    // returning the fields listed in productListData.
                    filters.put("limit", 10);
                    filters.put("requiredFields", new JSONArray(RequiredDataPassConstants.productListData));
                    filters.put("forStore", true);
                    filters.put("withoutFilters", false);
                    filters.put("withExtras", false);
                    filters.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    request.put("filters", filters);
                    request.put("productIds", new JSONArray(product.getmRelatedProduct()));
                    // The progress dialog shown here is hidden in onSuccessListener whether or not
                    // the lookup succeeds.
                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    break;
                case "wishlist:add:item":
                    wishlist.put("item", new JSONObject(WishListUtils.SetWishListItemData(product)));
                    request.put("wishlist", wishlist);
                    break;
                case "wishlist:remove:item":
                    wishListProduct = product;
                    wishlist.put("itemId", product.getmProductVariantId());
                    request.put("wishlist", wishlist);
                    break;
            }
            // Replies come back to onSuccessListener keyed by eventName. The wishlist:add:item
            // reply has no case there, so it changes nothing.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, false, "", request, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean isSuccess, String response, String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        mActivity.runOnUiThread(() -> {
            try {
                switch (eventName) {
                    case "solr:products:by:ids":
                        Utils.SetProgressDialog(mActivity, null, View.GONE);
                        if (isSuccess) {
                            // The reply's "response" array is parsed into ProductDTOs with Gson. A
                            // reply without it throws and is printed, and the previous related
                            // list stays.
                            JSONArray products = new JSONObject(response).getJSONArray("response");
                            List<ProductDTO> relatedList = new Gson().fromJson(products.toString(), new TypeToken<List<ProductDTO>>() {
                            }.getType());
                            productRelatedList.clear();
                            productRelatedList.addAll(relatedList);
                            if (relatedProductBaseAdapterSetListener != null) {
                                relatedProductBaseAdapterSetListener.onRelatedProductBaseAdapterSetListener();
                            }
                        }
                        break;
                    case "wishlist:remove:item":
                        if (isSuccess) {
                            WishListUtils.RemoveWishListData(mActivity, wishListProduct.getmProductVariantId());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productDataList != null ? productDataList.size() : 0;
    }

    /**
     * Subclasses assign the view fields from their card layout.
     */
    public abstract static class ProductBaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * The subclass assigns these from its card layout. Only tvProductVariant is null-checked
         * during binding, and imgNoImageFound and llProductMain are never read here.
         */
        public TextView tvName, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvProductVariant;
        public ImageView imgProductMain, imgRelatedProduct, imgWishlist, imgNoImageFound;
        public LayoutRipple lrRelatedProduct, lrWishList;
        public LinearLayout llProductMain, llNoImageLayout;

        public ProductBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called once the related products of a card are in productRelatedList.
     */
    public interface RelatedProductBaseAdapterSetListener {
        void onRelatedProductBaseAdapterSetListener();
    }
}
