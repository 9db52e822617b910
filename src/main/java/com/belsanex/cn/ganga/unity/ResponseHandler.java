/*
 * Owns a request dispatcher for callers such as the login task. It receives task results but takes
 * no action for any state, including Finished.
 */
package com.belsanex.cn.ganga.unity;

import com.belsanex.cn.ganga.http.RequestDispatcher;
import com.belsanex.cn.ganga.http.ResultCallback;
import com.belsanex.cn.ganga.http.Task;

public final class ResponseHandler implements ResultCallback {
    RequestDispatcher dispatcher = new RequestDispatcher();

    @Override
    public void onResult(Task task) {
        switch (task.getState()) {
        case Started:
            break;

        case Canceled:
        case Error:
        case Stopped:
            break;

        case Finished:
            break;
        }
    }
}
