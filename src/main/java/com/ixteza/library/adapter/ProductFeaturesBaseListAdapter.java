/*
 * Binds a list of product features into a RecyclerView, one "Name : Value" line per row.
 * Subclasses supply the row views through CustomOnCreateViewHolder, which onCreateViewHolder
 * simply forwards to. The holder they return must have tvFeatureName set, because binding writes
 * only to that view. Callers fill the public list, activity and color flag directly, and
 * getItemCount reads the list size, so the list must be changed before the adapter is notified.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductFeaturesBaseListAdapter extends RecyclerView.Adapter<ProductFeaturesBaseListAdapter.FeaturesBaseListViewHolder> implements Constants {

    public Activity mActivity;
    public List<ProductDTO.ProductFeature> productFeatureDataList = new ArrayList<>();
    /**
     * When true, each bind calls ThemeUtils.init with mActivity and applies the primary text
     * color, so mActivity must be set first. When false, the TextView keeps whatever color it
     * already has.
     */
    public boolean setTextColor;

    public abstract FeaturesBaseListViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public FeaturesBaseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturesBaseListViewHolder holder, int position) {
        ProductDTO.ProductFeature data = productFeatureDataList.get(position);
        // An exception while binding is printed, and the row may keep the text it had from an
        // earlier item.
        try {
            // Rows with a null value, or a null or empty name, are skipped, and the view's text is
            // cleared.
            if (data.getmProductFeatureName() != null && data.getmProductFeatureValue() != null && !TextUtils.isEmpty(data.getmProductFeatureName())) {
                // Only strings longer than two characters get their first letter upper-cased:
                // "color" becomes "Color", while "xl" stays "xl". The value on the next line
                // follows the same rule.
                String featureName = data.getmProductFeatureName().length() > 2 ? data.getmProductFeatureName().substring(0, 1).toUpperCase() + data.getmProductFeatureName().substring(1) : data.getmProductFeatureName();
                String featureValue = data.getmProductFeatureValue().length() > 2 ? data.getmProductFeatureValue().substring(0, 1).toUpperCase() + data.getmProductFeatureValue().substring(1) : data.getmProductFeatureValue();
                String name = featureName + " : " + featureValue;
                // Trimming the joined string removes leading spaces from the name and trailing
                // spaces from the value, giving for example "Color : Red".
                holder.tvFeatureName.setText(name.trim());

                if(setTextColor){
                    ThemeUtils.init(mActivity);
                    holder.tvFeatureName.setTextColor(ThemeUtils.getPrimaryTextColor());
                }
            } else {
                holder.tvFeatureName.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productFeatureDataList.size();
    }

    public static abstract class FeaturesBaseListViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFeatureName;

        public FeaturesBaseListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
