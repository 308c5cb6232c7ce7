/*
 * Binds review rows for a RecyclerView, while subclasses create the holders through
 * CustomOnCreateViewHolder. onBindViewHolder fills the holder's four view fields from
 * reviewsDataList by position. getItemCount decides how many rows exist and can cap them through
 * itemCount. Callers set mActivity, reviewsDataList and itemCount before the list is shown.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class RatingAndReviewsBaseListAdapter extends RecyclerView.Adapter<RatingAndReviewsBaseListAdapter.ReviewBaseViewHolder> implements Constants {


    public Activity mActivity;
    public List<RatingAndReviewsDTO> reviewsDataList = new ArrayList<>();
    /**
     * -1 shows the whole list. Any other value limits the row count, to at most the reviews
     * loaded.
     */
    public int itemCount = -1;

    @NonNull
    @Override
    public ReviewBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Delegates view creation to the subclass; the returned holder must have all four view
        // fields assigned, because binding writes to each of them.
        return CustomOnCreateViewHolder(viewGroup, i);
    }

    public abstract ReviewBaseViewHolder CustomOnCreateViewHolder(@NonNull ViewGroup viewGroup, int i);

    @Override
    public void onBindViewHolder(@NonNull ReviewBaseViewHolder reviewBaseViewHolder, int i) {
        try {

            RatingAndReviewsDTO ratingAndReviewDTO = reviewsDataList.get(i);

            reviewBaseViewHolder.tvReviewRating.setText(ratingAndReviewDTO.getRating());
            reviewBaseViewHolder.tvReviewTitle.setText(ratingAndReviewDTO.getTitle());
            reviewBaseViewHolder.tvProductDescription.setText(ratingAndReviewDTO.getDescription());
            // Stays empty when the date cannot be converted, so the user-name line then ends in
            // the name plus a trailing space, e.g. first "A" and last "B" give "A B ".
            String currentTime = "";
            try {
                // Converts the created-at value to the device time zone and formats it as a
                // two-digit day, short month name, a spaced comma and a four-digit year.
                currentTime = TimeUtils.convertW3CTODeviceTimeZone(ratingAndReviewDTO.getCreatedAt(), new SimpleDateFormat("dd MMM , yyyy"));
            } catch (Exception pe) {
                pe.printStackTrace();

            }
            // Without an author, the user-name view is cleared so a recycled holder does not show
            // another row's name.
            if (ratingAndReviewDTO.getAuthor() != null) {
                String customerFirstName = ratingAndReviewDTO.getAuthor().getmCustomerFirstName();
                String customerLastName = ratingAndReviewDTO.getAuthor().getmCustomerLastName();
                // A null first or last name appears as the text "null", because string
                // concatenation turns null into that word.
                reviewBaseViewHolder.tvReviewUserName.setText(customerFirstName + " " + customerLastName + " " + currentTime);
            } else {
                reviewBaseViewHolder.tvReviewUserName.setText("");
            }

        } catch (Exception e) {
            // Any failure while binding, such as an unset holder field or an index past the list,
            // is only printed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Worked example: itemCount 3 with 10 reviews gives 3 rows, while itemCount 3 with 2 reviews
     * gives 2.
     */
    @Override
    public int getItemCount() {
        // -1 means no explicit limit: show the whole list
        return (itemCount == -1) ? reviewsDataList.size() : Math.min(itemCount, reviewsDataList.size());
    }

    /**
     * The base constructor only stores itemView, so each concrete holder must look up and assign
     * every field itself.
     */
    public static abstract class ReviewBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvReviewRating;
        public TextView tvReviewTitle;
        public ExpandableTextView tvProductDescription;
        public TextView tvReviewUserName;

        public ReviewBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
