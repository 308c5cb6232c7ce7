/*
 * Abstract RecyclerView adapter for cart rows, driven by adapterType. Type 1 is the editable cart,
 * where the increase, decrease and delete ripples call the ClickListener. Type 3 is a read-only
 * summary showing "Qty n". Both types fill the row through setCartData (name, variant,
 * quantity-scaled prices, image, coupon line and sub total). After that, onBindViewHolder sets the
 * pre-order badge and applies the global price-display setting, using the isDiscountVisible value
 * that setCartData has just written. The static mActivity must be set before any bind. Quantity
 * changes are not applied here: the adapter raises CartBaseFragment.qtyIncreased and the
 * "update_cart_data" preference, then leaves the update to the listener.
 */
package com.ixteza.library.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Cart List, not like normal list
 */
public abstract class ProductCartBaseListAdapter extends SelectableAdapter<ProductCartBaseListAdapter.ProductBaseViewHolder> implements Constants {
    public List<ProductDTO> productDataList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and the last assignment wins for all cart
     * adapters.
     */
    public static Activity mActivity;
    public ProductBaseViewHolder.ClickListener clickListener;
    /**
     * Only 1 and 3 are handled; any other value skips the row setup but still runs the pre-order
     * and price-visibility steps.
     */
    public int adapterType;
    /**
     * Written by setCartData on each bind, then read later in the same bind; for adapter types
     * other than 1 and 3 it keeps the previous row's value.
     */
    public boolean isDiscountVisible = false;
    /**
     * The value "cart_slide_menu" switches type 1 rows to compact text sizes and padding.
     */
    public String cartType = "";

    @NonNull
    @Override
    public ProductBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return CustomOnCreateViewHolder(viewGroup, i);
    }

    public abstract ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull final ProductBaseViewHolder holder, int position) {

        try {
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);
            final ProductDTO product = productDataList.get(position);

            switch (adapterType) {
                case 1:
                    setCartData(holder, product, true, true);
                    boolean bundleFlag;
                    try {
                        // The stored response JSON decides whether the item is a bundle; a missing
                        // or unparsable response counts as not a bundle.
                        ProductDTO productDTO = new Gson().fromJson(product.getmProductResponseString(), ProductDTO.class);
                        bundleFlag = productDTO.isBundle();
                    } catch (Exception e) {
                        bundleFlag = false;
                        e.printStackTrace();
                    }
                    final boolean isBundle = bundleFlag;
                    // Bundles cannot change quantity here, so their quantity controls are hidden.
                    holder.llProductCartQty.setVisibility(isBundle ? View.GONE : View.VISIBLE);
                    holder.lrItemIncreaseQty.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple r) {
                            // The direction flag and the update preference are set before the
                            // callback, so the listener can read them.
                            CartBaseFragment.qtyIncreased = true;
                            StoreSharedPreference.putBoolean("update_cart_data", true);
                            // Sends the next quantity without changing the model: a quantity of 3
                            // calls onQtyChanged with 4.
                            clickListener.onQtyChanged((product.getmProductCartQTY() + 1), productDataList, product, holder.tvItemQty);
                        }
                    });

                    holder.lrItemDecreaseQty.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple r) {
                            CartBaseFragment.qtyIncreased = false;
                            StoreSharedPreference.putBoolean("update_cart_data", true);
                            // Above 1 the quantity drops by one (2 goes to 1); at 1 a decrease
                            // becomes a delete request for the holder's current position.
                            if (product.getmProductCartQTY() > 1) {
                                clickListener.onQtyChanged((product.getmProductCartQTY() - 1), productDataList, product, holder.tvItemQty);
                            } else {
                                LogToastUtils.ShowLog("isBundle==" + isBundle);
                                clickListener.onDeleteCartItemClicked(holder.getAdapterPosition(), product.get_id(), isBundle, product.getmProductResponseString());
                            }
                        }
                    });
                    holder.lrItemDelete.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple r) {
                            LogToastUtils.ShowLog("isBundle==" + isBundle);
                            clickListener.onDeleteCartItemClicked(holder.getAdapterPosition(), product.get_id(), isBundle, product.getmProductResponseString());
                        }
                    });
                    break;
                case 3:
                    // The read-only summary gets no discount lines and no per-item handling.
                    setCartData(holder, product, false, false);
                    holder.tvVariant.setVisibility(View.GONE);
                    holder.lrItemDelete.setVisibility(View.GONE);
                    holder.viewCartProductDelete.setVisibility(View.GONE);
                    holder.llProductCartQty.setVisibility(View.GONE);
                    holder.llProductCartQtyDisplay.setVisibility(View.VISIBLE);
                    // Example: with a quantity of 2 the label reads "<label_qty> 2".
                    holder.tvProductCartQty.setText(mActivity.getString(R.string.label_qty) + " " + product.getmProductCartQTY());
                    break;
            }
            try {
                // Parses the same response as ProductCartVariants for the pre-order flag; if the
                // result is null, the badge visibility is left as it was.
                ProductDTO.ProductCartVariants productCartVariants = new Gson().fromJson(product.getmProductResponseString(), ProductDTO.ProductCartVariants.class);
                if (productCartVariants != null)
                    holder.tvCartPreOrder.setVisibility(productCartVariants.isPreOrder() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The sell price depends only on showProductPrice, while the list price and discount
            // also need the discount result from setCartData: with prices shown but no discount,
            // only the sell price is visible.
            int visibility = (SplashBaseActivity.displaySettingDTO.showProductPrice && isDiscountVisible) ? View.VISIBLE : View.GONE;
            int visibilityPrice = SplashBaseActivity.displaySettingDTO.showProductPrice ? View.VISIBLE : View.GONE;
            holder.tvProductSellPrice.setVisibility(visibilityPrice);
            holder.tvProductDiscount.setVisibility(visibility);
            holder.tvProductListPrice.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCartData(ProductBaseViewHolder holder, ProductDTO product, boolean isDiscount, boolean isPriceForEachItem) {
        try {
            // In theme 1, the delete icon takes the divider color and the quantity buttons take
            // the stored button and text colors, defaulting to colorAccent and white.
            if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1) {
                try {
                    ThemeUtils.init(mActivity);
                    int cardBGColor = ThemeUtils.getDividerColor();
                    ThemeUtils.setImageColor(holder.imgProductDelete, cardBGColor);

                    int buttonColor = StoreSharedPreference.getInt("pref_color_button_string",
                            ContextCompat.getColor(mActivity, R.color.colorAccent));
                    int buttonTextColor = StoreSharedPreference.getInt("pref_color_text_string",
                            ContextCompat.getColor(mActivity, R.color.colorWhite));
                    holder.cardViewIncreaseQty.setCardBackgroundColor(buttonColor);
                    holder.cardViewDecreaseQty.setCardBackgroundColor(buttonColor);
                    ThemeUtils.setImageColor(holder.imgCartDecrease, buttonTextColor);
                    ThemeUtils.setImageColor(holder.imgCartIncrease, buttonTextColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Uses the R.string.Rs string when no currency symbol is stored.
            String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
            Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

            holder.tvName.setText(product.getmProductName());
            // Visibility is decided by the variant list, but the text comes from the variant
            // string.
            if (product.getmListProductVariant() == null) {
                holder.tvVariant.setVisibility(View.GONE);
            } else {
                holder.tvVariant.setVisibility(View.VISIBLE);
                holder.tvVariant.setText(product.getmProductVariant());
            }

            int qty = product.getmProductCartQTY();
            // Prices are scaled by quantity before display: a sale price of 50 with a quantity of
            // 3 passes 150. The return value decides whether the discount views may show.
            isDiscountVisible = LayoutViewUtils.setPriceDetails(mActivity,
                    product.getmProductSalePrice() * qty,
                    product.getmProductListPrice() * qty,
                    holder.tvProductSellPrice,
                    holder.tvProductListPrice,
                    holder.tvProductDiscount);

            try {
                LogToastUtils.ShowLog("Url===" + product.getmProductImageUrl());
                // A null or empty URL shows the error image instead of loading one.
                if (product.getmProductImageUrl() == null || product.getmProductImageUrl().equals("")) {
                    ThemeUtils.ErrorImage(holder.imgProductMain);
                } else {
                    String url = product.getmProductImageUrl();
                    CloudinaryImageSetUtils.LoadImage(mActivity, url, holder.imgProductMain);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvItemQty.setText(String.format("%d", qty));
            try {
                // Only the editable cart inside the slide menu gets size 12 text, smaller delete
                // icons and tighter padding.
                if (adapterType == 1 && cartType.equals("cart_slide_menu")) {
                    holder.tvName.setTextSize(12);
                    holder.tvVariant.setTextSize(12);
                    holder.tvProductSellPrice.setTextSize(12);
                    holder.tvProductListPrice.setTextSize(12);
                    holder.tvProductDiscount.setTextSize(12);
                    holder.tvItemQty.setTextSize(12);
                    holder.tvProductDelete.setTextSize(12);
                    holder.imgProductDelete.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
                    holder.imgProductDelete.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);

                    // Padding values are raw pixels, not dp.
                    holder.llProductLayout.setPadding(10, 10, 10, 5);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDiscount) {

                int greenColor = ContextCompat.getColor(mActivity, R.color.colorGreen);

                float couponDiscount = 0;
                try {
                    couponDiscount = product.getmProductCouponPrice();
                    // The label is set first and the amount appended as a green span, so each bind
                    // starts from fresh text instead of adding to the old one.
                    if (couponDiscount > 0) {
                        holder.llCouponDiscPrice.setVisibility(View.VISIBLE);
                        holder.tvCouponDiscPrice.setText(String.format("%s ", mActivity.getString(R.string.label_cart_coupon_discount)));
                        SpannableString discountSpan = new SpannableString(currencySymbol + " " + Utils.PriceFormat(couponDiscount));
                        discountSpan.setSpan(new ForegroundColorSpan(greenColor), 0, discountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvCouponDiscPrice.append(discountSpan);
                    } else {
                        holder.llCouponDiscPrice.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: a sale price of 100, a quantity of 2 and a coupon of 30 give a sub
                // total of 170; a coupon of 250 clamps the result to 0, which hides the sub total.
                if (couponDiscount != 0) {
                    float priceBeforeCoupon = product.getmProductSalePrice() * qty;
                    float priceAfterCoupon = priceBeforeCoupon < couponDiscount ? 0 : priceBeforeCoupon - couponDiscount;
                    float promoCodeDiscount = 0;
                    float subTotal = promoCodeDiscount + priceAfterCoupon;
                    if (subTotal > 0) {
                        //Sub Total
                        holder.tvCartSubTotal.setVisibility(View.VISIBLE);
                        holder.tvCartSubTotal.setText(String.format("%s %s %s", mActivity.getString(R.string.label_cart_sub_total), currencySymbol, Utils.PriceFormat(subTotal)));
                    } else {
                        holder.tvCartSubTotal.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvCartSubTotal.setVisibility(View.GONE);
                }
                try {
                    // For bundles a box icon replaces the product image and the image card turns
                    // transparent; this runs after the image load call.
                    ProductDTO productDTO = new Gson().fromJson(product.getmProductResponseString(), ProductDTO.class);
                    if (productDTO.isBundle()) {
                        holder.imgProductMain.setImageResource(R.drawable.ic_box);
                        holder.cardViewProductImage.setCardBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list counts as empty.
            return productDataList != null ? productDataList.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public abstract static class ProductBaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgProductMain;
        public TextView tvName;
        public TextView tvVariant;
        public TextView tvProductSellPrice;
        public TextView tvProductListPrice;
        public TextView tvProductDiscount;
        public TextView tvCouponDiscPrice;
        public TextView tvCartSubTotal;
        public TextView tvCartShippingCharge;
        public LinearLayout llProductMain;
        public LinearLayout llProductDetails;
        public LinearLayout llCouponDiscPrice;
        public LinearLayout llProductLayout;
        public TextView tvItemQty;
        public ImageView imgCartIncreaseQty;
        public ImageView imgCartDecreaseQty;
        public ImageView imgCartIncrease;
        public ImageView imgCartDecrease;
        public LayoutRipple lrItemIncreaseQty;
        public LayoutRipple lrItemDecreaseQty;
        public ImageView imgProductDelete;
        public TextView tvProductDelete;
        public LayoutRipple lrItemDelete;
        public CardView cardViewProductImage;
        public CardView cardViewIncreaseQty;
        public CardView cardViewDecreaseQty;
        public RelativeLayout llProductCartQty;
        public LinearLayout llProductCartQtyDisplay;
        public TextView tvProductCartQty;
        public View viewCartProductDelete;
        public TextView tvCartPreOrder;

        /**
         * Sets no views itself; subclass constructors must find and assign every field they use.
         */
        public ProductBaseViewHolder(View itemView, String adapterType) {
            super(itemView);
        }

        public interface ClickListener {

            /**
             * Receives the requested quantity, the whole list, the changed product and its
             * quantity view, so the listener can update the model and the label.
             */
            void onQtyChanged(int qty, List<ProductDTO> productDTOList, ProductDTO productDTO, TextView tvItemQty);

            /**
             * Receives the holder's adapter position, the product id, the bundle flag and the raw
             * response string.
             */
            void onDeleteCartItemClicked(int position, String id, boolean isBundle, String response);
        }
    }
}
