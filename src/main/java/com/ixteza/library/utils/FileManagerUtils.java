package com.ixteza.library.utils;

import android.content.Context;
import android.os.Environment;

import com.ixteza.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves downloaded product files under <external storage>/<app name>/, where the download
 * notification opens them.
 */
public class FileManagerUtils {

    /**
     * Downloads urlString into <external storage>/<app name>/<fileName>, replacing a file of the
     * same name. Blocks, so it runs off the main thread. Returns whether the whole file was saved;
     * a failed download leaves no partial file.
     */
    public static boolean DownloadFile(Context context, String urlString, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        File file = new File(folder, fileName);
        HttpURLConnection connection = null;
        try {
            folder.mkdirs();
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
