/*
 * Shared helpers: a lazily built Gson reused across calls, a JSON POST that returns the status
 * with a deferred body stream, UTF-8 stream-to-string reading, and a blank-string test. A body
 * obtained from doJsonPost's supplier can be turned into text with readInputStreamAsString.
 */
package com.fenrinia.util;

import com.google.common.base.Charsets;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Utils {

    /**
     * memoize builds the Gson on the first get and returns that same instance afterwards,
     * including across threads.
     */
    public static final Supplier<Gson> gsonSupplier = Suppliers.memoize(new Supplier<Gson>() {
        @Override
        public Gson get() {
            return new Gson();
        }
    });

    public static class BasicHttpResponse {
        public int code;
        /** Opens the response body; only a 2xx response has one. */
        public Supplier<InputStream> data;

        @Override
        public String toString() {
            return "BasicHttpResponse[code=" + code + "]";
        }
    }

    /**
     * POSTs the map as a JSON object and returns the status code with the body left to be read.
     */
    public static BasicHttpResponse doJsonPost(String url, Map<String, Object> data) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // Enables a request body; getOutputStream below needs this.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        try {
            // Encoded as UTF-8 to match the charset declared in the header. Closing in finally
            // ends the body even if the write throws.
            out.write(gsonSupplier.get().toJson(data).getBytes(Charsets.UTF_8));
        } finally {
            out.close();
        }

        BasicHttpResponse response = new BasicHttpResponse();
        // getResponseCode sends the request and waits for the status line. For a 4xx or 5xx it
        // returns the code instead of throwing.
        response.code = connection.getResponseCode();
        response.data = new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                try {
                    // HttpURLConnection throws here for error statuses, so calling get on a
                    // non-2xx response raises a RuntimeException wrapping that IOException.
                    return connection.getInputStream();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        return response;
    }

    public static String readInputStreamAsString(InputStream is) throws IOException {
        InputStreamReader reader = new InputStreamReader(is, Charsets.UTF_8);
        try {
            return CharStreams.toString(reader);
        } finally {
            // Closing the reader also closes the stream passed in.
            reader.close();
        }
    }

    public static boolean stringIsBlank(String s) {
        // Null, empty and whitespace-only strings all count as blank; for example, " " trims to
        // empty.
        return s == null || s.trim().isEmpty();
    }
}
