/*
 * Sends one blocking HTTP request and returns the whole response body only for code 200, logging
 * and returning null for anything else.
 */
package holmes.sdk.internal.util;

import app.util.FileUtils;
import app.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Sends the body (none when null) and gives the answer's body, or null when the request fails.
     */
    public static byte[] send(String method, String url, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Connect is capped at 5 s and each read at 10 s, so a stalled server yields null
            // after the timeout.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Only 200 passes: a 201 or 204 is logged and gives null just like a 500.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.error(null, "%s %s answered %d", method, url, code);
                return null;
            }
            return FileUtils.readBytes(connection.getInputStream());
        } catch (Exception e) {
            Logger.error(e, "%s %s failed", method, url);
            return null;
        }
    }
}
