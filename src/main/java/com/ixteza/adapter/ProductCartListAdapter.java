/*
 * Provides the cart row layout and view lookups for ProductCartBaseListAdapter. The constructors
 * store the product list, activity, adapter type and optionally a click listener. Each holder
 * finds the name, price, quantity, coupon, shipping, delete and pre-order views. It then tints the
 * delete and quantity icons from theme and stored colour preferences, so the icons match the
 * colours saved for the store.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.R;
import com.ixteza.library.adapter.ProductCartBaseListAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * Adapter class for product cart list.
 */

public class ProductCartListAdapter extends ProductCartBaseListAdapter {

    /**
     * Full form: also stores the click listener that the base adapter can hand to cart actions.
     */
    public ProductCartListAdapter(Activity activity, List<ProductDTO> productDataList, int adapterType, ProductCartBaseListAdapter.ProductBaseViewHolder.ClickListener clickListener) {
        this.productDataList = productDataList;
        mActivity = activity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
    }

    /**
     * Same as the first constructor but assigns no click listener, so clickListener keeps whatever
     * value the base class starts it with.
     */
    public ProductCartListAdapter(Activity activity, List<ProductDTO> productDataList, int adapterType) {
        this.productDataList = productDataList;
        mActivity = activity;
        this.adapterType = adapterType;
    }

    @Override
    public ProductCartBaseListAdapter.ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_product, parent, false);
        // Every holder starts with an empty variant name, which the base holder receives through
        // super.
        return new ProductViewHolder(view, "");
    }

    public static class ProductViewHolder extends ProductCartBaseListAdapter.ProductBaseViewHolder {

        /**
         * After the view lookups, the colouring step reads mActivity as seen from this holder, so
         * an activity must already be stored when rows are created.
         */
        public ProductViewHolder(View view, String variantName) {
            super(view, variantName);
            tvName = (TextView) itemView.findViewById(R.id.tv_product_cart_name);
            tvVariant = (TextView) itemView.findViewById(R.id.tv_product_cart_variant);
            tvProductSellPrice = (TextView) itemView.findViewById(R.id.tv_product_cart_sale_price);
            tvProductListPrice = (TextView) itemView.findViewById(R.id.tv_product_cart_list_price);
            tvProductDiscount = (TextView) itemView.findViewById(R.id.tv_product_cart_discount);
            tvProductDelete = (TextView) itemView.findViewById(R.id.tv_product_cart_delete);
            tvProductCartQty = (TextView) itemView.findViewById(R.id.tv_product_cart_qty);
            imgProductMain = (ImageView) itemView.findViewById(R.id.img_product_cart);
            imgProductDelete = (ImageView) itemView.findViewById(R.id.img_product_cart_delete);
            llProductMain = (LinearLayout) itemView.findViewById(R.id.ll_product_main);
            llProductLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_layout);
            llProductCartQty = (RelativeLayout) itemView.findViewById(R.id.ll_product_cart_qty);
            llProductCartQtyDisplay = (LinearLayout) itemView.findViewById(R.id.ll_product_cart_qty_display);
            tvItemQty = (TextView) itemView.findViewById(R.id.tv_cart_qty);
            lrItemIncreaseQty = (LayoutRipple) itemView.findViewById(R.id.lr_product_cart_increase_qty);
            lrItemDecreaseQty = (LayoutRipple) itemView.findViewById(R.id.lr_product_cart_decrease_qty);
            lrItemDelete = (LayoutRipple) itemView.findViewById(R.id.lr_product_cart_delete);
            viewCartProductDelete = itemView.findViewById(R.id.view_cart_product_delete);
            tvCouponDiscPrice = (TextView) itemView.findViewById(R.id.tv_product_cart_disc_price);
            llCouponDiscPrice = (LinearLayout) itemView.findViewById(R.id.ll_product_cart_disc_price);
            tvCartShippingCharge = (TextView) itemView.findViewById(R.id.tv_product_cart_shipping_charge);
            tvCartSubTotal = (TextView) itemView.findViewById(R.id.tv_product_cart_sub_total);
            llProductDetails = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            imgCartIncreaseQty = (ImageView) itemView.findViewById(R.id.img_product_cart_increase_qty);
            imgCartDecreaseQty = (ImageView) itemView.findViewById(R.id.img_product_cart_decrease_qty);
            imgCartDecrease = (ImageView) itemView.findViewById(R.id.img_product_cart_decrease);
            imgCartIncrease = (ImageView) itemView.findViewById(R.id.img_product_cart_increase);
            tvCartPreOrder = (TextView) itemView.findViewById(R.id.tv_product_cart_pre_order);
            // Any exception during theming is only printed. The holder is still returned with its
            // views found, but with some or all icons left untinted.
            try {
                // ThemeUtils is initialised with the activity before its divider colour is read.
                ThemeUtils.init(mActivity);
                int colorDivider = ThemeUtils.getDividerColor();
                ImageView imgRemoveCart = (ImageView) itemView.findViewById(R.id.img_product_cart_delete);
                // The delete icon is tinted before colorDivider may be replaced below, so it
                // always gets the theme divider colour, never the accent.
                ThemeUtils.setImageColor(imgRemoveCart, colorDivider);
                // Both preferences fall back to resource colours when nothing is stored, so -1 is
                // seen only when -1 itself is the saved or fallback value.
                int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent)), colorText = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite));
                // Trace: a stored accent of -1 keeps the divider colour for the quantity icons and
                // forces the plus and minus icons to white. Any other accent value A makes the
                // quantity icons A and gives the plus and minus icons the stored text colour.
                if (colorAccent != -1)
                    colorDivider = colorAccent;
                if (colorAccent == -1)
                    colorText = Color.WHITE;
                ImageView imgCartDecrease = (ImageView) itemView.findViewById(R.id.img_product_cart_decrease);
                ImageView imgCartIncrease = (ImageView) itemView.findViewById(R.id.img_product_cart_increase);
                ThemeUtils.setImageColor(imgCartDecrease, colorText);
                ThemeUtils.setImageColor(imgCartIncrease, colorText);
                ImageView imgCartDecreaseQty = (ImageView) itemView.findViewById(R.id.img_product_cart_decrease_qty);
                ImageView imgCartIncreaseQty = (ImageView) itemView.findViewById(R.id.img_product_cart_increase_qty);

                ThemeUtils.setImageColor(imgCartIncreaseQty, colorDivider);
                ThemeUtils.setImageColor(imgCartDecreaseQty, colorDivider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
