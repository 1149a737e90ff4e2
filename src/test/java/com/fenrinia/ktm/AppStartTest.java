/*
 * Robolectric start-up test. It checks that the application class from the manifest started and
 * logged. It then builds MainActivity through its full lifecycle, checks each control's initial
 * visibility, and checks the tracker's start and stop log lines. The logged helper searches
 * Robolectric's captured log for an exact message under a tag.
 */
package com.fenrinia.ktm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrinia.ktm.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app starts from its manifest with logging set up and every control on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static boolean logged(String tag, String message) {
        // Compares the whole message with equals, so a message with extra text around it does not
        // count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsTheMainScreen() {
        // The application is created before the test body runs, so its startup line is already in
        // ShadowLog.
        assertTrue(RuntimeEnvironment.getApplication() instanceof KTM);
        assertTrue(logged("KTM", "Starting up..."));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int id : new int[] { R.id.contacts_list, R.id.btn_add_contact, R.id.btn_set_destruction_time,
                R.id.btn_add_timeout, R.id.btn_add_location, R.id.btn_send_message, R.id.edit_message_body }) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The summary holder stays hidden until an expiry is chosen. The three selector marks
        // below are INVISIBLE, keeping their space, rather than GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.self_destruct_message_holder).getVisibility());
        for (int id : new int[] { R.id.selector_set_destruction_time, R.id.selector_add_timeout,
                R.id.selector_add_location }) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        assertNotNull(activity.gaTracker);
        assertTrue(logged("GAV2", "activityStart MainActivity"));

        // stop drives onStop, which must log the tracker's activityStop line.
        controller.stop();
        assertTrue(logged("GAV2", "activityStop MainActivity"));
    }
}
