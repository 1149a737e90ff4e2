/*
 * Keeps the saved message recipients shown in the contacts list, adds them from the system contact
 * picker and deletes them from a long-press menu. A button press launches the picker, and the
 * picked contact's phone numbers and email addresses are gathered into one set of SimpleContact
 * candidates. selectContactsToAdd then adds or re-checks a single candidate directly, or shows a
 * dialog for several. Every check, add or delete writes the whole adapter list back through
 * KTMPreferences.saveContacts, so the stored list follows the adapter. getContactsOfType reads the
 * checked entries back when a message is built.
 */
package com.fenrinia.ktm.activities.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.fenrinia.ktm.KTMPreferences;
import com.fenrinia.ktm.R;
import com.fenrinia.ktm.SimpleContact;
import com.fenrinia.util.Toaster;
import com.fenrinia.util.Tracking;
import com.fenrinia.util.Utils;

import java.util.List;
import java.util.Set;

public class ContactHandler extends MainActivityHandler {

	/**
	 * Request code for the picker; onActivityResult acts only on results carrying it.
	 */
	public final static int CONTACT_PICKER_RESULT = 405;
	private SimpleContact.Adapter adapter;
	/**
	 * Given to the adapter for row checkboxes and also called from selectContactsToAdd; it stores
	 * the new state on the item, then persists the full list.
	 */
	private SimpleContact.Adapter.OnCheckboxChecked onCheckboxChecked = new SimpleContact.Adapter.OnCheckboxChecked() {
		@Override
		public void checked(int index, boolean checked) {
			adapter.getItem(index).checked = checked;
			KTMPreferences.saveContacts(activity, adapter.getItems());
		}
	};

	public ContactHandler(MainActivity activity) {
		super(activity);

		// The adapter starts from the stored contacts, so entries and their checks survive
		// restarts.
		adapter = new SimpleContact.Adapter(activity, KTMPreferences.getContacts(activity), onCheckboxChecked);

		ListView contactList = (ListView) activity.findViewById(R.id.contacts_list);
		contactList.setAdapter(adapter);
		// Long presses on the list reach MainActivity.onCreateContextMenu, which forwards them
		// here.
		activity.registerForContextMenu(contactList);
	}

	@Override
	public void onClick(View v) {
		Tracking.buttonPress(activity.gaTracker, "add_contact");
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MainActivity forwards every result to every handler, so both codes are checked; a
		// cancelled pick is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == CONTACT_PICKER_RESULT) {
			addContactData(data);
		}
	}

	/**
	 * Phone rows are collected before email rows into one HashSet, so candidates equal under
	 * SimpleContact.equals appear once.
	 */
	public void addContactData(Intent data) {
		Set<SimpleContact> potentialContacts = Sets.newHashSet();

		addPotentialPhoneNumbers(data, potentialContacts);
		addPotentialEmailAddresses(data, potentialContacts);

		selectContactsToAdd(potentialContacts);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(adapter.getItem(info.position).target);
		menu.add(0, 0, 0, R.string.delete);
	}

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		// Id 0 is the only item added in onCreateContextMenu; the row is removed, then the list is
		// saved.
		if (menuItemIndex == 0) {
			adapter.remove(adapter.getItem(info.position));
			KTMPreferences.saveContacts(activity, adapter.getItems());
		}
		// Returns true for any id, marking the selection as handled.
		return true;
	}

	private void selectContactsToAdd(Set<SimpleContact> potentialContacts) {
		// Two or more candidates open a multi-choice dialog, exactly one is handled without it,
		// and none shows a toast.
		if (potentialContacts.size() > 1) {
			String options[] = new String[potentialContacts.size()];
			boolean checks[] = new boolean[potentialContacts.size()];
			// The set is copied to a list so dialog indices map to candidates in one fixed order,
			// shared by options and checks.
			final List<SimpleContact> contactList = Lists.newArrayList(potentialContacts);

			for (int i = 0; i < contactList.size(); i++) {
				int existingContactIdx = adapter.getItems().indexOf(contactList.get(i));

				options[i] = contactList.get(i).target;
				// A candidate starts ticked only if it is already stored and checked; a stored but
				// unchecked one starts unticked.
				checks[i] = existingContactIdx >= 0 && adapter.getItem(existingContactIdx).checked;
			}

			new AlertDialog.Builder(activity).setTitle(R.string.contact_methods)
					.setMultiChoiceItems(options, checks, new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							if (which >= 0 && which < contactList.size()) { // extra check
								// check if the contact is already in the adapter
								int itemIdx = adapter.getItems().indexOf(contactList.get(which));
								// Ticking a stored candidate re-checks it, unticking only clears
								// its check, and ticking a new one adds it; unticking a
								// never-stored one changes nothing, so the dialog never removes
								// entries.
								if (isChecked && itemIdx > -1) {
									adapter.getItem(itemIdx).checked = true;
								} else if (!isChecked && itemIdx > -1) {
									adapter.getItem(itemIdx).checked = false;
								} else if (isChecked && itemIdx == -1) {
									adapter.add(contactList.get(which));
								}

								// Each tap is shown and saved at once; the OK button has no
								// listener and only closes the dialog.
								adapter.notifyDataSetChanged();
								KTMPreferences.saveContacts(activity, adapter.getItems());
							}
						}
					}).setPositiveButton("OK", null).create().show();
		} else if (potentialContacts.size() == 1) {
			// A single result skips the dialog. As there, a stored match is re-checked instead of
			// added again.
			SimpleContact contact = potentialContacts.iterator().next();
			int itemIdx = adapter.getItems().indexOf(contact);
			if (itemIdx > -1) {
				// Going through the checkbox listener also saves the change.
				onCheckboxChecked.checked(itemIdx, true);
				adapter.notifyDataSetChanged();
			} else {
				// A new contact passes through addContact's blank checks.
				addContact(contact);
			}
		} else {
			// Reached when the picked contact gave no phone or email row, or both queries failed.
			Toaster.toast(activity, R.string.unable_to_find_contacts);
		}
	}

	private void addPotentialPhoneNumbers(Intent data, Set<SimpleContact> potentialContacts) {
		Cursor c = null;
		try {
			// The picked contact's id is the last path segment of the returned URI.
			Uri result = data.getData();
			String id = result.getLastPathSegment();
			// The query has no selection, so every phone row is read and filtered by id in the
			// loop.
			c = activity.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);

			while (c.moveToNext()) {
				// Appending "" turns a null CONTACT_ID into the text "null", so equals does not
				// throw.
				if ((c.getString(c.getColumnIndex(Phone.CONTACT_ID)) + "").equals(id)) {
					int numberIdx = c.getColumnIndex(Phone.NUMBER);
					int nameIdx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

					potentialContacts.add(new SimpleContact(c.getString(nameIdx), c.getString(numberIdx),
							SimpleContact.ContactType.Phone));
				}
			}
		} catch (Exception e) {
			// Rows added before a failure stay in the set, and the email lookup still runs
			// afterwards.
			Toaster.toast(activity, R.string.unexpected_error);
			log.error("An unexpected error occured when querying the contacts database", e);
		} finally {
			// c stays null if the failure happens before the query returns.
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Mirrors the phone lookup over Email.CONTENT_URI, taking Email.DATA as the target.
	 */
	private void addPotentialEmailAddresses(Intent data, Set<SimpleContact> potentialContacts) {
		Cursor c = null;
		try {
			Uri result = data.getData();
			String id = result.getLastPathSegment();
			c = activity.getContentResolver().query(Email.CONTENT_URI, null, null, null, null);

			while (c.moveToNext()) {
				if ((c.getString(c.getColumnIndex(Email.CONTACT_ID)) + "").equals(id)) {
					int emailIdx = c.getColumnIndex(Email.DATA);
					int nameIdx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

					potentialContacts.add(new SimpleContact(c.getString(nameIdx), c.getString(emailIdx),
							SimpleContact.ContactType.Email));
				}
			}
		} catch (Exception e) {
			Toaster.toast(activity, R.string.unexpected_error);
			log.error("An unexpected error occured when querying the contacts database", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void addContact(SimpleContact contact) {
		// A null contact, or one with a blank name or target, is refused with a toast and a log
		// line instead of being stored.
		if (contact == null || Utils.stringIsBlank(contact.name) || Utils.stringIsBlank(contact.target)) {
			Toaster.toast(activity, R.string.unable_to_add_contact);
			log.error("Unable to add contact");
		} else {
			log.info("Added " + contact.name + ": " + contact.target);
			adapter.add(contact);
			KTMPreferences.saveContacts(activity, adapter.getItems());
		}
	}

	/**
	 * Returns the checked entries of one type in adapter order, or an empty list; MainActivity
	 * uses it to split recipients into email and SMS.
	 */
	public List<SimpleContact> getContactsOfType(SimpleContact.ContactType type) {
		List<SimpleContact> contacts = Lists.newArrayList();
		for (int i = 0; i < adapter.getCount(); i++) {
			SimpleContact contact = adapter.getItem(i);
			if (contact.checked && contact.type == type) {
				contacts.add(contact);
			}
		}
		return contacts;
	}
}
