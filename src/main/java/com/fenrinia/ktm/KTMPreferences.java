/*
 * Stores the contact list as one JSON array string in private shared preferences and reads it
 * back. saveContacts serializes with the shared Gson and replaces the stored value. getContacts
 * parses it back into a new list.
 */
package com.fenrinia.ktm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.Lists;
import com.fenrinia.util.Utils;

import java.util.List;

public class KTMPreferences {

    static final String PREFS_NAME = "com.fenrinia.ktm.preferences";

    static final String PREF_CONTACTS_KEY = "contacts";

    public static void saveContacts(Context context, List<SimpleContact> contacts) {
        SimpleContact[] contactAry = contacts.toArray(new SimpleContact[contacts.size()]);
        String jsonData = Utils.gsonSupplier.get().toJson(contactAry);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously.
        prefs.edit().putString(PREF_CONTACTS_KEY, jsonData).commit();
    }

    public static List<SimpleContact> getContacts(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SimpleContact[] contactAry =
                Utils.gsonSupplier.get().fromJson(prefs.getString(PREF_CONTACTS_KEY, ""), SimpleContact[].class);
        // A null parse result, such as when nothing was saved, becomes an empty list, so callers
        // never get null.
        return contactAry == null ? Lists.<SimpleContact>newArrayList() : Lists.newArrayList(contactAry);
    }
}
