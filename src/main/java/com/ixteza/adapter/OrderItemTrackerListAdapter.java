/*
 * Supplies the concrete row layout and view lookups for an order tracker list, while
 * OrderItemTrackerBaseListAdapter holds the shared binding code. The constructor stores the
 * products, shipments, adapter type, activity and click listener in inherited fields. When the
 * list needs a row, CustomOnCreateViewHolder inflates item_order_product_tracker and wraps it in
 * OrderItemViewHolder. That holder finds every product, cancel, return/exchange and shipment-stage
 * view and gives the shipment icons their starting tint and rotation.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixteza.R;
import com.ixteza.library.adapter.OrderItemTrackerBaseListAdapter;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * Adapter class for order item tracker list.
 */

public class OrderItemTrackerListAdapter extends OrderItemTrackerBaseListAdapter {

    /**
     * The lists and listener are stored by reference, so later changes the caller makes to those
     * same list objects are seen by whatever reads these fields afterwards. mActivity must hold a
     * context before any holder is built, because the holder constructor resolves its green colour
     * from it.
     */
    public OrderItemTrackerListAdapter(Activity activity, List<ProductDTO> productDataList, List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList, int adapterType, OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder.ClickListener clickListener) {
        this.productDataList = productDataList;
        mActivity = activity;
        this.adapterType = adapterType;
        this.orderShipmentDTOList = orderShipmentDTOList;
        this.clickListener = clickListener;
    }

    @Override
    public OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the list itself. Every holder shares the single clickListener
        // stored by the constructor, including a null one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product_tracker, parent, false);
        return new OrderItemViewHolder(view, clickListener);
    }

    /**
     * Assigns child views to fields inherited from the base holder rather than declaring its own.
     */
    public static class OrderItemViewHolder extends OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder {

        /**
         * Each findViewById result is cast to the widget type this layout must provide at that id.
         * A view of another type throws ClassCastException here, and an id absent from the layout
         * leaves its field null.
         */
        public OrderItemViewHolder(final View itemView, final OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder.ClickListener clickListener) {
            super(itemView, clickListener);

            tvName = (TextView) itemView.findViewById(R.id.tv_order_tracker_name);
            tvVariant = (TextView) itemView.findViewById(R.id.tv_order_tracker_variant);
            tvProductSellPrice = (TextView) itemView.findViewById(R.id.tv_order_tracker_sale_price);
            tvProductListPrice = (TextView) itemView.findViewById(R.id.tv_order_tracker_list_price);
            tvProductDiscount = (TextView) itemView.findViewById(R.id.tv_order_tracker_discount);
            tvProductDelete = (TextView) itemView.findViewById(R.id.tv_order_tracker_cancel);
            tvProductQty = (TextView) itemView.findViewById(R.id.tv_order_tracker_qty);
            imgProductMain = (ImageView) itemView.findViewById(R.id.img_order_tracker);
            imgProductDelete = (ImageView) itemView.findViewById(R.id.img_order_tracker_cancel);
            llProductMain = (LinearLayout) itemView.findViewById(R.id.ll_order_main);
            llProductLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_layout);
            lrItemCancel = (LayoutRipple) itemView.findViewById(R.id.lr_order_tracker_cancel);
            viewCancelOrder = itemView.findViewById(R.id.view_tracker_order_cancel);
            llProductReturnExchange = (LinearLayout) itemView.findViewById(R.id.ll_order_tracker_return_exchange);
            lrProductReturn = (LayoutRipple) itemView.findViewById(R.id.lr_order_tracker_return);
            lrProductExchange = (LayoutRipple) itemView.findViewById(R.id.lr_order_tracker_exchange);
            viewReturnExchange = itemView.findViewById(R.id.view_order_tracker_return_exchang);
            llShipmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_shipment_layout);
            llShipmentConfirmText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_confirm_text);
            llShipmentProcessingText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_processing_text);
            llShipmentShippingText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_shipping_text);
            llShipmentDeliveryText = (LinearLayout) itemView.findViewById(R.id.ll_shipment_delivery_text);
            llShipmentDetails = (LinearLayout) itemView.findViewById(R.id.ll_shipment_details);
            imgShipmentConfirmText = (ImageView) itemView.findViewById(R.id.img_shipment_confirm_text);
            imgShipmentProcessingText = (ImageView) itemView.findViewById(R.id.img_shipment_processing_text);
            imgShipmentShippingText = (ImageView) itemView.findViewById(R.id.img_shipment_shipping_text);
            imgShipmentDeliveryText = (ImageView) itemView.findViewById(R.id.img_shipment_delivery_text);
            imgShipmentConfirmStatus = (ImageView) itemView.findViewById(R.id.img_shipment_confirm_status);
            imgShipmentProcessingStatus = (ImageView) itemView.findViewById(R.id.img_shipment_processing_status);
            imgShipmentShippingStatus = (ImageView) itemView.findViewById(R.id.img_shipment_shipping_status);
            imgShipmentDeliveryStatus = (ImageView) itemView.findViewById(R.id.img_shipment_delivery_status);

            // The four status icons are tinted green when the holder is created; the base
            // adapter tints the three later ones green again on each bind.
            int color = ContextCompat.getColor(mActivity, R.color.colorGreen);
            // These four lookups fetch the same views already held in the imgShipment…Status
            // fields, so the tint lands on exactly those views.
            ImageView imgConfirm = (ImageView) itemView.findViewById(R.id.img_shipment_confirm_status);
            ThemeUtils.setImageColor(imgConfirm, color);

            ImageView imgProcess = (ImageView) itemView.findViewById(R.id.img_shipment_processing_status);
            ThemeUtils.setImageColor(imgProcess, color);

            ImageView imgShippnig = (ImageView) itemView.findViewById(R.id.img_shipment_shipping_status);
            ThemeUtils.setImageColor(imgShippnig, color);

            ImageView imgDelivery = (ImageView) itemView.findViewById(R.id.img_shipment_delivery_status);
            ThemeUtils.setImageColor(imgDelivery, color);

            // Each of the four stage text arrows is turned 180 degrees once per holder. Rotation
            // is view state, so it stays on a recycled row unless other code changes it.
            imgShipmentConfirmText.setRotation(180);
            imgShipmentProcessingText.setRotation(180);
            imgShipmentShippingText.setRotation(180);
            imgShipmentDeliveryText.setRotation(180);
        }
    }
}
