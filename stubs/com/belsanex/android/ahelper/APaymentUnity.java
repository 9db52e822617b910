// Stand-in for the maker's ahelper library, which cannot be had here: the user id it keeps in
// the app's preferences, 0 while none is kept.
package com.belsanex.android.ahelper;

import android.content.Context;

public class APaymentUnity {

    public static long getUserId(Context context) {
        return context.getSharedPreferences("ahelper", Context.MODE_PRIVATE).getLong("userId", 0);
    }
}
