/*
 * Shows a list of notifications as rows with a title, a subtitle and an optional image. Tapping a
 * row runs an action picked by the notification's type string, using fields read from a JSON
 * payload. Subclasses create the row holders through CustomOnCreateViewHolder and must assign the
 * holder's three view fields. The caller must set mActivity and the destination Class fields
 * before rows are bound or tapped, because the click handler reads them at tap time.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.NotificationDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class NotificationBaseListAdapter extends RecyclerView.Adapter<NotificationBaseListAdapter.NotificationBaseListViewHolder> implements Constants {

    /**
     * Context for image loading, intents, the clipboard and toasts; if it is null, binding and
     * tapping throw, and those exceptions are caught and printed.
     */
    public Activity mActivity;

    public Class SplashClass;
    /**
     * Target screen for "collection" taps; the category and collection cases each start their own
     * intent with these classes.
     */
    public Class CollectionDetailClass;
    public Class CategoryDetailClass;

    /**
     * Backing data, indexed directly by adapter position; after changing it the caller must call
     * the RecyclerView notify methods so rows are rebound.
     */
    public List<NotificationDTO> notificationList = new ArrayList<>();

    /**
     * Implementations inflate the row layout and return a holder whose title, subtitle and image
     * fields are set; a null field makes onBindViewHolder throw at that step.
     */
    public abstract NotificationBaseListViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public NotificationBaseListAdapter.NotificationBaseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    public static abstract class NotificationBaseListViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNotificationTitle;
        public TextView tvNotificationSubTitle;
        public ImageView imgNotification;

        public NotificationBaseListViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationBaseListViewHolder holder, int position) {
        // Any failure here is only printed. Steps after the failing one are skipped, so a
        // failure can leave the previous image state and click listener on a recycled holder.
        try {
            NotificationDTO notificationDTO = notificationList.get(position);

            // Concatenating with "" turns a null title into the text "null" instead of throwing.
            holder.tvNotificationTitle.setText("" + notificationDTO.getTitle());
            holder.tvNotificationSubTitle.setText("" + notificationDTO.getSubTitle());
            // The payload is parsed once per bind and captured by the click listener below; a null
            // or unparseable payload becomes an empty object, so every key lookup in the click
            // cases throws and is caught there.
            JSONObject payload = parsePayload(notificationDTO.getPayload());
            // An empty URL hides the image with GONE, which also frees its space; a null URL
            // throws here and ends the bind.
            if (!notificationDTO.getImageUrl().equals("")) {
                holder.imgNotification.setVisibility(View.VISIBLE);
                CloudinaryImageSetUtils.LoadImage(mActivity, notificationDTO.getImageUrl(), holder.imgNotification);
            } else {
                holder.imgNotification.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on each bind, so a recycled holder acts on its
            // current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent mIntent = new Intent(mActivity, SplashClass);
                        // Matching is exact and case-sensitive; a null type throws here and is
                        // caught by the catch that logs under "SocketTag".
                        switch (notificationDTO.getType()) {
                            // Plain messages have no tap action.
                            case "message":
                                break;
                            case "link":
                                try {
                                    // Expects payload {"link": "..."}; a missing key, or no app
                                    // able to handle the URI, throws and is caught just below.
                                    String link = payload.getString("link");
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    mActivity.startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "discount":
                                try {
                                    // Expects payload {"discount": {"discountCode": "..."}}; the
                                    // code is copied as plain text and a toast confirms it.
                                    JSONObject discount = payload.getJSONObject("discount");
                                    String discountCode = discount.getString("discountCode");
                                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("label", discountCode);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(mActivity, "Coupon code copied!", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "category":
                                try {
                                    // Expects payload {"category": {"slug": "..."}}; the slug goes
                                    // to the category screen as "category_slug".
                                    JSONObject category = payload.getJSONObject("category");
                                    String categorySlug = category.getString("slug");
                                    Intent collectionIntent = new Intent(mActivity, CategoryDetailClass);
                                    collectionIntent.putExtra("category_slug", categorySlug);
                                    mActivity.startActivity(collectionIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case "collection":
                                try {
                                    Intent collectionIntent = new Intent(mActivity, CollectionDetailClass);
                                    // Expects payload {"collection": {"_id": "..."}}; the id is
                                    // sent as "collection_id" with a fixed "collection_type"
                                    // value.
                                    JSONObject collection = payload.getJSONObject("collection");
                                    collectionIntent.putExtra("collection_id", collection.getString("_id"));
                                    collectionIntent.putExtra("collection_type", "collection_type_slider");
                                    mActivity.startActivity(collectionIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "product":
                                try {
                                    JSONObject product = payload.getJSONObject("product");
                                    String productId = product.getString("pId");
                                    // An empty pId means no navigation, with no message to the
                                    // user.
                                    if (!productId.equals("")) {
                                        ProductDTO productDTO=new ProductDTO();
                                        productDTO.setpId(productId);
                                        // Only the id is set on the ProductDTO passed as
                                        // "product_data"; the target comes from SplashBaseActivity
                                        // rather than from a field of this adapter.
                                        Intent productIntent = new Intent(mActivity, SplashBaseActivity.ProductDetailsClass);
                                        productIntent.putExtra("product_data", productDTO);
                                        mActivity.startActivity(productIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Unknown types do nothing.
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Each case catches its own errors, so this mostly sees a null type or a
                        // failure that happens before the switch.
                        Log.e("SocketTag", "Json Exception: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Turns any parse failure into an empty JSONObject so that binding continues.
     */
    private static JSONObject parsePayload(String raw) {
        try {
            return new JSONObject(raw);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

}
