/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: only the members
 * this app calls, written from its calls.
 */
package com.lidroid.xutils.http;

/** The answer of a request: its body. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
