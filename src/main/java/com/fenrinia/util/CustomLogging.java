/*
 * Resets log4j's root logger to a single LogCat appender at DEBUG. Call it once at startup before
 * logging, because removeAllAppenders drops whatever was configured earlier.
 */
package com.fenrinia.util;

import de.mindpipe.android.logging.log4j.LogCatAppender;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Sends log4j, and slf4j through it, to the Android log: the logger's short name is the tag.
 */
public class CustomLogging {

    public static void configure() {
        Logger root = Logger.getRootLogger();
        root.removeAllAppenders();
        root.addAppender(new LogCatAppender(new PatternLayout("%m"), new PatternLayout("%c{1}")));
        root.setLevel(Level.DEBUG);
    }
}
