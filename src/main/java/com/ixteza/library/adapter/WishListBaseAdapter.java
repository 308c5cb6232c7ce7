/*
 * Base RecyclerView adapter for wish list rows built from ProductDTO items. Subclasses create the
 * holder through CustomOnCreateViewHolder and wire its views. Each bind does the following in
 * order: it initialises the theme and preference helpers, runs the entry animation, fills the
 * shared product fields through setData, and then overrides the layout for wish list use. Cart
 * editing controls are hidden, and add-to-cart is shown only when the store settings allow
 * purchase. Prices are shown or hidden according to the display settings. Add-to-cart, remove and
 * row taps are forwarded to clickListener along with the tapped position and product.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class WishListBaseAdapter extends SelectableAdapter<WishListBaseAdapter.WishListBaseViewHolder> implements Constants {
    /**
     * Passed to Utils.firstEnterAnimation on every bind; setting it through setAnimationsLocked
     * affects only rows bound afterwards.
     */
    public boolean animationsLocked = false;
    public List<ProductDTO> productDataList = new ArrayList<>();
    public Activity mActivity;
    /**
     * Receives all three tap callbacks; it must be non-null before any row is tapped.
     */
    public WishListBaseViewHolder.ClickListener clickListener;


    @Override
    public WishListBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    public abstract WishListBaseViewHolder CustomOnCreateViewHolder(final ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final WishListBaseViewHolder holder, final int position) {
        try {

            // Both helpers are initialised with the activity on every bind, before setData and the
            // colour calls below use them.
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);

            // Receives the bind position and the lock flag.
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

            final ProductDTO productData = productDataList.get(position);

            holder.viewReturnExchange.setVisibility(View.VISIBLE);

            // setData runs first, so the visibility and price calls after it replace what it set.
            setData(holder, productData);

            // Quantity editing and delete controls are hidden, and only the read-only quantity
            // line is shown; this overrides setData, which hides that line when the quantity is 0.
            holder.lrItemDelete.setVisibility(View.GONE);
            holder.viewCartProductDelete.setVisibility(View.GONE);
            holder.llProductCartQty.setVisibility(View.GONE);
            holder.llProductCartQtyDisplay.setVisibility(View.VISIBLE);
            holder.tvProductCartQty.setText(mActivity.getString(R.string.label_qty) + " " + productData.getmProductCartQTY());

            // Because this runs after setData, the per-unit sale and list prices replace the
            // quantity-multiplied totals written there.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);

            boolean hasData = false;

            // hasData becomes true only when settings, store and isAllowPurchase are all present
            // and true; if any is null or false, both add-to-cart views are hidden.
            if (SplashBaseActivity.storeDTO.getmSettingsData() != null) {
                if (SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null) {
                    if (SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase()) {
                        hasData = true;
                    }
                }
            }

            holder.lrWishListAddToCart.setVisibility(hasData ? View.VISIBLE : View.GONE);
            holder.viewProductCartAddToCart.setVisibility(hasData ? View.VISIBLE : View.GONE);

            holder.llWishListAction.setVisibility(View.VISIBLE);

            holder.lrWishListAddToCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // getAdapterPosition is read at tap time rather than captured at bind, so it
                    // reflects later moves; it is RecyclerView.NO_POSITION (-1) if the row is no
                    // longer in the adapter.
                    clickListener.onAddToCartClicked(holder.getAdapterPosition(), productData);
                }
            });


            holder.lrWishlistRemove.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    clickListener.onRemoveClicked(holder.getAdapterPosition(), productData);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClicked(holder.getAdapterPosition(), productData);
                }
            });

            // One display setting toggles all three price views together.
            int status = SplashBaseActivity.displaySettingDTO.showProductPrice ? View.VISIBLE : View.GONE;

            holder.tvProductDiscount.setVisibility(status);
            holder.tvProductSellPrice.setVisibility(status);
            holder.tvProductListPrice.setVisibility(status);

        } catch (Exception e) {
            // Failures are printed and swallowed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Fills the name, variant, prices multiplied by quantity, image, delete icon tint and quantity
     * text. A failure in the outer block skips the remaining steps; the image and tint steps have
     * their own try blocks.
     */
    public void setData(WishListBaseViewHolder holder, ProductDTO productData) {
        try {
            holder.tvName.setText(productData.getmProductName());

            // A null variant throws here; the outer catch then skips the prices, image, tint and
            // quantity steps.
            holder.tvVariant.setVisibility(productData.getmProductVariant().length() > 0 ? View.VISIBLE : View.GONE);
            holder.tvVariant.setText(productData.getmProductVariant());

            // Price format
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice() * productData.getmProductCartQTY(), productData.getmProductListPrice() * productData.getmProductCartQTY(), holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);

            // Kept in its own try block so an image load failure does not stop the tint and
            // quantity steps.
            try {
                if (productData.getmProductImageUrl() != null)
                    CloudinaryImageSetUtils.LoadImage(mActivity, productData.getmProductImageUrl(), holder.imgProductMain);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ThemeUtils.setImageColor(holder.imgProductDelete, ThemeUtils.getDividerColor());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A quantity of 0 hides the quantity line, and a quantity of 2 shows it with the text
            // "2".
            holder.llProductCartQtyDisplay.setVisibility(productData.getmProductCartQTY() > 0 ? View.VISIBLE : View.GONE);
            holder.tvItemQty.setText(productData.getmProductCartQTY() + "");

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        return productDataList.size();
    }

    /**
     * A subclass assigns every view field; the constructor only stores the listener.
     */
    public static abstract class WishListBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvVariant, tvProductDelete, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvItemQty, tvProductCartQty;
        public LinearLayout llProductMain, llWishListAction, llProductReturnExchange, llProductLayout, llProductCartQtyDisplay;
        public ImageView imgProductMain, imgProductDelete;
        public LayoutRipple lrProductReturn,lrProductExchange,lrItemDelete,lrItemDecreaseQty,lrItemIncreaseQty,lrWishlistRemove,lrWishListAddToCart;
        public View viewReturnExchange,viewCartProductDelete,viewProductCartAddToCart;
        public RelativeLayout llProductCartQty;
        public ClickListener listener;

        public WishListBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * Each callback gets the adapter position read at tap time and the product bound to that
         * row.
         */
        public interface ClickListener {
            public void onRemoveClicked(int position, ProductDTO productData);

            public void onItemClicked(int position, ProductDTO productData);

            public void onAddToCartClicked(int position, ProductDTO productData);
        }
    }


}
