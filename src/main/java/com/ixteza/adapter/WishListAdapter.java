/*
 * Shows wishlist products in a RecyclerView by reusing the cart product row layout on top of a
 * library base adapter. The constructor stores the products, activity and a click listener. Each
 * row holder receives that listener and binds every view group the shared layout contains: product
 * info, quantity controls, return/exchange actions and wishlist actions.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixteza.R;
import com.ixteza.library.adapter.WishListBaseAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class WishListAdapter extends WishListBaseAdapter {

    /**
     * Constructor
     */
    public WishListAdapter(Activity activity, List<ProductDTO> productDataList, WishListBaseAdapter.WishListBaseViewHolder.ClickListener clickListener) {
        // The constructor assigns inherited fields rather than calling a super constructor with
        // them. clickListener must be set here because CustomOnCreateViewHolder reads it for every
        // row.
        this.productDataList = productDataList;
        this.mActivity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Custom onCreateViewHolder
     */
    @Override
    public WishListBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_cart_product, the cart's row layout, so wishlist rows carry all of the cart's
        // views. Attaching is left to RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_product, parent, false);
        // Every holder shares the same listener instance, so click handling is decided by the
        // adapter's creator, not per row.
        return new WishListViewHolder(layoutView, clickListener);
    }

    /**
     * Inner class for Holder object
     */
    public static class WishListViewHolder extends WishListBaseViewHolder {
        /**
         * The listener goes to the base holder before the views are looked up. This holder only
         * sets view fields and decides no visibility.
         */
        public WishListViewHolder(View itemView, ClickListener clickListener) {
            super(itemView, clickListener);

            // Product name, variant, prices, discount, delete and quantity labels, plus the image
            // and the outer containers.
            tvName = itemView.findViewById(R.id.tv_product_cart_name);
            tvVariant = itemView.findViewById(R.id.tv_product_cart_variant);
            tvProductSellPrice = itemView.findViewById(R.id.tv_product_cart_sale_price);
            tvProductListPrice = itemView.findViewById(R.id.tv_product_cart_list_price);
            tvProductDiscount = itemView.findViewById(R.id.tv_product_cart_discount);
            tvProductDelete = itemView.findViewById(R.id.tv_product_cart_delete);
            tvProductCartQty = itemView.findViewById(R.id.tv_product_cart_qty);
            imgProductMain = itemView.findViewById(R.id.img_product_cart);
            imgProductDelete = itemView.findViewById(R.id.img_product_cart_delete);
            llProductMain = itemView.findViewById(R.id.ll_product_main);
            llProductLayout = itemView.findViewById(R.id.ll_product_layout);

            // Quantity editing controls with increase, decrease and delete ripples. Their ids must
            // exist in item_cart_product, or these fields stay null.
            llProductCartQty = itemView.findViewById(R.id.ll_product_cart_qty);
            llProductCartQtyDisplay = itemView.findViewById(R.id.ll_product_cart_qty_display);
            tvItemQty = itemView.findViewById(R.id.tv_cart_qty);
            lrItemIncreaseQty = itemView.findViewById(R.id.lr_product_cart_increase_qty);
            lrItemDecreaseQty = itemView.findViewById(R.id.lr_product_cart_decrease_qty);
            lrItemDelete = itemView.findViewById(R.id.lr_product_cart_delete);
            viewCartProductDelete = itemView.findViewById(R.id.view_cart_product_delete);

            // Return and exchange actions that the shared layout carries.
            llProductReturnExchange = itemView.findViewById(R.id.ll_product_cart_return_exchange);
            lrProductReturn = itemView.findViewById(R.id.lr_product_cart_return);
            lrProductExchange = itemView.findViewById(R.id.lr_product_cart_exchange);
            viewReturnExchange = itemView.findViewById(R.id.view_product_cart_return_exchang);

            // Wishlist-specific actions for removing the item or moving it to the cart.
            llWishListAction = itemView.findViewById(R.id.ll_product_cart_wishlist_action);
            lrWishlistRemove = itemView.findViewById(R.id.lr_product_cart_wishlist_remove);
            lrWishListAddToCart = itemView.findViewById(R.id.lr_product_cart_add_to_cart);
            viewProductCartAddToCart = itemView.findViewById(R.id.view_product_cart_add_to_cart);
        }
    }
}
