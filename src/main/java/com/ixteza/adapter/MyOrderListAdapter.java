/*
 * Supplies the order row for MyOrderBaseListAdapter. The constructor stores the orders, the
 * activity, an int orderType and the single-order screen class in inherited fields. Every row
 * inflates one layout. OrderViewHolder finds the id, total, date, item name and status texts, plus
 * a first and a second linear layout, each with its own sub-layout.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.SingleOrderActivity;
import com.ixteza.library.adapter.MyOrderBaseListAdapter;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class MyOrderListAdapter extends MyOrderBaseListAdapter{

    public MyOrderListAdapter(Activity mActivity, int orderType, List<OrderDTO> orderDataList) {
        this.orderDataList = orderDataList;
        this.mActivity = mActivity;
        // orderType is passed through unchanged. This class never reads it, so its meaning rests
        // with the base adapter.
        this.orderType = orderType;
        SingleOrderClass = SingleOrderActivity.class;
    }

    @Override
    public OrderViewBaseHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        // viewType is ignored, so every order row gets the same holder.
        return new OrderViewHolder(view);
    }

    public static class OrderViewHolder extends OrderViewBaseHolder {
        public OrderViewHolder(View view) {
            super(view);

            tvId = (TextView) view
                    .findViewById(R.id.tv_order_id);
            tvItemTotalAmount = (TextView) view
                    .findViewById(R.id.tv_order_item_total_amount);
            tvOrderDate= (TextView) view
                    .findViewById(R.id.tv_order_date);
            tvOrderItemName = (TextView) view
                    .findViewById(R.id.tv_order_item_name);
            tvOrderStatus = (TextView) view
                    .findViewById(R.id.tv_order_status);
            // The four layouts form two outer/inner pairs, and each outer view has its own inner
            // sub-layout id.
            llFirstImageLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_first_layout);
            llSecondImageLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_second_layout);
            llFirstImageSubLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_first_sub_layout);
            llSecondImageSubLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_view_second_sub_layout);
        }
    }


}
