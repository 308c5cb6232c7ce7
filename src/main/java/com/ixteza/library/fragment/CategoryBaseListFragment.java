/*
 * Base for a fragment that lists store categories in a RecyclerView, leaving view inflation and
 * adapter creation to the subclass. The views arrive through initializeView, which must run before
 * the other methods because each of them reads the stored views. It runs bindViews, which fills
 * the list from the static in-memory list, else the cached JSON under pref_category, else a socket
 * request. onSuccessListener parses the reply on the UI thread, caches it and passes the list to
 * setCategoryData, which gets the layout manager from CategoryAdapterSetListener and ties
 * swipe-to-refresh to the scroll position. Pull to refresh clears both caches and refetches, and
 * the socket is disconnected when the view or fragment is destroyed.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CategoryGetAllRequestDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public abstract class CategoryBaseListFragment extends Fragment implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, like categoryList and firstVisiblePosition, so these values outlive one fragment
     * instance and are shared by every subclass instance; onRefresh resets the page to 1.
     */
    private static int categoryPageNo = 1;
    /**
     * Serves as the in-memory cache: bindViews uses it first when it has items, and onRefresh
     * clears it.
     */
    public static List<CategoryDTO> categoryList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public CategoryAdapterSetListener categoryAdapterSetListener;

    /**
     * Last fully visible row recorded by the scroll listener; setCategoryData scrolls back to it
     * when above 0, so after the user stops at row 7 the list reopens at row 7.
     */
    private static int firstVisiblePosition = 0;
    private int startNum = 0;
    /**
     * Sent unchanged in every request; nothing here changes it, and startNum is only ever set to
     * 0.
     */
    private int limit = -1;
    private LinearLayout llNoDataFound;
    private boolean isLazyLoad;
    /**
     * True only on a first creation; onResume uses it to skip one rebind, because bindViews has
     * already shown the list.
     */
    private boolean pendingRecyclerAnimation;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout.LayoutParams params;
    private String NoDataString = "";
    private TextView tvNoDataFound;
    private Bundle savedInstanceState;
    private View view;

    /**
     * bindViews runs at once, so every view must be non-null here; a null view makes bindViews
     * throw, and that exception is only printed.
     */
    public void initializeView(View view, RecyclerView recyclerView, LinearLayout llNoDataFound,
                               TextView tvNoDataFound, SwipeRefreshLayout swipeRefreshLayout,
                               Bundle savedInstanceState) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.tvNoDataFound = tvNoDataFound;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.savedInstanceState = savedInstanceState;
        bindViews();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CategoryCustomFragmentView(inflater, container, savedInstanceState);
    }

    public abstract View CategoryCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /*** BIND VIEWS***/
    private void bindViews() {
        try {
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

            // Message for the no-data layout, joined from three string resources with spaces.
            NoDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_categories) + " " + getString(R.string.message_found);
            pendingRecyclerAnimation = savedInstanceState == null;

            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.TOP;
            int margin = (int) getResources().getDimension(R.dimen.dmn_dp_130);
            params.setMargins(0, margin, 0, 0);

            String categories = StoreSharedPreference.getString("pref_category", "");
            // Source order is the static list when it has items, then the cached JSON, then a
            // network fetch; the parsed cache replaces the static list so later visits skip the
            // parse.
            if (categoryList != null && categoryList.size() > 0) {
                setCategoryData(categoryList);
            } else {
                if (!categories.equals("") ) {
                    Gson gsonCategories = new Gson();
                    Type typeCategories = new TypeToken<Collection<CategoryDTO>>() {
                    }.getType();
                    categoryList = gsonCategories.fromJson(categories, typeCategories);
                    setCategoryData(categoryList);
                } else {
                    if (categoryList != null) {
                        categoryList.clear();
                    }
                    // isLazyLoad holds the flag from the last reply, false before any, and is
                    // passed on as the progress-bar flag.
                    callSocketAsyncUtils(isLazyLoad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** Request category data
     */
    private void callSocketAsyncUtils(boolean isProgressbar) {
        try {
            // Requests categories with the fixed arguments shown plus the current startNum, page
            // number and limit, so after onRefresh the request starts from page 1 again.
            CategoryGetAllRequestDTO mCategoryGetAllRequestDTO = new CategoryGetAllRequestDTO
                    ("categories", "", startNum,
                            categoryPageNo, limit, "desc", "parent",
                            true, categoryListData);
            JSONObject objectemit = new JSONObject(new Gson().toJson(mCategoryGetAllRequestDTO));

            // The event name and action join to category:store:getAll, the one case
            // onSuccessListener handles.
            SocketAsyncInterfaceUtils.init(getActivity(), this, "category:store",
                    ":getAll", false, isProgressbar, "",
                    objectemit, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, "category");
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccessListener(boolean success, final String objects, final String eventName,
                                  final String eventAction, final boolean isLazyLoad, final boolean isInternetError) {
        try {
            // Kept so setCategoryData and a later bindViews fetch know whether the latest reply
            // was a lazy load.
            this.isLazyLoad = isLazyLoad;

            // View updates are posted to the main thread; if getActivity() returns null, the
            // exception falls to the catch below, which attempts the no-data layout.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventName) {
                        case "category:store:getAll":
                            if (!isLazyLoad) ProgressUtils.setProgressbar(false);
                            if (success) {
                                // Only the reply for startNum 0 is written to pref_category, so
                                // bindViews can later restore it without a request.
                                if (startNum == 0)
                                    StoreSharedPreference.putString("pref_category",
                                            objects);
                                Gson gsonCategories = new Gson();
                                Type typeCategories = new TypeToken<Collection<CategoryDTO>>() {
                                }.getType();
                                // The reply replaces the static list; an empty result leaves the
                                // current views untouched and only stops the refresh spinner.
                                categoryList = gsonCategories.fromJson(objects, typeCategories);

                                if (categoryList.size() > 0) {
                                    // For a lazy load the subclass is only told to update its
                                    // adapter; setCategoryData is not called, so the layout
                                    // manager and scroll listener stay as they were.
                                    if (isLazyLoad) {
                                        if (categoryAdapterSetListener != null)
                                            categoryAdapterSetListener.onCategoryAdapterSet(true);
                                    } else setCategoryData(categoryList);
                                }
                            }
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, 0);
        }
    }

    /**
     * The parameter shadows the static field; every caller here passes the static list itself.
     */
    private void setCategoryData(List<CategoryDTO> categoryList) {
        try {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            if (categoryList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The subclass builds the adapter here and returns its layout manager, which the
                // rest of this method relies on; without a listener the previous layoutManager is
                // reused.
                if (categoryAdapterSetListener != null)
                    layoutManager = categoryAdapterSetListener.onCategoryAdapterSet(false);

                if (firstVisiblePosition > 0) {
                    layoutManager.scrollToPosition(firstVisiblePosition);
                }

                if (recyclerView.getChildAt(0) != null) {
                    // Swipe refresh stays on only when row 0 is fully visible and its top sits at
                    // the list's top edge, so a pull while scrolled down moves the list instead of
                    // refreshing.
                    boolean isSwipeRefreshEnabled = layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() == 0;
                    swipeRefreshLayout.setEnabled(isSwipeRefreshEnabled);
                }

                // The earlier listener is removed first because this method runs again on each
                // later resume and would otherwise stack duplicate listeners.
                if (scrollListener != null)
                    recyclerView.removeOnScrollListener(scrollListener);
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // On each scroll state change refresh is re-enabled only when the first
                        // fully visible row is 0; at row 3 it stays off, and the row is saved for
                        // the next rebind.
                        firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (firstVisiblePosition == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Disabled during any scroll movement so the swipe gesture cannot start a
                        // refresh mid-scroll; onScrollStateChanged decides again afterwards.
                        swipeRefreshLayout.setEnabled(false);
                    }
                };
                recyclerView.addOnScrollListener(scrollListener);

            } else {
                // The no-data screen appears only for non-lazy loads, so an empty extra page never
                // hides a list that is already filled.
                if (!isLazyLoad) {
                    recyclerView.setVisibility(View.GONE);
                    Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, 0);
                    tvNoDataFound.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the no-data text closes the host activity with the back
                            // animation.
                            getActivity().finish();
                            Utils.setActivityBackAnimation(getActivity());
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** Pull to refresh
     ***/
    @Override
    public void onRefresh() {
        try {
            // Resets paging and drops both the in-memory list and pref_category, so the next reply
            // is treated as a fresh first page and cached again.
            categoryPageNo = 1;
            startNum = 0;
            categoryList.clear();

            /**Update data from server**/
            StoreSharedPreference.putString("pref_category" , "");
            boolean isProgressbar = false;
            callSocketAsyncUtils(isProgressbar);
            // The full-screen progress bar is switched off because the swipe spinner already shows
            // the load.
            ProgressUtils.setProgressbar(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a user who logged out while the fragment was paused is sent
        // to login before the list is shown again.
        boolean isRedirect = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts && !StoreSharedPreference.getBoolean("LoginStatus",false);

        if (isRedirect)
            Utils.RedirectToLogin(getActivity(),0);
        else {
            ToolbarViewUtils.SetToolBarCartCount(getActivity());
            // The first resume after creation is skipped because bindViews has just bound the
            // list; later resumes rebind from the static list and restore the saved scroll row.
            if (pendingRecyclerAnimation) {
                pendingRecyclerAnimation = false;
            } else {
                setCategoryData(categoryList);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroyView and onDestroy disconnect, so the socket closes as soon as the view
        // goes even when the fragment instance is kept.
        SocketAsyncInterfaceUtils.disconnectSocket();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SocketAsyncInterfaceUtils.disconnectSocket();
    }

    /*** CategoryAdapterSetListener
     **/
    public interface CategoryAdapterSetListener {
        /**
         * setCategoryData calls this with false to set up the adapter and keeps the returned
         * manager; after a lazy load it is called with true and the return value is ignored.
         */
        LinearLayoutManager onCategoryAdapterSet(boolean isLazyLoad);
    }
}
