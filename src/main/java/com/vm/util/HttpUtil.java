package com.vm.util;

import com.vm.logging.Logger;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper class for dealing with HTTP calls.
 */
public final class HttpUtil {

    /**
     * Line separator.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Extract the contents answer of the stream into
     * a string.
     * @param stream the connection stream
     * @return the contents of the stream as a string
     */
    private static String readAll(final InputStream stream) throws IOException {
        String str = null;
        if (stream != null) {
            // Decoded as UTF-8 whatever charset the response declares, with an 8192-char buffer.
            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8192);
            StringBuilder strbuild = new StringBuilder();
            try {
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // Every line, including the last, ends with the platform separator, e.g.
                    // "a\r\nb" becomes "a\nb\n" on Unix.
                    strbuild.append(line).append(LINE_SEPARATOR);
                }
                str = strbuild.toString();
            }
            finally {
                // Close failures are logged here, not thrown.
                closeQuietly(stream);
            }
        }
        return str;
    }

    /**
     * Fetch contents of the URL.
     * @param uri HTTP URI
     * @return contents as a string.
     */
    public static String fetch(final String uri) {
        HttpURLConnection connection = null;
        String result = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            // Both limits are 3 seconds. The read timeout applies to each blocking read, not to
            // the whole download.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            is = new BufferedInputStream(connection.getInputStream());
            result = readAll(is);
        }
        catch (Exception ex) {
            // All failures end here, including malformed URLs, ClassCastException for non-HTTP
            // schemes, timeouts, and error status codes that getInputStream throws. Callers only
            // see null.
            Logger.logError("HttpUtil", "HTTP request error: "
                    + ex.getClass().getName() + " - " + ex.getMessage());
            result = null;
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
            if (connection != null) {
                // Runs on success and on failure, after the stream is closed.
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Used to simplify closing the {@link java.io.Closeable} objects.
     * @param closeable the closeable object
     * @return true if the object was succesfully closed
     */
    private static boolean closeQuietly(final Closeable closeable) {
        try {
            // Returns true only when the object was non-null and closed without error.
            if (closeable != null) {
                closeable.close();
                return true;
            }
        }
        catch (final IOException ioe) {
            Logger.logInfo("HttpUtil",
                    "Failed to close java.io.Closeable", ioe);
        }
        return false;
    }
}
