/*
 * Shows a toast from a string resource, using a short duration unless a Toast length is passed.
 */
package com.fenrinia.util;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void toast(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, int resId, int length) {
        Toast.makeText(context, resId, length).show();
    }
}
