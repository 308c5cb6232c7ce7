/*
 * Provides the row layout for a list of ratings and reviews, while RatingAndReviewsBaseListAdapter
 * holds the shared code. Each holder finds the rating, title, user name and an ExpandableTextView
 * for the review text.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.R;
import com.ixteza.library.adapter.RatingAndReviewsBaseListAdapter;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * Adapter class for rating and reviews list.
 */

public class RatingAndReviewsListAdapter extends RatingAndReviewsBaseListAdapter {

    /**
     * itemCount is stored separately from the review list, so the two can differ. This class does
     * not use either to set the row count.
     */
    public RatingAndReviewsListAdapter(Activity activity, int itemCount, List<RatingAndReviewsDTO> reviewsDataList) {
        this.itemCount = itemCount;
        this.reviewsDataList = reviewsDataList;
        mActivity = activity;
    }

    @Override
    public ReviewBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rating_reviews, parent, false);
        return new ReviewViewHolder(view);
    }

    public static class ReviewViewHolder extends RatingAndReviewsBaseListAdapter.ReviewBaseViewHolder {

        public ReviewViewHolder(View view) {
            super(view);
            tvReviewRating = (TextView) view.findViewById(R.id.tv_review_rating);
            tvReviewTitle = (TextView) view.findViewById(R.id.tv_review_title);
            // The review body uses the library's ExpandableTextView found at expand_text_view
            // instead of the app's TextView, so long text can collapse.
            tvProductDescription = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            tvReviewUserName = (TextView) view.findViewById(R.id.tv_review_user_name);
        }
    }
}
