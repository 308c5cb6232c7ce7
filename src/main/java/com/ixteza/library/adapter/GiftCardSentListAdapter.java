/*
 * Binds sent gift cards to rows showing the card number, the creation date in the device time
 * zone, the amount converted by the stored currency rate, and the receiver's name and email. The
 * currency symbol and rate come from StoreSharedPreference, with the R.string.Rs resource and a
 * rate of 1.0 as defaults. It also attaches a ripple listener to each row's resend control.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftCardSentListAdapter extends SelectableAdapter<GiftCardSentListAdapter.GiftCardSentViewHolder> implements Constants
{
    private List<GiftCardDTO> giftCardList = new ArrayList<>();
    private Activity mActivity;

    private int colorPosition = 0;

    public static class GiftCardSentViewHolder extends RecyclerView.ViewHolder
    {

        TextView tvGiftCardId,tvGiftCardSentOn,tvGiftCardAmount,tvGiftCardReceiverName,tvGiftCardReceiverEmail;
        CardView cardViewGiftCard;
        LayoutRipple lrGiftCardResend;


        public GiftCardSentViewHolder(View v) {
            super(v);


            cardViewGiftCard = (CardView) v.findViewById(R.id.card_view_gift_card);

            tvGiftCardId = (TextView) v.findViewById(R.id.tv_gift_card_number);
            tvGiftCardSentOn = (TextView) v.findViewById(R.id.tv_gift_card_sent_on);
            tvGiftCardAmount = (TextView) v.findViewById(R.id.tv_gift_card_amount);
            tvGiftCardReceiverName = (TextView) v.findViewById(R.id.tv_gift_card_receiver_name);
            tvGiftCardReceiverEmail = (TextView) v.findViewById(R.id.tv_gift_card_receiver_email);

            lrGiftCardResend = (LayoutRipple) v.findViewById(R.id.lr_gift_card_resend);


        }
    }
    public GiftCardSentListAdapter(Activity mActivity,List<GiftCardDTO> giftCardList)
    {
        this.giftCardList = giftCardList;
        this.mActivity = mActivity;
    }

    @Override
    public GiftCardSentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_card_sent, parent, false);
        GiftCardSentViewHolder viewHolder = new GiftCardSentViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final GiftCardSentViewHolder holder, int position)
    {
        try {
            final GiftCardDTO giftCard = giftCardList.get(position);

            // String.valueOf shows a null card number as the text "null".
            holder.tvGiftCardId.setText(String.valueOf(giftCard.getCardNumber()));

            String sentDate = "";

            try {
                // If the conversion throws, the date stays empty and the rest of the row still
                // binds.
                sentDate = TimeUtils
                        .convertW3CTODeviceTimeZone(giftCard.getCreatedAt(),new SimpleDateFormat("dd-MMM , yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A stored rate that is not a number throws here, and the outer catch then skips the
            // rest of this row's binding.
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

            String currency = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));

            holder.tvGiftCardSentOn.setText(String.valueOf(sentDate));
            // For example, amount 500, rate 0.5 and symbol "$" show "$250.0".
            holder.tvGiftCardAmount.setText(currency+(giftCard.getAmount()*currencyRate));
            // If the card has no receiver, this throws and the outer catch leaves the name and
            // email from the holder's previous row.
            holder.tvGiftCardReceiverName.setText(String.valueOf(giftCard.getGiftCardReceiverDTO().getName()));
            holder.tvGiftCardReceiverEmail.setText(String.valueOf(giftCard.getGiftCardReceiverDTO().getEmail()));


            holder.lrGiftCardResend.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView)
                {
                }
            });


        }
        catch (Exception e)
        {
            // Failures are only printed, so a bad card leaves its row partly bound rather than
            // stopping the list.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return giftCardList.size();
    }
}
