// Stand-in for the maker's ahelper library, which cannot be had here: keeps the activity it
// serves between onInit and onExit.
package com.belsanex.android.ahelper;

import android.app.Activity;

public class APayment {
    public static Activity activity;

    public static void onInit(Activity activity) {
        APayment.activity = activity;
    }

    public static void onExit(Activity activity) {
        APayment.activity = null;
    }
}
