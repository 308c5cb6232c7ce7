/*
 * Shows a paged grid of manufacturers fetched by a socket request, with pull-to-refresh and more
 * pages loaded as the user scrolls. A subclass builds the view in ManufacturerCustomFragmentView
 * and must then call initializeView, which stores the views and runs bindViews. bindViews shows
 * the static list if it has items, else parses a cached first-page response from shared
 * preferences, else requests page one. Responses reach onSuccessListener, are cached when startNum
 * is 0, and are parsed in the background by GetManufacturerData, which appends to the static list
 * and then either rebuilds the grid or only notifies the adapter. Paging state lives in static
 * fields, so it is shared by every instance of this fragment until onRefresh resets it.
 */
package com.ixteza.library.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.EventQueueDTO;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.ManufacturerDataPassDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ManufacturerBaseListFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it outlives the fragment instance; bindViews shows it directly when it has items,
     * and GetManufacturerData appends each parsed page to it.
     */
    public static List<ManufacturerDTO> manufacturerList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    /**
     * Paging state shared across instances: manufacturerPageNo is the page to request, startNum
     * its row offset (limit times the previous page number), and maxPageNo the page bound that
     * GetManufacturerData computes from totalNumFound.
     */
    public static int manufacturerPageNo = 1, limit = 20, maxPageNo = 0, startNum = 0;
    /**
     * Set by GetManufacturerData when a page comes back with no manufacturers, which stops the
     * scroll listener from asking for more.
     */
    public static boolean disableLazyLoad = false;
    /**
     * Whether the last response came from a scroll-triggered request; it decides whether
     * GetManufacturerData only notifies the adapter or rebuilds the grid.
     */
    private boolean isLazyLoad;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Static, so the scroll position is restored when another instance rebuilds the grid.
     */
    private static int firstVisiblePosition = 0;
    private View view;
    private boolean isDestoryData;
    private LinearLayout llNoDataFound;
    /**
     * Pages queued for sending or waiting for an answer; callSocketAsyncUtils sends at most one at
     * a time, and GetManufacturerData removes the answered entry.
     */
    private List<EventQueueDTO> eventQueueList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private String NoDataString = "";
    /**
     * The queue entry whose response is awaited; GetManufacturerData removes this exact object
     * from eventQueueList.
     */
    private EventQueueDTO eventQueueDto = new EventQueueDTO();
    private RecyclerView.OnScrollListener scrollListener;

    public ManufacturerBaseListFragment() {
    }


    /**
     * The subclass must call this once its view exists, because bindViews needs these views and an
     * attached activity.
     */
    public void initializeView(View view, RecyclerView.Adapter mAdapter, RecyclerView recyclerView, LinearLayout llNoDataFound, SwipeRefreshLayout swipeRefreshLayout) {
        this.view = view;
        this.mAdapter = mAdapter;
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.swipeRefreshLayout = swipeRefreshLayout;
        bindViews();
    }


    /**
     * Subclasses inflate and return their layout here; onCreateView only delegates to it.
     */
    public abstract View ManufacturerCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return ManufacturerCustomFragmentView(inflater, container, savedInstanceState);
    }


    private void bindViews() {
        try {
            // The socket is connected before any request is made; onDestroy disconnects it.
            SocketAsyncInterfaceUtils.connectSocket();
            NoDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_brand) + " " + getString(R.string.message_found);
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());

            // Data loaded by an earlier instance is shown without a new request.
            if (manufacturerList != null && manufacturerList.size() > 0) {
                setManufacturerData(manufacturerList);
            } else if (!StoreSharedPreference.getString("pref_manufacturer", "").equals("")) {
                isLazyLoad = false;
                eventQueueDto = new EventQueueDTO(manufacturerPageNo, startNum, false);
                new GetManufacturerData().execute(StoreSharedPreference.getString("pref_manufacturer", ""));
            } else {
                // With neither list nor cache, start from an empty list and request the current
                // page with the full progress bar.
                if (manufacturerList != null)
                    manufacturerList.clear();
                callSocketAsyncUtils(false);
                ProgressUtils.setProgressbar(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the current page, then sends the first queued entry not yet sent, unless an earlier
     * entry was sent and has no response yet. Example: page 1 is pending and a scroll queues page
     * 2; the loop meets page 1 first, sets isEventCalled, and page 2 waits until a later call
     * after page 1 is answered.
     */
    private void callSocketAsyncUtils(boolean isLazyLoad) {
        try {
            // Pages past maxPageNo are not queued, except page 1, which must be requested before
            // maxPageNo is known (it starts at 0).
            if (manufacturerPageNo <= maxPageNo || manufacturerPageNo == 1) {
                EventQueueDTO eventQueueDTO = new EventQueueDTO(manufacturerPageNo, startNum, false);
                eventQueueList.add(eventQueueDTO);
            }
            StoreSharedPreference.init(getActivity());
            JSONObject nodeData = new JSONObject();
            // Defaults to the current page and offset; replaced by those of the queue entry chosen
            // below.
            int pageCN = manufacturerPageNo, startCN = startNum;
            boolean isEventCalled = false;
            // Only one request may be pending; pick the first queued page not yet requested
            for (EventQueueDTO eventQueueDTO1 : eventQueueList) {
                if (eventQueueDTO1.isEventCalled() && !eventQueueDTO1.isResponseGet())
                    isEventCalled = true;
                if (!isEventCalled && !eventQueueDTO1.isEventCalled()) {
                    pageCN = eventQueueDTO1.getPageNo();
                    startCN = eventQueueDTO1.getStart();
                    eventQueueDTO1.setEventCalled(true);
                    eventQueueDTO1.setQueueReserved(true);
                    eventQueueDto = eventQueueDTO1;
                    ManufacturerDataPassDTO objManufactur = new ManufacturerDataPassDTO("manufacturers", "", startCN, pageCN, limit, true, manufacturerListData);
                    nodeData = new JSONObject(new Gson().toJson(objManufactur));
                    break;
                }
            }

            // When a request is still pending nothing is sent; the queued entry stays for a later
            // call.
            if (!isEventCalled) {
                String url = "";
                SocketAsyncInterfaceUtils.init(getActivity(), this, "manufacturer", ":getAll", true, isLazyLoad, url, nodeData, null);
                SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, false);
                SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, getString(R.string.label_menu_brand));
                new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
                // The full progress bar shows only for first loads, not for scroll loads.
                ProgressUtils.setProgressbar(!isLazyLoad);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles only the "solr:manufacturer:getAll" event; the work runs on the UI thread through
     * runOnUiThread because it touches views.
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String eventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            StoreSharedPreference.init(getActivity());
            // Saved so GetManufacturerData knows whether to rebuild the grid or only refresh the
            // adapter.
            this.isLazyLoad = isLazyLoad;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    switch (responseEventName) {
                        case "solr:manufacturer:getAll":
                            ProgressUtils.setProgressbar(false);
                            if (responseStatus) {
                                // Only the first page (offset 0) is cached, so bindViews restarts
                                // from that page when it reads the cache.
                                if (startNum == 0) {
                                    StoreSharedPreference.putString("pref_manufacturer", responseString);
                                }
                                new GetManufacturerData().execute(responseString);
                            } else {
                                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, 0);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If handling fails during a first load, the empty view replaces the grid; a failed
            // scroll load leaves the grid as it is.
            if (!isLazyLoad) {
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the grid when the list has items, or shows the no-data view when it is empty and this
     * was not a scroll load; an empty scroll page changes nothing.
     */
    private void setManufacturerData(final List<ManufacturerDTO> manufacturerList) {
        try {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            if (manufacturerList.size() > 0) {
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // A new layout manager is set on every rebuild, so the saved firstVisiblePosition
                // is applied again below.
                layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, true);

                recyclerView.setAdapter(mAdapter);
                if (firstVisiblePosition > 0)
                    layoutManager.scrollToPosition(firstVisiblePosition);

                // Pull-to-refresh is allowed only when the first row sits at the very top.
                if (recyclerView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(layoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() == 0);
                }

                // The listener from a previous call is replaced, so only one is attached.
                if (scrollListener != null)
                    recyclerView.removeOnScrollListener(scrollListener);
                // On each scroll state change, more data is requested once the last visible item
                // reaches manufacturerPageNo * 5. Example: on page 2 with maxPageNo 4 the
                // threshold is 10; when item 10 shows, startNum becomes 20 * 2 = 40 and the page
                // becomes 3.
                recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int visibleThreshold = manufacturerPageNo * 5;
                        if (firstVisiblePosition == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        if (!disableLazyLoad && lastVisibleItem >= visibleThreshold) {
                            // Once manufacturerPageNo passes maxPageNo, the counters stop
                            // advancing and callSocketAsyncUtils queues no new page.
                            if (manufacturerPageNo <= maxPageNo) {
                                startNum = limit * manufacturerPageNo;
                                manufacturerPageNo++;
                            }
                            callSocketAsyncUtils(true);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Any scroll motion turns pull-to-refresh off; onScrollStateChanged turns
                        // it back on when the first visible item is at position 0.
                        swipeRefreshLayout.setEnabled(false);
                    }
                });

            } else if (!isLazyLoad) {
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                Utils.NoDataFoundLayout(getActivity(), view, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        try {
            manufacturerList.clear();
            manufacturerPageNo = 1;
            maxPageNo = 1;
            startNum = 0;
            disableLazyLoad = false;
            firstVisiblePosition = 0;
            StoreSharedPreference.putString("pref_manufacturer", "");
            eventQueueList = new ArrayList<>();
            callSocketAsyncUtils(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // When display settings require login and the stored login flag is false, the user is sent
        // to login instead of the cart count being updated.
        boolean requiredLoginToViewProducts = ((SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts) && !(StoreSharedPreference.getBoolean("LoginStatus", false)));
        if (requiredLoginToViewProducts){
            Utils.RedirectToLogin(getActivity(), 0);
        }else{
            ToolbarViewUtils.SetToolBarCartCount(getActivity());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestoryData = true;
        SocketAsyncInterfaceUtils.disconnectSocket();
    }


    /**
     * Parses a response off the UI thread, appends its manufacturers to the static list, sets
     * disableLazyLoad when the page is empty and recomputes maxPageNo; onPostExecute then dequeues
     * the answered entry and updates the views on the UI thread.
     */
    private class GetManufacturerData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String getManufacturerString = params[0];
                StoreSharedPreference.init(getActivity());
                ManufacturerDTO manufactureData;
                JSONObject jsonObj = new JSONObject(getManufacturerString);
                manufactureData = new Gson().fromJson(getManufacturerString, ManufacturerDTO.class);
                if (manufactureData.getmListManufacturer().size() > 0) {
                    manufacturerList.addAll(manufactureData.getmListManufacturer());
                    disableLazyLoad = false;
                } else
                    disableLazyLoad = true;

                try {
                    // Integer division: totalNumFound 45 with limit 20 gives 45 / 20 + 2 = 4. If
                    // the key is missing, the previous maxPageNo stays.
                    maxPageNo = jsonObj.getInt("totalNumFound") / limit + 2;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            try {
                // Dequeuing lets the next callSocketAsyncUtils call send a waiting page.
                if (eventQueueDto != null)
                    eventQueueList.remove(eventQueueDto);

                // A scroll load only refreshes the adapter, because the grid and listener already
                // exist.
                if (isLazyLoad) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    setManufacturerData(manufacturerList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
