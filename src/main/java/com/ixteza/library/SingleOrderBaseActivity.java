/*
 * Abstract base screen that loads one order and its shipments and hands them to a subclass. A
 * subclass calls setContentView, which applies the stored theme, and then initializeView, which
 * stores its views, reads the order ids from the intent and sends the first socket request.
 * onSuccessListener runs on the UI thread: the order response goes through SetData, which fills
 * the text views, builds productDataList and replaces order_id. A shipment request follows, and
 * its parsed list is passed with the products to orderAdapterSetListener. The fields orderId,
 * order_id and productDataList carry state between these steps.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.dto.OrderTrackerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing SuccessListener lets the activity pass itself to SocketAsyncInterfaceUtils.init, so
 * every socket response comes back through onSuccessListener.
 */
public abstract  class SingleOrderBaseActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener{
    public Activity mActivity;
    public RecyclerView recycleViewOrderProducts;
    public NestedScrollView scOrderTracker;
    public TextView tvShipment, tvOrderStatus, tvOrderItem,tvOrderDeliveredAddress,tvOrderCustomerName, tvOrderPaymentMethod,
            tvOrderEmailId,tvOrderMobile;
    /**
     * orderId is only the key for the first lookup. order_id starts as the intent extra, SetData
     * overwrites it with the order's _id, and the shipment and refund requests send it.
     */
    public String orderId,order_id;
    /**
     * SetData only appends to this list, so calling it a second time sends the listener the
     * products of both calls.
     */
    public List<ProductDTO> productDataList = new ArrayList<>();
    public static OrderDTO.OrderItemsDTO orderItemDTO;
    public List<OrderDTO.OrderItemsDTO> orderItemsDataList = new ArrayList<>();
    /**
     * Set by the subclass; while it is null, a successful shipment response is parsed and then
     * dropped.
     */
    public OrderAdapterSetListener orderAdapterSetListener;

    /**
     * Called once per successful shipment response, after SetData has filled productDataList.
     */
    public interface OrderAdapterSetListener{

        void onOrderAdapterSet(List<ProductDTO> productDataList,List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList);
    }

    /**
     * The theme has to be applied before super.setContentView inflates the layout, or the views
     * would not take it. When no theme is stored, "theme_slide_navigation_view" is used.
     */
    @Override
    public void setContentView(int layoutResId) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResId);
    }

    /**
     * Call this after setContentView. It ends by starting the network load, so every view must
     * already be non-null, because SetData writes to them when the response arrives.
     */
    public void initializeView(RecyclerView recycleViewOrderProducts, NestedScrollView scOrderTracker,
                               TextView tvShipment, TextView tvOrderStatus,TextView tvOrderItem, TextView
                                       tvOrderDeliveredAddress, TextView tvOrderCustomerName, TextView
                                       tvOrderPaymentMethod, TextView tvOrderEmailId, TextView tvOrderMobile)
    {
        this.recycleViewOrderProducts = recycleViewOrderProducts;
        this.scOrderTracker = scOrderTracker;
        this.tvShipment = tvShipment;
        this.tvOrderStatus = tvOrderStatus;
        this.tvOrderItem = tvOrderItem;
        this.tvOrderDeliveredAddress = tvOrderDeliveredAddress;
        this.tvOrderCustomerName = tvOrderCustomerName;
        this.tvOrderPaymentMethod = tvOrderPaymentMethod;
        this.tvOrderEmailId = tvOrderEmailId;
        this.tvOrderMobile = tvOrderMobile;
        bindViews();
    }

    /**
     * If the intent carries no extras, getExtras() returns null. The exception is caught and
     * printed, and no request is sent.
     */
    private void bindViews(){

        try {
            ProgressUtils.initProgressbar(SingleOrderBaseActivity.this, scOrderTracker);
            ToolbarViewUtils.SetToolBar(SingleOrderBaseActivity.this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_order_tracker),false);
            Intent intent = getIntent();
            orderId           = intent.getExtras().getString("orderId");
            order_id            = intent.getExtras().getString("order_id");
            // The first request passes false, so the utility shows no progress of its own;
            // initProgressbar above covers this load.
            callSocketAsyncUtils("order:get:by:orderId",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a payload shaped like {"auth":{"userId":…},"orderId":…}. For example,
     * "refund:get-by-order" with order_id "a1" also adds "storeId" from preferences. Any other
     * event name sends only the auth block, and a missing preference gives an empty string.
     */
    public void callSocketAsyncUtils(String EventName,boolean isShowProgress) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject mainParam     = new JSONObject();
            JSONObject reqAuthParam  = new JSONObject();
            reqAuthParam.put("userId", StoreSharedPreference.getString("id", ""));
            mainParam.put("auth", reqAuthParam);
            switch (EventName) {
               case "order:get:by:orderId":
                    mainParam.put("orderId", orderId);
                    break;
                case "shipment:get-by-order":
                    mainParam.put("orderId", order_id);
                    break;
                case "refund:get-by-order":
                    mainParam.put("orderId", order_id);
                    mainParam.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    break;
            }
            // init configures the request and the two setters attach the progress and no-data
            // views to the scroll view. execute comes last so the task starts with all of that in
            // place.
            SocketAsyncInterfaceUtils.init(SingleOrderBaseActivity.this, SingleOrderBaseActivity.this, EventName, "", false, isShowProgress, "",mainParam,null);
            SocketAsyncInterfaceUtils.setProgressbar(scOrderTracker,SingleOrderBaseActivity.this,false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(scOrderTracker,SingleOrderBaseActivity.this,getString(R.string.label_order));
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the views from one parsed order. Any exception, such as a missing status or payment
     * method, stops the remaining steps and is only printed, so views and productDataList can be
     * left partly filled.
     */
    public void SetData(OrderTrackerDTO orderTrackerDTO) {
        try {
            // This _id replaces the intent's order_id and is what the shipment request sends next.
            order_id = orderTrackerDTO.get_id();
            tvOrderStatus.setText(""+orderTrackerDTO.getmOrderStatus().toUpperCase());
            tvOrderItem.setText(""+orderTrackerDTO.getmListOrderItems().size());

            if (orderTrackerDTO.getmOrderShippingAddress() != null) {
                CustomerDataPassDTO.CustomerAddress customerAddress = orderTrackerDTO.getmOrderShippingAddress();
                tvOrderCustomerName.setText(customerAddress.getmCustomerFirstName()+" "+customerAddress.getmCustomerLastName());
                tvOrderDeliveredAddress.setText(""+customerAddress.getmCustomerAddressString());

                // append is used so that the label is followed by the colored value. Calling this
                // again adds a second "Email : …" to the existing text instead of replacing it.
                SpannableString spannablestring = ThemeUtils.setTextColor(tvOrderEmailId,customerAddress.getmCustomerEmail());
                tvOrderEmailId.append(getString(R.string.label_email)+ " : ");
                tvOrderEmailId.append(spannablestring);

                SpannableString spannablestringPhone = ThemeUtils.setTextColor(tvOrderMobile,customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                tvOrderMobile.append(getString(R.string.label_mobile)+ " : ");
                tvOrderMobile.append(spannablestringPhone);
            }

            tvOrderPaymentMethod.setText(""+ orderTrackerDTO.getmOrderPaymentMethod().toUpperCase());
            tvShipment.setText(getString(R.string.Rs)+" "+orderTrackerDTO.getmOrderAmount());

            orderItemsDataList = orderTrackerDTO.getmListOrderItems();
            MediaFileDTO orderItemMediaDTO;
            // Turns each order item into a ProductDTO. Variants ["Red","XL"] become "[Red, XL]"
            // and an empty array gives "". Only the first image is used, and an item with no image
            // gets an empty image URL.
            for (OrderDTO.OrderItemsDTO orderItemsDTO : orderItemsDataList){
                OrderDTO.OrderItemsDTO.OrderItemDTO orderItem = orderItemsDTO.getOrderItemDTO();
                String variantNames = "";
                if (orderItem.getVariantNames().length > 0)
                    variantNames = Arrays.toString(orderItem.getVariantNames());
                orderItemMediaDTO  = null;
                if (orderItem.getImages().size() > 0 && orderItem.getImages().get(0) != null)
                    orderItemMediaDTO = orderItem.getImages().get(0);
                String imageUrl = "";
                if (orderItemMediaDTO != null) {
                    imageUrl = CloudinaryImageSetUtils.generateCloudinaryUrl(orderItemMediaDTO.getmMediaFileID(), orderItemMediaDTO.getmMediaStore(), orderItemMediaDTO.getmMediaUrl(), 0, 200);
                }
                ProductDTO productDTO = new  ProductDTO(orderItem.getmProduct().getmProduct_id(),orderItem.getName(),variantNames,imageUrl,
                        orderItem.getSalePrice(),orderItem.getListPrice(),orderItemsDTO.getQuantity());
                productDataList.add(productDTO);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccessListener(final boolean issSuccess, final String response, final String eventName, final String extraInfo,boolean  isLazyLoading, boolean isInternetError) {
        try {
            // The response may arrive off the main thread, and the handlers touch views, so the
            // work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    switch (eventName) {
                        case "order:get:by:orderId":
                            ProgressUtils.setProgressbar(false);
                            // On failure the chain stops here and no shipment request is made.
                            if (!issSuccess) break;
                            try{
                                Gson gson = new Gson();
                                OrderTrackerDTO orderTrackerDTO = gson.fromJson(response,OrderTrackerDTO.class);
                                SetData(orderTrackerDTO);
                                // Sent only after SetData, because it needs the order_id that
                                // SetData assigned.
                                callSocketAsyncUtils("shipment:get-by-order",false);
                            }catch(Exception ex){ex.printStackTrace();}
                            break;
                        case "shipment:get-by-order":
                            ProgressUtils.setProgressbar(false);
                            // On failure this empty list is not passed on, because the listener is
                            // called only inside the success branch.
                            List<OrderDTO.OrderShipmentDTO> orderShipment = new ArrayList<>();
                            if (issSuccess) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<OrderDTO.OrderShipmentDTO>>() {
                                }.getType();
                                orderShipment = gson.fromJson(response, listType);
                                if (orderAdapterSetListener!=null){
                                    orderAdapterSetListener.onOrderAdapterSet(productDataList,orderShipment);
                                }

                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {e.printStackTrace();}

    }
}
