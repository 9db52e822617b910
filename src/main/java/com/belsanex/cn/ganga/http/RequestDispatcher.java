/*
 * Chooses the first registered protocol factory that supports the options' URL, builds a task from
 * it, and starts the task when runAsync is true. A null result means no factory matched. The
 * constructor registers only an HTTP factory.
 */
package com.belsanex.cn.ganga.http;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public final class RequestDispatcher {
    private List<ProtocolFactory> requests = new ArrayList<ProtocolFactory>();

    public RequestDispatcher() {
        requests.add(new HttpProtocolFactory());
    }

    public final Task dispatch(RequestOptions options, boolean runAsync) throws MalformedURLException {
        for (ProtocolFactory item : requests) {
        	if (!item.supports(options.url)) {
        		continue;
        	}
        	Task task = item.create(options);
            if (runAsync) {
                task.start();
            }
            return task;
        }
        return null;
    }
}
