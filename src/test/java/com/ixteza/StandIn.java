package com.ixteza;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs the stand-in backend (stubs/backend/server.js) on a free port of this machine, once per
 * test run, and keeps its log so that a test reads what the server printed (the one-time codes).
 */
public final class StandIn {

    private static Process process;
    private static int port;
    private static final List<String> LOG = new CopyOnWriteArrayList<>();

    private StandIn() {
    }

    public static synchronized String url() {
        if (process == null) {
            start();
        }
        return "http://127.0.0.1:" + port;
    }

    /** The same port over TLS, as the app's store pages address it (pref_server_url is https://). */
    public static String httpsUrl() {
        return url().replace("http://", "https://");
    }

    /** TLS that trusts only the stand-in's throwaway self-signed certificate, named by its "CERT <path>" line. */
    public static SSLSocketFactory tls() throws Exception {
        url(); // started, so that its "CERT" line comes
        String line = logLine("CERT ");
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream in = new FileInputStream(line.substring(line.indexOf("CERT ") + 5))) {
            trusted.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private static void start() {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            File root = new File(System.getProperty("user.dir"));
            process = new ProcessBuilder("node", "stubs/backend/server.js", String.valueOf(port))
                    .directory(root).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        LOG.add(line);
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
                    return;
                } catch (Exception notYet) {
                    if (process.waitFor(100, TimeUnit.MILLISECONDS)) {
                        break;
                    }
                }
            }
            throw new IllegalStateException("stand-in backend did not start: " + LOG);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to the stand-in's HTTP routes, as the seller's own tools make it; answers the body (an error status throws). */
    public static String http(String method, String path, String body) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url() + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The newest log line that contains every given part, waiting for it a while. */
    public static String logLine(String... parts) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (int i = LOG.size() - 1; i >= 0; i--) {
                String line = LOG.get(i);
                boolean all = true;
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    return line;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("no log line with " + String.join(", ", parts) + " in " + LOG);
    }
}
