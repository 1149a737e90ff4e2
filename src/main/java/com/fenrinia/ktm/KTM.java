/*
 * Application startup that configures logging through CustomLogging first, then gets a log4j
 * logger and logs a startup line.
 */
package com.fenrinia.ktm;

import android.app.Application;

import com.fenrinia.util.CustomLogging;

import org.apache.log4j.Logger;

public class KTM extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CustomLogging.configure();
        Logger log = Logger.getLogger(KTM.class);
        log.info("Starting up...");
    }

}
