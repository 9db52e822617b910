/*
 * Adapts an HttpTask to Runnable so a thread or executor can run its execute().
 */
package com.belsanex.cn.ganga.http;

final class TaskRunnable implements Runnable {
    private final HttpTask task;

    TaskRunnable(HttpTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.execute();
    }
}
