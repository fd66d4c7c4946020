package com.telreza.hellomaharashtra.activity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the SMS gateway. Runs the request on the calling thread, so callers use it from a
 * background task.
 */
public class SMSSend {

    /**
     * HTTP GET of the url; returns the reply body as text, or null if anything fails (including a
     * reply status of 400 or more).
     */
    public String sendSMS(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                body.append(buffer, 0, count);
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
