/*
 * One-method callback interface whose implementations receive a Task instance.
 */
package com.belsanex.cn.ganga.http;

public interface ResultCallback {

    void onResult(Task task);
}
