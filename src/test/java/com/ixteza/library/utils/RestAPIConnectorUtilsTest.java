/*
 * Starts a local HTTP server before each test that echoes back the request method, raw query and
 * body it received, then checks through RestAPIConnectorUtils.main which HTTP method is sent, how
 * key and value arrays become a form body, and that an error status surfaces as an IOException.
 * Each test gets a fresh server, which is stopped afterwards, so base is only valid between
 * startServer and stopServer.
 */
package com.ixteza.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class RestAPIConnectorUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so runs don't clash; the chosen port is read
        // back into base once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method, the query and the body it received.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream input = exchange.getRequestBody()) {
                input.transferTo(body);
            }
            // A request without a query gives a null raw query, which is concatenated as the text
            // "null"; an empty body leaves a trailing space, as in "GET q=redshoe&wt=json ".
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body;
            // Only the /missing path answers 404, which gives the error-status test a failure to
            // provoke.
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // answer.length() counts chars, which equals the UTF-8 byte count here because every
            // echoed request is ASCII.
            exchange.sendResponseHeaders(status, answer.length());
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(answer.getBytes("UTF-8"));
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void searchSuggestionsAreAGetWhoseBodyComesBack() throws IOException {
        assertEquals("GET q=redshoe&wt=json ", RestAPIConnectorUtils.main(base + "/products/search?q=redshoe&wt=json", null, null));
    }

    @Test
    public void paytmNotifyPostsEachKeyWithItsValueAndAMissingValueEmpty() throws IOException {
        String answer = RestAPIConnectorUtils.main(base + "/payment/store/paytm/notify",
                new String[]{"STATUS", "ORDERID", "BANKNAME"}, new String[]{"TXN_SUCCESS", "order 1", null});
        // The expected body shows form encoding: the space in "order 1" becomes +, the null
        // BANKNAME value is sent as an empty value after =, and the query is "null" because the
        // pairs travel in the POST body.
        assertEquals("POST null STATUS=TXN_SUCCESS&ORDERID=order+1&BANKNAME=", answer);
    }

    @Test
    public void anErrorStatusThrows() {
        try {
            RestAPIConnectorUtils.main(base + "/missing", null, null);
            // Reached only if main returns normally for a 404 answer.
            fail();
        } catch (IOException expected) {
        }
    }
}
