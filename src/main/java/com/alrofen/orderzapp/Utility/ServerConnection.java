/*
 * Every public method funnels into execute, differing only in HTTP method and whether a JSON body
 * is sent. The one static cookie is shared by all calls: it is read before each request and
 * replaced whenever a response sets one. Error replies return their body just like successes, so
 * callers must inspect the body, not a status.
 */
package com.alrofen.orderzapp.Utility;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the backend at BASE_URL + path and returns the response body, or "" when the call fails
 * or the server answers with no body. The session cookie the server sets is sent on later calls.
 */
public class ServerConnection {
    public static String BASE_URL = System.getProperty("orderzapp.server", "http://127.0.0.1:8085");
    static String cookie;

    public static String executeGet(Context context, String path) throws UnsupportedEncodingException {
        return execute("GET", path, null);
    }

    public static String executePost1(Context context, String json, String path) {
        return execute("POST", path, json);
    }

    public static String executePut(String json, String path) {
        return execute("PUT", path, json);
    }

    static String execute(String method, String path, String json) {
        try {
            // Only spaces are escaped: "/find/red apple" becomes "/find/red%20apple"; other
            // characters go through as written.
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path.replace(" ", "%20")).openConnection();
            connection.setRequestMethod(method);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (json != null) {
                // Output must be enabled before getOutputStream; the body is sent as UTF-8 bytes.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            // Sends the request and reads the status, which must happen before the headers below
            // can be read.
            int code = connection.getResponseCode();
            String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Keeps only name=value: "SID=ab12; Path=/" becomes "SID=ab12".
                cookie = setCookie.split(";", 2)[0];
            }
            // A 2xx status reads the normal stream; 404 gives 4 and reads the error stream, which
            // may be null.
            InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
