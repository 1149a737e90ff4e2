/*
 * Tests sending from MainActivity to a local MessageServer on the port of the ktm.api.endpoint
 * system property, with async tasks run inline. send fills the form with text and a 30-second
 * expiry and presses send. The server's stored messages show the posted JSON, and link rebuilds
 * the URL from the stored message id. Next come the activity's started-for-result intents: an SMS
 * chooser for phone recipients, then an email chooser after SMS returns. events collects the
 * tracker's event lines. createsMessagesThroughTheApi calls ApiHelper directly, including against
 * a second server.
 */
package com.fenrinia.ktm.activities.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.widget.EditText;

import com.fenrinia.ktm.ApiHelper;
import com.fenrinia.ktm.KTMPreferences;
import com.fenrinia.ktm.R;
import com.fenrinia.ktm.SimpleContact;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import messageserver.MessageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Sending a message through the message server stand-in, and the usage events. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    static final String ENDPOINT = System.getProperty("ktm.api.endpoint");
    /**
     * The server binds to the endpoint's port, and link expects message URLs under the same
     * endpoint.
     */
    static final int PORT = URI.create(ENDPOINT).getPort();

    MessageServer server;
    MainActivity activity;
    ShadowActivity shadowActivity;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so stored messages never carry over
        // between tests.
        server = new MessageServer(PORT);
        // The message is created on the main thread, so each send finishes when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two phone numbers and one email address: the SMS goes to both numbers and the email to
        // the one address.
        KTMPreferences.saveContacts(RuntimeEnvironment.getApplication(), new ArrayList<SimpleContact>(List.of(
                new SimpleContact("Ann", "555-0101", SimpleContact.ContactType.Phone),
                new SimpleContact("Ann", "ann@example.com", SimpleContact.ContactType.Email),
                new SimpleContact("Bob", "555-0202", SimpleContact.ContactType.Phone))));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    EditText messageBox() {
        return (EditText) activity.findViewById(R.id.edit_message_body);
    }

    /** Writes the text, sets 30 seconds after view, and presses send. */
    void send(String text) {
        messageBox().setText(text);
        activity.findViewById(R.id.btn_add_timeout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_ok_button).performClick();
        activity.findViewById(R.id.btn_send_message).performClick();
        // Runs the queued send task and the handling of its result.
        ShadowLooper.idleMainLooper();
    }

    JsonObject onlyStoredMessage() {
        // Fails unless exactly one message was stored, then returns it.
        assertEquals(1, server.messages.size());
        return server.messages.values().iterator().next();
    }

    String link() {
        // Valid only while a single message is stored, since it takes the first key.
        return ENDPOINT + "/" + server.messages.keySet().iterator().next();
    }

    /** The intent offered by the next chooser the activity opened. */
    Intent nextChooser() {
        // peek leaves the intent in the queue, so a later getNextStartedActivityForResult still
        // finds it.
        Intent chooser = shadowActivity.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2")) {
            if (item.msg.contains(" event ")) {
                // 7 is the length of " event ", so what remains is everything after it; for
                // example, ui_event/button_press/send_message/1.
                events.add(item.msg.substring(item.msg.indexOf(" event ") + 7));
            }
        }
        return events;
    }

    @Test
    public void sendsTheLinkBySmsThenByEmail() {
        send("Burn after reading");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog was shown for the send and is closed once the send finishes.
        assertFalse(progress.isShowing());

        JsonObject posted = onlyStoredMessage();
        assertEquals("Burn after reading", posted.get("message").getAsString());
        assertEquals(30, posted.get("destruct_after_view_seconds").getAsInt());
        // Only the seconds expiry was set, so the date and coords fields are left out of the JSON
        // entirely.
        assertFalse(posted.has("destruct_time"));
        assertFalse(posted.has("coords"));

        Intent sms = nextChooser();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Both phone numbers share one smsto URI, separated by a semicolon, in list order.
        assertEquals("smsto:555-0101;555-0202", sms.getDataString());
        assertEquals(activity.getString(R.string.message_body, link()), sms.getStringExtra("sms_body"));
        // Once the SMS chooser opens, the form is cleared: the text is emptied and the seconds
        // expiry is reset.
        assertEquals("", messageBox().getText().toString());
        assertNull(activity.getMessagePayload().message.destructAfterViewSeconds);

        // The email chooser opens only once the SMS app returns, whatever its result.
        ShadowActivity.IntentForResult smsResult = shadowActivity.getNextStartedActivityForResult();
        assertNull(shadowActivity.peekNextStartedActivityForResult());
        shadowActivity.receiveResult(smsResult.intent, Activity.RESULT_CANCELED, null);
        Intent email = nextChooser();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // Only the email recipient goes here; phone numbers never appear in EXTRA_EMAIL.
        assertArrayEquals(new String[] { "ann@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body.contains(link()));
        assertFalse(body.contains("%"));
    }

    @Test
    public void refusesWithoutExpiryOrTextAndKeepsTheFormOnFailure() {
        // With neither expiry set, this check fails before the text is looked at.
        activity.findViewById(R.id.btn_send_message).performClick();
        assertEquals(activity.getString(R.string.must_have_expiration), ShadowToast.getTextOfLatestToast());
        // Now an expiry is set but the text is empty.
        send("");
        assertEquals(activity.getString(R.string.must_have_message), ShadowToast.getTextOfLatestToast());
        assertTrue(server.messages.isEmpty());

        // With the server stopped the POST fails. The text must stay in the form and no chooser
        // may start.
        server.stop();
        send("Nobody is listening");
        assertEquals(activity.getString(R.string.error_creating_message), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Nobody is listening", messageBox().getText().toString());
        assertNull(shadowActivity.peekNextStartedActivityForResult());
        // The first five events in order: each press is logged, then the reason the press was
        // refused.
        assertEquals(List.of("ui_event/button_press/send_message/1", "failed_button_press/no_expiration/send_message/1",
                "ui_event/button_press/add_expiration_seconds/1", "ui_event/button_press/send_message/1",
                "failed_button_press/no_message/send_message/1"), events().subList(0, 5));
        // The failure event has an empty middle part, hence the double slash.
        assertTrue(events().contains("user_action/create_message_failure//1"));
    }

    @Test
    public void reportsEachStepOfASendToTheTracker() {
        // A single email recipient, saved and then loaded by a fresh activity, so the SMS step is
        // skipped.
        KTMPreferences.saveContacts(activity, new ArrayList<SimpleContact>(List.of(
                new SimpleContact("Ann", "ann@example.com", SimpleContact.ContactType.Email))));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ExpiryTest.pickDay(activity, tomorrow).findViewById(R.id.date_slider_ok_button).performClick();
        // Clears the log so that events sees only what the send produces, not the earlier date
        // pick.
        ShadowLog.clear();
        send("Both ways");

        // With no phone contacts the email chooser opens at once, with the expiry in its text.
        Intent email = nextChooser();
        Calendar expiry = Calendar.getInstance();
        // destruct_time is posted as epoch milliseconds, so it can be loaded straight back into a
        // Calendar.
        expiry.setTimeInMillis(onlyStoredMessage().get("destruct_time").getAsLong());
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(
                activity.getString(R.string.email_expiration, MainActivity.formatter.format(expiry.getTime()))));
        // OK from the email app is what logs sent_email.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // both_expire_methods is logged because a date and a seconds expiry were both set.
        assertEquals(List.of("ui_event/button_press/add_expiration_seconds/1", "ui_event/button_press/send_message/1",
                "user_action/create_message_attempt/both_expire_methods/1", "user_action/sent_email//1"), events());
    }

    @Test
    public void createsMessagesThroughTheApi() throws Exception {
        ApiHelper.Message message = new ApiHelper.Message();
        message.contents = "Meet at noon";
        // Now serves as the expiry; the test checks only that it is posted as the same
        // milliseconds.
        message.expireTime = Calendar.getInstance();
        message.destructAfterViewSeconds = 10;
        message.currentLocation = new Location("gps");
        message.currentLocation.setLatitude(52.5);
        message.currentLocation.setLongitude(13.4);
        // createMessage returns the message URL built from the id the server assigned.
        assertEquals(ApiHelper.createMessage(message), link());
        JsonObject posted = onlyStoredMessage();
        assertEquals(message.expireTime.getTimeInMillis(), posted.get("destruct_time").getAsLong());
        assertEquals(10, posted.get("destruct_after_view_seconds").getAsInt());
        assertEquals(52.5, posted.getAsJsonObject("coords").get("lat").getAsDouble(), 0);
        assertEquals(13.4, posted.getAsJsonObject("coords").get("lon").getAsDouble(), 0);

        // The server answers 400 to a message without text.
        message.contents = null;
        // A rejected request makes createMessage return null rather than throw.
        assertNull(ApiHelper.createMessage(message));

        // A 200 answer without message_id.
        server.stop();
        // Binds the port the first server released, so createMessage reaches this server without
        // any change.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        other.createContext("/", exchange -> {
            // Length 2 matches the two bytes of the "{}" body.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        other.start();
        message.contents = "Meet at noon";
        try {
            // A 200 answer without message_id also makes createMessage return null.
            assertNull(ApiHelper.createMessage(message));
        } finally {
            // Stopped with zero delay in finally, so the port is freed even when the assertion
            // fails.
            other.stop(0);
        }
    }
}
