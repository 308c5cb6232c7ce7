/*
 * Plain string constants for the notification preference key, message kinds and topic names; as
 * interface fields they are implicitly public, static and final.
 */
package com.ixteza.library.constatnts;

public interface NotificationConstants {
  String PREF_IS_NOTIFICATION = "notification";
  String CHAT = "chat";
  String ORDER_TRACKING = "order_tracking";
  String DISCOUNT = "discount";
  String COUPON_CODE = "coupon_code";
  String PROMOTION = "promotion";
  String DISCOUNT_ON_PRODUCTS = "discount_on_cart_products";
  String DISCOUNT_ON_WISHLIST = "discount_on_wishlist_products";
  String SUBSCRIBE_TOPICS_CUSTOMERS = "ixteza_customers";
  String SUBSCRIBE_TOPICS_STORE_ARMY = "ixteza";
  String SUBSCRIBE_TOPICS_STORE = "ixteza_store";
  /**
   * Holds the same value as SUBSCRIBE_TOPICS_CUSTOMERS, so both names refer to one topic.
   */
  String SUBSCRIBE_TOPICS_STORE_CUSTOMER = "ixteza_customers";
}
