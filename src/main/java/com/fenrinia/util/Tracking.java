/*
 * Wraps Google Analytics sendEvent calls so each kind of UI outcome maps to a fixed category,
 * action and label, always with a value of 1.
 */
package com.fenrinia.util;

import com.google.analytics.tracking.android.Tracker;

public class Tracking {

  private static final String BUTTON_PRESS = "button_press";

  private static final String USER_ACTION = "user_action";

  private static final String OPERATION_CANCELED = "operation_canceled";

  private static final String UI_ACTION = "ui_event";

  private static final String FAILED_BUTTON_PRESS = "failed_button_press";

  public static void buttonPress(Tracker tracker, String buttonId) {
    tracker.sendEvent(UI_ACTION, BUTTON_PRESS, buttonId, 1l);
  }

  public static void failedButtonInteraction(Tracker tracker, String buttonId, String failure) {
    // The failure reason goes in the action slot and the button id in the label slot.
    tracker.sendEvent(FAILED_BUTTON_PRESS, failure, buttonId, 1l);
  }

  public static void userAction(Tracker tracker, String actionId) {
    // Sends an empty label when none is given.
    userAction(tracker, actionId, "");
  }

  public static void userAction(Tracker tracker, String actionId, String label) {
    tracker.sendEvent(USER_ACTION, actionId, label, 1l);
  }

  public static void canceledOperation(Tracker tracker, String operationId) {
    // Cancellations are filed under the user_action category, with the operation id as the label.
    tracker.sendEvent(USER_ACTION, OPERATION_CANCELED, operationId, 1l);
  }
}
