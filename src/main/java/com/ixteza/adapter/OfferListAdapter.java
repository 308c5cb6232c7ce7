/*
 * Supplies offer rows for OfferBaseListAdapter. The constructor stores the discount list and the
 * activity. Each row inflates one layout, and OfferViewHolder finds its promo code, description,
 * valid date and coupon image once.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.library.adapter.OfferBaseListAdapter;
import com.ixteza.library.dto.DiscountDTO;

import java.util.List;

public class OfferListAdapter extends OfferBaseListAdapter {

    public OfferListAdapter(Activity mActivity, List<DiscountDTO> discountDTOList) {
        // The DiscountDTO entries are kept in the inherited field named FileDataList.
        FileDataList = discountDTOList;
        this.mActivity = mActivity;
    }

    @Override
    public OfferBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_list, parent, false);
        // Every viewType maps to the same offer layout and holder.
        return new OfferViewHolder(view);
    }

    public  static class OfferViewHolder extends OfferBaseViewHolder{

        public OfferViewHolder(View view) {
            super(view);

            tvOfferPromoCode = (TextView) view
                    .findViewById(R.id.tv_offer_promo_code);
            tvOfferDescription = (TextView) view
                    .findViewById(R.id.tv_offer_description);
            tvOfferValidDate = (TextView) view
                    .findViewById(R.id.tv_offer_valid_date);
            imgOfferCouponCode = (ImageView) view
                    .findViewById(R.id.img_offer_coupon_code);
        }
    }

}
