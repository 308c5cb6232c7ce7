/*
 * Binds orders into rows that show the order id, the date, the status, the total with its item
 * count, the joined product names and up to three product thumbnails. Subclasses inflate the row
 * and assign the holder's views in CustomOnCreateViewHolder, and they set orderDataList,
 * SingleOrderClass, mActivity and orderType. onBindViewHolder first stores the order's item count
 * in the shared ItemCount field and then calls setCollectionProductData for each thumbnail slot.
 * That method reads the field to write the "+N" overlay, so the count must be stored before the
 * slots are filled. Tapping a row or any of its thumbnails opens SingleOrderClass with the order's
 * ids.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class MyOrderBaseListAdapter extends SelectableAdapter<MyOrderBaseListAdapter.OrderViewBaseHolder> {
    public List<OrderDTO> orderDataList = new ArrayList<>();
    public Class SingleOrderClass ;
    public Activity mActivity;
    /**
     * Passed to Utils.firstEnterAnimation on every bind; setAnimationsLocked changes it.
     */
    public boolean animationsLocked = false;
    /**
     * Holds the item count of the order bound most recently. It is shared by all rows, so
     * setCollectionProductData sees the count of the row currently being bound.
     */
    public int ItemCount = 0;
    /**
     * When set to 1, getItemCount shows at most one order.
     */
    public int orderType;

    @Override
    public OrderViewBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderViewBaseHolder vh ;
        vh = CustomOnCreateViewHolder(parent,viewType);
        return vh;
    }

    public abstract OrderViewBaseHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final OrderViewBaseHolder holder, final int position) {
        try {
            ThemeUtils.init(mActivity);
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);
            final OrderDTO orderData = orderDataList.get(position);
            // If no currency symbol is stored, the R.string.Rs resource is used instead.
            String Unitcurrency_symbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
            // Both branches build "<symbol> <total> - <count> <label>", and a null product list is
            // shown with a count of 0. Because setText receives spannableString.toString(), only
            // the plain characters are kept and the spans are dropped.
            if (orderData.getmListOrderProduct() != null){
                SpannableString spannableString = ThemeUtils.setTitleText(Unitcurrency_symbol + " " + orderData.getmOrderTotalAmount());
                holder.tvItemTotalAmount.setText(spannableString.toString());

                holder.tvItemTotalAmount.append(" - " + orderData.getmListOrderProduct().size()+" "+mActivity.getResources().getString(R.string.label_order_item));
            } else {
                SpannableString spannableString = ThemeUtils.setTitleText(Unitcurrency_symbol + " " + orderData.getmOrderTotalAmount());
                holder.tvItemTotalAmount.setText(spannableString.toString());

                holder.tvItemTotalAmount.append(" - " + 0+" "+mActivity.getResources().getString(R.string.label_order_item));
            }
            holder.tvId.setText(orderData.getmOrderID());
            // The date has its own try, so a date that fails to convert leaves the previous date
            // text in place and the rest of the row is still bound.
            try {
                holder.tvOrderDate.setText(mActivity.getResources().getString(R.string.label_order_placed_on) + " " + TimeUtils.convertW3CTODeviceTimeZone(orderData.getmOrderDate(), new SimpleDateFormat("yyyy-MM-dd")));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.tvOrderStatus.setText(orderData.getmOrderStatus());
            List<OrderDTO.OrderItemsDTO> orderItem = orderData.getmListOrderProduct();
            LinearLayout.LayoutParams params ;
            String name = "";
            int firstImageWidth;
            int firstImageHeight;
            int secondImageWidth;
            int secondImageHeight;
            // With a null or empty product list, no images are drawn and the name is "". The image
            // layouts are cleared of any thumbnails the recycled holder left.
            if (orderItem != null && orderItem.size() > 0){
                ItemCount = orderItem.size();
                    params =new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_120)));

                // Both layouts are made visible first because a recycled holder may have hidden
                // them while showing a one-item or two-item order.
                holder.llSecondImageLayout.setVisibility(View.VISIBLE);
                holder.llSecondImageSubLayout.setVisibility(View.VISIBLE);
                // Sizes by count: one item gives a 120 by 120 image and hides the second layout.
                // Two items give a 60-wide full-height first image and a 60 by 120 second image,
                // and hide the second sub-slot. Three or more give 60 by 120 for the first image
                // and 60 by 60 for the others.
                switch (ItemCount){
                    case 1:
                        holder.llFirstImageLayout.setLayoutParams(params);
                        holder.llSecondImageLayout.setVisibility(View.GONE);
                         firstImageWidth = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_120));
                         firstImageHeight = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_120));
                        secondImageWidth = 0;
                        secondImageHeight = 0;

                        break;
                    case 2:
                        firstImageWidth = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_60));
                        firstImageHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                        secondImageWidth = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_60));
                        secondImageHeight = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_120));
                        holder.llFirstImageSubLayout.setLayoutParams(params);
                        holder.llSecondImageSubLayout.setVisibility(View.GONE);


                        break;
                    default:
                         firstImageWidth = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_60));
                         firstImageHeight = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_120));
                         secondImageWidth = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_60));
                        secondImageHeight = (int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_60));
                        break;

                }
                name = "";
                // Names are joined with ", " and no trailing separator, so items A, B and C give
                // "A, B, C". Every item's name is included, even when only three thumbnails are
                // shown.
                for (int i = 0 ; i< ItemCount ;i++){
                        OrderDTO.OrderItemsDTO orderItemsDTO = orderItem.get(i);
                    name = name + orderItemsDTO.getOrderItemDTO().getName();
                    if (i != ItemCount -1 )
                        name += ", ";
                    // Items 0, 1 and 2 fill the three slots in order. At index 3, all three slots
                    // are redrawn with items 0 to 2, and the third slot gets the "+N" overlay.
                    switch (i){
                        case 0:
                            setCollectionProductData(i,holder.llFirstImageLayout,orderItemsDTO,false, firstImageWidth, firstImageHeight, secondImageWidth, secondImageHeight);
                            break;
                        case 1:
                            setCollectionProductData(i,holder.llFirstImageSubLayout,orderItemsDTO,false, firstImageWidth, firstImageHeight, secondImageWidth, secondImageHeight);
                            break;
                        case 2:
                            setCollectionProductData(i,holder.llSecondImageSubLayout,orderItemsDTO,false, firstImageWidth, firstImageHeight, secondImageWidth, secondImageHeight);
                            break;
                        default:
                            // Indexes above 3 draw nothing. For example, a five-item order shows
                            // items 0 to 2, with "+ 2" on the third slot.
                            if ( i==3) {
                                setCollectionProductData(0, holder.llFirstImageLayout, orderItem.get(0), false, firstImageWidth, firstImageHeight, secondImageWidth, secondImageHeight);
                                setCollectionProductData(i, holder.llFirstImageSubLayout, orderItem.get(1), false, firstImageWidth, firstImageHeight, secondImageWidth, secondImageHeight);
                                setCollectionProductData(i, holder.llSecondImageSubLayout, orderItem.get(2), true, firstImageWidth, firstImageHeight, secondImageWidth, secondImageHeight);
                            }
                            break;
                    }

                }
            } else {
                holder.llFirstImageLayout.removeAllViews();
                holder.llFirstImageSubLayout.removeAllViews();
                holder.llSecondImageSubLayout.removeAllViews();
            }

            holder.tvOrderItemName.setText(name);
            // The listener captures this row's DTO and puts its _id in "order_id" and its order ID
            // in "orderId". After the activity starts, the transition animation is applied.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mActivity, SingleOrderClass);
                    in.putExtra("order_id", orderData.get_id());
                    in.putExtra("orderId", orderData.getmOrderID());
                    mActivity.startActivity(in);
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the slot's contents with a newly inflated image view. Only position 0 uses the
     * first size. The redraws pass position 0 for the first slot, so it keeps the first size.
     */
    public void setCollectionProductData(int itemPOistion,LinearLayout layout,OrderDTO.OrderItemsDTO orderItemsDTO, boolean isSecond, int fw, int fh, int sw, int sh){

        // Clearing the slot first means a repeated call replaces its thumbnail rather than
        // stacking another one beside it.
        try {
            layout.removeAllViews();
            LayoutInflater vi = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.layout_image, null, false);

            ImageView img = (ImageView) view.findViewById(R.id.img_image_layout);
            LinearLayout llCollection = (LinearLayout) view.findViewById(R.id.ll_image_text_layout);
            TextView tvCollectionName = (TextView) view.findViewById(R.id.tv_image_layout);


            // The size is written into the inflated image's existing layout params, and
            // requestLayout applies it.
            if (itemPOistion == 0){
                img.getLayoutParams().width = fw;
                img.getLayoutParams().height = fh;
                img.requestLayout();
            }else {
                img.getLayoutParams().width = sw;
                img.getLayoutParams().height = sh;
                img.requestLayout();
            }
            try {
                List<MediaFileDTO> mListProductImages = orderItemsDTO.getOrderItemDTO().getImages();
                // Image loading has its own try, so a product without images still adds its
                // thumbnail view, with the same click handling, to the slot.
                CloudinaryImageSetUtils.SetImageLayout(mActivity, mListProductImages, img,true, 180, 180);
            }catch (Exception e){
                e.printStackTrace();
            }
            // For the overflow slot, the caption strip is set to 60dp high and shows "+ " followed
            // by ItemCount minus 3, the number of products without a thumbnail; with 4 items it
            // reads "+ 1".
            if (isSecond){
                llCollection.getLayoutParams().height = ((int) (mActivity.getResources().getDimension(R.dimen.dmn_dp_60)));
                llCollection.requestLayout();
                llCollection.setVisibility(View.VISIBLE);
                tvCollectionName.setText("+ "+(ItemCount - 3));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hands the tap to the order's row, whose click in onBindViewHolder opens
                        // the order screen with the order's ids.
                        View row = layout;
                        // Climbs the parents until the next one is the RecyclerView, so row ends
                        // up as the item view that holds the order's click listener.
                        while (!(row.getParent() instanceof RecyclerView)) {
                            row = (View) row.getParent();
                        }
                        row.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            layout.addView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        // With orderType 1, only the first order is listed even when more are loaded; an empty
        // list gives 0 either way.
        if (orderType ==1 && orderDataList.size() >0){
            return  1;
        } else
            return orderDataList.size();
    }

    // View holder for base order
    public static abstract class OrderViewBaseHolder extends RecyclerView.ViewHolder {
        /**
         * None of these views are assigned here. The subclass holder must find each of them,
         * because onBindViewHolder writes to all of them.
         */
        public TextView tvId;
        public TextView tvOrderDate;
        public TextView tvOrderStatus;
        public TextView tvOrderItemName;
        public TextView tvItemTotalAmount;


        public LinearLayout llFirstImageLayout;
        public LinearLayout llSecondImageLayout;
        public LinearLayout llFirstImageSubLayout;
        public LinearLayout llSecondImageSubLayout;

        public OrderViewBaseHolder(View itemView) {
            super(itemView);

        }
    }
}
