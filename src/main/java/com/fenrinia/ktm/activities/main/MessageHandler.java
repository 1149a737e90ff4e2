/*
 * Sends a composed message: a click validates the payload from the main screen, creates the
 * message on the server in the background, and then passes the returned link to an SMS chooser and
 * then to an email chooser. The progress dialog stays up from the click until the request
 * finishes. A running request is cancelled if the user clicks again, so only the newest result is
 * handled. When there are SMS recipients, the email step is stored in onSmsSent and runs only
 * after the SMS chooser reports back through onActivityResult; otherwise email starts at once.
 */
package com.fenrinia.ktm.activities.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.fenrinia.ktm.ApiHelper;
import com.fenrinia.ktm.R;
import com.fenrinia.ktm.SimpleContact;
import com.fenrinia.util.Toaster;
import com.fenrinia.util.Tracking;
import com.fenrinia.util.Utils;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MessageHandler extends MainActivityHandler {

    /**
     * Request codes that tell onActivityResult which chooser returned; the values only need to
     * differ from each other.
     */
    private static final int SEND_SMS = 3343;
    private static final int SEND_EMAIL = 318;

    private ProgressDialog progressDialog;
    private CreateMessageTask existingTask;
    /**
     * Set only when a message has SMS recipients; it stays assigned after it runs until a later
     * message replaces it.
     */
    private Runnable onSmsSent;
    private EditText messageBox;

    public MessageHandler(MainActivity activity) {
        super(activity);
        messageBox = (EditText) activity.findViewById(R.id.edit_message_body);
    }

    @Override
    public void onClick(View v) {
        log.debug("Send message clicked");
        Tracking.buttonPress(activity.gaTracker, "send_message");
        MainActivity.MessagePayload payload = activity.getMessagePayload();
        // Expiry is checked before content, so a message with neither gets only the expiration
        // toast; at least one of the two expiry fields must be non-null to pass.
        if (payload.message.expireTime == null && payload.message.destructAfterViewSeconds == null) {
            Tracking.failedButtonInteraction(activity.gaTracker, "send_message", "no_expiration");
            Toaster.toast(activity, R.string.must_have_expiration, Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(payload.message.contents)) {
            Tracking.failedButtonInteraction(activity.gaTracker, "send_message", "no_message");
            Toaster.toast(activity, R.string.must_have_message, Toast.LENGTH_LONG);
        } else {
            // Reuses a dialog that is already showing, so repeated clicks do not stack dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(activity, "Building message", "Waiting for message url");
            }

            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the older
            // request never reaches onMessageCreated.
            if (existingTask != null && existingTask.getStatus() != AsyncTask.Status.FINISHED) {
                // Interrupt a currently-running task
                Tracking.canceledOperation(activity.gaTracker, "create_message");
                existingTask.cancel(true);
            }

            existingTask = new CreateMessageTask();
            existingTask.execute(payload);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so any return from the SMS chooser, including backing out, counts
        // as sent and starts the deferred email step.
        if (requestCode == SEND_SMS) {
            Tracking.userAction(activity.gaTracker, "sent_sms");
            if (onSmsSent != null) {
                onSmsSent.run();
            }
        } else if (requestCode == SEND_EMAIL) {
            Tracking.userAction(activity.gaTracker, "sent_email");
        }
    }

    /**
     * The network call runs off the UI thread; payload is kept in a field because onPostExecute
     * receives only the URL.
     */
    private class CreateMessageTask extends AsyncTask<MainActivity.MessagePayload, Void, String> {
        MainActivity.MessagePayload payload;

        @Override
        protected String doInBackground(MainActivity.MessagePayload... params) {
            payload = params[0];

            // onClick guarantees at least one expiry is set, so when destructAfterViewSeconds is
            // null the message expires by date alone.
            if (payload.message.destructAfterViewSeconds != null && payload.message.expireTime != null) {
                Tracking.userAction(activity.gaTracker, "create_message_attempt", "both_expire_methods");
            } else if (payload.message.destructAfterViewSeconds == null) {
                Tracking.userAction(activity.gaTracker, "create_message_attempt", "only_expire_datetime");
            } else {
                Tracking.userAction(activity.gaTracker, "create_message_attempt", "only_expire_viewseconds");
            }

            // A null URL signals failure, which onPostExecute tracks and onMessageCreated reports.
            return ApiHelper.createMessage(params[0].message);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Tracking.userAction(activity.gaTracker, "create_message_failure");
            }
            onMessageCreated(payload, result);
        }
    }

    /**
     * Example: with two SMS contacts and one email contact, the SMS chooser opens now and the
     * email chooser opens after the SEND_SMS result; with no SMS contacts, the email chooser opens
     * now.
     */
    private void onMessageCreated(final MainActivity.MessagePayload payload, final String newMessageUrl) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (newMessageUrl == null) {
            Toaster.toast(activity, R.string.error_creating_message);
        } else {
            if (payload.smsContacts.size() > 0) {
                sendSmss(payload.smsContacts, newMessageUrl);
                onSmsSent = new Runnable() {
                    @Override
                    public void run() {
                        sendEmails(payload.emailContacts, newMessageUrl, payload.message.expireTime);
                    }
                };
            } else {
                // If no SMS destinations, start sending email immediately
                sendEmails(payload.emailContacts, newMessageUrl, payload.message.expireTime);
            }
            // The screen is cleared once the chooser is launched, before the user has actually
            // sent anything.
            activity.clearData();
        }
    }

    private void sendSmss(List<SimpleContact> smsContacts, String newMessageUrl) {
        if (smsContacts != null && smsContacts.size() != 0) {
            String message = activity.getResources().getString(R.string.message_body, newMessageUrl);
            // All numbers go into one smsto URI separated by ';', e.g. targets A and B give
            // "smsto:A;B".
            String sendTo = "smsto:" + Joiner.on(';').join(Iterables.transform(smsContacts, new Function<SimpleContact, String>() {
                @Override
                public String apply(SimpleContact simpleContact) {
                    return simpleContact.target;
                }
            }));
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(sendTo));
            // The same text is stored under several extra keys so that whichever key the receiving
            // app reads carries the body.
            smsIntent.putExtra("sms_body", message);
            smsIntent.putExtra("data", message);
            smsIntent.putExtra("pdudata", message);
            smsIntent.putExtra("android.mms.extra.MESSAGE", message);

            // If the chooser cannot be launched, the error is logged and shown; no SEND_SMS result
            // arrives, so the deferred email step does not run.
            try {
                Intent intentChooser = Intent.createChooser(smsIntent, activity.getString(R.string.send_sms));
                activity.startActivityForResult(intentChooser, SEND_SMS);
            } catch (Exception e) {
                log.error("Error sending SMS message", e);
                Toaster.toast(activity, R.string.unable_to_send_sms);
            }
        }
    }

    private void sendEmails(List<SimpleContact> emailContacts, String url, Calendar expireTime) {
        // A null or empty list sends nothing and shows no message.
        if (emailContacts == null || emailContacts.size() == 0) {
            return;
        }
        // All recipients go into one To list of a single email.
        String[] to = new String[emailContacts.size()];
        for (int i = 0; i < emailContacts.size(); i++) {
            to[i] = emailContacts.get(i).target;
        }
        String emailBody;

        try {
            InputStream is = activity.getAssets().open("message_link_email_basic.html.st");
            emailBody = Utils.readInputStreamAsString(is);
            emailBody = emailBody.replace("%MESSAGE_LINK%", url);

          // With no expiry date (view-count expiry only), the warning placeholder is removed.
          if (expireTime != null) {
            emailBody = emailBody.replace("%EMAIL_EXPIRATION_WARNING%", activity.getResources().getString(R.string.email_expiration, MainActivity.formatter.format(expireTime.getTime())));
          } else {
            emailBody = emailBody.replace("%EMAIL_EXPIRATION_WARNING%", "");
          }
        } catch (Exception e) {
            log.error("Error opening email template", e);
            Toaster.toast(activity, R.string.error_sending_email);
            return;
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.email_subject));
        // The template is HTML and is converted to styled text for the mail body.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));

        try {
            Intent intentChooser = Intent.createChooser(emailIntent, activity.getResources().getString(R.string.send_email));
            activity.startActivityForResult(intentChooser, SEND_EMAIL);
        } catch (Exception e) {
            log.error("Error sending Email", e);
            Toaster.toast(activity, R.string.unable_to_send_email);
        }
    }

    public EditText getMessageBox() {
        return messageBox;
    }
}
