/*
 * Receives push messages, rebuilds their data map as JSON and acts on the "type" field: some types
 * only reset stored preferences, while the rest record the message and post a system notification
 * whose tap opens a screen chosen by type. onMessageReceived resolves the target activity classes
 * by name into static fields, then handleDataMessage reads title, subtitle and optional image,
 * builds the matching Intent and calls addDataInDb before showNotification. showNotification picks
 * the plain or big-image layout, and both helpers set task flags before handing off to
 * NotificationUtils. Each stage catches its own exceptions, so a bad payload is logged and dropped
 * instead of stopping the service.
 */
package com.ixteza.library.fcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixteza.library.database.NotificationDataBase;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.NotificationDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.NotificationUtils;
import com.ixteza.library.utils.StoreSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService implements Constants {

    /**
     * Replaced with a new instance each time a notification is posted; only the latest one is
     * kept.
     */
    private NotificationUtils notificationUtils;
    /**
     * Static and resolved by reflection on every message; if a lookup fails the stack trace is
     * printed and the field keeps its earlier value, which is null until a lookup has succeeded.
     */
    public static Class SplashClass,CategoryDetailClass,CollectionDetailClass,ProductDetailClass;

    /***
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            LogToastUtils.ShowVeryLongStringLog("remoteMessage==" + remoteMessage);
            if (remoteMessage == null) return;
            try {
                // Looked up by name because these activities live outside this package; a missing
                // class does not stop processing and only leaves that target unset.
                SplashClass = Class.forName("com.ixteza.SplashActivity");
                CategoryDetailClass = Class.forName("com.ixteza.CategoryDetailActivity");
                CollectionDetailClass = Class.forName("com.ixteza.CollectionDetailActivity");
                ProductDetailClass = Class.forName("com.ixteza.ProductDetailsActivity");

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                try {
                    // Parses the string form of the data map; if that fails the exception is
                    // caught here and no notification is shown.
                    JSONObject json = new JSONObject(remoteMessage.getData().toString());
                    handleDataMessage(json);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDataMessage(JSONObject json) {
        try {

            LogToastUtils.ShowVeryLongStringLog("json==" + json.toString());

            // type, payload, title and subtitle are required: getString throws when one is
            // missing, and the outer catch then drops the whole message.
            String type = json.getString("type");
            JSONObject objectPayload = json.getJSONObject("payload");
            String title = objectPayload.getString("title");
            String message = objectPayload.getString("subtitle");
            // Stays empty when the payload has no image, which later makes showNotification choose
            // the plain layout over the big-image one.
            String image = "";
            if (objectPayload.has("image")) {
                JSONObject objectImage = objectPayload.getJSONObject("image");
                MediaFileDTO mMediaFileDTO = new Gson().fromJson(objectImage.toString(), MediaFileDTO.class);
                // Builds the image URL from the media id, store and source URL in the payload's
                // image object, with the two fixed numeric arguments shown.
                image = CloudinaryImageSetUtils.generateCloudinaryUrl(mMediaFileDTO.getmMediaFileID(), mMediaFileDTO.getmMediaStore(), mMediaFileDTO.getmMediaUrl(), 0, 250);
            }
            // Default tap target, the splash screen; only "message" and "discount" use it, while
            // the other notifying types build their own Intent.
            Intent notificationIntent = new Intent(getApplicationContext(), SplashClass);

            switch (type) {

                // Clears the stored store data and posts nothing; like appDisable and storeClear,
                // this branch neither records nor notifies.
                case "logout":
                    StoreSharedPreference.putString("pref_store_dto","");

                    break;
                case "appDisable":
                    // Writes false to the stored flag; no notification follows.
                    StoreSharedPreference.putBoolean("pref_app_disable",false);

                    break;
                case "storeClear":
                    StoreSharedPreference.putString("pref_store_dto","");
                    break;
                case "message":
                    addDataInDb(title,message,image,type,objectPayload);
                    showNotification(title,message,image,notificationIntent,false,"","");
                    break;
                case "link":
                    // A missing link key throws here, before the message is recorded, so the outer
                    // catch drops it with no notification.
                    String strLink = objectPayload.getString("link");
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strLink));
                    addDataInDb(title,message,image,type,objectPayload);
                    showNotification(title,message,image,i,false,"","");
                    break;

                case "category":
                    // Unlike product and collection, a missing category or slug is not caught in
                    // this branch, so nothing is stored or shown.
                    JSONObject objectCategory = objectPayload.getJSONObject("category");
                    String category_slug = objectCategory.getString("slug");
                    Intent intentCategory = new Intent(getApplicationContext(), CategoryDetailClass);
                    intentCategory.putExtra("category_slug", category_slug);
                    addDataInDb(title,message,image,type,objectPayload);
                    showNotification(title,message,image,intentCategory,false,"","");
                    break;
                case "product":
                    try {
                        JSONObject objectProduct = objectPayload.getJSONObject("product");
                        String product_id = objectProduct.getString("pId");
                        // An empty pId still posts the notification, but with no tap Intent and
                        // without recording it; a missing product object or pId key takes the same
                        // path through the catch below.
                        if (!product_id.equals("")) {
                            ProductDTO mProductDTO = new ProductDTO();
                            mProductDTO.setpId(product_id);
                            Intent productIntent = new Intent(getApplicationContext(), ProductDetailClass);
                            productIntent.putExtra("product_data", mProductDTO);
                            addDataInDb(title,message,image,type,objectPayload);
                            showNotification(title,message,image,productIntent,false,"","");
                        } else {
                            showNotification(title,message,image,null,false,"","");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNotification(title,message,image,null,false,"","");
                    }
                    break;
                case "collection":
                    try {
                        JSONObject objectCollection = objectPayload.getJSONObject("collection");
                        Intent collectionIntent = new Intent(getApplicationContext(), CollectionDetailClass);
                        // The collection's _id and a fixed slider type are the only extras; if _id
                        // is missing, the catch posts the notification without a tap Intent and
                        // skips the database.
                        collectionIntent.putExtra("collection_id", objectCollection.getString("_id"));
                        collectionIntent.putExtra("collection_type", "collection_type_slider");
                        addDataInDb(title,message,image,type,objectPayload);
                        showNotification(title,message,image, collectionIntent,false,"","");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNotification(title,message,image,null,false,"","");
                    }
                    break;
                case "discount":
                    JSONObject objectdiscount = objectPayload.getJSONObject("discount");
                    String discountCoupon = objectdiscount.getString("discountCode");
                    // For a code of SAVE10 the label reads "Copy coupon code SAVE10"; the true
                    // flag, this label and the raw code are passed on to NotificationUtils
                    // together.
                    String action = "Copy coupon code " + discountCoupon;
                    addDataInDb(title,message,image,type,objectPayload);
                    showNotification(title,message,image,notificationIntent,true,action,discountCoupon);

                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDataInDb(String title,String message,String imagepath,String action,JSONObject jsondata) {
        try {
            // Messages are saved only while LoginStatus is true; otherwise the notification is
            // still shown but leaves no record. A new database helper is constructed on each call.
            boolean isLogin = StoreSharedPreference.getBoolean("LoginStatus", false);
            if (isLogin){
                NotificationDataBase dbHandler = new NotificationDataBase(this);
                // Stores the whole payload as a JSON string next to the title, subtitle, image URL
                // and type, so the record keeps type-specific data such as a link or slug.
                dbHandler.addData(new NotificationDTO(title,message,imagepath,action,jsondata.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNotification(String title, String message, String image,Intent notificationIntent,boolean mIscouponCopy,String mActionTxt,String mCouponCode) {
        try {
            // An empty or null image selects the plain layout; both branches pass an empty
            // timestamp.
            if (TextUtils.isEmpty(image)) {
                showNotificationMessage(getApplicationContext(), title, message, "", notificationIntent,mIscouponCopy,mActionTxt,mCouponCode);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, "", notificationIntent, image,mIscouponCopy,mActionTxt,mCouponCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp,
                                         Intent intent,boolean mIscouponCopy,String mActionTxt,String mCouponCode) {
        notificationUtils = new NotificationUtils(context);
        // A null Intent, as sent for a product or collection that failed to parse, is passed
        // through without flags. Otherwise NEW_TASK is needed to start an activity from a service
        // context, and CLEAR_TASK replaces the task the app already had open.
        if (intent != null)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent,mIscouponCopy,mActionTxt,mCouponCode);
    }

    /**
     * Create and show a notification containing the received FCM message with bigger image.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp,
                                                     Intent intent, String imageUrl,boolean mIscouponCopy,String mActionTxt,String mCouponCode) {
        notificationUtils = new NotificationUtils(context);
        if (intent != null)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Same flag handling as showNotificationMessage; only the overload taking imageUrl
        // differs.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl,mIscouponCopy,mActionTxt,mCouponCode);
    }

}
