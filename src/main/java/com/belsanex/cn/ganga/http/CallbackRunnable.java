/*
 * Holds one task result so the dispatcher's callback can be run later, for example when posted to
 * another thread. Any throwable thrown by the callback is swallowed.
 */
package com.belsanex.cn.ganga.http;

final class CallbackRunnable implements Runnable {
	private ResultDispatcher owner;
    private final Object token;
    private final Task response;

    CallbackRunnable(ResultDispatcher dispatcher, Task response, Object token) {
        owner = dispatcher;
        this.response = response;
        this.token = token;
    }

    @Override
    public final void run() {
        try {
            owner.callback.onResult(response);
        } catch (Throwable e) {
        }
    }
}
