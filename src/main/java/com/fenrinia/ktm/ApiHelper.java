/*
 * Sends a message to a remote server and returns the web address where it can be viewed.
 * createMessage copies the set fields of a Message into a map, posts it as JSON to the message
 * endpoint, reads message_id from the JSON reply and puts it into the view-address template. Any
 * failure along the way is logged and turns into a null result, so callers check for null rather
 * than catch exceptions.
 */
package com.fenrinia.ktm;

import android.location.Location;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrinia.util.Utils;

import java.util.Calendar;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiHelper {

    private static final Logger log = LoggerFactory.getLogger(ApiHelper.class);

    // The message server; a run or test may point this at another one.
    private static final String BASE_ENDPOINT = System.getProperty("ktm.api.endpoint", "https://www.api-host.example");
    private static final String MESSAGE_API_ENDPOINT = BASE_ENDPOINT + "/api/message";
    /**
     * The %s takes the server's message id; an id of "abc" gives BASE_ENDPOINT + "/abc".
     */
    private static final String MESSAGE_VIEW_BUILDER = BASE_ENDPOINT + "/%s";

    /**
     * Fields left null are omitted from the request, except contents, which is always put under
     * "message".
     */
    public static class Message {
        public String contents;
        public Calendar expireTime;
        public Integer destructAfterViewSeconds;
        public Location currentLocation;
    }

    public static String createMessage(Message messageInfo) {
        String viewUrl;
        try {
            Map<String, Object> postData = Maps.newHashMap();
            postData.put("message", messageInfo.contents);
            if (messageInfo.expireTime != null) {
                // Sent as epoch milliseconds, the form Calendar.getTimeInMillis gives.
                postData.put("destruct_time", messageInfo.expireTime.getTimeInMillis());
            }
            if (messageInfo.destructAfterViewSeconds != null) {
                postData.put("destruct_after_view_seconds", messageInfo.destructAfterViewSeconds);
            }
            if (messageInfo.currentLocation != null) {
                Map<String, Double> coords = Maps.newHashMap();
                coords.put("lat", messageInfo.currentLocation.getLatitude());
                coords.put("lon", messageInfo.currentLocation.getLongitude());
                postData.put("coords", coords);
            }

            Utils.BasicHttpResponse httpResponse = Utils.doJsonPost(MESSAGE_API_ENDPOINT, postData);
            if (httpResponse.code != 200) {
                // Thrown only so that the catch below turns a non-200 reply into a null result.
                throw new Exception("Server returned non 200 status code: " + httpResponse);
            }

            String respData = Utils.readInputStreamAsString(httpResponse.data.get());
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(respData).getAsJsonObject();
            String messageId = jsonObj.get("message_id").getAsString();
            viewUrl = String.format(MESSAGE_VIEW_BUILDER, messageId);
        } catch (Exception e) {
            log.error("Unable to create message", e);
            viewUrl = null;
        }
        return viewUrl;
    }
    
}
