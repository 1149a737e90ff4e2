/*
 * Screen for composing a message. It builds one handler per button, sets each as its button's
 * click listener and routes activity results and context-menu events to them. Handlers store their
 * choices and call updateMessageSummary, which reads the two expiry handlers to build the
 * self-destruct text. getMessagePayload gathers the message text, checked recipients, location and
 * expiry into one MessagePayload. clearData resets all of these except the contacts list.
 */
package com.fenrinia.ktm.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.common.collect.Lists;
import com.fenrinia.ktm.ApiHelper;
import com.fenrinia.ktm.R;
import com.fenrinia.ktm.SimpleContact;

import java.text.DateFormat;
import java.util.List;

public class MainActivity extends Activity {

	private ContactHandler contactHandler;
	private ExpireDateTimeHandler expireDateTimeHandler;
	private LocationHandler locationHandler;
	private MessageHandler messageHandler;
	private ExpireSecondsHandler expireSecondsHandler;
	private List<MainActivityHandler> handlers;
	/**
	 * Medium date and time style, used for the expiry date in the summary.
	 */
	public static final DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
			DateFormat.MEDIUM);
	public Tracker gaTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first, because the ContactHandler constructor looks up the contacts
		// list view.
		setContentView(R.layout.activity_main);

        final String gaId = getResources().getString(R.string.ga_trackingId);
        // The tracker exists before any handler is wired, since each button press reports through
        // activity.gaTracker.
        gaTracker = GoogleAnalytics.getInstance(this).getTracker(gaId);

		contactHandler = new ContactHandler(this);
		expireDateTimeHandler = new ExpireDateTimeHandler(this);
		expireSecondsHandler = new ExpireSecondsHandler(this);
		locationHandler = new LocationHandler(this);
		messageHandler = new MessageHandler(this);

		// Results are forwarded in this order, and each handler filters by request code.
		handlers = Lists.newArrayList(new MainActivityHandler[] { contactHandler, expireDateTimeHandler,
				expireSecondsHandler, locationHandler, messageHandler, });

		findViewById(R.id.btn_add_contact).setOnClickListener(contactHandler);
		findViewById(R.id.btn_set_destruction_time).setOnClickListener(expireDateTimeHandler);
		findViewById(R.id.btn_send_message).setOnClickListener(messageHandler);
		findViewById(R.id.btn_add_timeout).setOnClickListener(expireSecondsHandler);
		findViewById(R.id.btn_add_location).setOnClickListener(locationHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result reaches every handler; the base method ignores it, and ContactHandler acts
		// only on its picker code.
		for (MainActivityHandler handler : handlers) {
			handler.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the contacts list is given a context menu.
		if (v.getId() == R.id.contacts_list) {
			contactHandler.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Every context item selection goes to ContactHandler.
		return contactHandler.onContextItemSelected(item);
	}

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

	public void updateMessageSummary() {
		TextView selfDestructOn = (TextView) findViewById(R.id.self_destruct_message_holder);
		// GONE, taking no space, when neither expiry is set.
		if (expireDateTimeHandler.getSelectedDate() == null && expireSecondsHandler.getDestructAfterViewSeconds() == null) {
			selfDestructOn.setVisibility(View.GONE);
		} else {
			// With both set, the text is the date summary, then the "or" string with a space on
			// each side, then the seconds summary.
			String content = "";
			if(expireDateTimeHandler.getSelectedDate() != null) {
				String dateStr = formatter.format(expireDateTimeHandler.getSelectedDate().getTime());
				content += getResources().getString(R.string.date_summary, dateStr);
			}
			if (expireSecondsHandler.getDestructAfterViewSeconds() != null) {
				if(expireDateTimeHandler.getSelectedDate() != null) {
					content += " " + getResources().getString(R.string.or) + " ";
				}
				content += getResources().getString(R.string.seconds_after_view,
						expireSecondsHandler.getDestructAfterViewSeconds() + "");
			}
			selfDestructOn.setText(getResources().getString(R.string.self_destruct_message, content));
			selfDestructOn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only checked contacts are included, split by type Email and type Phone.
	 */
	public MessagePayload getMessagePayload() {
		MessagePayload payload = new MessagePayload();
		payload.emailContacts = contactHandler.getContactsOfType(SimpleContact.ContactType.Email);
		payload.smsContacts = contactHandler.getContactsOfType(SimpleContact.ContactType.Phone);
		payload.message = new ApiHelper.Message();
		payload.message.contents = messageHandler.getMessageBox().getText().toString();
		payload.message.currentLocation = locationHandler.getCurrentLocation();
		payload.message.destructAfterViewSeconds = expireSecondsHandler.getDestructAfterViewSeconds();
		// The expiry time, the seconds and the location may each be null, meaning not set.
		payload.message.expireTime = expireDateTimeHandler.getSelectedDate();
		return payload;
	}

	/**
	 * The contacts list and its checks are left unchanged; each setter already refreshes the
	 * summary, and the last call repeats it.
	 */
	public void clearData() {
		messageHandler.getMessageBox().setText("");
		expireDateTimeHandler.setSelectedDate(null);
		expireSecondsHandler.setDestructAfterViewSeconds(null);
		locationHandler.setCurrentLocation(null);
		updateMessageSummary();
	}

	/**
	 * Fields are package-private; both lists start empty, and getMessagePayload replaces them.
	 */
	public static class MessagePayload {
		ApiHelper.Message message;
		List<SimpleContact> emailContacts = Lists.newArrayList();
		List<SimpleContact> smsContacts = Lists.newArrayList();
	}
}
