/*
 * Sends one Socket.io request at a time and reports the reply through a SuccessListener, using
 * state kept entirely in static fields. A caller first runs an init overload, which stores the
 * activity, listener and payload and derives the request, success and error event names. It may
 * then attach progress and no-data views, and finally executes GetSocketAsyncUtils or calls
 * callSocketAPI. That method checks connectivity, registers the handlers, connects if needed and
 * emits the payload. Replies arrive in onSuccess, onFail or onConnectError, which update the
 * shared flags, notify the listener, adjust the views and unregister handlers through
 * disconnectSocket; because all state is static, the latest init decides the names and listener
 * every handler uses.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixteza.library.R;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.helper.ConnectionDetector;
import com.ixteza.library.helper.Constants;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class  SocketAsyncInterfaceUtils
 * Provides the functionalities to  connect and communicate  with server using Socket.io.
 */
public class SocketAsyncInterfaceUtils implements Constants {

    public static Activity mActivity;
    public static String responseString = "";
    public static String sObjectString = "";
    /**
     * Set true by onSuccess and onFail when a reply event arrives, and false by onConnectError.
     */
    public static boolean sIsDataReceive;
    public static SocketAsyncInterfaceUtils.SuccessListener sListener;
    /**
     * Stored by the init overloads for callers to read; nothing in this class sends either value
     * to the server.
     */
    public static String mNextCursor = "", mFilePath = "";
    /**
     * sIsInternetError is true only after callSocketAPI found no connection, and it is passed to
     * the listener with every outcome.
     */
    public static boolean sIsLazyLoad, sIsInternetError;
    /**
     * The two view flags decide whether error handlers change the layouts or fall back to a toast.
     */
    public static boolean sIsProgressViewSet, sIsNoDataFoundViewSet, sIsCheckForSolr;
    private static View mContainerView;
    private static Socket mSocket;
    private static JSONObject sJsonObjectData;
    private static JSONArray sJsonArray;
    private static View sMainLayout, sNoDataFoundMainLayout;
    /**
     * Rebuilt by every init call; the handlers and both disconnectSocket overloads rely on these
     * names matching what was registered.
     */
    private static String EVENTS_NAME = "";
    private static String EVENTS_FAIL = "";
    private static String EVENTS_SUCCESS = "";
    private static String EVENTS_ACTION = "";

    /**
     * This method connect with url through socket.
     */
    public static void connectSocket() {
        try {
            mSocket = StoreFrontApplication.getSocket();
            // Registered before connecting so that a failed or timed-out connect reaches
            // onConnectError and the listener.
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectError);
            if (!mSocket.connected()) {
                mSocket.connect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // A method to initialize the event name, action and set the values according to parameters.
    public static void init(Activity activity, SocketAsyncInterfaceUtils.SuccessListener listener, String name, String action, boolean isCheckForSolr, boolean isLazyLoad, String cursor, JSONObject objData, JSONArray jsonArray) {
        sListener = listener;
        sJsonObjectData = objData;
        sJsonArray = jsonArray;
        mActivity = activity;
        sIsCheckForSolr = isCheckForSolr;
        sIsLazyLoad = isLazyLoad;

        mNextCursor = cursor;
        EVENTS_NAME = name + action;
        EVENTS_ACTION = action;
        if (isCheckForSolr) {
            EVENTS_NAME = "solr:" + EVENTS_NAME;
        }
        EVENTS_SUCCESS = name + action + ":success";
        if (isCheckForSolr) {
            EVENTS_SUCCESS = "solr:" + EVENTS_SUCCESS;
        }
        EVENTS_FAIL = name + action + ":error";
        if (isCheckForSolr) {
            EVENTS_FAIL = "solr:" + EVENTS_FAIL;
        }
        // Clears the view flags left by an earlier request, so setProgressbar and
        // setNoDataFoundView must be called after this overload, not before.
        sIsProgressViewSet = false;
        sIsNoDataFoundViewSet = false;
    }

    /**
     * Unlike the first overload, this one keeps the previous listener and view flags and also
     * stores objString in sObjectString.
     */
    public static void init(Activity activity, String name, String action, boolean isCheckForSolr, boolean isLazyLoad, String cursor, JSONObject objData, JSONArray jsonArray, String objString) {
        sJsonObjectData = objData;
        sJsonArray = jsonArray;
        mActivity = activity;
        sIsCheckForSolr = isCheckForSolr;
        sIsLazyLoad = isLazyLoad;

        mNextCursor = cursor;
        EVENTS_NAME = name + action;
        EVENTS_ACTION = action;
        if (isCheckForSolr) {
            EVENTS_NAME = "solr:" + EVENTS_NAME;
        }
        EVENTS_SUCCESS = name + action + ":success";
        if (isCheckForSolr) {
            EVENTS_SUCCESS = "solr:" + EVENTS_SUCCESS;
        }
        EVENTS_FAIL = name + action + ":error";
        if (isCheckForSolr) {
            EVENTS_FAIL = "solr:" + EVENTS_FAIL;
        }
        sObjectString = objString;
    }

    /**
     * Never adds the "solr:" prefix, and leaves the listener, lazy-load flag and cursor from the
     * previous init unchanged.
     */
    public static void init(Activity activity, String name, String action, String filePath, JSONObject objData, JSONArray jsonArray) {
        sJsonObjectData = objData;
        sJsonArray = jsonArray;
        mActivity = activity;
        mFilePath = filePath;

        EVENTS_NAME = name + action;
        EVENTS_ACTION = action;
        EVENTS_SUCCESS = EVENTS_NAME + ":success";
        EVENTS_FAIL = EVENTS_NAME + ":error";
    }

    // Sets up the progress bar for the main layout and shows or hides it.
    public static void setProgressbar(View mainLayout, View noDataLayout, boolean isLazyLoad) {
        // The progress bar is shown only when isLazyLoad is false; the flag lets onPreExecute and
        // the error handlers hide it later.
        ProgressUtils.initProgressbar(mActivity, noDataLayout, mainLayout);
        sMainLayout = mainLayout;
        ProgressUtils.setProgressbar(!isLazyLoad);
        sIsProgressViewSet = true;
    }

    public static void setProgressbar(View mainLayout, Activity activity, boolean isLazyLoad) {
        ProgressUtils.initProgressbar(activity, mainLayout);
        sMainLayout = mainLayout;
        ProgressUtils.setProgressbar(!isLazyLoad);
        sIsProgressViewSet = true;
    }


    /**
     * Sets the no data found view.
     *
     * @param mainLayout the main layout
     * @param dataLayout the data layout
     * @param strNoData  the str no data
     */
    public static void setNoDataFoundView(View mainLayout, View dataLayout, String strNoData) {
        sMainLayout = mainLayout;
        mContainerView = dataLayout;

        // Builds "<message_no> <strNoData in lower case> <message_found>", so strNoData must not
        // be null.
        String noDataFound = mActivity.getString(R.string.message_no) + " " + strNoData.toLowerCase() + " " + mActivity.getString(R.string.message_found);

        // Prepared as GONE so it stays hidden until onFail or an error handler shows it.
        Utils.NoDataFoundLayout(mActivity, mContainerView, R.drawable.ic_nodata_thumb_down, noDataFound, "", "", mainLayout, View.GONE);

        sNoDataFoundMainLayout = mContainerView.findViewById(R.id.ll_no_data_found_main);

        // Only a non-lazy load marks the no-data view as set, so a failed lazy-load page leaves
        // the current layout in place and gets a toast or nothing instead.
        if (!sIsLazyLoad) {
            sIsNoDataFoundViewSet = true;
        }
    }

    /**
     * Searches the whole activity for the no-data layout and leaves mContainerView as it was, so
     * the no-internet and server-error layouts use whatever container an earlier call set.
     */
    public static void setNoDataFoundView(View mainLayout, Activity activity, String strNoData) {
        sMainLayout = mainLayout;

        String noDataFound = activity.getString(R.string.message_no) + " " + strNoData.toLowerCase() + " " + activity.getString(R.string.message_found);

        Utils.NoDataFoundLayout(activity, null, R.drawable.ic_nodata_thumb_down, noDataFound, "", "", mainLayout, View.GONE);

        sNoDataFoundMainLayout = activity.findViewById(R.id.ll_no_data_found_main);

        if (!sIsLazyLoad) {
            sIsNoDataFoundViewSet = true;
        }
    }

    /**
     * This method used to get response from server through socket.
     */
    public static void callSocketAPI() {
        try {
            ConnectionDetector cd = new ConnectionDetector(mActivity);
            // When offline no socket work is done, only the UI is told.
            if (cd.isConnectingToInternet()) {
                sIsInternetError = false;
                mSocket = StoreFrontApplication.getSocket();
                mSocket.on("connect", onConnect);
                mSocket.on("disconnect", onDisconnect);
                mSocket.on("connect_error", onConnectError);
                mSocket.on("connect_timeout", onConnectError);
                // Bound to the event names from the latest init, so this call must follow init.
                mSocket.on(EVENTS_SUCCESS, onSuccess);
                mSocket.on(EVENTS_FAIL, onFail);

                if (!mSocket.connected()) {
                    mSocket.connect();
                }
                // An object payload wins over an array; when both are null nothing is emitted,
                // though the handlers stay registered.
                if (sJsonObjectData != null) {
                    LogToastUtils.ShowVeryLongStringLog("Emit " + EVENTS_NAME + "==" + sJsonObjectData.toString());
                    mSocket.emit(EVENTS_NAME, sJsonObjectData);
                } else if (sJsonArray != null) {
                    mSocket.emit(EVENTS_NAME, sJsonArray);
                }
            } else {
                sIsInternetError = true;
                // Posted to the UI thread because this method normally runs from doInBackground.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a no-data view, the progress bar is hidden and that layout shows
                        // the no-internet icon and message; otherwise a toast is shown.
                        if (sIsNoDataFoundViewSet) {
                            if (sIsProgressViewSet) {
                                ProgressUtils.setProgressbar(false);
                            }
                            Utils.NoDataFoundLayout(mActivity, mContainerView, R.drawable.ic_no_internet_wifi, mActivity.getString(R.string.error_no_internet), "", "", sMainLayout, View.VISIBLE);
                        } else {
                            LogToastUtils.InternetConnectionToast(mActivity, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    private static Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    /**
     * Socket events
     */
    private static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // The listener hears the failure with an empty response before the handlers are
                // removed and the UI is updated.
                sListener.onSuccessListener(false, "", EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
                sIsDataReceive = false;
                disconnectSocket();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sIsNoDataFoundViewSet) {
                            if (sIsProgressViewSet) {
                                ProgressUtils.setProgressbar(false);
                            }
                            Utils.NoDataFoundLayout(mActivity, mContainerView, R.drawable.ic_nodata_thumb_down, mActivity.getString(R.string.error_server_connection), "", "", sMainLayout, View.VISIBLE);
                        } else {
                            LogToastUtils.ServerConnectionToast(mActivity, Toast.LENGTH_SHORT);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private static Emitter.Listener onSuccess = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            boolean isSuccessResponse = false;
            try {
                sIsDataReceive = true;
                // The first argument is the reply payload, taken as its string form.
                responseString = args[0].toString();
                LogToastUtils.ShowVeryLongStringLog(EVENTS_SUCCESS + "===" + responseString);
                // Only a non-blank reply counts as success and removes the handlers; a blank one
                // is reported as unsuccessful and leaves them registered.
                if (responseString != null && !responseString.trim().isEmpty()) {
                    isSuccessResponse = true;
                    disconnectSocket();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the listener is called even when reading the reply threw;
            // isSuccessResponse then stays false and responseString keeps its last value.
            sListener.onSuccessListener(isSuccessResponse, responseString, EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
        }
    };

    private static Emitter.Listener onFail = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                sIsDataReceive = true;
                responseString = args[0].toString();
                if (responseString != null && !responseString.trim().isEmpty()) {
                    // The listener is notified once on failure. It gets the error text here, or an
                    // empty string for a blank one.
                    sListener.onSuccessListener(false, responseString, EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
                    disconnectSocket();
                } else {
                    sListener.onSuccessListener(false, "", EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
                }

                // Runs whatever the error text was: with a no-data view set, progress is hidden,
                // the main layout is hidden and the "no ... found" layout is shown.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sIsNoDataFoundViewSet) {
                            if (sIsProgressViewSet) {
                                ProgressUtils.setProgressbar(false);
                            }
                            sMainLayout.setVisibility(View.GONE);
                            sNoDataFoundMainLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                disconnectSocket();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    /**
     * Removes only the request and connection-error handlers; the socket stays connected, and
     * onConnect and onDisconnect stay registered. Exceptions are swallowed, for example when no
     * socket has been obtained yet.
     */
    public static void disconnectSocket() {
        try {
            mSocket.off(EVENTS_SUCCESS, onSuccess);
            mSocket.off(EVENTS_FAIL, onFail);
            mSocket.off("connect_error", onConnectError);
            mSocket.off("connect_timeout", onConnectError);
        } catch (Exception ex) {
        }
    }

    public static void disconnectSocket(boolean checkForOwnStore, String socketName) {
        try {
            // socketName must already be name plus action, so "cartget" with checkForOwnStore true
            // gives "solr:cartget:success" and "solr:cartget:error", matching the names init
            // builds.
            String successEvent = checkForOwnStore ? "solr:" + (socketName) + ":success" : socketName + ":success";
            String failEvent = checkForOwnStore ? "solr:" + (socketName) + ":error" : socketName + ":error";

            mSocket.off(successEvent, onSuccess);
            mSocket.off(failEvent, onFail);
            mSocket.off("connect_error", onConnectError);
            mSocket.off("connect_timeout", onConnectError);
        } catch (Exception ex) {
        }
    }

    /**
     * One callback serves every outcome; isSuccessful is true only from onSuccess with a non-blank
     * reply.
     */
    public interface SuccessListener {

        void onSuccessListener(boolean isSuccessful, String responseString, String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError);

    }

    /**
     * Shows or hides the progress bar on the UI thread, then calls callSocketAPI in the
     * background; the reply comes later through the socket handlers, not through onPostExecute.
     */
    public static class GetSocketAsyncUtils extends AsyncTask<String, Integer, String> {

        public GetSocketAsyncUtils() {
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A lazy load hides the progress bar, while a full load hides the no-data layout
                // and shows progress, which needs setNoDataFoundView to have run.
                if (sIsLazyLoad) {
                    if (sIsProgressViewSet) {
                        ProgressUtils.setProgressbar(false);
                    }
                } else {
                    if (sIsProgressViewSet) {
                        sNoDataFoundMainLayout.setVisibility(View.GONE);
                        ProgressUtils.setProgressbar(true);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                sIsInternetError = false;
                callSocketAPI();

            } catch (Exception ex) {

            }
            // Always null, since the result is delivered to the listener instead.
            return null;
        }
    }
}
