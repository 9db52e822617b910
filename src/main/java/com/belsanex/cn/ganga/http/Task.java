/*
 * Tasks expose start() and a pollable state. The initialized field runs initialize() during
 * interface initialization, and initialize() always returns true.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.util.AppUtil;

public interface Task {

  boolean initialized = initialize();

  static boolean initialize() {
    AppUtil.bytesToString(new byte[]{});
    AppUtil.bytesToString(new byte[]{});
    AppUtil.bytesToString(new byte[]{});
    AppUtil.bytesToString(new byte[]{});

    return true;
  }

  void start();

  TaskState getState();
}
