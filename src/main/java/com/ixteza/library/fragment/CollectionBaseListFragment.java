/*
 * Shows a paged list of collections fetched over a socket request, with pull-to-refresh and lazy
 * loading on scroll. A subclass inflates its layout, passes its views to initializeView, and
 * supplies an AdapterSetListener that builds the adapter and returns the layout manager. bindViews
 * then shows the list kept in static fields, or else the cached first page from shared
 * preferences, or else starts a fetch. Responses arrive in onSuccessListener, which replaces or
 * appends to collectionList and redraws through setCollectionData, whose scroll listener requests
 * the next page. The paging fields are static, so every instance and every recreated view share
 * one list and one page position.
 */
package com.ixteza.library.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.dto.AuthDTO;
import com.ixteza.library.dto.CategoryGetAllRequestDTO;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public abstract class CollectionBaseListFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the list outlives the fragment's view and bindViews reuses it the next time any
     * subclass binds its views; a non-lazy response replaces this reference rather than filling
     * it.
     */
    public static List<CollectionDTO> collectionList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; startNum is the matching item offset, set to
     * limit times the page number before it is advanced.
     */
    public static int collectionPageNo = 1;
    public static int startNum = 0;
    /**
     * Set from each response before the UI update; setCollectionData reads it so that an empty
     * lazy-load page does not swap the shown rows for the empty view.
     */
    public static boolean isLazyLoad;
    /**
     * Page size used for offsets and for the resumed page number; the request itself sends a
     * literal 20.
     */
    private int limit = 20;
    private String NoDataString = "";
    /**
     * Set once a page comes back empty, which stops scroll-triggered requests until a refresh or a
     * new bindViews clears it.
     */
    private boolean disableLazyLoad = false;
    /**
     * Kept so the next setCollectionData call can remove it before adding a fresh one.
     */
    private RecyclerView.OnScrollListener collectionScrollListener;
    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout llNoDataFound;
    public AdapterSetListener adapterSetListener;
    public LinearLayoutManager layoutManager;

    public View view;

    /**
     * The subclass calls this with views from its own layout; bindViews and every later step use
     * these fields, so nothing loads until it has been called.
     */
    public void initializeView(View view, RecyclerView recyclerView, LinearLayout llNoDataFound, SwipeRefreshLayout swipeRefreshLayout) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.swipeRefreshLayout = swipeRefreshLayout;
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CollectionCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * initializeView, which starts loading, is reached only if the subclass calls it from here or
     * later.
     */
    public abstract View CollectionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private void bindViews() {
        try {
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

            NoDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_collection) + " " + getString(R.string.message_found);

            // Paging restarts from page 1 on every bind, before the kept list may move the page
            // number.
            isLazyLoad = false;
            collectionPageNo = 1;
            startNum = 0;
            disableLazyLoad = false;

            // A list kept from an earlier view wins over the cache; for example 45 kept items with
            // limit 20 give (45 + 19) / 20 = 3.
            if (collectionList != null && collectionList.size() > 0) {
                // Continue paging after the pages the kept list already holds.
                collectionPageNo = (collectionList.size() + limit - 1) / limit;
                setCollectionData(collectionList);
            } else if (!StoreSharedPreference.getString("pref_collection", "").equals("")) {
                // The cache holds the raw first-page response saved in onSuccessListener, parsed
                // back into the static list without a network call.
                collectionList = new Gson().fromJson(StoreSharedPreference.getString("pref_collection", ""), new TypeToken<Collection<CollectionDTO>>() {
                }.getType());
                setCollectionData(collectionList);
            } else {
                // Nothing kept or cached: empty the list and fetch page 1.
                if (collectionList != null) {
                    collectionList.clear();
                }


                // A no-argument Handler posts to the calling thread's looper, so the first fetch
                // runs 100 ms later, after bindViews has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callSocketAsyncUtils(false);


                    }
                },100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one search:collections request for the current startNum and collectionPageNo; the
     * result comes back through onSuccessListener with isLazyLoadLocal passed back, which decides
     * whether it is appended or replaces the list.
     */
    private void callSocketAsyncUtils(boolean isLazyLoadLocal) {
        try {
            AuthDTO authDTO = new AuthDTO();
            JSONObject jsonMainObject = new JSONObject();
            JSONObject authObject = new JSONObject(new Gson().toJson(authDTO));
            jsonMainObject.put("auth", authObject);

            CategoryGetAllRequestDTO categoryGetAllRequestDTO = new CategoryGetAllRequestDTO(
                    "collections",
                    "",
                    startNum,
                    collectionPageNo,
                    20,
                    "desc",
                    "parent",
                    true,
                    collectionListData
            );

            JSONObject jsonRequestMainObject = new JSONObject(new Gson().toJson(categoryGetAllRequestDTO));
            String subUrl = "search:collections";

            // Registers this fragment as the success listener before execute starts the request.
            SocketAsyncInterfaceUtils.init(getActivity(), this, subUrl, "", false, isLazyLoadLocal, "", jsonRequestMainObject, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, getString(R.string.label_menu_collection));
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the given list, or the empty view when it is empty and the load was not lazy; with
     * data it asks adapterSetListener for a new adapter and layout manager and reinstalls the
     * scroll listener.
     */
    private void setCollectionData(List<CollectionDTO> collectionList) {
        try {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (collectionList != null && collectionList.size() > 0) {

                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Hides the shared no-data layout while rows are shown.
                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, View.GONE);

                // layoutManager is set only here, and both the check below and the scroll listener
                // read it.
                if (adapterSetListener != null) {
                    layoutManager = adapterSetListener.onSetAdapter();
                }

                // Pull-to-refresh is allowed only when row 0 is the first visible row and sits
                // flush with the top; with no rows laid out yet its enabled state is left as it
                // was.
                if (recyclerView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(
                            (layoutManager.findFirstVisibleItemPosition() == 0 &&
                                    recyclerView.getChildAt(0).getTop() == 0) ? true : false
                    );
                }

                // The previous listener is replaced on each call, and the new one holds the list it was given.
                if (collectionScrollListener != null) {
                    recyclerView.removeOnScrollListener(collectionScrollListener);
                }
                collectionScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Any scroll movement disables pull-to-refresh; it comes back on only when
                        // scrolling stops with row 0 first visible.
                        swipeRefreshLayout.setEnabled(false);
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        int visibleItemCount = layoutManager.findLastVisibleItemPosition();

                        int totalItemCount = collectionList.size();

                        swipeRefreshLayout.setEnabled(firstVisibleItem == 0);

                        // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once
                        // each time scrolling settles. For example, with 20 rows and a last
                        // visible position of 10, 10 >= 20 - 10, so startNum becomes 20 * 1 = 20,
                        // the page becomes 2 and a lazy request is sent.
                        if (newState == 0 && !disableLazyLoad) {
                            if (visibleItemCount >= totalItemCount - 10) {
                                startNum = limit * collectionPageNo;
                                collectionPageNo++;
                                callSocketAsyncUtils(true);
                            }
                        }
                    }
                };
                recyclerView.addOnScrollListener(collectionScrollListener);
            } else {
                // An empty result from a lazy load leaves the rows already shown in place.
                if (!isLazyLoad) {
                    recyclerView.setVisibility(View.GONE);
                    Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            collectionPageNo = 1;
            disableLazyLoad = false;
            startNum = 0;
            isLazyLoad = false;

            collectionList.clear();
            callSocketAsyncUtils(false);
            ProgressUtils.setProgressbar(false);

            // Stops the spinner after 2000 ms even if no response has reached setCollectionData by
            // then.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean success, String responseString, String responseEventName, String eventAction, boolean isLazyLoadLocal, boolean isInternetError) {
        try {
            isLazyLoad = isLazyLoadLocal;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<CollectionDTO> tempCollectionList;

                        ProgressUtils.setProgressbar(false);

                        // Only a successful response for this event counts; anything else goes to
                        // the failure branch.
                        if (responseEventName.equals("search:collections") && success) {
                            tempCollectionList = new Gson().fromJson(responseString, new TypeToken<Collection<CollectionDTO>>() {
                            }.getType());

                            if (tempCollectionList != null && tempCollectionList.size() > 0) {
                                disableLazyLoad = false;
                                if (isLazyLoadLocal) {
                                    collectionList.addAll(tempCollectionList);
                                } else {
                                    // A first-page response replaces the list object; the
                                    // following setCollectionData call gives the new scroll
                                    // listener this new list.
                                    collectionList = tempCollectionList;
                                }

                                // Only a response that arrives while the offset is 0 is cached, so
                                // the preference holds a first page for bindViews to show.
                                if (startNum == 0) {
                                    StoreSharedPreference.putString("pref_collection", responseString);
                                }

                                setCollectionData(collectionList);

                            } else {
                                // An empty page ends lazy loading; for a first load the empty view
                                // is shown instead.
                                disableLazyLoad = true;
                                if (!isLazyLoadLocal) {
                                    llNoDataFound.setVisibility(View.VISIBLE);
                                    Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, View.VISIBLE);
                                }
                            }
                        } else {
                            // A failed lazy load keeps the list and steps the page back; otherwise the empty view shows.
                            if (isLazyLoadLocal) {
                                collectionPageNo--;
                            } else {
                                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the toolbar cart count each time the fragment returns to the foreground.
        ToolbarViewUtils.SetToolBarCartCount(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketAsyncInterfaceUtils.disconnectSocket();
    }

    /**
     * The socket is disconnected both when the view is torn down and again when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SocketAsyncInterfaceUtils.disconnectSocket();
    }

    /**
     * Attaches an adapter for collectionList and returns the LinearLayoutManager whose visible
     * positions paging and pull-to-refresh read.
     */
    public interface AdapterSetListener {
        LinearLayoutManager onSetAdapter();
    }
}
