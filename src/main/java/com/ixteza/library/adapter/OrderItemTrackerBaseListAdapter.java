/*
 * Binds order line items into a RecyclerView, each row showing one product with its price, image
 * and quantity, plus a four-stage shipment tracker for confirmation, processing, shipping and
 * delivery. onBindViewHolder takes the product at the row position, finds the shipment whose item
 * product id matches it, and passes both to setCartData. setCartData fills the product views, sets
 * the cancel and return/exchange controls from the shipment status, sorts the shipment's status
 * entries into per-stage lists and highlights the furthest stage reached. setPagerData draws one
 * stage's activities into the details layout and marks that stage's tab, both on first bind and
 * when a tab is tapped. Subclasses create the view holders and assign their views, and the static
 * mActivity must be set before any row is bound.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract so that a subclass supplies the row layout through CustomOnCreateViewHolder; the public
 * lists and listener below are filled by whoever owns the adapter, and productDataList alone
 * decides how many rows exist.
 */
public abstract class OrderItemTrackerBaseListAdapter extends SelectableAdapter<OrderItemTrackerBaseListAdapter.OrderItemBaseViewHolder> implements Constants {

    /**
     * Static, so one Activity is shared by every instance of every subclass; binding reads
     * strings, resources, colours and the layout inflater from it, so it must be assigned before
     * the first row is bound.
     */
    public static Activity mActivity;
    /**
     * Called from a row's return and cancel taps; it must be set before those taps happen.
     */
    public OrderItemBaseViewHolder.ClickListener clickListener;
    /**
     * One row per entry; the bind position indexes straight into this list.
     */
    public List<ProductDTO> productDataList = new ArrayList<>();
    /**
     * Shipments are matched to products by product id rather than by position, so their order does
     * not have to follow productDataList.
     */
    public List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList = new ArrayList<>();
    public int TotalPageCount = 4;
    /**
     * setCartData declares local lists with these same names, so the tracker built there works on
     * those locals and not on these fields.
     */
    public List<OrderDTO.ShipmentActivityDTO> shipmentConfirmActivityDataList = new ArrayList<>();
    public List<OrderDTO.ShipmentActivityDTO> shipmentProcessingActivityDataList = new ArrayList<>();
    public List<OrderDTO.ShipmentActivityDTO> shipmentShippingActivityDataList = new ArrayList<>();
    public List<OrderDTO.ShipmentActivityDTO> shipmentDeliveryActivityDataList = new ArrayList<>();
    public int adapterType;

    /**
     * Delegates to the subclass so each concrete adapter can choose its own row layout and holder
     * type.
     */
    @Override
    public OrderItemBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    /**
     * The returned holder must have its public view fields assigned, because binding writes to
     * most of them and the holder constructor only stores the listener.
     */
    public abstract OrderItemBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Any exception is printed and swallowed, so a failure part way through can leave a recycled
     * row showing some views from its previous item.
     */
    @Override
    public void onBindViewHolder(final OrderItemBaseViewHolder holder, final int position) {
        try {
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);
            // Set on every bind, so a recycled row always shows the cancel label whatever text it
            // had before.
            holder.tvProductDelete.setText(mActivity.getString(R.string.label_cancel_order));
            ProductDTO productData = productDataList.get(position);
            // Fallback when no shipment matches the product; this empty shipment is what reaches
            // setCartData in that case.
            OrderDTO.OrderShipmentDTO orderShipmentDTO = new OrderDTO.OrderShipmentDTO();
            int shipmentListSize = orderShipmentDTOList.size();
            if (shipmentListSize > 0) {
                // The loop has no break, so when several shipments carry the same product id the
                // last one in the list wins.
                for (int j = 0; j < shipmentListSize; j++) {
                    // A shipment without items or a product here throws, which the outer catch
                    // swallows, leaving the rest of the row unbound.
                    if (orderShipmentDTOList.get(j).getmItems().getmProduct().getmProduct_id().equals(productData.get_id())) {
                        orderShipmentDTO = orderShipmentDTOList.get(j);
                    }
                }
            } else {
                // With no shipments at all, a synthetic "confirm" status is used, so the row shows
                // the cancel control and a tracker that stops at confirmation.
                orderShipmentDTO = new OrderDTO.OrderShipmentDTO("confirm", "");
            }
            setCartData(holder, productData, orderShipmentDTO);
            // Runs after setCartData and replaces the bare quantity it wrote with the labelled
            // form, so this line decides the final quantity text.
            holder.tvProductQty.setText(mActivity.getString(R.string.label_qty) + " " + productData.getmProductCartQTY() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one row from a product and its shipment; each group of steps has its own try, so a
     * failure in the image or icon tint does not stop the price, status and tracker steps that
     * follow.
     */
    private void setCartData(final OrderItemBaseViewHolder holder, final ProductDTO productData, final OrderDTO.OrderShipmentDTO orderShipmentDTO) {
        try {
            holder.tvName.setText(productData.getmProductName());
            holder.tvVariant.setText(productData.getmProductVariant());
            // Both prices are line totals: for example, a sale price of 250 and a list price of
            // 300 with a cart quantity of 2 pass 500 and 600.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice() * productData.getmProductCartQTY(), productData.getmProductListPrice() * productData.getmProductCartQTY(),
                    holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);
            try {
                // With a null image URL, the image view is cleared so a recycled row does not
                // keep an earlier image.
                if (productData.getmProductImageUrl() != null) {
                    String productImageURL = productData.getmProductImageUrl();
                    CloudinaryImageSetUtils.LoadImage(mActivity, productImageURL, holder.imgProductMain);
                } else {
                    holder.imgProductMain.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ThemeUtils.init(mActivity);
                // The delete icon is tinted with the theme's divider colour.
                ThemeUtils.setImageColor(holder.imgProductDelete, ThemeUtils.getDividerColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Overwritten by onBindViewHolder right after this method returns.
            holder.tvProductQty.setText("" + productData.getmProductCartQTY());
            if (orderShipmentDTO != null) {
                try {
                    // Fresh lists on each bind; the tab click listeners below capture them, so
                    // every row's tabs show that row's own shipment data.
                    final List<OrderDTO.ShipmentActivityDTO> shipmentConfirmActivityDataList = new ArrayList<>();
                    final List<OrderDTO.ShipmentActivityDTO> shipmentProcessingActivityDataList = new ArrayList<>();
                    final List<OrderDTO.ShipmentActivityDTO> shipmentShippingActivityDataList = new ArrayList<>();
                    final List<OrderDTO.ShipmentActivityDTO> shipmentDeliveryActivityDataList = new ArrayList<>();

                    String mShipmentStatus = orderShipmentDTO.getStatus();
                    // The confirmation stage always holds exactly this one entry, dated with the
                    // shipment's creation time.
                    shipmentConfirmActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_confirm), orderShipmentDTO.getmCreatedAt()));

                    // Return/exchange starts hidden on every bind, and only "shipped" and
                    // "delivered" show it again, so a recycled row cannot keep it from an earlier
                    // item.
                    holder.llProductReturnExchange.setVisibility(View.GONE);
                    holder.viewReturnExchange.setVisibility(View.GONE);
                    // Before shipping, meaning pending, confirm, unconfirm, paid, fulfilled and
                    // underProcess, the tracker and cancel control are shown. After shipping,
                    // cancel is replaced by return/exchange, and "cancelled" hides both. A status
                    // not listed here leaves the cancel control as the recycled view last had it.
                    switch (mShipmentStatus) {
                        case "pending":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "confirm":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "unconfirm":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "paid":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "fulfilled":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "shipped":
                            holder.llProductReturnExchange.setVisibility(View.VISIBLE);

                            holder.viewReturnExchange.setVisibility(View.VISIBLE);

                            holder.lrItemCancel.setVisibility(View.GONE);
                            holder.viewCancelOrder.setVisibility(View.GONE);
                            break;
                        case "delivered":
                            holder.llProductReturnExchange.setVisibility(View.VISIBLE);

                            holder.viewReturnExchange.setVisibility(View.VISIBLE);

                            holder.lrItemCancel.setVisibility(View.GONE);
                            holder.viewCancelOrder.setVisibility(View.GONE);
                            break;
                        case "underProcess":
                            holder.llShipmentLayout.setVisibility(View.VISIBLE);
                            holder.lrItemCancel.setVisibility(View.VISIBLE);
                            holder.viewCancelOrder.setVisibility(View.VISIBLE);
                            break;
                        case "cancelled":
                            holder.llProductReturnExchange.setVisibility(View.GONE);
                            holder.viewReturnExchange.setVisibility(View.GONE);
                            holder.lrItemCancel.setVisibility(View.GONE);
                            holder.viewCancelOrder.setVisibility(View.GONE);
                            break;
                    }

                    // Only entries flagged visible to the customer are kept, each going into the
                    // list for its type; types other than processing, shipping and delivery are
                    // dropped.
                    List<OrderDTO.OrderShipmentDTO.OrderShipmentStatusDTO> orderShipmentStatusDTOList = orderShipmentDTO.getmListShipmentStatus();
                    if (orderShipmentStatusDTOList != null && orderShipmentStatusDTOList.size() > 0) {
                        for (int i = 0; i < orderShipmentStatusDTOList.size(); i++) {
                            OrderDTO.OrderShipmentDTO.OrderShipmentStatusDTO orderShipmentStatusDTO = orderShipmentStatusDTOList.get(i);
                            if (orderShipmentStatusDTO.ismShipmentVisibleToCustomer()) {
                                switch (orderShipmentStatusDTO.getmShipmentType()) {
                                    case "processing":
                                        shipmentProcessingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(orderShipmentStatusDTO.getmShipmentActivity(), orderShipmentStatusDTO.getmShipmentDate()));
                                        break;
                                    case "shipping":
                                        shipmentShippingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(orderShipmentStatusDTO.getmShipmentActivity(), orderShipmentStatusDTO.getmShipmentDate()));
                                        break;
                                    case "delivery":
                                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(orderShipmentStatusDTO.getmShipmentActivity(), orderShipmentStatusDTO.getmShipmentDate()));
                                        break;
                                }
                            }
                        }
                    }
                    ThemeUtils.init(mActivity);
                    // A recycled row may keep gray icons from another item, so the three later
                    // stages start green again and the branches below gray those not reached.
                    ThemeUtils.setImageColor(holder.imgShipmentProcessingStatus, mActivity.getResources().getColor(R.color.colorGreen));
                    ThemeUtils.setImageColor(holder.imgShipmentShippingStatus, mActivity.getResources().getColor(R.color.colorGreen));
                    ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGreen));
                    // The furthest stage reached is found by testing delivery first, then
                    // shipping, then processing. That stage's icon becomes 25dp and the rest 20dp,
                    // and its activities fill the details area. For example, one visible
                    // "processing" entry and no shipping or delivery entries take the third
                    // branch.
                    if (shipmentDeliveryActivityDataList.size() > 0) {
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        // With delivery reached, all stage icons stay green and no placeholder
                        // entries are added.
                        setPagerData(3, holder, holder.llShipmentDetails, shipmentDeliveryActivityDataList);
                    } else if (shipmentShippingActivityDataList.size() > 0) {
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);

                        // Shipping is the furthest stage, so only delivery is grayed.
                        ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        setPagerData(2, holder, holder.llShipmentDetails, shipmentShippingActivityDataList);
                        // Added after the details were drawn, so the placeholder appears only when
                        // the delivery tab is tapped; its empty date makes setPagerData skip the
                        // date and time.
                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_no_delivery), ""));
                    } else if (shipmentProcessingActivityDataList.size() > 0) {
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);

                        ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        ThemeUtils.setImageColor(holder.imgShipmentShippingStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));

                        setPagerData(1, holder, holder.llShipmentDetails, shipmentProcessingActivityDataList);
                        // Processing is the furthest stage, so shipping and delivery get
                        // placeholder entries for their tabs.
                        shipmentShippingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_no_shipping), ""));
                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_no_delivery), ""));
                    } else {
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentConfirmStatus, R.dimen.dmn_dp_25, R.dimen.dmn_dp_25);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentProcessingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentShippingStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        Utils.resetLayoutHeightWidth(mActivity, holder.imgShipmentDeliveryStatus, R.dimen.dmn_dp_20, R.dimen.dmn_dp_20);
                        // No visible entries for any later stage: the confirmation icon is
                        // enlarged, its single entry is shown, and all three later stages get
                        // placeholders and gray icons.
                        setPagerData(0, holder, holder.llShipmentDetails, shipmentConfirmActivityDataList);
                        shipmentProcessingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_no_processing), ""));
                        shipmentShippingActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_no_shipping), ""));
                        shipmentDeliveryActivityDataList.add(new OrderDTO.ShipmentActivityDTO(mActivity.getString(R.string.label_order_no_delivery), ""));

                        ThemeUtils.setImageColor(holder.imgShipmentDeliveryStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        ThemeUtils.setImageColor(holder.imgShipmentShippingStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                        ThemeUtils.setImageColor(holder.imgShipmentProcessingStatus, mActivity.getResources().getColor(R.color.colorGrayShadd2));
                    }
                    // Each tab redraws the details area from its captured list; after setPagerData
                    // clears the layout, a stage with an empty list shows no rows.
                    holder.llShipmentConfirmText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(0, holder, holder.llShipmentDetails, shipmentConfirmActivityDataList);
                        }
                    });
                    holder.llShipmentProcessingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(1, holder, holder.llShipmentDetails, shipmentProcessingActivityDataList);
                        }
                    });
                    holder.llShipmentShippingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(2, holder, holder.llShipmentDetails, shipmentShippingActivityDataList);
                        }
                    });
                    holder.llShipmentDeliveryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPagerData(3, holder, holder.llShipmentDetails, shipmentDeliveryActivityDataList);
                        }
                    });
                    holder.lrProductReturn.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple layoutRipple) {
                            // getAdapterPosition gives the position at tap time and can be
                            // RecyclerView.NO_POSITION if the row is no longer bound to an item.
                            clickListener.onReturnItemClicked(holder.getAdapterPosition(), productData);
                        }
                    });
                    holder.lrItemCancel.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple layoutRipple) {
                            // Passes the shipment matched at bind time, which may be the synthetic
                            // or empty one when no real shipment matched.
                            clickListener.onCancelOrder(holder.getAdapterPosition(), productData, orderShipmentDTO);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the details layout with the activities of the given stage (0-3) and shows only that stage's marker.
    private void setPagerData(int type, OrderItemBaseViewHolder holder, LinearLayout linearLayout, List<OrderDTO.ShipmentActivityDTO> listActivity) {
        // One row view is inflated per activity, each showing its text and, when dated, a
        // day-month date and a 12-hour time with an am or pm label.
        try {
            // Clearing first means repeated tab taps replace the rows instead of stacking them.
            linearLayout.removeAllViews();
            if (listActivity != null && listActivity.size() > 0) {
                for (int i = 0; i < listActivity.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) mActivity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent; the view is attached by addView below.
                    View view = inflater.inflate(R.layout.item_shipment_activity, null, false);
                    TextView tv_shipment_activity = (TextView) view.findViewById(R.id.tv_shipment_activity);
                    TextView tv_shipment_date = (TextView) view.findViewById(R.id.tv_shipment_date);
                    TextView tv_shipment_time = (TextView) view.findViewById(R.id.tv_shipment_time);
                    OrderDTO.ShipmentActivityDTO shipmentActivity = listActivity.get(i);
                    try {
                        tv_shipment_activity.setText(shipmentActivity.getActivityString());
                        // Placeholder entries carry an empty date, so their date and time views
                        // keep the layout's own text.
                        if (!shipmentActivity.getActivityDate().equals("")) {
                            String shipmentActivityDate = TimeUtils.convertW3CTODeviceTimeZone(shipmentActivity.getActivityDate(), new SimpleDateFormat("MMM"));
                            String shipment_date = TimeUtils.convertW3CTODeviceTimeZone(shipmentActivity.getActivityDate(), new SimpleDateFormat("dd"));
                            // The date is converted four times with the formats MMM, dd, HH and
                            // hh:mm. If the converted hour is 14, HH gives 14, which is at least
                            // 12 and picks the pm label, while hh:mm gives 02:30, shown with that
                            // label.
                            int hourOfDayInt = Integer.parseInt(TimeUtils.convertW3CTODeviceTimeZone(shipmentActivity.getActivityDate(), new SimpleDateFormat("HH")));
                            String shipment_time = TimeUtils.convertW3CTODeviceTimeZone(shipmentActivity.getActivityDate(), new SimpleDateFormat("hh:mm")) + " " + (hourOfDayInt >= 12 ? mActivity.getString(R.string.label_pm) : mActivity.getString(R.string.label_am));
                            // Shown day first, then month, for example "05 Mar" under an English
                            // locale.
                            tv_shipment_date.setText(shipment_date + " " +shipmentActivityDate);
                            tv_shipment_time.setText(shipment_time);
                        }
                    } catch (Exception e) {
                        // A date that fails to parse leaves this row's date and time unset, but
                        // the row is still added below with its activity text.
                        e.printStackTrace();
                    }
                    linearLayout.addView(view);
                }
            }
            ThemeUtils.init(mActivity);
            // All four tab arrows are tinted with the list background colour on every call, not
            // only the one about to be shown.
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentConfirmText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentProcessingText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentShippingText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            ThemeUtils.setImageColor(mActivity, holder.imgShipmentDeliveryText, R.drawable.ic_drop_down_fill, ThemeUtils.getListBackgroundColor());
            // Exactly one arrow is visible for a type from 0 to 3, marking the stage now shown;
            // any other value hides all four.
            holder.imgShipmentConfirmText.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            holder.imgShipmentProcessingText.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            holder.imgShipmentShippingText.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            holder.imgShipmentDeliveryText.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts products only; shipments without a matching product never get a row.
        return productDataList.size();
    }

    /**
     * Holds every view the adapter writes to; the constructor stores only the listener, so a
     * subclass must find and assign these fields.
     */
    public abstract static class OrderItemBaseViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llProductMain;
        public ImageView imgProductMain;
        public TextView tvName;
        public TextView tvVariant;
        public TextView tvProductSellPrice;
        public TextView tvProductListPrice;
        public TextView tvProductDiscount;
        public TextView tvProductQty;
        public TextView tvProductDelete;
        public LinearLayout llProductReturnExchange;
        public LayoutRipple lrItemCancel;
        public LayoutRipple lrProductReturn;
        public LayoutRipple lrProductExchange;
        public View viewCancelOrder;
        public View viewReturnExchange;
        public ImageView imgProductDelete;
        public LinearLayout llProductLayout;

        public LinearLayout llShipmentLayout;
        public ImageView imgShipmentConfirmStatus;
        public ImageView imgShipmentProcessingStatus;
        public ImageView imgShipmentShippingStatus;
        public ImageView imgShipmentDeliveryStatus;
        public LinearLayout llShipmentDetails;

        public LinearLayout llShipmentConfirmText;
        public ImageView imgShipmentConfirmText;

        public LinearLayout llShipmentProcessingText;
        public ImageView imgShipmentProcessingText;

        public LinearLayout llShipmentShippingText;
        public ImageView imgShipmentShippingText;

        public LinearLayout llShipmentDeliveryText;
        public ImageView imgShipmentDeliveryText;

        /**
         * Stored from the constructor; the adapter's own taps go through the adapter's
         * clickListener field.
         */
        ClickListener listener;

        public OrderItemBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * Callbacks for row actions, each given the adapter position at tap time and the row's
         * product, with cancel also given the matched shipment.
         */
        public interface ClickListener {
            void onReturnItemClicked(int position, ProductDTO productDTO);

            void onCancelOrder(int position, ProductDTO productDTO, OrderDTO.OrderShipmentDTO orderShipmentDTO);
        }
    }
}
