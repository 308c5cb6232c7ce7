/*
 * Fills rows of a discount offer list with a labelled promo code, a description, an end date shown
 * in the device's time zone, and a coupon icon tinted green. Subclasses supply the holders through
 * CustomOnCreateViewHolder and must assign the holder's four view fields. mActivity must be set
 * before binding, because it supplies the string resources, the color and the theme setup. Any
 * failure while binding is only printed, so a row can be left partly filled.
 */
package com.ixteza.library.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class OfferBaseListAdapter extends SelectableAdapter<OfferBaseListAdapter.OfferBaseViewHolder> implements Constants {

    public Activity mActivity;
    /**
     * Backing data read by position; the caller must call the notify methods after changing it.
     */
    public List<DiscountDTO> FileDataList = new ArrayList<>();

    public abstract OfferBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public OfferBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }


    public static abstract class OfferBaseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvOfferPromoCode;
        public ImageView imgOfferCouponCode;
        public TextView tvOfferDescription;
        public TextView tvOfferValidDate;

        public OfferBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OfferBaseViewHolder holder, int position) {
        try {
            DiscountDTO discountDTO = FileDataList.get(position);
            // The label comes from resources and is joined to the code with a space; a null code
            // shows as "null".
            holder.tvOfferPromoCode.setText(mActivity.getString(R.string.label_promo_code) + " " + discountDTO.getmDiscountCode());
            holder.tvOfferDescription.setText(discountDTO.getmDiscountDescription());
            // Pattern: two-digit day, short month name, four-digit year, a "|", then 12-hour time
            // with an AM/PM marker. Month names follow the default locale.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy | hh:mm aa");
            holder.tvOfferValidDate.setText(mActivity.getString(R.string.label_valid_till) + " " + TimeUtils.convertW3CTODeviceTimeZone(discountDTO.getmDiscountToDate(), fmtOut));

            // Tint failures are caught here and only printed; the three texts above are already
            // set by then.
            try {
                // Runs before every tint call, once per bound row.
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(holder.imgOfferCouponCode, mActivity.getResources().getColor(R.color.colorGreen));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return FileDataList.size();
    }


}
