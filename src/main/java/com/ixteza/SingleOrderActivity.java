/*
 * Shows one order's tracking details and its items. onCreate binds the views and hands them to the
 * base class, registering this activity to receive product and shipment lists. When
 * onSuccessListener gets the order response it parses it, fills the screen through SetData and
 * then requests the shipments. The shipment response, or a call to onOrderAdapterSet, builds the
 * item list. Return and cancel taps on a row open another screen with the order_id and close this
 * one.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.OrderItemTrackerListAdapter;
import com.ixteza.library.SingleOrderBaseActivity;
import com.ixteza.library.adapter.OrderItemTrackerBaseListAdapter;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.OrderTrackerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked"})

public class SingleOrderActivity extends SingleOrderBaseActivity implements SingleOrderBaseActivity.OrderAdapterSetListener, OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder.ClickListener {
    // Replaced by a new adapter each time setProductData runs with a non-empty product list.
    private OrderItemTrackerListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any failure during setup is only printed, so the screen stays open with whatever was set
        // up before the exception.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order_tracker);
            // Must run before initializeView, because the view fields passed there are null until
            // looked up here.
            setIDs();
            // Set before initializeView, so the listener is already in place when the base class
            // starts working.
            orderAdapterSetListener = this;
            initializeView(recycleViewOrderProducts, scOrderTracker, tvShipment, tvOrderStatus, tvOrderItem, tvOrderDeliveredAddress, tvOrderCustomerName, tvOrderPaymentMethod, tvOrderEmailId, tvOrderMobile);
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_order_tracker_location), ThemeUtils.getGrayShadeColor());
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_order_tracker_payment_method), ThemeUtils.getGrayShadeColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        recycleViewOrderProducts = findViewById(R.id.recycle_view_order_items);
        scOrderTracker = findViewById(R.id.sc_order_tracker);
        tvShipment = findViewById(R.id.tv_order_tracker_shipment);
        tvOrderStatus = findViewById(R.id.tv_order_tracker_status);
        tvOrderItem = findViewById(R.id.tv_order_tracker_item);
        tvOrderDeliveredAddress = findViewById(R.id.tv_order_tracker_delivered_address);
        tvOrderCustomerName = findViewById(R.id.tv_order_tracker_customer_name);
        tvOrderPaymentMethod = findViewById(R.id.tv_order_tracker_payment_method);
        tvOrderEmailId = findViewById(R.id.tv_order_tracker_delivered_email_id);
        tvOrderMobile = findViewById(R.id.tv_order_tracker_delivered_mobile);
    }

    @Override
    public void onReturnItemClicked(int position, ProductDTO productData) {
        try {
            // position indexes orderItemsDataList; an out-of-range index throws, the catch prints
            // it and no screen is opened.
            orderItemDTO = orderItemsDataList.get(position);
            Intent intent = new Intent(getApplicationContext(), OrderReturnActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            // Finishing after starting the next screen removes this order screen from the back
            // stack.
            finish();
            Utils.setActivityTransitionAnimation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelOrder(int position, ProductDTO productData, OrderDTO.OrderShipmentDTO orderShipmentDTO) {
        try {
            orderItemDTO = orderItemsDataList.get(position);
            Intent intent = new Intent(getApplicationContext(), CancelOrderActivity.class);
            intent.putExtra("order_id", order_id);
            // putExtra accepts this object only because OrderShipmentDTO is Serializable or
            // Parcelable.
            intent.putExtra("order_shipment_data", orderShipmentDTO);
            startActivity(intent);
            finish();
            Utils.setActivityTransitionAnimation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String response, final String responseEventName, final String eventAction, final boolean isLazyLoading, final boolean isInternetError) {
        try {
            // Views are touched below, so the work is posted to the UI thread. The outer try only
            // covers posting the task, unless the caller is already on the UI thread, where run
            // executes at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        // This case ignores responseStatus and always tries to parse the response.
                        case "order:get:by:orderId":
                            /* handle response for orders*/
                            ProgressUtils.setProgressbar(false);
                            try {
                                OrderTrackerDTO orderData = new Gson().fromJson(response, OrderTrackerDTO.class);
                                SetData(orderData);
                                // The shipment request is chained after the order data is shown.
                                // If parsing or SetData throws, it is never sent.
                                callSocketAsyncUtils("shipment:get-by-order", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "shipment:get-by-order":
                            /* handle response for shipment*/
                            ProgressUtils.setProgressbar(false);
                            List<OrderDTO.OrderShipmentDTO> shipmentDataList = new ArrayList<>();
                            // On a failed response the empty list is not used and setProductData
                            // is not called, so the item list keeps its previous state.
                            if (responseStatus) {
                                shipmentDataList = new Gson().fromJson(response, new TypeToken<List<OrderDTO.OrderShipmentDTO>>() {
                                }.getType());
                                // productDataList here is the inherited field, not a local value.
                                setProductData(productDataList, shipmentDataList);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProductData(List<ProductDTO> productDataList, List<OrderDTO.OrderShipmentDTO> shipmentDataList) {
        try {
            // An empty list hides the item list. A null list throws inside the try and is only
            // printed.
            if (productDataList.size() > 0) {
                recycleViewOrderProducts.setVisibility(View.VISIBLE);
                // This activity is passed twice, as the context and as the row click listener.
                mAdapter = new OrderItemTrackerListAdapter(this, productDataList, shipmentDataList, 4, this);
                LayoutManagerUtils.setLinerLayoutManager(this, recycleViewOrderProducts);
                recycleViewOrderProducts.setAdapter(mAdapter);
            } else {
                recycleViewOrderProducts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderAdapterSet(List<ProductDTO> productDataList, List<OrderDTO.OrderShipmentDTO> shipmentDataList) {
        setProductData(productDataList, shipmentDataList);
    }
}
