/*
 * Binds collections into RecyclerView rows for two layouts chosen by adapterType, with row
 * creation left to CustomOnCreateViewHolder in a subclass. The fragment layout depends on the
 * stored app theme. Theme 1 shows the collection title, up to 15 of its products passed to
 * ProductAdapterSetListener to fill a nested list, and a view-all control; theme 0 shows only the
 * collection images. The home horizontal layout shows name, description, first image and the same
 * capped product list. Taps either start the CollectionDetailClass activity with the collection as
 * an extra or swap in ProductListFragmentClass through Utils.changeFragment, using
 * fragmentResourceId, mFragmentActivity and homeClassName, which must be set for that path.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionBaseListAdapter extends SelectableAdapter<CollectionBaseListAdapter.CollectionBaseViewHolder> implements Constants {

    public Activity mActivity;
    public boolean animationsLocked = false;

    /**
     * Has no initial value, so it must be assigned before the adapter is counted or bound;
     * getItemCount calls size on it.
     */
    public List<CollectionDTO> collectionDataList;
    public String adapterType;

    /**
     * Fragment shown by the theme 1 view-all and row taps, placed into container
     * fragmentResourceId of mFragmentActivity.
     */
    public Fragment ProductListFragmentClass;
    public int fragmentResourceId;
    public FragmentActivity mFragmentActivity;
    public String homeClassName;

    public Class CollectionDetailClass;

    /**
     * Called with the holder and the capped product list whenever a row has products; it must be
     * non-null then, or the bind fails into the outer catch.
     */
    public ProductAdapterSetListener productAdapterSetListener;

    public abstract CollectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewtype);

    public CollectionBaseListAdapter() {
    }

    @NonNull
    @Override
    public CollectionBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final CollectionBaseViewHolder holder, int position) {
        // Any exception that escapes the inner blocks prints a trace and clears the row's click
        // listener in the catch below.
        try {
            final CollectionDTO collectionData = collectionDataList.get(position);

            // Read once per bind; the click listener below uses this captured value, not a later
            // one.
            int appTheme = StoreSharedPreference.getInt("pref_app_theme", 0);

            // A null adapterType throws here, and an unknown value binds no content but still
            // attaches the click listener.
            switch (adapterType) {
                case "collection_fragment_adapter":

                    Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

                    // Themes other than 0 and 1 bind no content in this layout.
                    switch (appTheme) {
                        case 1:

                            holder.tvSaleProductTitle.setText(collectionData.getmCollectionName());

                            List<ProductDTO> tmpDataSet = collectionData.getmCollectionProductList();

                            List<ProductDTO> mDataSet = new ArrayList<>();

                            // A null product list counts as empty, which hides the title, nested
                            // list and view-all control.
                            int saleProductSize = tmpDataSet != null ? tmpDataSet.size() : 0;
                            if (saleProductSize > 0) {

                                // Only the first 15 products are copied, so 40 products give a
                                // list of 15 while 6 give all 6; the collection's own list is left
                                // unchanged.
                                if (saleProductSize > 15) {
                                    saleProductSize = 15;
                                }
                                for (int i = 0; i < saleProductSize; i++) {
                                    mDataSet.add(tmpDataSet.get(i));
                                }

                                holder.llSaleProductTitle.setVisibility(View.VISIBLE);
                                holder.recyclerViewSaleProduct.setVisibility(View.VISIBLE);
                                holder.lrViewAllSaleProduct.setVisibility(View.VISIBLE);

                                productAdapterSetListener.onProductAdapterSet(holder, mDataSet);
                            } else {
                                holder.recyclerViewSaleProduct.setVisibility(View.GONE);
                                holder.llSaleProductTitle.setVisibility(View.GONE);
                                holder.lrViewAllSaleProduct.setVisibility(View.GONE);
                            }

                            // The view-all tap passes the whole collection, not the capped list,
                            // to the product list fragment as collection_products, with
                            // product_type set to product_type_collection.
                            holder.lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(LayoutRipple rippleView) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("product_type", "product_type_collection");
                                    bundle.putSerializable("collection_products", collectionData);
                                    Utils.changeFragment(fragmentResourceId, ProductListFragmentClass, mFragmentActivity.getSupportFragmentManager(), bundle, homeClassName);
                                }
                            });

                            // The stored button colour replaces the colorAccent resource when the
                            // preference is set.
                            int colorButton = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
                            holder.tvViewAll.setTextColor(colorButton);

                            break;
                        case 0:

                            CloudinaryImageSetUtils.SetImageLayout(mActivity, true, true, holder.imgCollection, collectionData.getmListCollectionImages(), 0, 200);
                            break;
                    }


                    break;
                case "collection_home_horizontal_adapter":

                    // A null name or description throws on trim, which skips the rest of this bind
                    // and clears the click listener.
                    holder.tvCollectionName.setText(collectionData.getmCollectionName().trim());
                    holder.tvCollectionDescription.setText(collectionData.getmCollectionDescription().trim());

                    try {
                        List<MediaFileDTO> listCollectionImages = collectionData.getmListCollectionImages();
                        // With no images the image view is left as it was; a failure, such as a
                        // null list, paints it with the list divider colour instead.
                        if (listCollectionImages.size() > 0) {
                            Utils.dpToPx(500);
                            // Only the first image is shown in this layout.
                            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCollection, listCollectionImages.get(0), 0, 200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        holder.imgCollection.setBackgroundColor(ThemeUtils.getListDividerColor());
                    }

                    try {
                        List<ProductDTO> tmpDataSet = collectionData.getmCollectionProductList();

                        List<ProductDTO> mDataSet = new ArrayList<>();

                        // Same 15-product cap as the fragment layout, but here only the nested
                        // list is shown or hidden, and any failure just prints a trace.
                        int saleProductSize = tmpDataSet != null ? tmpDataSet.size() : 0;
                        if (saleProductSize > 0) {

                            if (saleProductSize > 15) {
                                saleProductSize = 15;
                            }
                            for (int i = 0; i < saleProductSize; i++) {
                                mDataSet.add(tmpDataSet.get(i));
                            }

                            holder.recyclerViewSaleProduct.setVisibility(View.VISIBLE);

                            productAdapterSetListener.onProductAdapterSet(holder, mDataSet);
                        } else {
                            holder.recyclerViewSaleProduct.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // adapterType is read at tap time, while appTheme is the value captured during
                    // the bind.
                    if (adapterType.equals("collection_home_horizontal_adapter")) {

                        Intent intent = new Intent(mActivity, CollectionDetailClass);
                        intent.putExtra("collection_products", collectionData);
                        intent.putExtra("collection_type", "collection_type_main");
                        mActivity.startActivity(intent);
                    } else {

                        // Theme 0 opens the detail activity as the home layout does, theme 1 swaps
                        // in the product list fragment as the view-all control does, and other
                        // themes ignore the tap.
                        switch (appTheme) {

                            case 0:
                                Intent intent = new Intent(mActivity, CollectionDetailClass);
                                intent.putExtra("collection_products", collectionData);
                                intent.putExtra("collection_type", "collection_type_main");
                                mActivity.startActivity(intent);
                                break;

                            case 1:
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("product_type", "product_type_collection");
                                bundle1.putSerializable("collection_products", collectionData);
                                Utils.changeFragment(fragmentResourceId, ProductListFragmentClass, mFragmentActivity.getSupportFragmentManager(), bundle1, homeClassName);
                                break;
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the listener stops a reused holder from opening the collection it showed
            // before.
            holder.itemView.setOnClickListener(null);
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        return collectionDataList.size();
    }

    /**
     * Subclasses assign the views each layout and theme uses after calling a constructor; the base
     * constructors only pass itemView to the superclass.
     */
    public static abstract class CollectionBaseViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgNoIamgeFound;
        public ImageView imgCollection;
        public TextView tvCollectionName;
        public TextView tvCollectionDescription;
        public LinearLayout llNoImageLayout;
        public LinearLayout llHomeCollectionName;

        public RecyclerView recyclerViewSaleProduct;

        public RelativeLayout llSaleProductTitle;
        public LayoutRipple lrViewAllSaleProduct;

        public TextView tvSaleProductTitle, tvViewAll;

        public CollectionBaseViewHolder(View itemView) {
            super(itemView);
        }


        public CollectionBaseViewHolder(View itemView, String productType) {
            super(itemView);
        }
    }


    /**
     * Lets the owner fill recyclerViewSaleProduct in holder with at most 15 products for that row.
     */
    public interface ProductAdapterSetListener {
        void onProductAdapterSet(CollectionBaseViewHolder holder, List<ProductDTO> productList);

    }

}
