/*
 * Wraps one HTTP POST to the route server. The constructor opens the connection to the
 * "server.url" system property (or the default) plus the given path. getOutputStream supplies the
 * request body, and getInputStream sends the request and returns the body only for HTTP 200.
 * Callers must write the body before calling getInputStream, because getResponseCode completes the
 * request. I/O problems become the package's checked exceptions, which CityListHolder maps to
 * dialogs. close disconnects.
 */
package melvadex.subwayrouteplanner_free.util.storage;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class Connection implements Closeable {

    private static final int OK_HTTP_CODE = 200;
    private static final int TOO_MANY_REQUESTS_HTTP_CODE = 429;

    /** The default server; the Java system property "server.url" points the app at another. */
    private static final String SERVER_URL = "https://route-server.example";

    static {
        // Runs once per process before any connection opens, and turns off HTTP keep-alive for
        // every HttpURLConnection in the app.
        System.setProperty("http.keepAlive", "false");
    }

    private final HttpURLConnection mSource;

    Connection(String path) throws UnknownException {
        try {
            // The property is read on each construction, so changing it affects only connections
            // opened afterwards.
            URL url = new URL(System.getProperty("server.url", SERVER_URL) + path);
            mSource = (HttpURLConnection) url.openConnection();
            mSource.setRequestMethod("POST");
        } catch (IOException e) {
            throw new UnknownException();
        }

        mSource.setUseCaches(false);
        // Needed so that getOutputStream can send a request body.
        mSource.setDoOutput(true);
    }

    DataOutputStream getOutputStream() throws ConnectionException {
        try {
            return new DataOutputStream(mSource.getOutputStream());
        } catch (IOException e) {
            throw new ConnectionException();
        }
    }

    /**
     * HTTP 429 becomes RequestLimitException. Any other non-200 code, and any IOException here
     * (including network failures while getting the response code), becomes UnknownException
     * rather than ConnectionException.
     */
    DataInputStream getInputStream() throws RequestLimitException, UnknownException {
        try {
            int responseCode = mSource.getResponseCode();

            if (responseCode == OK_HTTP_CODE) {
                return new DataInputStream(mSource.getInputStream());
            } else if (responseCode == TOO_MANY_REQUESTS_HTTP_CODE) {
                throw new RequestLimitException();
            } else {
                throw new UnknownException();
            }
        } catch (IOException e) {
            throw new UnknownException();
        }
    }

    @Override
    public void close() {
        mSource.disconnect();
    }

}
