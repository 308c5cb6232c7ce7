package com.ixteza.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls outside the socket: the search suggestions and the Paytm notify.
 */
public class RestAPIConnectorUtils {

    /**
     * Calls url and returns the response body as text. With keys null the call is a GET;
     * otherwise the keys and the values at the same index are POSTed as a form, a null value being
     * sent empty. Blocks, so it runs off the main thread. A failed call or an error status
     * throws IOException.
     */
    public static String main(String url, String[] keys, String[] values) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (keys != null) {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i < keys.length; i++) {
                    if (i > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
                }
                byte[] body = form.toString().getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(body);
                }
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    response.write(buffer, 0, count);
                }
                return response.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
