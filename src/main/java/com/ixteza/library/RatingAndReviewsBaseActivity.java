/*
 * Loads the ratings and reviews of one product over a socket request and passes the parsed list to
 * a listener that a subclass sets. setContentView applies the stored theme before inflating. The
 * subclass then calls initializeView with its RecyclerView, which connects the socket, sets up the
 * progress bar and toolbar, and sends "rating:get:by:productId" with the product_id from the
 * intent. The reply arrives in onSuccessListener, is parsed on the UI thread into
 * RatingAndReviewsDTO objects, and a non-empty list shows the RecyclerView and goes to
 * ratingAdapterSetListener.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public abstract class RatingAndReviewsBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Set on each setContentView call and null until the first one.
     */
    public Activity mActivity;
    public RecyclerView recycleViewReviews;
    /**
     * If this is still null when the reply arrives, the RecyclerView is shown but the list is
     * never delivered.
     */
    public RatingAdapterSetListener ratingAdapterSetListener;

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set through this override gets the stored theme, because the theme is
        // applied before super.setContentView inflates it; "theme_slide_navigation_view" is used
        // when nothing is stored.
        mActivity = RatingAndReviewsBaseActivity.this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public interface RatingAdapterSetListener {
        void onRatingAdapterSet(List<RatingAndReviewsDTO> ratingAndReviewsDTOListes);
    }

    /**
     * Entry point for subclasses, called after setContentView; the stored RecyclerView is reused
     * for the progress bar, the no-data view and the reply handling.
     */
    public void initializeView(RecyclerView recycleViewReviews) {
        this.recycleViewReviews = recycleViewReviews;
        bindViews();
    }

    private void bindViews() {
        try {
            // The socket is connected before the request is sent below.
            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(RatingAndReviewsBaseActivity.this, recycleViewReviews);
            ToolbarViewUtils.SetToolBar(RatingAndReviewsBaseActivity.this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_order_rating_reviews), false);

            // If the intent has no extras, the exception is caught and the empty id is sent; if
            // the extras lack the key, getString gives null instead.
            String productId = "";
            try {
                productId = getIntent().getExtras().getString("product_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            callSocketAsyncUtils(productId, "rating:get:by:productId", "", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the product rating type adds a field, so any other type sends just the auth block;
     * successMessage and isSilentCall are passed straight to init.
     */
    private void callSocketAsyncUtils(String productId, String socketRequestType, String successMessage, boolean isSilentCall) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject requestBodyJson = new JSONObject();

            JSONObject auth = new JSONObject();
            // userId is sent as "" when no id is stored.
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            requestBodyJson.put("auth", auth);

            switch (socketRequestType) {
                case "rating:get:by:productId":
                    requestBodyJson.put("productId", productId);
                    break;
                default:
                    break;
            }

            // execute takes no arguments, so the request set up here by init must come before it.
            SocketAsyncInterfaceUtils.init(RatingAndReviewsBaseActivity.this, RatingAndReviewsBaseActivity.this, socketRequestType, successMessage, false, isSilentCall, "", requestBodyJson, null);
            SocketAsyncInterfaceUtils.setProgressbar(recycleViewReviews, RatingAndReviewsBaseActivity.this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recycleViewReviews, RatingAndReviewsBaseActivity.this, getString(R.string.title_activity_order_rating_reviews));

            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isSuccessful, final String response, final String eventName, final String eventAction, final boolean isLazyLoading, final boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the product rating reply is handled. Other events, and replies with
                    // isSuccessful false, leave the views as they are.
                    if (eventName.equals("rating:get:by:productId")) {
                        if (isSuccessful) {
                            // The progress bar is hidden only on success; a failed reply leaves it
                            // as it was.
                            ProgressUtils.setProgressbar(false);
                            // Gson builds an ArrayList for a Collection type, so the cast to List
                            // holds; a null or empty response gives null, which the next check
                            // handles.
                            List<RatingAndReviewsDTO> ratingAndReviewsList = new Gson().fromJson(response, new TypeToken<Collection<RatingAndReviewsDTO>>() {
                            }.getType());

                            if (ratingAndReviewsList != null && ratingAndReviewsList.size() > 0) {
                                recycleViewReviews.setVisibility(View.VISIBLE);

                                if (ratingAdapterSetListener != null) {
                                    ratingAdapterSetListener.onRatingAdapterSet(ratingAndReviewsList);
                                }

                            } else {
                                // An empty or null list hides the view and the listener is not
                                // called.
                                recycleViewReviews.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
