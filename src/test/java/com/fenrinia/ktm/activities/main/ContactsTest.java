/*
 * Drives MainActivity's recipient list against a content provider registered under the contacts
 * authority; each test fills its rows before picking. pickContact presses the add button, checks
 * the picker intent and returns contact 7. MainActivity then queries the phone and email tables.
 * Results are read back through the list adapter's items and through KTMPreferences. The tests
 * cover a single match, a chooser for several matches, refusals, and ticks and deletions kept
 * across a fresh activity.
 */
package com.fenrinia.ktm.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenrinia.ktm.KTMPreferences;
import com.fenrinia.ktm.R;
import com.fenrinia.ktm.SimpleContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recipients from the address book, their ticks, deletion and keeping them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The device's address book: rows of (contact id, name, number or email). */
    public static class AddressBook extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test methods see the same
         * rows. setUp clears them because static lists outlive each test.
         */
        static final List<String[]> phones = new ArrayList<String[]>();
        static final List<String[]> emails = new ArrayList<String[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns these three columns, whatever projection, selection or sort
            // order was requested.
            MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Data.DATA1 });
            // Phone queries read the phones list; any other URI, including the email one, reads
            // emails.
            for (String[] row : uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? phones : emails) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    MainActivity activity;

    @Before
    public void setUp() {
        AddressBook.phones.clear();
        AddressBook.emails.clear();
        // After this registration, the activity's resolver queries on ContactsContract.AUTHORITY
        // reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses btn_add_contact and picks contact 7 in the picker. */
    void pickContact() {
        activity.findViewById(R.id.btn_add_contact).performClick();
        // The picker is recorded, not really started. receiveResult then delivers a result as if
        // the user had chosen the contact whose URI ends in /7.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    ListView list() {
        ListView list = (ListView) activity.findViewById(R.id.contacts_list);
        // Without a layout pass a ListView has no child views, so getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    List<SimpleContact> shown() {
        // The adapter's backing list, which holds the same SimpleContact objects the activity
        // shows.
        return ((SimpleContact.Adapter) list().getAdapter()).getItems();
    }

    @Test
    public void addsTheOneMatchFromTheAddressBook() {
        AddressBook.phones.add(new String[] { "7", "Ann", "555-0101" });
        // The selection is ignored, so contact 8's row also comes back from the query. Only the
        // contact 7 row may be added.
        AddressBook.phones.add(new String[] { "8", "Bob", "555-0202" });
        pickContact();

        SimpleContact ann = new SimpleContact("Ann", "555-0101", SimpleContact.ContactType.Phone);
        assertEquals(List.of(ann), shown());
        assertTrue(shown().get(0).checked);
        // Adding also saves the list right away, without any restart.
        assertEquals(List.of(ann), KTMPreferences.getContacts(activity));
    }

    @Test
    public void severalMatchesOpenAChooserThatAddsAndTicks() {
        AddressBook.phones.add(new String[] { "7", "Ann", "555-0101" });
        pickContact();
        // Unticks through the model only, not the checkbox, so the stored phone row is unticked
        // when the second pick finds it.
        shown().get(0).checked = false;
        AddressBook.emails.add(new String[] { "7", "Ann", "ann@example.com" });
        // Contact 7 now has a phone and an email, so this pick opens a chooser instead of adding
        // directly.
        pickContact();

        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.contact_methods), chooser.getTitle());
        List<String> options = new ArrayList<String>();
        for (CharSequence item : chooser.getItems()) {
            options.add(item.toString());
        }
        // Looks the options up by text, so the test does not depend on the order the chooser lists
        // them in.
        int phone = options.indexOf("555-0101");
        int email = options.indexOf("ann@example.com");
        chooser.clickOnItem(email);
        // Picking the email added it as a second row. Picking the stored phone matches it through
        // SimpleContact.equals and turns its tick back on.
        chooser.clickOnItem(phone);
        // The stored phone row is ticked again rather than added twice.
        assertEquals(2, shown().size());
        assertTrue(shown().get(0).checked);
        assertEquals("ann@example.com", shown().get(1).target);
        // Choosing the email again, now that it is stored and ticked, unticks it, and that change
        // is saved.
        chooser.clickOnItem(email);
        assertFalse(KTMPreferences.getContacts(activity).get(1).checked);
    }

    @Test
    public void refusesNoMatchesAndBlankNames() {
        // Both tables are empty, so the pick finds no match and only shows a toast.
        pickContact();
        assertEquals(activity.getString(R.string.unable_to_find_contacts), ShadowToast.getTextOfLatestToast());

        // A name of a single space is refused, and the list stays empty.
        AddressBook.phones.add(new String[] { "7", " ", "555-0101" });
        pickContact();
        assertEquals(activity.getString(R.string.unable_to_add_contact), ShadowToast.getTextOfLatestToast());
        assertTrue(shown().isEmpty());

        AddressBook.phones.set(0, new String[] { "7", "Ann", "555-0101" });
        activity.findViewById(R.id.btn_add_contact).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick carries no data, so nothing is added even though a matching row now
        // exists.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void keepsTicksAndDeletionsAcrossARestart() {
        // Saved before a new activity is built, so that activity loads these three rows when it is
        // created.
        KTMPreferences.saveContacts(activity, new ArrayList<SimpleContact>(List.of(
                new SimpleContact("Ann", "555-0101", SimpleContact.ContactType.Phone),
                new SimpleContact("Ann", "ann@example.com", SimpleContact.ContactType.Email),
                new SimpleContact("Cy", "555-0303", SimpleContact.ContactType.Phone))));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((CheckBox) list().getChildAt(0).findViewById(R.id.contact_checkbox)).performClick();
        // Long-pressing the third row opens a menu titled with that row's target. Item 0 removes
        // the row, as the final check shows.
        list().getChildAt(2).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("555-0303", menu.getTitle());
        menu.clickOnItem(0);

        // A second fresh activity reads storage again, so the checks below prove the untick and
        // the deletion were saved, not just shown.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of(new SimpleContact("Ann", "555-0101", SimpleContact.ContactType.Phone),
                new SimpleContact("Ann", "ann@example.com", SimpleContact.ContactType.Email)), shown());
        assertFalse(shown().get(0).checked);
        assertTrue(shown().get(1).checked);
    }
}
