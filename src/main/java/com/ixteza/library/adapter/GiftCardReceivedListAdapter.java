/*
 * Binds received gift cards to cards showing the card number, validity dates, balance against the
 * original amount, type, sender and send date. Timestamps are converted to the device time zone.
 * Amounts are multiplied by the stored currency rate and prefixed with the stored symbol, which
 * falls back to the R.string.Rs resource. Taps reach the caller's ClickListener with the adapter
 * position from two places: the whole row, through the holder, and the inner llGiftCard layout,
 * through a listener set at bind time.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftCardReceivedListAdapter extends SelectableAdapter<GiftCardReceivedListAdapter.GiftCardReceivedViewHolder> implements Constants
{
    private List<GiftCardDTO> giftCardList = new ArrayList<>();
    private Activity mActivity;

    /**
     * The same listener is given to every holder and is also called by the inner layout's click
     * handler.
     */
    private GiftCardReceivedViewHolder.ClickListener clickListener;

    public static class GiftCardReceivedViewHolder extends RecyclerView.ViewHolder

    implements View.OnClickListener

    {

        /**
         * These are the library's own TextView type, not the platform widget.
         */
        TextView tvGiftCardId,tvValidFromDate,tvValidTillDate,tvBalance,tvCardType,tvSenderName,tvSendDate;
        CardView cardViewGiftCard;
        LinearLayout llGiftCard;

        private ClickListener listener;



        public GiftCardReceivedViewHolder(View v, ClickListener listener) {
            super(v);

            this.listener=listener;
            // The row click is registered once per holder, when the holder is created.
            v.setOnClickListener(this);

            cardViewGiftCard = (CardView) v.findViewById(R.id.card_view_gift_card);

            tvGiftCardId = (TextView) v.findViewById(R.id.tv_gift_card_id);
            tvValidFromDate = (TextView) v.findViewById(R.id.tv_gift_card_valid_from_date);
            tvValidTillDate = (TextView) v.findViewById(R.id.tv_gift_card_valid_till_date);
            tvBalance = (TextView) v.findViewById(R.id.tv_gift_card_balance);
            tvCardType = (TextView) v.findViewById(R.id.tv_gift_card_type);
            tvSenderName = (TextView) v.findViewById(R.id.tv_gift_card_sender_name);
            tvSendDate = (TextView) v.findViewById(R.id.tv_gift_card_send_date);

            llGiftCard = (LinearLayout) v.findViewById(R.id.ll_gift_card);


        }

        @Override
        public void onClick(View v) {

            // Without a listener, a tap on the row outside the inner layout does nothing.
            if (listener != null)
            {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or laid out, and the receiver gets that value as is.
                listener.onItemClicked(getAdapterPosition());
            }

        }



        public interface ClickListener {
            public void onItemClicked(int position);

        }

    }
    public GiftCardReceivedListAdapter(Activity mActivity,List<GiftCardDTO> giftCardList, GiftCardReceivedViewHolder.ClickListener clickListener)
    {
        this.giftCardList = giftCardList;
        this.mActivity = mActivity;
        this.clickListener = clickListener;
    }

    @Override
    public GiftCardReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_card_recived, parent, false);
        GiftCardReceivedViewHolder viewHolder = new GiftCardReceivedViewHolder(v,clickListener);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final GiftCardReceivedViewHolder holder, int position)
    {
        try {
            final GiftCardDTO giftCard = giftCardList.get(position);

            holder.tvGiftCardId.setText(giftCard.getCardNumber()+"");

            String validFromDate = "", validTillDate = "", sendDate = "";

            try {
                // Both validity dates use the same day-month-year pattern; the send date uses a
                // pattern with a short month name.
                SimpleDateFormat mRequired_date_format = new SimpleDateFormat("dd-MM-yyyy");
                validFromDate = TimeUtils.convertW3CTODeviceTimeZone(giftCard.getValidFrom(),mRequired_date_format);
                validTillDate = TimeUtils.convertW3CTODeviceTimeZone(giftCard.getExpiresAt(),mRequired_date_format);
                sendDate = TimeUtils.convertW3CTODeviceTimeZone(giftCard.getCreatedAt(),new SimpleDateFormat("dd-MMM , yyyy"));
            } catch (Exception e) {
                // The three conversions share one try, so if the first one throws, all three dates
                // stay empty.
                e.printStackTrace();
            }

            // The rate defaults to "1.0", so amounts show unconverted when no rate is stored.
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));

            // A stored rate that is not a number throws in the line above, and the outer catch
            // then skips the rest of this row's binding.
            String currency = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));

            holder.tvValidFromDate.setText(validFromDate+"");
            holder.tvValidTillDate.setText(validTillDate+"");
            // For example, balance 250, amount 500, rate 2.0 and symbol "$" show "$500.0 /
            // $1000.0", because float concatenation always keeps a decimal part.
            holder.tvBalance.setText(currency+(giftCard.getBalance()*currencyRate)+" / "+currency+(giftCard.getAmount()*currencyRate));
            // Concatenating with "" turns a null type into the text "null".
            holder.tvCardType.setText(giftCard.getType()+"");
            // A card with no customer shows an empty sender name.
            holder.tvSenderName.setText(giftCard.getCustomerDTO() != null ? "Sent by "+giftCard.getCustomerDTO().getmCustomerName() : "");
            // The "on " prefix is added even when the send date is empty.
            holder.tvSendDate.setText("on "+sendDate);



            holder.llGiftCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position at tap time so the index stays correct after rows move.
                    clickListener.onItemClicked(holder.getAdapterPosition());

                }
            });



        }
        catch (Exception e)
        {
            // When binding fails part way, fields not yet set keep the text of the holder's
            // previous row.
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        return giftCardList.size();
    }
}
