/*
 * Shows the wishlist. onCreate registers this activity as the adapter listener and passes the
 * views and CartActivity to the base class. onAdapterSetListener builds the list from productList.
 * Row buttons either add the product to the cart or remove it. A logged-in user's item is removed
 * through a server request. A guest's item is deleted from the local database and from the list.
 */
package com.ixteza;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.WishListAdapter;
import com.ixteza.library.WishListBaseActivity;
import com.ixteza.library.adapter.WishListBaseAdapter;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class WishListActivity extends WishListBaseActivity implements WishListBaseAdapter.WishListBaseViewHolder.ClickListener, WishListBaseActivity.AdapterSetListener {
    private WishListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wishlist);
            setIDs();
            adapterSetListener = this;
            // mAdapter is passed as it is at this point; only onAdapterSetListener assigns it.
            initializeView(mAdapter, recyclerView, lrWishlistSave, tvWishlistSave, llBottomLayout, CartActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recyclerView = findViewById(R.id.recycler_view_wishlist);
        lrWishlistSave = findViewById(R.id.lr_wishlist_save);
        llBottomLayout = findViewById(R.id.ll_wishlist_bottom_layout);
        tvWishlistSave = findViewById(R.id.tv_wishlist_save);
    }

    /**
     * Tapping a row does nothing on this screen; only the add-to-cart and remove buttons are
     * handled.
     */
    @Override
    public void onItemClicked(final int position, final ProductDTO productData) {

    }

    @Override
    public void onAddToCartClicked(final int position, final ProductDTO productData) {
        // The chosen row and product are kept in inherited fields, replacing any earlier
        // selection.
        this.position = position;
        this.productData = productData;
        AddCartData(productData);
    }

    @Override
    public void onRemoveClicked(final int position, final ProductDTO productData) {
        try {
            this.position = position;
            this.productData = productData;
            // Reads false when LoginStatus was never stored, so the user is treated as a guest.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                // The bottom bar is hidden while the server removal runs; the guest path shows it
                // instead.
                llBottomLayout.setVisibility(View.GONE);
                Utils.SetProgressDialog(this, null, 0);
                callSocketAsyncUtils("wishlist:remove:item", true, "");
            } else {
                llBottomLayout.setVisibility(View.VISIBLE);
                try {
                    // The database row is deleted by variant id first. If that throws, the list is
                    // left as it was and the toast is shown.
                    new WishListDataBase(getApplicationContext()).deleteData(productData.getmProductVariantId());
                    // Later rows shift down: removing position 1 of three items moves the third
                    // item to position 1, so the full data-set refresh below is needed.
                    productList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdapterSetListener() {
        // A new adapter is created on each call, with this activity as the row click listener.
        mAdapter = new WishListAdapter(this, productList, WishListActivity.this);
        LayoutManagerUtils.setLinerLayoutManager(WishListActivity.this, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }
}
