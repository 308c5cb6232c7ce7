/*
 * Shows the full ratings-and-reviews list. onCreate inflates the layout, binds the single
 * RecyclerView, registers this activity as the rating callback and passes the view to
 * initializeView. onRatingAdapterSet then attaches a linear list adapter over the reviews it
 * receives.
 */
package com.ixteza;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.RatingAndReviewsListAdapter;
import com.ixteza.library.RatingAndReviewsBaseActivity;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.utils.LayoutManagerUtils;

import java.util.List;

public class RatingAndReviewsActivity extends RatingAndReviewsBaseActivity implements RatingAndReviewsBaseActivity.RatingAdapterSetListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_rating_review);
            setIDs();
            ratingAdapterSetListener = this;
            initializeView(recycleViewReviews);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recycleViewReviews = (RecyclerView) findViewById(R.id.recycle_view_reviews);
    }

    @Override
    public void onRatingAdapterSet(List<RatingAndReviewsDTO> ratingList) {
        // Passes the list's size as the second argument, where ProductDetailsActivity passes 1; an
        // empty list gives 0.
        RatingAndReviewsListAdapter ratingAdapter = new RatingAndReviewsListAdapter(this,
                ratingList.size(),ratingList);
        LayoutManagerUtils.setLinerLayoutManager(this, recycleViewReviews);
        recycleViewReviews.setAdapter(ratingAdapter);
    }
}
