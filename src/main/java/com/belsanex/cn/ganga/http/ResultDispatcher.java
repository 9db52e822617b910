package com.belsanex.cn.ganga.http;

import android.os.Handler;

/** Who gets a task's result, and the Handler whose thread it is given on. */
final class ResultDispatcher {
    /**
     * Both are set once; the callback and the thread that runs it cannot change afterwards.
     */
    final ResultCallback callback;
    final Handler handler;

    ResultDispatcher(ResultCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }
}
