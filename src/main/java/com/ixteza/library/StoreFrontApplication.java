/*
 * Sets up process-wide state when the app starts: the preference store, the theme choice, a socket
 * connection and a Cloudinary client, kept in static fields with getters for other classes. On a
 * launch with no first-run marker the preferences are cleared and seeded with the server URL and a
 * version code of 0, which the splash then records without wiping any cache.
 */
package com.ixteza.library;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.cloudinary.Cloudinary;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class StoreFrontApplication extends Application implements Constants {

    public static Cloudinary cloudinary;
    public static Socket mSocket;
    public static Context mContext;

    public static void setSocket(Socket socket) {
        mSocket = socket;
    }

    public static Socket getSocket() {
        return mSocket;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on devices without native multidex.
        MultiDex.install(this);
    }

    public static Cloudinary getCloudinaryContext() {
        return cloudinary;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mContext = getApplicationContext();

            StoreSharedPreference.init(this);
            if (StoreSharedPreference.getString("pref_first_time_application", "").equals("")) {
                StoreSharedPreference.ClearPreference();

                StoreSharedPreference.putString("pref_first_time_application", "pref_first_time_string");
                StoreSharedPreference.putString("pref_server_url", "https://api.shopbackend.example");
                StoreSharedPreference.putInt("pref_version_code", 0);
            }

            LogToastUtils.init(this);

            // The app_tabbed integer resource picks the theme on each launch: 1 selects bottom
            // navigation, any other value slide navigation. Activities read theme_type before
            // inflating layouts.
            boolean isTabEnable = getResources().getInteger(R.integer.app_tabbed) == 1;

            if (isTabEnable) {
                StoreSharedPreference.putString("theme_type", "theme_bottom_navigation_view");
            } else {
                StoreSharedPreference.putString("theme_type", "theme_slide_navigation_view");
            }

            try {
                IO.Options opts = new IO.Options();
                // The store id and API version travel as query parameters; forceNew makes a new
                // connection manager instead of reusing one.
                opts.query = "app-id=" + getString(R.string.app_store_id) + "&api-version=2";
                opts.forceNew = true;
                mSocket = IO.socket("https://api.shopbackend.example", opts);
                mSocket.connect();
            } catch (URISyntaxException sock) {
                // This rethrow is caught by the outer handler, so a bad URI only prints the error
                // and the Cloudinary client is then not created.
                throw new RuntimeException(sock);
            }
            cloudinary = new Cloudinary(Utils.cloudinaryUrlFromContext(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return mContext;
    }

}
