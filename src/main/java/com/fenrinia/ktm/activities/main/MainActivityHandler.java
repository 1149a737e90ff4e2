/*
 * Base for MainActivity's per-button handlers, holding the owning activity and a shared logger,
 * and ignoring activity results unless overridden.
 */
package com.fenrinia.ktm.activities.main;

import android.content.Intent;
import android.view.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MainActivityHandler implements View.OnClickListener {

	protected static Logger log = LoggerFactory.getLogger(MainActivityHandler.class);
	protected MainActivity activity;

	public MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
