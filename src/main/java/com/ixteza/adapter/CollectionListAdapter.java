/*
 * Supplies layouts and holders for collection lists built on CollectionBaseListAdapter, in two
 * shapes chosen by adapterType. One is a home horizontal grid cell with name, description and a
 * name container; the other is a full list row with the no-image placeholder views. The
 * constructor also hands the base class the collection detail screen, a ProductListFragment
 * instance and the fragment container id. It then registers itself as the product callback, which
 * it leaves empty.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixteza.CollectionDetailActivity;
import com.ixteza.R;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.adapter.CollectionBaseListAdapter;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.ProductDTO;

import java.util.List;

public class CollectionListAdapter extends CollectionBaseListAdapter implements CollectionBaseListAdapter.ProductAdapterSetListener{

    public CollectionListAdapter(Activity mActivity, FragmentActivity mFragmentActivity, List<CollectionDTO> collectionDataList, String adapterType) {
        this.collectionDataList = collectionDataList;
        this.mActivity = mActivity;
        this.mFragmentActivity = mFragmentActivity;
        this.adapterType = adapterType;
        CollectionDetailClass = CollectionDetailActivity.class;
        // Each adapter gets its own new ProductListFragment instance in this field, paired with
        // the fragment_main container id on the next line.
        ProductListFragmentClass = new ProductListFragment();
        fragmentResourceId = R.id.fragment_main;
        productAdapterSetListener = this;
    }

    @Override
    public CollectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // adapterType must not be null. Only the exact home horizontal key picks the grid cell;
        // anything else gets the list row.
        if(adapterType.equals("collection_home_horizontal_adapter")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_horizontal_grid, parent, false);
            return new CollectionViewHolder(view,adapterType);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_list, parent, false);
            return new CollectionViewHolder(view);
        }
    }

    public static class CollectionViewHolder extends CollectionBaseViewHolder{

        public CollectionViewHolder(View view) {
            super(view);

            tvCollectionName = (TextView) view
                    .findViewById(R.id.tv_collection_name);
            imgCollection = (ImageView) view
                    .findViewById(R.id.img_collection);
            imgNoIamgeFound = (ImageView) view.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = (LinearLayout) view.findViewById(R.id.ll_no_image_found_main);
        }

        /**
         * The adapterType argument only selects this overload and is not read. The grid holder
         * finds the description and name-container views but none of the no-image placeholders.
         */
        public CollectionViewHolder(View view,String adapterType) {
            super(view);

            tvCollectionName = (TextView) view
                    .findViewById(R.id.tv_collection_name);
            imgCollection = (ImageView) view
                    .findViewById(R.id.img_collection);
            tvCollectionDescription = (TextView) view
                    .findViewById(R.id.tv_collection_description);
            imgCollection = (ImageView) view.findViewById(R.id.img_collection);
            llHomeCollectionName = (LinearLayout) view.findViewById(R.id.ll_home_grid_name);

        }
    }

    /**
     * Left empty, so product data passed to this callback is ignored.
     */
    @Override
    public void onProductAdapterSet(CollectionBaseViewHolder holder, List<ProductDTO> productData) {
    }
}
