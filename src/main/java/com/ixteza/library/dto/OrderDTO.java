/*
 * Models an order as Gson maps it, plus nested types for order lines, shipments, shipment activity
 * rows, return requests and comments. An order holds OrderItemsDTO lines, and each line wraps a
 * quantity and an OrderItemDTO snapshot of the purchased variant. Shipments and return requests
 * reuse that same OrderItemDTO, so an item parsed from an order can be sent back in a return body
 * unchanged. Paging values from a list response sit on the order itself, and every nested type
 * except Comments is static.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDTO implements Serializable {


    @SerializedName("_id")
    String _id;

    @SerializedName("orderId")
    String mOrderID;

    @SerializedName("items")
    List<OrderItemsDTO> mListOrderProduct = new ArrayList<>();

    @SerializedName("customer")
    CustomerDTO mOrderCustomerData;

    @SerializedName("status")
    String mOrderStatus;

    /**
     * The discount type and value arrive as raw strings, and nothing here converts the value to a
     * number.
     */
    @SerializedName("discountType")
    String mOrderDiscountType;

    @SerializedName("discountValue")
    String mOrderDiscountValue;

    @SerializedName("billingAddress")
    CustomerDTO.CustomerAddress mOrderBillingAddress;
    @SerializedName("shippingAddress")
    CustomerDTO.CustomerAddress mOrderShippingAddress;
    /**
     * Without SerializedName, these two map under their own field names; the constructor does not
     * set them, so they stay null unless other code assigns them.
     */
    String mOrderBillingAddressString;
    String mOrderShippingAddressString;

    /**
     * Stored as a float, so a total such as 19.99 is held as the nearest float value rather than
     * exactly.
     */
    @SerializedName("amount")
    float mOrderTotalAmount;
    /**
     * Kept as the server's text, because this class does not parse it into a date.
     */
    @SerializedName("createdAt")
    String mOrderDate;
    @SerializedName("isDraft")
    boolean mIsDraft;
    @SerializedName("paymentType")
    String mOrderPaymentType;

    @SerializedName("comment")
    Comments mOrderComment;

    /**
     * Paging fields of a list response, public so that callers can read them without getters; they
     * are 0 when the keys are absent.
     */
    @SerializedName("pages")
    public
    int mOrderTotalPages;

    @SerializedName("page")
    public
    int mOrderPage;

    /**
     * Sets the main order fields but not orderId, paymentType, comment or paging, which stay null
     * or 0 until Gson or other code fills them.
     */
    public OrderDTO(String _id, List<OrderItemsDTO> mListOrderProduct, CustomerDTO mOrderCustomerData, String mOrderStatus, String mOrderDiscountType, String mOrderDiscountValue, CustomerDTO.CustomerAddress mOrderBillingAddress, CustomerDTO.CustomerAddress mOrderShippingAddress, float mOrderTotalAmount, String mOrderDate, boolean mIsDraft) {
        this._id = _id;
        this.mListOrderProduct = mListOrderProduct;
        this.mOrderCustomerData = mOrderCustomerData;
        this.mOrderStatus = mOrderStatus;
        this.mOrderDiscountType = mOrderDiscountType;
        this.mOrderDiscountValue = mOrderDiscountValue;
        this.mOrderBillingAddress = mOrderBillingAddress;
        this.mOrderShippingAddress = mOrderShippingAddress;
        this.mOrderTotalAmount = mOrderTotalAmount;
        this.mOrderDate = mOrderDate;
        this.mIsDraft = mIsDraft;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getmOrderID() {
        return mOrderID;
    }

    /**
     * Returns the live list, so edits made by the caller change this order.
     */
    public List<OrderItemsDTO> getmListOrderProduct() {
        return mListOrderProduct;
    }

    public String getmOrderStatus() {
        return mOrderStatus;
    }

    public float getmOrderTotalAmount() {
        return mOrderTotalAmount;
    }

    public String getmOrderDate() {
        return mOrderDate;
    }

    /**
     * One order line, giving how many units and which variant, with the _id assigned separately
     * through set_id.
     */
    public static class OrderItemsDTO implements Serializable {

        @SerializedName("_id")
        String _id;

        @SerializedName("quantity")
        int quantity;

        @SerializedName("item")
        OrderItemDTO orderItemDTO;

        public OrderItemsDTO(int quantity, OrderItemDTO orderItemDTO) {
            this.quantity = quantity;
            this.orderItemDTO = orderItemDTO;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * Replaces the quantity in place; nothing here recomputes the order's amount.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public OrderItemDTO getOrderItemDTO() {
            return orderItemDTO;
        }

        /**
         * A snapshot of the purchased variant with its prices, images and option arrays, reused by
         * shipments and return requests.
         */
        public static class OrderItemDTO implements Serializable{

            @SerializedName("variantId")
            String variantId;

            @SerializedName("name")
            String name;

            /**
             * Sale price and list price are separate floats, and no code here checks that one is
             * below the other.
             */
            @SerializedName("salePrice")
            float salePrice;

            @SerializedName("listPrice")
            float listPrice;

            @SerializedName("images")
            List<MediaFileDTO> images = new ArrayList<>();

            @SerializedName("sku")
            String sku;

            /**
             * variantGroups has no getter, while variantNames is returned as the stored array, so
             * edits to it change this item.
             */
            @SerializedName("variantGroups")
            String[] variantGroups;

            @SerializedName("variantNames")
            String[] variantNames;

            @SerializedName("product")
            ProductItemDTO mProduct;

            /**
             * Leaves mProduct null, so it is filled only when the JSON carries a product object.
             */
            public OrderItemDTO(String variantId, String name, float salePrice, float listPrice, List<MediaFileDTO> images, String sku, String[] variantGroups, String[] variantNames) {
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.variantGroups = variantGroups;
                this.variantNames = variantNames;
            }

            public ProductItemDTO getmProduct() {
                return mProduct;
            }

            public String getVariantId() {
                return variantId;
            }

            public void setVariantId(String variantId) {
                this.variantId = variantId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public float getSalePrice() {
                return salePrice;
            }

            public float getListPrice() {
                return listPrice;
            }

            public List<MediaFileDTO> getImages() {
                return images;
            }

            public void setImages(List<MediaFileDTO> images) {
                this.images = images;
            }

            public String[] getVariantNames() {
                return variantNames;
            }

            /**
             * Maps both id and _id into separate fields, and only the _id value has a getter.
             */
            public static class ProductItemDTO implements Serializable{

                @SerializedName("id")
                String mProductId;

                @SerializedName("_id")
                String mProduct_id;

                public String getmProduct_id() {
                    return mProduct_id;
                }
            }

        }

    }

    /**
     * One shipment of an order item, with its status history held in mListShipmentStatus.
     */
    public static class OrderShipmentDTO implements Serializable{

        @SerializedName("_id")
        String _id;

        @SerializedName("status")
        String status;

        @SerializedName("item")
        OrderItemsDTO.OrderItemDTO mItems;

        @SerializedName("shipmentStatus")
        List<OrderShipmentStatusDTO> mListShipmentStatus = new ArrayList<>();

        @SerializedName("createdAt")
        String mCreatedAt;

        /**
         * Lets Gson build an instance through this constructor, so the status list starts empty
         * instead of null when shipmentStatus is missing.
         */
        public OrderShipmentDTO() {
        }

        /**
         * Leaves _id and item null and the status list empty.
         */
        public OrderShipmentDTO(String status, String mCreatedAt) {
            this.status = status;
            this.mCreatedAt = mCreatedAt;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<OrderShipmentStatusDTO> getmListShipmentStatus() {
            return mListShipmentStatus;
        }

        public OrderItemsDTO.OrderItemDTO getmItems() {
            return mItems;
        }

        public String getmCreatedAt() {
            return mCreatedAt;
        }

        public static class OrderShipmentStatusDTO implements Serializable{

            @SerializedName("type")
            String mShipmentType;

            @SerializedName("activity")
            String mShipmentActivity;

            @SerializedName("date")
            String mShipmentDate;

            /**
             * This is false when the key is absent, so such entries default to not visible to the
             * customer.
             */
            @SerializedName("visibleToCustomer")
            boolean mShipmentVisibleToCustomer;

            public String getmShipmentType(){
                return mShipmentType;
            }

            public String getmShipmentActivity(){
                return mShipmentActivity;
            }

            public String getmShipmentDate(){
                return mShipmentDate;
            }

            public boolean ismShipmentVisibleToCustomer() {
                return mShipmentVisibleToCustomer;
            }
        }
    }

    /**
     * A plain pair of activity text and date with no JSON keys, built only through its
     * constructor.
     */
    public static class ShipmentActivityDTO implements Serializable{

        String activityString;
        String activityDate;

        public ShipmentActivityDTO(String activityString, String activityDate) {
            this.activityString = activityString;
            this.activityDate = activityDate;
        }

        public String getActivityString() {
            return activityString;
        }

        public String getActivityDate() {
            return activityDate;
        }
    }

    /**
     * Request body for a return: the reason, note, pickup address, order and customer go as plain
     * strings, while the returned item is sent as a full OrderItemDTO under item.
     */
    public static class ReturnOrderDataPassDTO implements Serializable{

        @SerializedName("reason")
        String mReturnOrderReason;

        @SerializedName("note")
        String mReturnOrderNote;

        @SerializedName("pickupAddress")
        String mReturnOrderPickupAddress;

        @SerializedName("order")
        String mReturnOrderOrder;

        @SerializedName("customer")
        String mReturnOrderCustomer;

        @SerializedName("item")
        OrderItemsDTO.OrderItemDTO mReturnOrderItem;

        public ReturnOrderDataPassDTO(String mReturnOrderReason, String mReturnOrderNote, String mReturnOrderPickupAddress, String mReturnOrderOrder, String mReturnOrderCustomer, OrderItemsDTO.OrderItemDTO mReturnOrderItem) {
            this.mReturnOrderReason = mReturnOrderReason;
            this.mReturnOrderNote = mReturnOrderNote;
            this.mReturnOrderPickupAddress = mReturnOrderPickupAddress;
            this.mReturnOrderOrder = mReturnOrderOrder;
            this.mReturnOrderCustomer = mReturnOrderCustomer;
            this.mReturnOrderItem = mReturnOrderItem;
        }
    }

    /**
     * Non-static, so each Comments instance keeps a reference to an enclosing OrderDTO, and Java
     * serialization writes that order too.
     */
    public class Comments implements Serializable{

        @SerializedName("text")
        String mCommentText;
        @SerializedName("by")
        String mCommentBy;
    }
}
