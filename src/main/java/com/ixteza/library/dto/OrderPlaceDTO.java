/*
 * Builds the request body for placing an order. A caller passes the cart, guest flag, host name,
 * customer, billing and shipping addresses, source, platform and payment mode to a constructor,
 * and Gson turns the object into JSON using the keys in @SerializedName. Every field carries
 * @Expose, so each one is still written when the Gson instance is set to skip fields without it.
 * Neither constructor takes the user id, so it has to be set with setUserId before serializing.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPlaceDTO implements Serializable {
    @SerializedName("userId")
    @Expose
    String userId;
    /**
     * Starts as an empty list, so an order built with the first constructor sends an empty
     * "questionAnswers" array; the second constructor swaps in the caller's list.
     */
    @SerializedName("questionAnswers")
    @Expose
    List<QuestionDTO.QuestionAnswersDTO> questionAnswersList = new ArrayList<>();
    @SerializedName("cart")
    @Expose
    String mCart;
    /**
     * Written under the key "isProspect"; both constructors fill it from their isCustomerGuest
     * argument.
     */
    @SerializedName("isProspect")
    @Expose
    boolean mIsCustomerGuest;
    @SerializedName("hostname")
    @Expose
    String mOrderHostName;
    @SerializedName("customer")
    @Expose
    CustomerDataPassDTO mOrderCustomer;
    @SerializedName("billingAddress")
    @Expose
    CustomerDataPassDTO.CustomerAddress mOrderCustomerBillingAddress;
    @SerializedName("shippingAddress")
    @Expose
    CustomerDataPassDTO.CustomerAddress mOrderCustomerShippingAddress;
    @SerializedName("source")
    @Expose
    String mOrderSource;
    @SerializedName("platform")
    @Expose
    String mOrderPlatform;
    @SerializedName("paymentMode")
    @Expose
    String mPaymentMode;

    public OrderPlaceDTO(boolean isCustomerGuest, String cart, String orderHostName,
                         CustomerDataPassDTO orderCustomer,
                         CustomerDataPassDTO.CustomerAddress orderCustomerBillingAddress,
                         CustomerDataPassDTO.CustomerAddress orderCustomerShippingAddress,
                         String orderSource, String orderPlatform, String paymentMode, float amount, String domain, float price, String receivingAddress) {
        mCart = cart;
        mIsCustomerGuest = isCustomerGuest;
        mOrderHostName = orderHostName;
        mOrderCustomer = orderCustomer;
        mOrderCustomerBillingAddress = orderCustomerBillingAddress;
        mOrderCustomerShippingAddress = orderCustomerShippingAddress;
        mOrderSource = orderSource;
        mOrderPlatform = orderPlatform;
        mPaymentMode = paymentMode;
    }

    /**
     * Makes the same assignments as the first constructor, plus the answers list. The list is
     * stored by reference, so later changes by the caller show up in the JSON, and passing null
     * makes getQuestionAnswersList return null.
     */
    public OrderPlaceDTO(boolean isCustomerGuest, String cart, String orderHostName,
                         CustomerDataPassDTO orderCustomer,
                         CustomerDataPassDTO.CustomerAddress orderCustomerBillingAddress,
                         CustomerDataPassDTO.CustomerAddress orderCustomerShippingAddress,
                         String orderSource, String orderPlatform, String paymentMode, List<QuestionDTO.QuestionAnswersDTO> questionAnswersList) {
        mCart = cart;
        mIsCustomerGuest = isCustomerGuest;
        mOrderHostName = orderHostName;
        mOrderCustomer = orderCustomer;
        mOrderCustomerBillingAddress = orderCustomerBillingAddress;
        mOrderCustomerShippingAddress = orderCustomerShippingAddress;
        mOrderSource = orderSource;
        mOrderPlatform = orderPlatform;
        mPaymentMode = paymentMode;
        this.questionAnswersList = questionAnswersList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<QuestionDTO.QuestionAnswersDTO> getQuestionAnswersList() {
        return questionAnswersList;
    }
}
