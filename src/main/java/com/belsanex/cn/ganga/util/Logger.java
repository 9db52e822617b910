/*
 * Thin wrappers that pass debug and info messages to Android's Log under the given tag.
 */
package com.belsanex.cn.ganga.util;

import android.util.Log;

public final class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
