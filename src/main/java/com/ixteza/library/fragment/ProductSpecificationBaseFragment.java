/*
 * Builds the specification tab from the product data that the description activity holds in a
 * static field. bindViews parses two JSON strings with Gson into a feature list and an
 * attribute-group list, filters both, sets which views show, and then tells the listener which
 * lists have content so the subclass can attach adapters. The subclass supplies the layout through
 * the abstract factory, which onCreateView returns unchanged. The view fields must be set before
 * bindViews, because any exception in it is caught and printed, leaving the views as they were.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.ProductDetailDescriptionBaseActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Specification tab of the product description screen: the key features and the attribute
 * groups of ProductDetailDescriptionBaseActivity.productData. The subclass assigns the views and
 * the listener, then calls bindViews.
 */
public abstract class ProductSpecificationBaseFragment extends Fragment {

    public View view;
    public RecyclerView recyclerViewFeature, recyclerViewAttributes;
    public TextView tvKeyFeatures;
    public LinearLayout llNoDataFound;
    /**
     * May stay null, in which case bindViews only sets visibility and fires no callbacks.
     */
    public AdapterSetListener adapterSetListener;
    /**
     * bindViews replaces both lists with new instances rather than clearing them, so adapters
     * should read these fields when the callbacks fire.
     */
    public List<ProductDTO.ProductFeature> productFeatureList = new ArrayList<>();
    public List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();

    /**
     * Inflates the layout; the view, list and text fields used by bindViews are expected to be
     * assigned by the subclass.
     */
    public abstract View ProductSpecificationCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ProductSpecificationCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Features without a name or value and attribute groups without a name are left out. A list
     * with nothing left is hidden; with neither, the no-data view shows.
     */
    public void bindViews() {
        try {
            ProductDTO.ProductVariants productData = ProductDetailDescriptionBaseActivity.productData;
            productFeatureList = new ArrayList<>();
            // Features have their own try block, so malformed feature JSON leaves the feature list
            // empty but still lets the attribute groups load.
            try {
                List<ProductDTO.ProductFeature> features = new Gson().fromJson(productData.getmProductVariantFeature(),
                        new TypeToken<List<ProductDTO.ProductFeature>>() {
                        }.getType());
                // Gson's fromJson returns null for a null or empty input string, so a product
                // without features reaches here with null.
                if (features != null) {
                    for (ProductDTO.ProductFeature feature : features) {
                        // Only the name must be non-empty: a feature named "Colour" with an empty
                        // value is kept, while one with an empty name is dropped.
                        if (feature.getmProductFeatureName() != null && !feature.getmProductFeatureName().equals("") && feature.getmProductFeatureValue() != null) {
                            productFeatureList.add(feature);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            productAttributeDataList = new ArrayList<>();
            try {
                // Without this addon the attribute list stays empty, so only the features decide
                // between the lists and the no-data view.
                if (SplashBaseActivity.addonStaticList.contains("PRODUCT_ATTRIBUTES")) {
                    List<ProductDTO.ProductGroup> groups = new Gson().fromJson(productData.getmListProductGroups(),
                            new TypeToken<List<ProductDTO.ProductGroup>>() {
                            }.getType());
                    if (groups != null) {
                        for (ProductDTO.ProductGroup group : groups) {
                            if (group.getmProductGroupName() != null && !group.getmProductGroupName().equals("") && group.getmProductGroupAttribute() != null) {
                                productAttributeDataList.add(group);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean hasFeatures = productFeatureList.size() > 0;
            boolean hasAttributes = productAttributeDataList.size() > 0;
            tvKeyFeatures.setVisibility(hasFeatures ? View.VISIBLE : View.GONE);
            recyclerViewFeature.setVisibility(hasFeatures ? View.VISIBLE : View.GONE);
            recyclerViewAttributes.setVisibility(hasAttributes ? View.VISIBLE : View.GONE);
            // For example, two features and no attribute groups show the key-features title and
            // the feature list, and hide both the attributes list and the no-data view.
            llNoDataFound.setVisibility(hasFeatures || hasAttributes ? View.GONE : View.VISIBLE);
            // Each callback fires only for a non-empty list, so an empty list never gets its
            // adapter set.
            if (adapterSetListener != null) {
                if (hasFeatures) {
                    adapterSetListener.onFeatureAdapterSet();
                }
                if (hasAttributes) {
                    adapterSetListener.onAttributeAdapterSet();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AdapterSetListener {
        void onFeatureAdapterSet();

        void onAttributeAdapterSet();
    }
}
