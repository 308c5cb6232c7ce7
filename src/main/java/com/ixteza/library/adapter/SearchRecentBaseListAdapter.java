/*
 * Shows recent search terms in a list whose row holders come from a subclass through
 * CustomOnCreateViewHolder. When a row's ripple animation finishes, the product name is stored in
 * shared preferences together with a searching flag. The hosting activity is then closed with a
 * back animation. The subclass must fill tvRecentSearchName and lrRecentSearch, and mActivity and
 * productSeearchRecentList must be set before binding.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchRecentBaseListAdapter extends SelectableAdapter<SearchRecentBaseListAdapter.SearchBaseViewHolder> implements Constants {

    public Activity mActivity;
    public List<ProductDTO> productSeearchRecentList = new ArrayList<>();

    @NonNull
    @Override
    public SearchBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return CustomOnCreateViewHolder(viewGroup, i);
    }

    public abstract SearchBaseViewHolder CustomOnCreateViewHolder(ViewGroup viewGroup, int i);


    @Override
    public void onBindViewHolder(@NonNull SearchBaseViewHolder searchBaseViewHolder, int i) {
        try {
            // Declared final so the ripple listener captures this row's product; the listener is
            // replaced on every bind, so a recycled holder acts on its current row.
            final ProductDTO productData = productSeearchRecentList.get(i);

            searchBaseViewHolder.tvRecentSearchName.setText(productData.getmProductName());


            // the on_complete will be called when ripple has completed full animation.
            searchBaseViewHolder.lrRecentSearch.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Runs later, when the ripple completes, so an exception here, such as a null
                    // mActivity, is not caught by the bind's try block.
                    StoreSharedPreference.init(mActivity);
                    StoreSharedPreference.putBoolean("pref_searching_perform", true);
                    StoreSharedPreference.putString("pref_search_string", productData.getmProductName());
                    // Both preference values are written before the activity finishes, and the
                    // back animation is applied after finish.
                    mActivity.finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productSeearchRecentList.size();
    }

    /**
     * Neither view is looked up here; subclasses must assign both fields before binding.
     */
    public static class SearchBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRecentSearchName;
        public LayoutRipple lrRecentSearch;

        public SearchBaseViewHolder(View itemView) {
            super(itemView);

        }
    }


}
