/*
 * Downloads a URL's body as text with a blocking HTTP GET, returning null instead of throwing when
 * anything fails.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    /**
     * Returns the body, or null when the URL is malformed, the connection fails or any other
     * exception occurs; the exception is discarded, so callers can only test for null.
     */
    public String fetchUrl(String url) {
        String data = null;
        try {
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");

            // getInputStream throws for error status codes, so those responses also end in null.
            data = readStream(new BufferedInputStream(c.getInputStream()));
        } catch (Exception e) {
        }
        return data;
    }

    private String readStream(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder response = new StringBuilder();
        String line;
        try {
            // Lines are decoded with the platform default charset and each is re-terminated with
            // '\n', so "a\r\nb" becomes "a\nb\n".
            while ((line = in.readLine()) != null) {
                response.append(line);
                response.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed here on both the success and the error path.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();
    }
}
