/*
 * Lifecycle states of an HTTP task, from not yet run to its end.
 */
package com.belsanex.cn.ganga.http;

public enum TaskState {
    Stopped, Started, Finished, Error, Canceled
}
